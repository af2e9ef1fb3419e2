/*
 * Decides after layout whether notes need a "more" link and, when it is tapped, shows the full
 * notes in a dialog.
 */
package com.ixsalix.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class MyCustomTimer {

	private Dialog notesDialog = null;

	// Shows a "more" link when the notes span three or more lines
	public void setTimer(final TextView txtTest, final TextView txtMore,
			final String notes, final Activity activity) {

		txtTest.setVisibility(View.VISIBLE);
		txtTest.setText(notes);

		// The line count is read inside post so it runs after layout; before layout, getLineCount
		// would not reflect the wrapped text.
		txtTest.post(new Runnable() {

			public void run() {
				int lines = txtTest.getLineCount();
				// txtTest is only used to measure the notes and is hidden again right after.
				txtTest.setVisibility(View.GONE);

				if (3 <= lines) {

					txtMore.setVisibility(View.VISIBLE);
					txtMore.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							customDialogforClickNotes(notes, activity);
						}
					});
				}
			}

		});

	}

	private void customDialogforClickNotes(String notes, Activity myActivity)
	{
		// Each tap builds a new dialog, and the field keeps the latest one so Cancel can close it.
		notesDialog = new Dialog(myActivity);
		notesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		notesDialog.setContentView(R.layout.popup_notes);

		TextView btn_Cancel = (TextView) notesDialog
				.findViewById(R.id.btnCancel);
		final TextView txtNotesPopup = (TextView) notesDialog
				.findViewById(R.id.txtClickNotes);
		txtNotesPopup.setText(notes);

		btn_Cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notesDialog.cancel();
			}
		});

		notesDialog.show();
	}

}
