/*
 * Builds and drives a custom alert dialog inside a given Window. Callers first store the title,
 * message, icon, buttons, custom view and optional list through the setters and package fields.
 * They then call installContent, which inflates the layout and shows, hides or sizes each panel
 * from that stored state. Button clicks go through one shared listener that copies the Message
 * stored for the button and then posts a dismiss message to the same ButtonHandler, which runs the
 * DialogInterface.OnClickListener or dismisses the dialog. AlertParams is a plain holder for
 * builder values with its own defaults.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;

import java.lang.ref.WeakReference;

public class AlertController {
	
	/**
	 * When false, which is the default, a click on the positive button still delivers its message
	 * but leaves the dialog open; the negative and neutral buttons always dismiss it.
	 */
	public boolean closeOnPositive;
	public boolean centerMessage;
	public boolean centerMessageVertically;
	
	public boolean highlightTitle; // whether to highlight the title with red color or not
	
	/**
	 * Title and message are kept here so installContent can read them; the matching TextViews
	 * exist only after that call.
	 */
	private CharSequence title;
	private CharSequence message;
	private TextView titleView;
	private TextView messageView;
	private ImageView iconView;

	private Button positiveButton;
	private Button negativeButton;
	private Button neutralButton;
	
	private CharSequence positiveText;
	private CharSequence negativeText;
	private CharSequence neutralText;
	
	private Message positiveMessage;
	private Message negativeMessage;
	private Message neutralMessage;
	
	/**
	 * -1 means no resource was chosen, and installContent then falls back to the icon drawable. 0
	 * hides the icon view unless a drawable is set. A positive value is a drawable resource id.
	 */
	private int iconId = -1;
	private Drawable icon;
	
	private View customView;
	
	private ScrollView scrollView;
	
    private final Context context;
    /**
     * Package-visible so ListItemClickListener can pass it to the item listener and dismiss the
     * dialog through it.
     */
    final DialogInterface dialogInterface;
    private final Window window;

    /**
     * Resource ids are fixed in the constructor; layoutId is the one installContent inflates.
     */
    private int layoutId;
    private int singleChoiceLayoutId;
    int multiChoiceLayoutId;
    int simpleListLayoutId;
    private int alertLayoutId;

    int listLayoutId;

    /**
     * listAdapter and listView are set from outside this class before installContent. The list is
     * placed only when no message is set, and the adapter is attached at the end of
     * installContent.
     */
    ListAdapter listAdapter;

    /**
     * Position that is checked and scrolled to once the adapter is attached; -1 leaves nothing
     * checked.
     */
    int checkedItem = -1;
    ListView listView;

    /**
     * Target for every button and dismiss message, so click callbacks and dismissal run in the
     * order they are posted. It binds to the Looper of the thread that runs the constructor, so
     * that thread needs one.
     */
    private Handler handler;
	
    public AlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialogInterface = di;
        this.window = window;
        this.handler = new ButtonHandler(di);
        
        layoutId = R.layout.custom_alert_dialog;
        listLayoutId = R.layout.select_dialog;
        singleChoiceLayoutId = R.layout.select_dialog_singlechoice;
        multiChoiceLayoutId = R.layout.select_dialog_multichoice;
        simpleListLayoutId = R.layout.select_dialog_item;

        alertLayoutId = R.layout.select_dialog_alert;
    }
    
    /**
     * Before installContent only the stored value changes; after it, the live title view is
     * updated too. Visibility of the title panel is decided only in installContent, so a title set
     * later on a dialog built without one stays hidden.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Reads every stored setting once. Fields and setters changed after this call have no effect
     * on the layout, except title, message text and icon, which update their views.
     */
    public void installContent() {
	    // Window features must be requested before setContentView, which otherwise throws, so this
	    // call stays first.
	    window.requestFeature(Window.FEATURE_NO_TITLE);

		LauncherApplication.releaseImageCache();
		
        window.setContentView(layoutId);
        
        
        // contentPanel holds either the scrolling message or the list, never both.
        LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.contentPanel);
        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);
        
        messageView = (TextView) window.findViewById(R.id.message);
        
        if (message != null) {
            if(centerMessage) {
            	messageView.setGravity(Gravity.CENTER);
            }
            
            // This setGravity replaces the CENTER set just above, so with both flags only vertical
            // centering remains.
            if (centerMessageVertically) {
            	messageView.setGravity(Gravity.CENTER_VERTICAL);
            }

            messageView.setText(message);
        } else {
        	// Without a message the scroll view is removed and the list, if any, takes its slot in
        	// contentPanel; with neither a message nor a list, the whole panel is hidden.
        	messageView.setVisibility(View.GONE);
        	contentPanel.removeView(window.findViewById(R.id.scrollView));
        	
        	if (listView != null) {
            	// A null adapter counts as 0 items. Example: 10 items with a 48px item-height
            	// dimension give a 288px panel, while 6 or fewer fill the parent.
            	int listCount = listAdapter == null ? 0 : listAdapter.getCount();

            	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                float density = metrics.density;
                
                // more than six items: limit the list to the height of six rows
            	LinearLayout.LayoutParams contentPanelLp = new LinearLayout.LayoutParams(
            			LinearLayout.LayoutParams.FILL_PARENT, 
            			listCount > 6 ? 
    	                        context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_list_item_height) * 6
    	                        : LinearLayout.LayoutParams.FILL_PARENT);
            	// The list's parent is added rather than the list, so listView must already sit
            	// inside a container view.
            	contentPanel.addView((View)listView.getParent(), contentPanelLp);
            } else {
            	contentPanel.setVisibility(View.GONE);
            }
        }
        
        // All three buttons share buttonClickListener, and a button with null or empty text is
        // hidden. buttonCount collects one bit per shown button (1 positive, 2 negative, 4
        // neutral) and is later only tested against zero.
        positiveButton = (Button) window.findViewById(R.id.button1);
        positiveButton.setOnClickListener(buttonClickListener);
        
        int buttonCount = 0;
        
        boolean positiveBtnExists = false, negativeBtnExists = false, neutralBtnExists = false;
        
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            buttonCount |= 1;
            positiveBtnExists = true;
        }

        negativeButton = (Button) window.findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        }
        else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            buttonCount |= 2;
            negativeBtnExists = true;
        }

        neutralButton = (Button) window.findViewById(R.id.button3);
        neutralButton.setOnClickListener(buttonClickListener);
        
        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        }
        else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            buttonCount |= 4;
            neutralBtnExists = true;
        }
        
        // Exactly one visible button gets dialog_button_left_bg: negative if shown, else neutral if shown,
        // else positive. Every other visible button gets dialog_button_right_bg.
        if (negativeBtnExists) {
        	// two or more
        	if (neutralBtnExists) {
        		if (positiveBtnExists) {
        			// three
        			positiveButton.setBackgroundResource(R.drawable.dialog_button_right_bg);
        			negativeButton.setBackgroundResource(R.drawable.dialog_button_left_bg);
        			neutralButton.setBackgroundResource(R.drawable.dialog_button_right_bg);
        		} else {
        			// two with neutral and negative
        			negativeButton.setBackgroundResource(R.drawable.dialog_button_left_bg);
        			neutralButton.setBackgroundResource(R.drawable.dialog_button_right_bg);
        		}
        	} else {
        		if (positiveBtnExists) {
        			// two with negative and positive
        			positiveButton.setBackgroundResource(R.drawable.dialog_button_right_bg);
        			negativeButton.setBackgroundResource(R.drawable.dialog_button_left_bg);
        		} else {
        			// one with negative
        			negativeButton.setBackgroundResource(R.drawable.dialog_button_left_bg);
        		}
        	}
        } else {
        	if (neutralBtnExists) {
        		if (positiveBtnExists) {
        			// two with neutral and positive
        			positiveButton.setBackgroundResource(R.drawable.dialog_button_right_bg);
        			neutralButton.setBackgroundResource(R.drawable.dialog_button_left_bg);
        		} else {
        			// one with neutral
        			neutralButton.setBackgroundResource(R.drawable.dialog_button_left_bg);
        		}
        	} else {
        		if (positiveBtnExists) {
        			// one with positive
        			positiveButton.setBackgroundResource(R.drawable.dialog_button_left_bg);
        		}
        	}
        }
        
        boolean hasButtons = buttonCount != 0;
        
        View buttonPanel = window.findViewById(R.id.buttonPanel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }

        LinearLayout titlePanel = (LinearLayout) window.findViewById(R.id.topPanel);
        // A null or empty title hides the title panel, icon, divider and the title_container
        // together.
        boolean hasTitle = !TextUtils.isEmpty(title);
        iconView = (ImageView) window.findViewById(R.id.icon);
        
		// A positive iconId wins, then the icon drawable. iconId 0 hides the icon and copies its
		// padding onto the title so the text keeps its indent. With the default -1 and no
		// drawable, the icon view is left as the layout declares it.
		if (hasTitle) {
            titleView = (TextView) window.findViewById(R.id.alertTitle);
            titleView.setText(title);
            if (highlightTitle) {
                titleView.setTextColor(Color.parseColor("#fe4242"));
            }
			if (iconId > 0) {
				iconView.setImageResource(iconId);
			} else if (icon != null) {
				iconView.setImageDrawable(icon);
			} else if (iconId == 0) {
				// Apply the padding from the icon to ensure the title is
				// aligned correctly.
				titleView.setPadding(iconView.getPaddingLeft(), iconView
						.getPaddingTop(), iconView.getPaddingRight(), iconView
						.getPaddingBottom());
				iconView.setVisibility(View.GONE);
			}
		}
        else {
            View divider = window.findViewById(R.id.title_template);
            divider.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            titlePanel.setVisibility(View.GONE);
            
            LinearLayout custom = (LinearLayout) window.findViewById(R.id.title_container);
            custom.setVisibility(View.GONE);
        }

        // The custom view fills the custom frame. When a list is also present, the custom panel's
        // weight drops to 0 so it takes no leftover height; the cast assumes the panel's parent is
        // a LinearLayout.
        if (customView != null) {
        	FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
        	FrameLayout contentPanel2 = (FrameLayout) window.findViewById(R.id.custom);
        	contentPanel2.addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        	
        	if (listView != null) {
        		LinearLayout.LayoutParams customPanelLp = (LinearLayout.LayoutParams) customPanel.getLayoutParams();
        		customPanelLp.weight = 0.0f;
        	}
        	
        } else {
            window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }
        
        // The adapter is attached only when both list and adapter exist; a checkedItem above -1 is
        // checked and scrolled into view.
        if (listView != null && listAdapter != null) {
        	listView.setAdapter(listAdapter);
        	if (checkedItem > -1) {
        		listView.setItemChecked(checkedItem, true);
        		listView.setSelection(checkedItem);
        	}
        }
        
    }
    
    /**
     * Updates the live view after installContent. When no message was set at that point, the
     * message view was hidden and its scroll view removed, so setting a message afterwards does
     * not bring them back.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }
    
    /**
     * Read only by installContent, so it takes effect only when called before it.
     */
    public void setView(View view) {
        customView = view;
    }
    
    /**
     * With no Message but a listener, a new Message is built on the handler whose what is the
     * button constant and whose obj is the listener, the exact pair ButtonHandler unpacks. When
     * both are given, the caller's Message is kept and the listener is ignored. Any constant other
     * than BUTTON1, BUTTON2 or BUTTON3 throws.
     */
    public void setButton(int whichButton, CharSequence text,
            DialogInterface.OnClickListener listener, Message msg) {

        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
        case DialogInterface.BUTTON1:
            positiveText = text;
            positiveMessage = msg;
            break;

        case DialogInterface.BUTTON2:
            negativeText = text;
            negativeMessage = msg;
            break;

        case DialogInterface.BUTTON3:
            neutralText = text;
            neutralMessage = msg;
            break;

        default:
            throw new IllegalArgumentException("Button does not exist");
        }
    }
    
    /**
     * Before installContent the id is only stored. After it, a positive id shows that resource and
     * 0 hides the icon, while negative values change nothing. An icon hidden by 0 is not made
     * visible again by a later positive id.
     */
    public void setIcon(int resId) {
        iconId = resId;
        if (iconView != null) {
            if (iconId > 0) {
                iconView.setImageResource(iconId);
            } else if (iconId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each stored Message is a template kept for the life of the dialog, and Message.obtain copies
     * it because a Message can be sent only once. The click message is queued before the dismiss
     * message, so when both target the handler, as setButton arranges, the listener runs before
     * the dialog is dismissed.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Message m = null;
            if ((v == positiveButton) && (positiveMessage != null)) {
                m = Message.obtain(positiveMessage);
            } else if ((v == negativeButton) && (negativeMessage != null)) {
                m = Message.obtain(negativeMessage);
            } else if ((v == neutralButton) && (neutralMessage != null)) {
                m = Message.obtain(neutralMessage);
            } 

            if (m != null) {
                m.sendToTarget();
            }

        	if (!closeOnPositive && v == positiveButton) {
        		// if we don't want to close 
        		// and the current targeted button is positive, don't close the dialog
        		return;
				}
			
		    handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialogInterface)
		    .sendToTarget();
        }
    };

    /**
     * Static, with a weak reference, so queued messages do not keep the dialog alive; the click
     * path hands the listener dialogRef.get(), which is null once the dialog is collected. The
     * platform button constants are negative (-1, -2, -3), so they cannot collide with
     * MSG_DISMISS_DIALOG = 1.
     */
    private static final class ButtonHandler extends Handler {
        // Button clicks have Message.what as the BUTTON{1,2,3} constant
        private static final int MSG_DISMISS_DIALOG = 1;

        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<DialogInterface>(dialog);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case DialogInterface.BUTTON1:
            case DialogInterface.BUTTON2:
            case DialogInterface.BUTTON3:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef
                        .get(), msg.what);
                break;

            // The dismiss message carries the dialog itself in obj, not through dialogRef.
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
            }
        }
    }




	/**
	 * Plain value holder for building a dialog. cancelable and canceledOnTouchOutside start true,
	 * and iconId -1 means no icon was chosen. checkedItem starts at 0, unlike the controller's -1.
	 * The inflater is fetched from the given context.
	 */
	public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;

        public int iconId = -1;
        public CharSequence title;
        public CharSequence message;

        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;

        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;

        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public DialogInterface.OnCancelListener cancelListener;

        /**
         * Read by ListItemClickListener after the item listener has run.
         */
        public boolean closeOnItemClick;

        public CharSequence[] items;
        public DialogInterface.OnClickListener itemListener;
        public int checkedItem = 0;
        public View view;

        public AlertParams(Context context) {
            this.context = context;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
}
