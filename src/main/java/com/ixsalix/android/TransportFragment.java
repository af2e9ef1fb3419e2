/*
 * The home tab. It shows the tab bar, points the shared badge field at the activity's notification
 * counter, and starts loading places as soon as its view is built. The load runs only with a
 * connection and without a progress spinner. A successful reply rebuilds two parallel lists:
 * locations holds the bare place names and rows holds the display text, both at the same index. A
 * tap on row i therefore opens the journeys of locations[i]. An empty reply shows the no-journey
 * text instead.
 */
package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebServiceWithoutProgrssbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home (tab A): the places that journeys start from, with how many journeys each has
 * (getlistjourney). A tap lists that place's journeys in MarkerJourneyDetails.
 */
public class TransportFragment extends BaseFragment {

	// Other screens test it before restoring the notification badge; home sets it to the badge.
	public static LinearLayout badge;

	ListView listPlaces;
	TextView txtNoJourney;
	ArrayList<String> locations = new ArrayList<String>();
	ArrayList<String> rows = new ArrayList<String>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.VISIBLE);
		// This is reassigned on every view creation. As a static field, badge stays null until
		// home's view has been created at least once.
		badge = AppMainTabActivity.linLayNotificationCounter;
		View view = inflater.inflate(R.layout.transport_fragment, container, false);
		new SharedPref(getActivity());
		listPlaces = (ListView) view.findViewById(R.id.listPlaces);
		txtNoJourney = (TextView) view.findViewById(R.id.txtNoJourney);
		// Places are fetched again each time this view is created, including on return to home.
		getPlaces();
		return view;
	}

	private void getPlaces() {
		if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(mActivity, "No internet connection", "Please check your internet connection");
		} else {
			// No spinner: home stays usable while the places load.
			WebServiceWithoutProgrssbar service = new WebServiceWithoutProgrssbar(callback);
			// The list request takes no parameters, so an empty JSONObject is sent.
			service.getService(mActivity, Constant.getJourneyList, new JSONObject());
		}
	}

	WebServiceWithoutProgrssbar.WebServiceWithoutProgrssbarCallback callback = new WebServiceWithoutProgrssbar.WebServiceWithoutProgrssbarCallback() {
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				if (results.getString("ErrorCode").equals("0")) {
					JSONArray places = results.getJSONArray("result");
					// Both lists are cleared before filling, so a reload replaces the old rows
					// instead of appending to them, and the two indexes stay aligned.
					locations.clear();
					rows.clear();
					for (int i = 0; i < places.length(); i++) {
						String count = places.getJSONObject(i).getString("journey_count");
						locations.add(places.getJSONObject(i).getString("location"));
						// For example, location "Paris" with journey_count "1" shows "Paris - 1
						// journey", and with "3" it shows "Paris - 3 journeys".
						rows.add(places.getJSONObject(i).getString("location") + " - " + count + (count.equals("1") ? " journey" : " journeys"));
					}
					// A new adapter is built over rows on each reply. getView sets the click on
					// the name view of every row it returns, recycled rows included, and the
					// listener looks up locations by the captured position.
					listPlaces.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.row_location, R.id.locationName, rows) {
						@Override
						public View getView(final int position, View convertView, ViewGroup parent) {
							View row = super.getView(position, convertView, parent);
							row.findViewById(R.id.locationName).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Bundle bundle = new Bundle();
									// The bundle takes the name from locations, not rows, so it
									// carries the bare place name without the count text.
									bundle.putString("location", locations.get(position));
									mActivity.pushFragments(Constant.currentTabId, new MarkerJourneyDetails(), true, true, bundle);
								}
							});
							return row;
						}
					});
					// The no-journey text shows only when the reply held no places.
					txtNoJourney.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(mActivity, "Error", results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				// A reply missing any expected field ends up here and is reported as a network
				// problem.
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(mActivity, "Error", "Problem in network connection");
			}
		}

		@Override
		public void onError(int reqestcode, String error) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(mActivity, "Error", error);
		}
	};
}
