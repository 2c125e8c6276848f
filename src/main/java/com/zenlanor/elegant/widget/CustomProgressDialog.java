/*
 * Shows a transparent, title-less dialog with a message, a percentage label and an icon that bobs
 * up and down endlessly. The constructor prepares the percent formats. onCreate inflates the
 * layout, builds a handler that renders progress as a percentage, and starts the bobbing. onStart
 * restarts the animation and posts a refresh when progress is positive. onStop and dismissal clear
 * the animation. The message is cached in a field so it can be given before the views exist, and
 * onCreate applies it.
 */
package com.zenlanor.elegant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.elegant.R;

import java.text.NumberFormat;

public class CustomProgressDialog extends AlertDialog {

	private Handler handler;
	private ImageView icon;
	private TextView messageView;
	private TextView valueView;
	
	private boolean started;
	
	private CharSequence message;
	private int max = 100;

	private int progress = -1;

	private String format;
	
	private boolean indeterminate = false;
	
	private NumberFormat percentFormat;

	public CustomProgressDialog(Context context) {
		super(context);
		
        // A window feature has to be requested before any content is set, and onCreate sets the
        // content later.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		
	       // Prints the integer percent followed by a literal percent sign, so 45 becomes "45%".
	       format = "%1d%%";
		    percentFormat = NumberFormat.getPercentInstance();
		    percentFormat.setMaximumFractionDigits(0);
		    
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setContentView(R.layout.custom_progress_dialog);
		
		
    handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);

          // The magnitude is taken, so the initial -1 reads as 1, and values above max are capped.
          // For example, progress 37 with max 200 gives 37 * 100 / 200 = 18 after integer
          // division, shown as "18%".
          int progress = Math.abs(CustomProgressDialog.this.progress)  ;
          if(progress >= max) {
        	  progress = max;
          }
          int max = CustomProgressDialog.this.max;
          if (format != null) {
            String text = format;
            valueView.setText(String.format(text, progress * 100 / max));
          } else {
        	  valueView.setText("");
          }
        }
      };
		


		
		this.icon = (ImageView)window.findViewById(R.id.custom_progress_icon);
		
		messageView = (TextView) window.findViewById(R.id.custom_progress_message);
		valueView = (TextView)window.findViewById(R.id.custome_progress_value);

		messageView.setText(message);
		// The value label is visible only when indeterminate is true, so with the default false it
		// starts invisible.
		valueView.setVisibility(indeterminate ? View.VISIBLE : View.INVISIBLE);
		
		 setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				icon.clearAnimation();
		 		
			}
		});
		 
		// onStart calls this again, so the animation set here is replaced by a fresh one.
		startIconAnimation();

	}

	@Override
	public void onStart() {
		
		super.onStart();
		startIconAnimation();
		started = true;
		
		// Posts a refresh only when none is already queued and progress is positive, so repeated
		// starts don't stack duplicate updates.
		if(handler != null && !handler.hasMessages(0) && progress > 0) {
		      handler.sendEmptyMessage(0);
		    }
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		this.started = false;
		// Stops the bobbing while the dialog is hidden. onStart restarts it.
		this.icon.clearAnimation();
		
	}

	@Override
	public void setMessage(CharSequence message) {
		this.message = message;
		// Before onStart the views may not exist yet, so the text is only cached.
		if (this.started) {
			messageView.setText(message);
		}
		
	}

	private void startIconAnimation(){
		int[] location = new int[2];
		icon.getLocationOnScreen(location);
		
		// Moves the icon from its own spot upward by a quarter of its height. It takes 600 ms each
		// way, and the reverse repeat makes it bounce forever.
		TranslateAnimation aa = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.25f);
		
		aa.setDuration(600);
		aa.setInterpolator(new DecelerateInterpolator());
		aa.setRepeatMode(Animation.REVERSE);
		aa.setRepeatCount(Animation.INFINITE);
		icon.startAnimation(aa);
	}
	
}
