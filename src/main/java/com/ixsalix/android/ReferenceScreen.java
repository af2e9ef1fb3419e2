/*
 * Lets the user ask for a recommendation by giving either a typed email address or a user picked
 * from a name search. Two text watchers keep only one of the two inputs enabled and track sel_flag
 * and email_id. Search posts the name, parseResultUsers stores the hits in Constant.UserList,
 * displayDataPopup lists them, and tapping a row sets email_id. Send runs validateFields, posts
 * user_id, email and the "name" argument, and parseResultSendReference shows the outcome. While
 * shown, the fragment hides the tab activity's notification counter, and onDestroyView restores it
 * through badgeFlag.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceScreen extends BaseFragment {
	ViewHolder holder;
	private static int RESULT_LOAD_IMAGE = 3;
	private Button btnSendReference;
	private ListView list;
	RowModel model;
	ImageView img_back;
	String[] locationListfromGooglePlacesApi;
	private EditText edtxtEmailId, edtUserName;
	String path = Environment.getExternalStorageDirectory() + "/image.jpg";
	Bitmap tempBmp;
	String username;
	private ListAdapter adapter;
	/**
	 * Set to "yes" only when onCreateView hid a visible counter, so onDestroyView restores just
	 * what this fragment hid.
	 */
	String badgeFlag = "";
	TextView txtSearch;
	 /**
	  * email_id holds the address of the user picked from search results, or "" when none is
	  * picked. sel_flag "Y" puts validateFields on the name route, where it asks for a pick
	  * instead of a valid typed email.
	  */
	 String email_id="",sel_flag="";
	private LinearLayout linLayUserList,linLayUserListNoData;
	/**
	 * Shared by reference with the ListAdaper built in displayDataPopup, so refilling it changes
	 * what the list shows.
	 */
	private ArrayList<RowModel> list_model = new ArrayList<ReferenceScreen.RowModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.recommendation_new, container,
				false);
		// The counter is a static view of the tab activity and may not exist yet. It is hidden
		// only if it is visible, and badgeFlag records that.
		if (AppMainTabActivity.linLayNotificationCounter != null) {
			if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter
						.setVisibility(View.GONE);
			}
		}
		// getArguments() is used without a null check, so the fragment must be created with an
		// arguments bundle. Without a "name" entry, username stays null and is posted that way as
		// user_name.
		Bundle bundle = getArguments();
		if (bundle.getString("name") != null) {
			username = bundle.getString("name");
		}
		initViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The catch covers a null counter view. The counter is shown again only if this fragment
		// hid it and it is still hidden.
		try {
			if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE
					&& badgeFlag.equalsIgnoreCase("yes")) {
				badgeFlag = "";
				AppMainTabActivity.linLayNotificationCounter
						.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
		}
	}

	private void initViews(View view) {
		btnSendReference = (Button) view
				.findViewById(R.id.button_request_references);
		edtxtEmailId = (EditText) view.findViewById(R.id.edtxtemailId_ref);
		edtUserName = (EditText) view.findViewById(R.id.edtUserName);
		
		list = (ListView) view.findViewById(R.id.listUsers);
		linLayUserList = (LinearLayout) view.findViewById(R.id.linLayUserList);
		txtSearch = (TextView) view.findViewById(R.id.txtSearch);
		linLayUserListNoData = (LinearLayout) view.findViewById(R.id.linLayUserListNoData);
		edtxtEmailId.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// s is the field's own text, so emptying the email field runs both branches: the
				// "Y" set here is replaced by "" below, and email_id is cleared. A non-empty email
				// locks the name field and leaves sel_flag as it was.
				if (edtxtEmailId.getText().toString()
						.equalsIgnoreCase("")) {
					edtUserName.setEnabled(true);
					sel_flag="Y";
				} else {
					edtUserName.setEnabled(false);
				}
				if (s.toString().equalsIgnoreCase("")) {
					sel_flag="";
					email_id="";
					
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		edtUserName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				System.out.println("Text--" + s);
				// A non-empty name locks the email field and switches validation to the
				// pick-from-search route.
				if (edtUserName.getText().toString()
						.equalsIgnoreCase("")) {
					edtxtEmailId.setEnabled(true);
				} else {
					edtxtEmailId.setEnabled(false);
					sel_flag="Y";
				}
				// Any edit of the name drops the user picked from the results, so a name typed
				// after a pick is sent only once it is searched and picked again.
				email_id="";
				// Clearing the name also hides any search results still on screen.
				if (s.toString().equalsIgnoreCase("")) {
					sel_flag="";
					if (linLayUserList.getVisibility() == View.VISIBLE) {
						linLayUserList.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		txtSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!edtUserName.getText().toString().equalsIgnoreCase("")) {
					getUsers();
				} else {
					
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Alert",
							"Please enter user name.");
				}
			}
		});
		
		img_back = (ImageView) view.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mActivity.popFragments();
			}
		});

		btnSendReference.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendReference();
			}
		});
	}

	/**
	 * The request goes out only when validateFields returns exactly "ok". Any other return value
	 * is its error text, which is shown as is.
	 */
	private void sendReference() {
		String validationMessage = validateFields();
		if (validationMessage.equals("ok")) {
			// checkConnection answers with a string, and only "false" blocks the request.
			if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(),
						"No internet connection",
						"Please check your internet connection");
			} else {
				try {
					WebService service = new WebService(
							callbackSendReference);
					JSONObject postDataParams = new JSONObject();
					postDataParams.put("user_id", SharedPref.getPreferences()
							.getString(SharedPref.USER_ID, ""));
					// A picked user's address wins over the field text. With no pick, the typed
					// email is sent, and it has already passed the email pattern.
					if(!email_id.equalsIgnoreCase("")) {
						postDataParams.put("email", email_id);
					} else {
						postDataParams.put("email",
								edtxtEmailId.getText().toString());
					}
					postDataParams.put("user_name", username);
					
					// The reply comes back through callbackSendReference. A JSON or null-pointer
					// failure while building the body ends the attempt without a message.
					service.getService(getActivity(),
							Constant.sendRequestReference, postDataParams);

				} catch (NullPointerException e) {
				} catch (JSONException e) {
				}
			}
		} else {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", validationMessage);
		}
	}

	WebService.Callback callbackSendReference = new WebService.Callback() {
		
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			parseResultSendReference(rootjson);
		}
		
		@Override
		public void onError(int reqestcode, String error) {
			try {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error",
						error);
			} catch (Exception e) {
			}

		}
	};

	/**
	 * Acts on Result.ErrorCode. "0" and "2" clear the inputs and show the same success dialog,
	 * whose OK closes this screen. "-10" and "-20" pass ErrorMessage and the code to
	 * customDialogforAlertMessageForAppVersion and keep the inputs. Any other code clears the
	 * inputs and shows ErrorMessage. A JSONException, such as a missing Result, ends in the inner
	 * catch with no dialog. Other exceptions reach the outer catch, which clears the pick and the
	 * name and reports a network problem.
	 */
	private void parseResultSendReference(JSONObject rootjson) {
		try {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				if (errorcode.equals("0")) {
					edtxtEmailId.setText("");
					email_id="";
					edtUserName.setText("");
					
					String message = "Request sent for recommendation";
					String title = "<font color=#008000>Success</font>";
					// Uses the popup_alert layout on a transparent window, with FontChangeCrawler
					// run over its decor view. The title is HTML so the word shows in green.
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(mActivity.getResources()
									.getColor(android.R.color.transparent)));
					dialog.setContentView(R.layout.popup_alert);
					fontChanger = new FontChangeCrawler(getActivity()
							.getAssets());
					fontChanger.replaceFonts((ViewGroup) dialog.getWindow()
							.getDecorView());
					TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
					TextView txtTitle = (TextView) dialog
							.findViewById(R.id.txtAlertTile);
					TextView txtMsg = (TextView) dialog
							.findViewById(R.id.txtAlertMesssage);
					txtTitle.setText(Html.fromHtml(title));
					txtMsg.setText(message);
					if (title.equalsIgnoreCase("")) {
						txtTitle.setVisibility(View.GONE);
					}
					txtOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle=new Bundle();
							bundle.putString("name", username);
							// Tapping OK pops this fragment before closing the dialog.
							mActivity.popFragments();
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (errorcode.equals("2")) {
					edtxtEmailId.setText("");
					email_id="";
					edtUserName.setText("");
					String message = "Request sent for recommendation";
					String title = "<font color=#008000>Success</font>";
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(mActivity.getResources()
									.getColor(android.R.color.transparent)));
					dialog.setContentView(R.layout.popup_alert);
					fontChanger = new FontChangeCrawler(getActivity()
							.getAssets());
					fontChanger.replaceFonts((ViewGroup) dialog.getWindow()
							.getDecorView());
					TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
					TextView txtTitle = (TextView) dialog
							.findViewById(R.id.txtAlertTile);
					TextView txtMsg = (TextView) dialog
							.findViewById(R.id.txtAlertMesssage);
					txtTitle.setText(Html.fromHtml(title));
					txtMsg.setText(message);
					if (title.equalsIgnoreCase("")) {
						txtTitle.setVisibility(View.GONE);
					}
					txtOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mActivity.popFragments();
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (errorcode.equals("-10")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(
							getActivity(), "Error",
							results.getString("ErrorMessage"), errorcode);
				} else if (errorcode.equals("-20")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(
							getActivity(), "Error",
							results.getString("ErrorMessage"), errorcode);
				} else {
					edtxtEmailId.setText("");
					email_id="";
					edtUserName.setText("");
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error",
							results.getString("ErrorMessage"));
				}

			} catch (JSONException e) {
			}
		} catch (Exception e) {
			email_id="";
			edtUserName.setText("");
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error",
					"Problem in network connection");
		}

	}

	// validation
	private String validateFields() {
		// Returns "ok" or the first message that applies. On the "Y" route only a pick counts,
		// whatever the email field holds. Example: name "sam" typed and no row tapped gives
		// sel_flag "Y" and email_id "", so the search-and-select message is returned. Otherwise at
		// least one field must be filled and the email field must match EMAIL_REGEX.
		String message = "ok";
		String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
		Boolean isEmailValid = edtxtEmailId.getText().toString().matches(EMAIL_REGEX);

		if(sel_flag.equalsIgnoreCase("Y")) {
			if (email_id.equalsIgnoreCase("")) {
				message = "Please tap search and select user from search results displayed";
			}
		} else {
			if (edtxtEmailId.getText().toString().equals("") && edtUserName.getText().toString().equals("")) {
				message = "Please enter Email or user name";
			} else if (!isEmailValid)
			{
				message = "Please enter valid Email.";
			}
		}
		return message;
	}
	
	/**
	 * Posts the typed name to Constant.list_username. The reply goes through callbackListusername
	 * to parseResultUsers, and a failure while building the body is only printed.
	 */
	protected void getUsers() {
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(),
					"No internet connection",
					"Please check your internet connection");
		} else {
			try {
				WebService service = new WebService(callbackListusername);
				JSONObject postDataParams = new JSONObject();
				postDataParams.put("username",
						edtUserName.getText().toString());
				
				service.getService(getActivity(), Constant.list_username,
						postDataParams);

			} catch (NullPointerException npe) {
				System.out.println("Exception---" + npe.toString());

			} catch (JSONException e) {
				System.out.println("Exception---" + e.toString());
			}
		}

	}
	WebService.Callback callbackListusername = new WebService.Callback() {
		
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			parseResultUsers(rootjson);
		}
		
		@Override
		public void onError(int reqestcode, String error) {
			try {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", error);
				} catch (Exception e) {
				}

		}
	};
	
	/**
	 * On ErrorCode "0" it sets sel_flag to "Y", fills Constant.UserList with one row per hit, and
	 * shows the list through displayDataPopup. An empty array or code "-2" shows the no-data panel
	 * instead. Other codes leave the views as they were, and exceptions are only printed.
	 */
	protected void parseResultUsers(JSONObject rootjson) {
		 try {
				JSONObject results = rootjson.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				if (errorcode.equals("0")) {
					sel_flag="Y";
					JSONArray list_user=results.getJSONArray("result");
					int length = list_user.length();
					if(length > 0) {
					// Each row has five slots, and slots 0 to 3 get name, user_id, email_id and
					// address. Example: two hits give a 2 by 5 table. The old table is replaced
					// only when at least one hit comes back.
					Constant.UserList = new String[length][5];
						for (int i = 0; i < length; i++) {
							String[] tempDetails = new String[5];
							tempDetails[0] = results.getJSONArray("result").getJSONObject(i).getString("name");
							tempDetails[1] = results.getJSONArray("result").getJSONObject(i).getString("user_id");
							tempDetails[2] = results.getJSONArray("result").getJSONObject(i).getString("email_id");
							tempDetails[3] = results.getJSONArray("result").getJSONObject(i).getString("address");
							Constant.UserList[i] = tempDetails;
						}
						linLayUserList.setVisibility(View.VISIBLE);
						linLayUserListNoData.setVisibility(View.GONE);
						displayDataPopup();
					} else {
						linLayUserList.setVisibility(View.GONE);
						linLayUserListNoData.setVisibility(View.VISIBLE);
					}
					
				} else {
					if (errorcode.equals("-2")) {
						linLayUserList.setVisibility(View.GONE);
						linLayUserListNoData.setVisibility(View.VISIBLE);
					}
				}
		} catch (Exception e) {
			System.out.println("Exception in parsing--"+ e.toString());
		}
	}
	
	/**
	 * Rebuilds list_model from Constant.UserList so the rows match the latest non-empty search.
	 * The adapter can be made before the refill because it reads list_model through its own list
	 * field.
	 */
	private void displayDataPopup() {
		
		adapter = new ListAdaper(list_model);
		
		try {
			int length = Constant.UserList.length;
			list_model.clear();
			for (int i = 0; i < length; i++) {
				String[] tempDetails = Constant.UserList[i];
				list_model.add(new RowModel(tempDetails[0], tempDetails[1], tempDetails[2], tempDetails[3]));

			}
			list.setAdapter(adapter);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the row through the ListView's adapter, so position must lie within the current
	 * list_model.
	 */
	private RowModel getModel(int position) {
		return (((RowModel) list.getItemAtPosition(position)));
	}
	
	/**
	 * Caches a row's name and residence TextViews. getView keeps it in the row's tag so recycled
	 * rows skip the lookups.
	 */
	public class ViewHolder {
		TextView userName = null, txtResidence = null;

		public ViewHolder(View base) {

			userName = (TextView) base.findViewById(R.id.locationName);
			txtResidence = (TextView) base.findViewById(R.id.txtResidence);
		}

	}

	/**
	 * ArrayAdapter over list_model using the row_usersearch layout. The base getView inflates or
	 * reuses the row and writes toString() into locationName, which this getView then overwrites
	 * with the user's name.
	 */
	@SuppressWarnings("static-access")
	class ListAdaper extends ArrayAdapter<RowModel> {
		ArrayList<RowModel> list;

		public ListAdaper(ArrayList<RowModel> list) {

			super(getActivity(), R.layout.row_usersearch,R.id.locationName, list);
			this.list = list;
		}

		@Override
		public int getCount() {
			// Counts the same list that the click handler indexes, so positions and row ids agree.
			return list.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = null;

			row = super.getView(position, convertView, parent);

			// holder and model are fragment fields reused by every row, so they are valid only
			// within one getView call.
			holder = (ViewHolder) row.getTag();
			model = getModel(position);

			try {
				if (holder == null) {
					holder = new ViewHolder(row);
					row.setTag(holder);
				}
				holder.userName.setText(model.user_name);
				holder.txtResidence.setText(model.address);

				// The position is kept as the view id so the click handler can find the item
				// again.
				row.setId(position);
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// the row id holds the item's position
						int itemId = v.getId();
						// Picking a row sets email_id after edtUserName.setText, since the text
						// watcher clears email_id on every change of the name.
						RowModel clickmodel = ListAdaper.this.list.get(itemId);
						edtUserName.setText(clickmodel.user_name);
						email_id = clickmodel.email_id;
						// After a pick, email_id meets validateFields on the name route. The list
						// is hidden and the keyboard closed.
						linLayUserList.setVisibility(View.GONE);
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(AppMainTabActivity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edtUserName.getWindowToken(), 0);

					}
				});
				row.setId(position);

			} catch (Exception e) {
			}
			return row;
		}

	}
	
	/**
	 * One search hit. name and address are displayed, and email_id is what a tap selects.
	 */
	class RowModel {
		String user_name = "", user_id = "", email_id = "", address = "";
		
		public RowModel(String Name, String User_id, String Email_id, String address) {
			super();
			this.user_name = Name;
			this.user_id = User_id;
			this.email_id = Email_id;
			this.address = address;
		}

	}

}
