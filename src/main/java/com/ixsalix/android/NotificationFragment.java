/*
 * Lists notifications from a shared cache and routes each tapped row to the screen for its type.
 * onCreateView clears the badge state, then either fetches through getNotifications or redraws
 * from the cache. callback rebuilds Constant.notificationList as six-string rows and writes "N",
 * so later visits skip the fetch until the flag is set again. displayList copies the cache into
 * list_model, which both the adapter and the click handler index by position. openNotification
 * parses the row's full JSON, kept as its sixth string, and copies the keys the target screen
 * reads into a bundle.
 */
package com.ixsalix.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;
import com.velvevex.taxiapp.json.WebService.Callback;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab C's root: the user's notifications, newest first. Opening it clears the badge. The list is
 * kept in Constant.notificationList and fetched again while LOADNOTIFICATIONDATA_STATUS isn't "N".
 * A row opens the screen its type names, with the arguments the row carries.
 */
public class NotificationFragment extends BaseFragment {

	private ListView listNotification;
	private LinearLayout linNoNotification;
	/**
	 * The same list object is handed to ListAdaper, and click positions index into it. displayList
	 * clears and refills it before setting a new adapter.
	 */
	private ArrayList<String[]> list_model = new ArrayList<String[]>();
	BackgroundImageLoader imageloader;

	// the keys of a received request row that RequestDetailsFragment and JourneyDetailsFragmentNew read
	static String[] requestKeys = { "JsonObject", "fromLocation", "toLocation", "deptDate", "arriveDate", "depart",
			"transportmode", "unicode", "notes", "price", "min_price", "weight", "wt_unit", "TotalWeight", "journey_id" };

