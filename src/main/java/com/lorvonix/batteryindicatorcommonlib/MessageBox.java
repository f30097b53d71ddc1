/*
 * Wraps a title and message and shows them either as an alert dialog with a single OK button or as
 * a toast. Each show resets mOkClicked, and the OK handler sets it before dismissing. A dismiss
 * listener can therefore read getOkState to tell OK apart from other dismissals, such as the back
 * key.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class MessageBox {

	private boolean mOkClicked;
	private Context mContext;
	private String mTitle;
	private String mMessage;

	public MessageBox(Context context, String title, String message) {
		mContext = context;
		mTitle = title;
		mMessage = message;
	}

	public void show() {
		mOkClicked = false;

		AlertDialog ad = prepareDialog();
		ad.show();
	}

	public void show(android.content.DialogInterface.OnDismissListener dismissListener) {
		mOkClicked = false;

		AlertDialog ad = prepareDialog();

		ad.setOnDismissListener(dismissListener);
		ad.show();
	}

	private AlertDialog prepareDialog() {
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);

		ad.setTitle(mTitle);
		ad.setMessage(mMessage);

		AlertDialog alertDialog = ad.create();
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mOkClicked = true;
				dialog.dismiss();
			}
		});
		return alertDialog;
	}

	public boolean getOkState() {
		return mOkClicked;
	}

	/**
	 * Toasts show only the message; the title is not used.
	 */
	public void showToastShort() {
		Toast t = Toast.makeText(mContext, mMessage, Toast.LENGTH_SHORT);
		t.show();
	}

	public void showToastLong() {
		Toast t = Toast.makeText(mContext, mMessage, Toast.LENGTH_LONG);
		t.show();
	}

	/**
	 * Reuses the caller's toast, replacing its text with the message and showing it again.
	 */
	public void showOnMyToast(Toast t) {
		t.setText(mMessage);
		t.show();
	}

}
