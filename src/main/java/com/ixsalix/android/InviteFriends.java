/*
 * Shows the phone's contacts once READ_CONTACTS is granted, lets the user filter them by name and
 * tick some, then opens an SMS app with an invitation addressed to the ticked numbers. The shared
 * array Constant.contactList holds one row per phone number as {name, number, "true"/"false"} and
 * is where selections live. getContactNumbers fills it, displayList copies rows into list_model
 * for the adapter, the checkbox listeners write flags back, and the send button reads the flags.
 * init either loads contacts or starts the permission request. A denial that can no longer be
 * asked again sets Constant.neverAskAgainContacts, which makes the next onCreateView point the
 * user to app settings.
 */
package com.ixsalix.android;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.preferences.Constant;

import java.util.ArrayList;

public class InviteFriends extends BaseFragment {
	/**
	 * Rows that matched the last non-empty search; each row is the same String[] object held in
	 * Constant.contactList, so flags written through either array are shared.
	 */
	public static String[][] tempContactList;
	private ListAdapter adapter;
	/**
	 * Backing list for the adapter, which keeps this same ArrayList reference; displayList clears
	 * and refills it before calling setAdapter again.
	 */
	private ArrayList<RowModel> list_model = new ArrayList<RowModel>();
	private ListView list;
	private EditText edtSearchFriend;
	private Button btnSendMsg;
	CheckBox chk;
	ViewHolder holder;
	RowModel model;
	private String ContactNameClicked = "";
	private int noOfMatches = 0;
	ImageView img_back;
	/**
	 * Set to "yes" only when this fragment hid the notification counter, so onDestroyView shows it
	 * again only in that case.
	 */
	String badgeFlag="";
	/**
	 * Request code passed to requestPermissions and compared in onRequestPermissionsResult; both
	 * must stay equal.
	 */
	int REQUEST_READ_CONTACTS=6;


	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		System.out.println("In onCreateView");
		mActivity.mTabWidget.setVisibility(View.GONE);
		// The counter is a static view owned by the tab activity and may not exist yet, hence the
		// null check.
		if(AppMainTabActivity.linLayNotificationCounter!=null)
		{
			if(AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.VISIBLE)
			{
				badgeFlag="yes";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
			}
		}
		View view = inflater.inflate(R.layout.invite_friends_new, container, false);
		getArguments();
		// "T" means the last denial came with no rationale due, so the system dialog will not
		// appear again; the only route left is the app's settings screen.
		if (Constant.neverAskAgainContacts.equalsIgnoreCase("T")){
			AlertClass alertClass = new AlertClass();
			alertClass.openAppPermissionsSettings(mActivity,"Parcelo required permission to access contacts. Please allow in App Settings");
		}
		init(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// When the user comes back with the permission granted (for example from settings), the
		// flag is cleared and the list is rebuilt; rebuilding resets every selection to "false".
		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS)
				== PackageManager.PERMISSION_GRANTED) {
			Constant.neverAskAgainContacts="";
			getContactNumbers("");
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(AppMainTabActivity.linLayNotificationCounter!=null)
		{
			// Restores the counter only if it is still hidden and this fragment was the one that
			// hid it.
			if(AppMainTabActivity.linLayNotificationCounter.getVisibility()==View.GONE&&badgeFlag.equalsIgnoreCase("yes"))
			{
				badgeFlag="";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * view initialization
	 */
	private void init(View view) {
		// Permission is requested once, by the check below, which shows the rationale dialog
		// when one is due.
		if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS))
		{
			System.out.println("Never ask again true");
		} else {
			System.out.println("Never ask again false");
		}


		edtSearchFriend = (EditText) view.findViewById(R.id.edtSearch);
		btnSendMsg = (Button) view.findViewById(R.id.btnSendMsg);
		list = (ListView) view.findViewById(R.id.listforcontacts);
		chk = (CheckBox) view.findViewById(R.id.chkAll);
		img_back = (ImageView) view.findViewById(R.id.img_back);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});
		// The adapter must exist before getContactNumbers runs, because displayList attaches it to
		// the ListView.
		adapter = new ListAdaper(list_model);

		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS)
				!= PackageManager.PERMISSION_GRANTED) {
			System.out.println("In onResume Permission not granted");
			requestPermission();
		} else {
			System.out.println("In onResume Permission granted");
			getContactNumbers("");
		}
		edtSearchFriend.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Runs on every keystroke; clearing the field passes "" and brings back the full
				// list.
				displayList(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		btnSendMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two passes over the rows, one counting ticked rows and one copying their
				// numbers, so the array is exactly sized; rows flagged true, false, true yield an
				// array of two numbers.
				if (Constant.contactList != null) {
					int noOfContacts = 0;
					for (int i = 0; i < Constant.contactList.length; i++) {
						if (Constant.contactList[i][2]
								.equalsIgnoreCase("true"))
							noOfContacts++;
					}
					String[] contactsForSendMsg = new String[noOfContacts];
					int k = 0;
					for (int i = 0; i < Constant.contactList.length; i++) {
						if (Constant.contactList[i][2]
								.equalsIgnoreCase("true")) {
							contactsForSendMsg[k] = Constant.contactList[i][1];
							k++;
						}
					}
					if (noOfContacts == 0) {
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Error",
								"Please select contacts from contact list");
					} else
						customDialogforSMSAlert(contactsForSendMsg, noOfContacts);
				}
			}
		});
		// Overwrites the flag on every row, then redraws the full list with displayList(""),
		// whatever text is in the search field.
		chk.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (Constant.contactList != null) {
					if (isChecked) {
						for (int i = 0; i < Constant.contactList.length; i++)
							Constant.contactList[i][2] = "true";
					} else {
						for (int i = 0; i < Constant.contactList.length; i++)
							Constant.contactList[i][2] = "false";
					}
					displayList("");
				}
			}
		});

	}

	/**
	 * This function will fetch the all the contacts saved in the mobile
	 * contact book.
	 */
	@SuppressWarnings("deprecation")
	private void getContactNumbers(String filter) {

		// One cursor row per phone number, sorted by display name, so a contact with two numbers
		// appears as two rows.
		ContentResolver cr = getActivity().getContentResolver();
		Cursor phones = null;
		if (cr != null)
			phones = cr.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					null, null, "display_name ASC");

		if (phones != null) {
			String[] contactNames = new String[phones.getCount()];
			// A fresh array replaces the old one, so every earlier selection is lost on reload.
			Constant.contactList = new String[phones.getCount()][3];

			int j = 0;
			if (phones.getCount() > 0) {
				while (phones.moveToNext()) {
					String phoneNumber = phones.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

					String name = phones.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

					// Formatting characters are stripped so numbers compare equal across rows and
					// go to the SMS app bare; "(555) 123-4567" becomes "5551234567".
					phoneNumber = phoneNumber.replace(" ", "");
					phoneNumber = phoneNumber.replace("(", "");
					phoneNumber = phoneNumber.replace(")", "");
					phoneNumber = phoneNumber.replace("-", "");
					phoneNumber = phoneNumber.replace("*", "");
					phoneNumber = phoneNumber.replace("#", "");
					contactNames[j] = name;
					String[] tempDetails = {name, phoneNumber, "false"};
					Constant.contactList[j] = tempDetails;
					j++;
				}
			}
			// The cursor is closed before displayList runs, since every value has already been
			// copied into contactList.
			phones.close();
			displayList("");
		}
	}

	/**
	 * this function is to arrange the contact list
	 */
	private void displayList(String city) {
		// Shows all contacts, or only those whose name contains the search text

		try {
			// If contactList has not been loaded yet, the NullPointerException is caught below and
			// the call leaves the list as it was.
			int length = Constant.contactList.length;
			if (length == 0) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error",
						"No contacts in Phone book");
			} else if (city.equals("")) {
				list_model.clear();
				for (int i = 0; i < length; i++) {

					String[] tempDetails = Constant.contactList[i];

					list_model.add(new RowModel(tempDetails[0],
							tempDetails[1], tempDetails[2]));
				}
				list.setAdapter(adapter);
				list.setVisibility(View.VISIBLE);
			} else {
				// Matching is a case-insensitive substring test on the name: "an" matches both
				// "Dana" and "ANNA". The first pass counts matches so tempContactList can be sized
				// exactly.
				noOfMatches = 0;
				for (int i = 0; i < length; i++) {
					if (Constant.contactList[i][0].toLowerCase().contains(
							city.toLowerCase()))
						noOfMatches++;
				}

				tempContactList = new String[noOfMatches][3];
				int k = 0;
				for (int i = 0; i < length; i++) {
					if (Constant.contactList[i][0].toLowerCase().contains(
							city.toLowerCase())) {
						tempContactList[k] = Constant.contactList[i];
						k++;
					}
				}

				// With no match the ListView is hidden but list_model keeps its previous rows.
				if (noOfMatches == 0) {
					list.setVisibility(View.GONE);

				} else {
					list_model.clear();
					for (int i = 0; i < noOfMatches; i++) {

						String[] tempDetails = tempContactList[i];

						list_model.add(new RowModel(tempDetails[0],
								tempDetails[1], tempDetails[2]));
					}
					list.setAdapter(adapter);
					list.setVisibility(View.VISIBLE);
				}

			}

		} catch (Exception e) {
		}

	}

	/**
	 * method to get selected row model
	 */
	private RowModel getModel(int position) {
		// Reads the item through the ListView's adapter, so position must index the current
		// contents of list_model.
		return (((RowModel) list.getItemAtPosition(position)));
	}


	/**
	 * create the alert dialog for SMS alert
	 */
	private void customDialogforSMSAlert(final String[] contactsForSendMsg,
										 final int noOfContacts) {

		// A confirmation dialog about SMS charges; only the Yes button goes on to build the SMS
		// intent.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getActivity().getResources().getColor(
						android.R.color.transparent)));
		dialog.setContentView(R.layout.popup_logout);

		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		// Runs after setContentView so the crawler sees the inflated views of the dialog.
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
		TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMesssage);

		txtTitle.setText("Alert");
		txtMessage
				.setText("Standard SMS charges may apply. Please check with your service"
						+ " provider regarding the charges");

		Button btn_Yes = (Button) dialog.findViewById(R.id.btnYes);
		Button btn_Cancel = (Button) dialog.findViewById(R.id.btnCancel);

		btn_Yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				try {
					Intent send = new Intent(Intent.ACTION_VIEW);
					send.putExtra(
							"sms_body",
							"ParceloApp (www.parcelo.example) helps travelers to earn while you travel to your destination. Shipper - Ship your package to anyone anywhere anytime. Download Parcelo App for free. It's quick and easy.");

					// A single number is passed as is; several are joined with ";" and a trailing
					// separator, so {"111", "222"} becomes "111;222;".
					if (noOfContacts == 1) {
						send.putExtra("address", contactsForSendMsg[0]);
					} else {
						String addresses = "";
						for (int i = 0; i < noOfContacts; i++)
							addresses = addresses
									+ contactsForSendMsg[i] + ";";
						send.putExtra("address", addresses);
					}

					// This MIME type targets the messaging app; if no activity handles it,
					// ActivityNotFoundException leads to the "Need SMS app!" alert.
					send.setType("vnd.android-dir/mms-sms");
					startActivity(send);
				} catch (ActivityNotFoundException anfe) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Alert",
							"Need SMS app!");
				} catch (Exception e) {
					AlertClass alert= new AlertClass();
					alert.customDialogforAlertMessage(getActivity(),"Error","SMS sending failed, please try again later!");
				}
			}
		});

		btn_Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * One displayed row; the constructor takes name first and number second, the reverse of the
	 * field order.
	 */
	class RowModel {
		String contact_no = "";
		String contact_name = "";
		String checked_status = "";

		public RowModel(String Name, String Contact_No, String check_status) {
			this.contact_no = Contact_No;
			this.contact_name = Name;
			this.checked_status = check_status;
		}
	}

	/**
	 * holds the views of a contact row
	 */
	public class ViewHolder {
		TextView name = null;
		CheckBox chkSendMsg = null;

		public ViewHolder(View base) {
			name = (TextView) base.findViewById(R.id.contactName);
			chkSendMsg = (CheckBox) base.findViewById(R.id.chkSentMsg);
		}
	}

	/**
	 * Adapter over list_model; the ArrayAdapter base fills R.id.contactName from toString, and
	 * getView then overwrites that text with the contact name.
	 */
	class ListAdaper extends ArrayAdapter<RowModel> {

		ArrayList<RowModel> list;

		public ListAdaper(ArrayList<RowModel> list) {
			super(getActivity(), R.layout.row_invite_friends, R.id.contactName,
					list);
			this.list = list;
		}

		public int getCount() {
			return (list.size());
		}

		public View getView(final int position, View convertview,
							ViewGroup parent) {
			// holder and model are fragment fields reassigned on every call, so they only describe
			// the row currently being bound.
			View row = super.getView(position, convertview, parent);

			holder = (ViewHolder) row.getTag();
			model = getModel(position);

			try {
				if (holder == null) {
					holder = new ViewHolder(row);
					row.setTag(holder);
				}

				holder.name.setText(model.contact_name);
				// The row id records the position it is now bound to, so the checkbox listener
				// finds the right model even after the row view is recycled.
				row.setId(position);

				holder.chkSendMsg.setTag(model.contact_no);

				// The checkbox state comes from contactList, matched by number; rows sharing a
				// number all show the same state.
				for (int i = 0; i < Constant.contactList.length; i++) {
					if (Constant.contactList[i][1]
							.equalsIgnoreCase(model.contact_no)) {
						if (Constant.contactList[i][2]
								.equalsIgnoreCase("true"))
							holder.chkSendMsg.setChecked(true);
						else
							holder.chkSendMsg.setChecked(false);
					}
				}
				// A new listener replaces the previous one on every bind, so a recycled checkbox
				// never updates the row it showed before.
				holder.chkSendMsg
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {

								// Updates every contactList row whose number equals the clicked
								// row's number, not only the clicked row.
								RowModel clickmodel = getModel(row.getId());
								if (isChecked) {
									for (int i = 0; i < Constant.contactList.length; i++) {
										if (Constant.contactList[i][1]
												.equalsIgnoreCase(clickmodel.contact_no))
											Constant.contactList[i][2] = "true";
									}
								} else {
									for (int i = 0; i < Constant.contactList.length; i++) {
										if (Constant.contactList[i][1]
												.equalsIgnoreCase(clickmodel.contact_no))
											Constant.contactList[i][2] = "false";
									}
								}
							}
						});
			} catch (Exception e) {
			}

			return (row);
		}
	}

	/**
	 * If a rationale is due (an earlier denial without "never ask again"), an explanatory dialog
	 * comes first; otherwise the system request opens at once.
	 */
	public void requestPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
				Manifest.permission.READ_CONTACTS)) {
			// The permission was denied before; explain why it is needed before asking again.
			System.out.println("After Deny ..............");
			OpenAlertForPermissions("Parcelo required permission to access contacts",REQUEST_READ_CONTACTS);

		} else {
			// Contact permissions have not been granted yet. Request them directly.
			ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CONTACTS},
					REQUEST_READ_CONTACTS);
		}
	}
	/**
	 * The dialog cannot be cancelled, so OK is the only way out, and it always issues the
	 * permission request.
	 */
	public void OpenAlertForPermissions(String msg,final int request_code)
	{
		System.out.println("Open permission popup ");
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(mActivity.getResources().getColor(
								android.R.color.transparent)));
		dialog.setContentView(R.layout.popup_alert);
		dialog.setCancelable(false);
		fontChanger = new FontChangeCrawler(mActivity.getAssets());
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());

		TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
		TextView txtTitle = (TextView) dialog
				.findViewById(R.id.txtAlertTile);
		TextView txtMsg = (TextView) dialog
				.findViewById(R.id.txtAlertMesssage);
		txtMsg.setText(msg);

		txtTitle.setText("Alert");

		txtOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_CONTACTS},
						REQUEST_READ_CONTACTS);
			}
		});

		dialog.show();
	}

	/**
	 * Only results carrying REQUEST_READ_CONTACTS are handled; all others are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults)
	{
		System.out.println("After Deny in onRequestPermissionsResult..............");
		if (requestCode == REQUEST_READ_CONTACTS) {
			Log.i("ContentValues", "Received response for contact permissions request.");

			// Contacts load only when exactly one result is returned and it is a grant.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// Permission granted, load the contacts.
				System.out.println("Contact permission has now been granted. Showing preview.");
				getContactNumbers("");
			} else {
				System.out.println("Contact permission was NOT granted.");
				// After a denial, the platform reports no rationale due when the user chose not to
				// be asked again; that case sets the flag that onCreateView turns into the
				// settings prompt.
				if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS))
				{
					System.out.println("IN if");
				}
				else
				{
					// Denied with "never ask again"; settings prompt is shown next time.
					System.out.println("IN else");
					Constant.neverAskAgainContacts="T";

				}

			}

		}
	}
}
