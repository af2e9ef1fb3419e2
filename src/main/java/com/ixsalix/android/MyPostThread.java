/*
 * Shows the notes text in a measuring TextView, counts its wrapped lines once layout has run, then
 * hides that view again. If the text fills seven or more lines, it reveals the "more" view, which
 * opens a dialog with the full text.
 */
package com.ixsalix.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

public class MyPostThread {

	// dialog showing the full notes text
	private Dialog notesDialog = null;

	public MyPostThread() {
	}

	public void setTextToTextView(final TextView txtTest,final TextView txtMore, final String notes,
			final Activity activity) {
		txtTest.setVisibility(View.VISIBLE);
		txtTest.setText(notes);
		// The line count is only correct after layout; getLineCount can return 0 before it, so
		// counting is posted to the view's queue.
		txtTest.post(new Runnable() {
			@Override
			public void run() {
				int lineCount = txtTest.getLineCount();
				txtTest.setVisibility(View.GONE);

				// For example, 7 lines shows txtMore and 6 does not; txtMore is never hidden here,
				// so it keeps any earlier visibility.
				if (7 <= lineCount) {
					txtMore.setVisibility(View.VISIBLE);
					txtMore.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							customDialogforClickNotes(notes, activity);
						}

					});
				}
			}
		});
	}

	private void customDialogforClickNotes(String notes, Activity act) {

		// The dialog is kept in a field so the cancel listener below can reach it; each click
		// builds a new dialog.
		notesDialog = new Dialog(act);
		notesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		notesDialog.setContentView(R.layout.popup_notes);

		TextView btn_Cancel = (TextView) notesDialog.findViewById(R.id.btnCancel);

		TextView txtNotesPopup = (TextView) notesDialog.findViewById(R.id.txtClickNotes);
		txtNotesPopup.setText(notes);

		btn_Cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notesDialog.cancel();
			}
		});
		notesDialog.show();
	}

}
