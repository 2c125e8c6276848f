/*
 * Activity with a message field and an email field that posts user feedback to a feedback server,
 * together with app, device and locale details. An accepted send click starts a worker thread with
 * a FeedbackSender. sendFeedback reports back by posting numeric codes to handler, which shows
 * toasts, shows or removes the sending dialog (id 1001) and finishes the activity. A static
 * timestamp limits sends to one every two seconds. A text watcher keeps the clear button and the
 * character counter in step with the message field.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.PercentProgressDialog;
import com.zenlanor.cma.ServerConfig;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.browser.LocaleUtils;
import com.zenlanor.cma.statistics.StatisticsUtils;
import com.zenlanor.cma.util.IdEncoder;
import com.zenlanor.elegant.analytics.EventLogger;

import common.util.text.builder.LogMessageBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UserFeedBack extends Activity implements View.OnClickListener {
	/**
	 * Static, so the two-second limit applies to every instance in the process; its starting value
	 * of zero lets the first click through.
	 */
	private static long lastClickTime;

	EditText messageEdit, emailEdit;
	private ImageView clearButton;

	private ImageView closeButton, sendButton;
    private TextView wordCountView;

	private LinearLayout feedbackPanel;
	private RelativeLayout historyPanel;
	private TextView feedbackTab, historyTab;
	private InputMethodManager inputMethodManager;
	/**
	 * Created with the activity, so its messages are handled on that thread even when the worker
	 * thread posts them.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // network error
				ToastUtils.show(getApplicationContext(),
						R.string.feedback_network_error, Toast.LENGTH_SHORT);
				break;
			case 2: // feedback sent
				// Drops any other pending "sent" messages so the finish and toast run once.
				removeMessages(2);
				// The dialog is removed and the activity finished only if it is not already
				// finishing; the toast shows either way.
				if (!isFinishing()) {
					removeDialog(1001);
					finish();
				}
				ToastUtils.show(getApplicationContext(),
						R.string.user_feedback_sent, Toast.LENGTH_SHORT);
				break;
			case 4: // show the sending dialog
				if (!isFinishing()) {
					UserFeedBack.this.showDialog(1001);
				}
				break;
			case 3: // server did not accept the feedback
				ToastUtils.show(getApplicationContext(),
						R.string.user_feedback_failed, Toast.LENGTH_SHORT);
				break;
			case 5: // nothing to send
				ToastUtils.show(getApplicationContext(),
						R.string.user_feedback_empty, Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * The counter shows the raw length including spaces, e.g. "hi  " gives "4/300"; text that is
	 * blank after trimming hides both the counter and the clear button.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (messageEdit.getText() == null
					|| messageEdit.getText().toString().trim().equals("")) {
				clearButton.setVisibility(View.GONE);
                wordCountView.setVisibility(View.GONE);
			} else {
				clearButton.setVisibility(View.VISIBLE);
                wordCountView.setVisibility(View.VISIBLE);
                wordCountView.setText(messageEdit.getText().length() + "/300");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	// Posts the feedback form to the server; called from a worker thread.
	static void sendFeedback(UserFeedBack back) {
		String email = back.emailEdit.getText().toString();
		String message = LogMessageBuilder.joinPath((String) null, " ",
				back.messageEdit.getText().toString());
		// Code 5 is posted only when both fields are blank; either field alone is enough to send.
		if ((message == null || message.trim().equals(""))
				&& (email == null || email.trim().equals(""))) {
			back.handler.sendEmptyMessageDelayed(5, 0L);
		} else {
			// The LinkedHashMap keeps the fields in the order they are put in.
			HashMap map = new LinkedHashMap<>();
			map.put("pkgname", back.getPackageName());
			map.put("version", StatisticsUtils.getVersionName(back));
			map.put("vercode", StatisticsUtils.getVersionCode(back));
			map.put("did", IdEncoder.encode(StatisticsUtils.getDeviceId(back)));
			map.put("deviceModel", Build.MODEL);
			map.put("os", Build.VERSION.RELEASE);
			map.put("language", LocaleUtils.getLanguage());
			map.put("country", LocaleUtils.getCountry());
			map.put("channelId", StatisticsUtils.getChannelId(back));
			// Written as height then width, e.g. "1920x1080" for a portrait display 1080 pixels
			// wide.
			map.put("resolution",
					((WindowManager) back.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() + "x"
					+ ((WindowManager) back.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
			map.put("cpu", Build.BOARD);
			map.put("email", email);
			map.put("message", message);
			// Starts with what = 0, which handler ignores. Success: code 4 shows the sending
			// dialog now, and code 2, one second later, removes it, finishes the activity and
			// shows a toast.
			Message result = Message.obtain();
			try {
				if (StatisticsUtils.post(ServerConfig.feedbackUrl, map).getStatusLine().getStatusCode()
						== 200) {
					result.what = 4;
					back.handler.sendEmptyMessageDelayed(2, 1000L);
				} else {
					// On a non-200 status the failure toast comes from code 3, while the result
					// message stays at 0 and does nothing.
					back.handler.sendEmptyMessageDelayed(3, 0L);
				}
			} catch (Exception e) {
				// Any exception from the post, including a failed connection, becomes the
				// network-error code.
				result.what = 1;
			} finally {
				// The result message is always sent, whatever its code.
				back.handler.sendMessage(result);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			EventLogger.flush();
			long currentTime = System.currentTimeMillis();
			boolean isInvalid = false;
			// Example: the last accepted click was at 10000 and a click comes at 11500, a gap of
			// 1500, so it is rejected and the timestamp stays; a click at 12100 is accepted. A
			// clock that moved backwards also lets the click through.
			if (lastClickTime < currentTime
					&& currentTime - lastClickTime < 2000) { // 2000毫秒内的不算

				isInvalid = true;
			} else {
				lastClickTime = currentTime;
			}
			if (isInvalid) {
				ToastUtils.show(getApplicationContext(), R.string.user_feedback_too_often,
						Toast.LENGTH_SHORT);
			} else {
				// Each accepted click starts its own thread, then hides the soft keyboard.
				Thread t = new Thread(new FeedbackSender(this));
				t.start();
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_delete:
			// Setting empty text also fires the watcher, which hides the counter.
			messageEdit.setText("");
			clearButton.setVisibility(View.GONE);
			break;
		case R.id.UserFeedback:
			showFeedbackPanel();
			break;
		// Marks the history tab as selected and hides historyPanel.
		case R.id.UserHistory:
			feedbackTab.setBackgroundColor(getResources().getColor(R.color.feedback_tab_normal));
			feedbackTab.setTextColor(getResources().getColor(R.color.grey1_color));
			historyTab.setBackgroundColor(getResources().getColor(R.color.feedback_tab_selected));
			historyTab.setTextColor(getResources().getColor(R.color.white));
			historyPanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feedback);
		LinearLayout linearLayout = (LinearLayout) this
				.findViewById(R.id.customTitleContainer);
		// Clears only the top padding of the title container and keeps the other three sides.
		linearLayout.setPadding(linearLayout.getPaddingLeft(), 0,
				linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		historyPanel = (RelativeLayout) findViewById(R.id.histroyPanel);

		feedbackTab = (TextView) findViewById(R.id.UserFeedback);
		historyTab = (TextView) findViewById(R.id.UserHistory);

		feedbackPanel = (LinearLayout) findViewById(R.id.feedbackPanel);
		closeButton = (ImageView) findViewById(R.id.btn_left);
		sendButton = (ImageView) findViewById(R.id.btn_right);
        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.user_feedback_title);
		sendButton.setImageResource(R.drawable.ic_feedback_send);
		sendButton.setVisibility(View.VISIBLE);
		messageEdit = (EditText) findViewById(R.id.etMessage);
		emailEdit = (EditText) findViewById(R.id.etEmail);
		feedbackTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
		feedbackPanel.setOnClickListener(this);
		messageEdit.clearFocus();
		clearButton = (ImageView) findViewById(R.id.iv_delete);
        wordCountView = (TextView)findViewById(R.id.wordCountView);
		clearButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		messageEdit.addTextChangedListener(textWatcher);
		showFeedbackPanel();
		EventLogger.flush();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1001 builds a dialog here, a progress dialog showing the sending text; other ids
		// go to the default.
		switch (id) {
		case 1001:
            PercentProgressDialog dialog = new PercentProgressDialog(this);
            dialog.setMessage(getString(R.string.user_feedback_sending));
            return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	private void showFeedbackPanel() {
		boolean hide = false;
		// The keyboard is hidden only when historyPanel is hidden. The catch absorbs failures such
		// as getCurrentFocus returning null when no view has focus.
		if (historyPanel.getVisibility() == View.GONE) {
			hide = true;
		}
		if (hide) {
			try {
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
			}
		}
		feedbackTab.setBackgroundColor(getResources().getColor(R.color.feedback_tab_selected));
		feedbackTab.setTextColor(getResources().getColor(R.color.white));
		historyTab.setBackgroundColor(getResources().getColor(R.color.history_tab_normal));
		historyTab.setTextColor(getResources().getColor(R.color.grey1_color));
		historyPanel.setVisibility(View.VISIBLE);
	}
}
