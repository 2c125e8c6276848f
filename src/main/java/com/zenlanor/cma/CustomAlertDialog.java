/*
 * A dialog whose content is laid out by AlertController, with a fluent Builder that gathers
 * settings into a parameter object. Builder setters only record values. create builds the dialog,
 * copies each set value into its controller, builds the optional choice list and applies cancel
 * behaviour. show calls create and then displays the result. The controller installs its content
 * in onCreate, so settings reach the screen only through create.
 */
package com.zenlanor.cma;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.zenlanor.cma.clauncher.R;

public class CustomAlertDialog extends Dialog implements DialogInterface {
	private AlertController controller;

	/**
	 * The controller is made here, before onCreate, so create can configure it while the dialog is
	 * still unshown.
	 */
	protected CustomAlertDialog(Context context) {
		super(context, R.style.FragmentDialog);
		this.controller = new AlertController(context, this, getWindow());
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.controller.installContent();
	}

	public static class Builder {
		private final AlertController.AlertParams P;

		public Builder(Context context) {
			this.P = new AlertController.AlertParams(context);
		}

		public Builder setTitle(CharSequence title) {
			this.P.title = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.P.message = message;
			return this;
		}

		/**
		 * Resource ids are resolved to text at call time through the builder's context.
		 */
		public Builder setMessage(int messageId) {
			this.P.message = this.P.context.getText(messageId);
			return this;
		}

		public Builder setIcon(int iconId) {
			this.P.iconId = iconId;
			return this;
		}

		public Builder setTitle(int titleId) {
			this.P.title = this.P.context.getText(titleId);
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener onClickListener) {
			this.P.negativeText = this.P.context.getText(textId);
			this.P.negativeListener = onClickListener;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener onClickListener) {
			this.P.positiveText = this.P.context.getText(textId);
			this.P.positiveListener = onClickListener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
			this.P.negativeText = text;
			this.P.negativeListener = onClickListener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
			this.P.positiveText = text;
			this.P.positiveListener = onClickListener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.P.cancelable = cancelable;
			return this;
		}

		public CustomAlertDialog show() {
			CustomAlertDialog dialog = create();
			dialog.show();
			return dialog;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
			this.P.cancelListener = onCancelListener;
			return this;
		}

		/**
		 * Also sets closeOnItemClick, so create picks the choice-row layout and single choice
		 * mode.
		 */
		public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
			this.P.items = this.P.context.getResources().getTextArray(itemsId);
			this.P.itemListener = listener;
			this.P.checkedItem = checkedItem;
			this.P.closeOnItemClick = true;
			return this;
		}

		public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
			this.P.items = items;
			this.P.itemListener = listener;
			this.P.checkedItem = checkedItem;
			this.P.closeOnItemClick = true;
			return this;
		}

		public Builder setView(View view) {
			this.P.view = view;
			return this;
		}

		public CustomAlertDialog create() {
			CustomAlertDialog dialog = new CustomAlertDialog(this.P.context);
			AlertController.AlertParams P = this.P;
			AlertController controller = dialog.controller;
			// closeOnPositive takes the params' canceled-on-touch-outside value, which no builder
			// setter here writes.
			controller.closeOnPositive = P.canceledOnTouchOutside;
			controller.centerMessage = false;
			controller.highlightTitle = false;
			controller.centerMessageVertically = false;
			if (P.message != null) {
				controller.setMessage(P.message);
			}
			// Only an icon id of zero or above is applied; negative ids are skipped.
			if (P.iconId >= 0) {
				controller.setIcon(P.iconId);
			}
			if (P.title != null) {
				controller.setTitle(P.title);
			}
			if (P.positiveText != null) {
				// -1 and -2 are the platform ids for the positive and negative buttons, and
				// listeners receive them as which.
				controller.setButton(-1, P.positiveText, P.positiveListener, null);
			}
			if (P.negativeText != null) {
				controller.setButton(-2, P.negativeText, P.negativeListener, null);
			}
			if (P.view != null) {
				controller.setView(P.view);
			}
			// The list is inflated from the controller's list layout, then handed over as listView
			// and listAdapter. Each item binds to the text1 view in the chosen row layout.
			if (P.items != null) {
				LinearLayout listLayout = (LinearLayout) P.inflater.inflate(controller.listLayoutId, null);
				ListView listView = (ListView) listLayout.findViewById(R.id.select_dialog_listview);
				int layoutId = P.closeOnItemClick ? controller.multiChoiceLayoutId : controller.simpleListLayoutId;
				controller.listAdapter = new ArrayAdapter<CharSequence>(P.context, layoutId, R.id.text1, P.items);
				controller.checkedItem = P.checkedItem;
				if (P.itemListener != null)
					listView.setOnItemClickListener(new ListItemClickListener(P, controller));
				if (P.closeOnItemClick) {
					// 1 is single choice mode, so the row at checkedItem shows as checked and a
					// tap moves the check.
					listView.setChoiceMode(1);
				}
				controller.listView = listView;
			}
			dialog.setCancelable(this.P.cancelable);
			// Cancelable dialogs also close on an outside touch.
			if (this.P.cancelable) {
				dialog.setCanceledOnTouchOutside(true);
			}
			// Set even when null, which leaves the dialog with no cancel listener.
			dialog.setOnCancelListener(this.P.cancelListener);
			return dialog;
		}
	}
}