	/**
	 * Copied into AddReference's bundle for both reference_request and reference_review.
	 */
	static String[] referenceKeys = { "reference_received_from_user_id", "reference_recived_from_name",
			"reference_received_from_photo", "reference_text", "type" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tab bar stays visible here, as this is a tab root.
		mActivity.mTabWidget.setVisibility(View.VISIBLE);
		new SharedPref(getActivity());

		// The user has seen the notifications: the badge goes until the next push counts again.
		SharedPref.writeString(SharedPref.BADGE_COUNT, "");
		// Both the stored count and the in-memory count are reset. The counter view is a static
		// field, so it is checked for null before it is hidden.
		Constant.badge_count = "0";
		if (AppMainTabActivity.linLayNotificationCounter != null) {
			AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
		}

		View view = inflater.inflate(R.layout.notification_fragment, container, false);
		listNotification = (ListView) view.findViewById(R.id.listNotification);
		linNoNotification = (LinearLayout) view.findViewById(R.id.linNoNotification);
		imageloader = new BackgroundImageLoader(getActivity());

		listNotification.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openNotification(list_model.get(position));
			}
		});

		// Any value other than "N" (case ignored), including none stored, triggers a fetch.
		if (!SharedPref.getPreferences().getString(SharedPref.LOADNOTIFICATIONDATA_STATUS, "").equalsIgnoreCase("N")) {
			getNotifications();
		} else {
			displayList();
		}
		return view;
	}

	private void getNotifications() {
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
		} else {
			try {
				WebService service = new WebService(callback);
				JSONObject postDataParams = new JSONObject();
				postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				service.getService(mActivity, Constant.getNotifications, postDataParams);
			} catch (JSONException e) {
			}
		}
	}

	Callback callback = new Callback() {

		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				if (errorcode.equals("0")) {
					// row: type, text, date, read, photo, the whole row
					JSONArray resultset = results.getJSONArray("result");
					// Sized to the reply, so an empty result gives an empty cache and the
					// no-notification layout.
					Constant.notificationList = new String[resultset.length()][6];
					for (int i = 0; i < resultset.length(); i++) {
						JSONObject row = resultset.getJSONObject(i);
						// The column order must match the indexes ListAdaper uses (1 text, 2 date,
						// 3 read, 4 photo) and the one openNotification uses (5).
						Constant.notificationList[i] = new String[] { row.getString("type"), row.getString("text"),
								row.getString("date"), row.getString("read"), row.getString("photo"), row.toString() };
					}
					// Written only after the whole array has parsed. A failure midway skips this
					// line, so the next visit fetches again.
					SharedPref.writeString(SharedPref.LOADNOTIFICATIONDATA_STATUS, "N");
					displayList();
				} else if (errorcode.equals("-10") || errorcode.equals("-20")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"), errorcode);
				} else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}
		}

		@Override
		public void onError(int reqestcode, String error) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", error);
		}
	};

	private void displayList() {
		list_model.clear();
		if (Constant.notificationList != null) {
			// A null cache, as before any successful fetch, shows the no-notification layout.
			list_model.addAll(Arrays.asList(Constant.notificationList));
		}
		// Both typefaces are loaded from assets on each display and shared by all rows.
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNova-Regular.otf");
		Typeface boldFont = Typeface.createFromAsset(getActivity().getAssets(), "ProximaNova-Bold.otf");
		listNotification.setAdapter(new ListAdaper(list_model, font, boldFont));
		listNotification.setVisibility(list_model.size() == 0 ? View.GONE : View.VISIBLE);
		linNoNotification.setVisibility(list_model.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/** Opens the screen the notification's type names. */
	private void openNotification(String[] model) {
		try {
			// The type is read from the parsed JSON, which is the same value stored in model[0].
			JSONObject row = new JSONObject(model[5]);
			String type = row.getString("type");
			Bundle myBundle = new Bundle();
			if (type.equals("request_received") || type.equals("delivery_confirmed")) {
				for (String key : requestKeys) {
					// Every key must be present. getString throws on the first missing one, and
					// nothing is pushed.
					myBundle.putString(key, row.getString(key));
				}
				myBundle.putString("navigationFrom", "notification");
				if (type.equals("request_received")) {
					mActivity.pushFragments(Constant.currentTabId, new RequestDetailsFragment(), true, true, myBundle);
				} else {
					// The shared flag is set before pushing. JourneyDetailsFragmentNew receives
					// the same request keys as RequestDetailsFragment, plus navigationFrom.
					Constant.flag_viewrequest_details = "yes";
					mActivity.pushFragments(Constant.currentTabId, new JourneyDetailsFragmentNew(), true, true, myBundle);
				}
			} else if (type.equals("feedback")) {
				myBundle.putString("journey_id", row.getString("journey_id"));
				mActivity.pushFragments(Constant.currentTabId, new FeedbackFragment(), true, true, myBundle);
			} else if (type.equals("reference_request") || type.equals("reference_review")) {
				for (String key : referenceKeys) {
					myBundle.putString(key, row.getString(key));
				}
				mActivity.pushFragments(Constant.currentTabId, new AddReference(), true, true, myBundle);
			} else if (type.equals("reference_written")) {
				// Selects the received-references view and forces Recommendation to fetch again.
				Constant.myRecommendationFlag = "ReferenceReceived";
				SharedPref.writeString(SharedPref.LOADRECEIVEDDATA_STATUS, "Y");
				// The user's own id is passed under the key "name".
				myBundle.putString("name", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				mActivity.pushFragments(Constant.currentTabId, new Recommendation(), true, true, myBundle);
			} else {
				// request_accepted, request_declined, journey_deleted: the sender's sent requests
				Constant.myActivityFlag = "SentRequests";
				// Forces the sent-requests list to reload instead of showing a cached copy.
				SharedPref.writeString(SharedPref.LOADMYSENTREQUESTDATA_STATUS, "Y");
				mActivity.pushFragments(Constant.currentTabId, new MessageFragment(), true, true, null);
			}
		} catch (JSONException e) {
		}
	}

	class ListAdaper extends ArrayAdapter<String[]> {

		ArrayList<String[]> list;
		Typeface font, boldFont;

		public ListAdaper(ArrayList<String[]> list, Typeface font, Typeface boldFont) {
			// R.id.txtNotificationText is given to super, so the base getView first fills it with
			// the array's toString. The lines below overwrite it.
			super(getActivity(), R.layout.row_notification, R.id.txtNotificationText, list);
			this.list = list;
			this.font = font;
			this.boldFont = boldFont;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = super.getView(position, convertView, parent);
			String[] model = list.get(position);
			TextView txtText = (TextView) row.findViewById(R.id.txtNotificationText);
			TextView txtDate = (TextView) row.findViewById(R.id.txtNotificationDate);
			ImageView imgProfilePic = (ImageView) row.findViewById(R.id.imgProfilePic);
			txtText.setText(model[1]);
			// notifications not seen before stand out in bold
			txtText.setTypeface(model[3].equals("0") ? boldFont : font);
			txtDate.setText(model[2]);
			// The placeholder background is set for every row. A photo value that is empty or the
			// text "null" (case ignored) loads nothing.
			imgProfilePic.setBackgroundResource(R.drawable.navprofile_pic);
			if (!model[4].equalsIgnoreCase("") && !model[4].equalsIgnoreCase("null")) {
				imageloader.DisplayImage(model[4], imgProfilePic);
			}
			return row;
		}
	}
}
