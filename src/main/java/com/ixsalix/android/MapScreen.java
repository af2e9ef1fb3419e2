/*
 * Shows or collects a request's pickup point, depending on Constant.frm_journyDetails, which is
 * read once when the view is created. In pick mode, the typed address goes to LatLongfromAddress
 * after an empty check and a connectivity check. callback then splits the "lat,lng" reply into
 * Constant.lat and Constant.longi, stores the address in Constant.SELAddress and pops back so the
 * calling screen can read all three. In view mode, only the bundle's values are shown and nothing
 * is sent.
 */
package com.ixsalix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.taxiapp.json.LatLongfromAddress;

/**
 * The pickup point of a request, without a map renderer. Opened from RequestDetailsFragmentNew
 * (Constant.frm_journyDetails "yes") it lets the sender type an address, finds its coordinates
 * and hands both back in Constant.SELAddress, lat and longi. Opened from the request screens it
 * shows the suggested pickup address and the coordinates it is given ("suggested_pickup_loc",
 * "lat", "longi").
 */
public class MapScreen extends BaseFragment {

	ImageView imgBackArrow;
	TextView txtJourneyFrom, txtAddress, txtLatLong;
	LinearLayout linLayView, linLayPick;
	EditText edtAddress;
	Button btnSetLocation;
	/**
	 * The address last sent for lookup. callback stores this value, not the field's current text,
	 * so edits made while the lookup runs are not saved.
	 */
	String address = "";

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		hideBadge();
		View view = inflater.inflate(R.layout.map_screen, container, false);
		Bundle bundle = getArguments();
		imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
		txtJourneyFrom = (TextView) view.findViewById(R.id.txtJourneyFrom);
		linLayView = (LinearLayout) view.findViewById(R.id.linLayView);
		txtAddress = (TextView) view.findViewById(R.id.txtAddress);
		txtLatLong = (TextView) view.findViewById(R.id.txtLatLong);
		linLayPick = (LinearLayout) view.findViewById(R.id.linLayPick);
		edtAddress = (EditText) view.findViewById(R.id.edtAddress);
		btnSetLocation = (Button) view.findViewById(R.id.btnSetLocation);

		imgBackArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});
		// journey_from is read from the arguments in both modes.
		txtJourneyFrom.setText("Journey from " + bundle.getString("journey_from"));
		if (Constant.frm_journyDetails.equalsIgnoreCase("yes")) {
			linLayPick.setVisibility(View.VISIBLE);
			// Prefilled with the address chosen before, so a second visit starts from the last
			// pick.
			edtAddress.setText(Constant.SELAddress);
			btnSetLocation.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					address = edtAddress.getText().toString().trim();
					if (address.equals("")) {
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Error", "Please enter the pickup address.");
					} else if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
					} else {
						new LatLongfromAddress(callback).getService(mActivity, address);
					}
				}
			});
		} else {
			linLayView.setVisibility(View.VISIBLE);
			txtAddress.setText(bundle.getString("suggested_pickup_loc"));
			// The bundle strings are joined by a comma and a space. A key missing from the bundle
			// shows as the text "null" through string concatenation.
			txtLatLong.setText(bundle.getString("lat") + ", " + bundle.getString("longi"));
		}
		return view;
	}

	/** Gets "lat,lng", or the text "null" when the address is not found. */
	LatLongfromAddress.LocationCallBackPickupLatLong callback = new LatLongfromAddress.LocationCallBackPickupLatLong() {
		@Override
		public void onSuccess(int requestcode, String jsonResult) {
			// The lookup reports an unknown address as the text "null", not through onError, so
			// the user stays here to try another.
			if (jsonResult.equals("null")) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Location not found", "Please enter another address");
			} else {
				// For example, "12.5,77.6" splits into "12.5" for lat and "77.6" for longi.
				String[] latLong = jsonResult.split(",");
				Constant.SELAddress = address;
				Constant.lat = latLong[0];
				Constant.longi = latLong[1];
				// Popping returns to the screen that opened this one, which reads the three
				// Constant values.
				mActivity.popFragments();
			}
		}

		@Override
		public void onError(int requestcode, String jsonError) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", jsonError);
		}
	};
}
