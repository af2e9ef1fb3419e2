package com.ixsalix.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * The app's alert dialogs on popup_alert: a title, a message and OK.
 */
public class AlertClass {

	/**
	 * Plain alert; OK closes it. An empty title is hidden.
	 */
	public void customDialogforAlertMessage(Activity activity, String title, String msg) {
		// The dialog is shown only after OK's listener is set, so a tap before that cannot miss
		// the listener.
		final Dialog dialog = createDialog(activity, title, msg);
		TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
		txtOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Alert for the error codes -10 and -20 (the app must be updated); OK opens the app's store
	 * page. Both codes get the same dialog.
	 */
	public void customDialogforAlertMessageForAppVersion(final Activity activity, String title, String msg, String errorCode) {
		final Dialog dialog = createDialog(activity, title, msg);
		TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
		txtOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closed first, so the dialog is already gone when the user comes back from the
				// store page.
				dialog.dismiss();
				Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ixsalix.android"));
				activity.startActivity(openUrlIntent);
			}
		});
		dialog.show();
	}

	/**
	 * Explains why storage access is needed; OK asks for WRITE_EXTERNAL_STORAGE again with the
	 * caller's request code. It cannot be cancelled.
	 */
	public void OpenAlertForPermissions(String msg, final int requestCode, final Activity activity) {
		final Dialog dialog = createDialog(activity, "Alert", msg);
		// Back and outside taps do not close it, so OK, and with it the new permission request, is
		// the only way out.
		dialog.setCancelable(false);
		TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
		txtOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The result comes back to the activity's onRequestPermissionsResult under the
				// caller's requestCode.
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						requestCode);
			}
		});
		dialog.show();
	}

	/**
	 * For a permission denied with "never ask again": OK opens the app's page in Settings, where
	 * the user can allow it. It cannot be cancelled.
	 */
	public void openAppPermissionsSettings(final Activity activity, String msg) {
		final Dialog dialog = createDialog(activity, "Alert", msg);
		// Not cancellable: OK, which opens Settings, is the only way to close it.
		dialog.setCancelable(false);
		TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
		txtOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// fromParts gives "package:" followed by this app's package name, the data form
				// that ACTION_APPLICATION_DETAILS_SETTINGS reads.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", activity.getPackageName(), null));
				activity.startActivity(intent);
			}
		});
		dialog.show();
	}

	private Dialog createDialog(Activity activity, String title, String msg) {
		Dialog dialog = new Dialog(activity);
		// Must come before setContentView; Android rejects a feature request once content has been
		// added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the popup_alert layout visible, with no
		// default dialog frame around it.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
		dialog.setContentView(R.layout.popup_alert);
		// Runs after setContentView, because the crawler only changes views that already exist.
		FontChangeCrawler fontChanger = new FontChangeCrawler(activity.getAssets());
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
		TextView txtMsg = (TextView) dialog.findViewById(R.id.txtAlertMesssage);
		txtTitle.setText(title);
		txtMsg.setText(msg);
		// A null title throws here; pass "" to hide the title row.
		if (title.equalsIgnoreCase("")) {
			txtTitle.setVisibility(View.GONE);
		}
		return dialog;
	}
}
