/*
 * Shows a journey's details in one of two modes, chosen by Constant.flag_viewrequest_details. When
 * it is "yes", the fragment shows the stored user's name and picture, the earnings taken from a
 * JSON request, and bundle fields. Otherwise it shows another traveller's journey built only from
 * bundle fields. onCreateView hides the tab bar and the notification badge, binds views in init,
 * and then calls displayData, which onResume runs again. displayData also stores values in fields
 * that the two buttons' click handlers later copy into bundles for the next screen.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;

import org.json.JSONObject;

public class JourneyDetailsFragmentNew extends BaseFragment {
	/**
	 * These views are bound in init and filled by displayData, so init must run first.
	 */
	private TextView txtName, txtSrc, txtSourceState, txtSourceCountry,
			txtDst, txtDestinationState, txtDestinationCountry, txtStartDate,
			txtEndDate, txtWeightUpto, txtRate, txtModeofTransport,
			txtModeTransIcon, txtYourEarn, txtNotes, txtMinPrice,
			txtTitleJourneyDetails;

	/**
	 * This earnings row is made visible only in the "yes" mode; the other mode leaves its layout
	 * visibility as it is.
	 */
	LinearLayout linLayYouEarn = null;

	Bundle bundle;
	String fromLocation, toLocation;
	private RatingBar rating;
	private Button button_view_request_details, btnviewrequestdetails;
	/**
	 * displayData fills these fields, and the button listeners read them when clicked, so each
	 * click sends the values from the last display.
	 */
	String currencySymbol = "", priceperweight = "", journy_id = "",
			weight = "", min_price = "", currency_unit = "", notes = "";
	private ImageView imgBackArrow, imgProfilePic;
	private String WeightUnitForRequest = "", EmailRequest = "",
			user_photo_url = "", name = "", depart_date, arriving_date = "",
			transportmode = "", price = "", TotalWeight = "", req_weight = "",
			req_weight_unit = "", deptDate = "", unicode = "";
	String from_lat = "";
	String from_longi = "";
	String json = "", arriveDate = "", depart = "";
	String navigationFrom = "";
	/**
	 * Set to "yes" only when this fragment hid a visible notification counter, so onDestroyView
	 * shows again only what this fragment hid.
	 */
	String badgeFlag = "";

	/**
	 * imageloader is created in init and loads profile pictures into imgProfilePic.
	 */
	BackgroundImageLoader imageloader, backgroundimageloader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);

		// The counter is hidden only if it is currently visible, and badgeFlag records that this
		// fragment did it.
		if (AppMainTabActivity.linLayNotificationCounter != null
				&& AppMainTabActivity.linLayNotificationCounter
						.getVisibility() == View.VISIBLE) {
			badgeFlag = "yes";
			AppMainTabActivity.linLayNotificationCounter
					.setVisibility(View.GONE);
		}

		View view = inflater.inflate(R.layout.tab_journeydetails_new, container,
				false);
		bundle = this.getArguments();

		SharedPref pref = new SharedPref(getActivity());
		String User_Id = pref.getPreferences().getString(SharedPref.USER_ID, "");

		// Views must be bound before displayData writes to them.
		init(view);

		try {
			displayData(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// The badge is restored only while it is still hidden and this fragment hid it;
			// clearing the flag stops a second restore.
			if (AppMainTabActivity.linLayNotificationCounter != null
					&& AppMainTabActivity.linLayNotificationCounter
							.getVisibility() == View.GONE
					&& badgeFlag.equalsIgnoreCase("yes")) {
				badgeFlag = "";
				AppMainTabActivity.linLayNotificationCounter
						.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {

		}
	}

	private void init(View view) {
		imageloader = new BackgroundImageLoader(getActivity());

		imgProfilePic = (ImageView) view.findViewById(R.id.imgProfilePic);
		rating = (RatingBar) view.findViewById(R.id.rating);
		txtName = (TextView) view.findViewById(R.id.txtName);
		txtSrc = (TextView) view.findViewById(R.id.txtSrc);
		txtSourceState = (TextView) view.findViewById(R.id.txtSourceState);
		txtSourceCountry = (TextView) view.findViewById(R.id.txtSourceCountry);
		txtStartDate = (TextView) view.findViewById(R.id.txtstartdate);
		txtDst = (TextView) view.findViewById(R.id.txtDst);
		txtDestinationState = (TextView) view
				.findViewById(R.id.txtDestinationState);
		txtDestinationCountry = (TextView) view
				.findViewById(R.id.txtDestinationCountry);
		txtEndDate = (TextView) view.findViewById(R.id.txtenddate);
		txtWeightUpto = (TextView) view.findViewById(R.id.txtWeight);
		txtRate = (TextView) view.findViewById(R.id.txtrate);
		txtModeofTransport = (TextView) view
				.findViewById(R.id.txtModeOfTransport);

		txtMinPrice = (TextView) view.findViewById(R.id.txtMinPrice);
		txtNotes = (TextView) view.findViewById(R.id.txtNotes);

		button_view_request_details = (Button) view
				.findViewById(R.id.button_view_request_details);
		btnviewrequestdetails = (Button) view
				.findViewById(R.id.btnviewrequestdetails);

		txtModeTransIcon = (TextView) view.findViewById(R.id.txtModeTransIcon);

		imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);

		linLayYouEarn = (LinearLayout) view.findViewById(R.id.linLayYouEarn);
		txtYourEarn = (TextView) view.findViewById(R.id.txtYourEarn);

		txtTitleJourneyDetails = (TextView) view
				.findViewById(R.id.txtTitleJourneyDetails);
		// To show view details button
		if (Constant.flag_viewrequest_details.equalsIgnoreCase("yes")) {
			btnviewrequestdetails.setVisibility(View.VISIBLE);
			txtTitleJourneyDetails.setText("YOUR JOURNEY DETAILS");
			button_view_request_details.setVisibility(View.GONE);
			linLayYouEarn.setVisibility(View.VISIBLE);
		} else {
			btnviewrequestdetails.setVisibility(View.GONE);
			txtTitleJourneyDetails.setText("JOURNEY DETAILS");
			button_view_request_details.setVisibility(View.VISIBLE);
		}

		imgBackArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.popFragments();
			}
		});

		imgProfilePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String loginStatus = SharedPref.getPreferences().getString(
						SharedPref.LOGIN_STATUS, "");
				Bundle myBundle;

				// Any login status other than "Y", including an empty one, opens the login prompt
				// instead of a profile.
				if (!loginStatus.equalsIgnoreCase("Y")) {
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.getWindow()
							.setBackgroundDrawable(
									new ColorDrawable(
											mActivity
													.getResources()
													.getColor(
															android.R.color.transparent)));
					dialog.setContentView(R.layout.popup_alert);
					// The fonts are applied to the dialog's decor view so that the popup's text
					// goes through the same font replacement.
					fontChanger = new FontChangeCrawler(getActivity()
							.getAssets());
					fontChanger.replaceFonts((ViewGroup) dialog.getWindow()
							.getDecorView());

					TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
					TextView txtTitle = (TextView) dialog
							.findViewById(R.id.txtAlertTile);
					TextView txtMsg = (TextView) dialog
							.findViewById(R.id.txtAlertMesssage);
					txtTitle.setText("Please Login");
					txtMsg.setText("Please login to view user profile");

					txtOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

							Bundle bundle = new Bundle();
							// The bundle tells the login screen that it was opened from a login
							// prompt.
							bundle.putString("loginCalledfrom", "login");
							mActivity.pushFragments(Constant.currentTabId,
									new LoginScreenFragment(), true, true,
									bundle);
						}
					});

					dialog.show();
				} else {

					myBundle = new Bundle();
					// displayData must have set the tag before this runs; a null tag makes
					// toString throw here.
					myBundle.putString("userid", imgProfilePic.getTag()
							.toString());
					System.out.println("userid===" + imgProfilePic.getTag().toString());
					// A tag equal to the stored USER_ID, ignoring case, opens MyProfile with no
					// bundle; any other id opens UserProfile with that id.
					if (imgProfilePic
							.getTag()
							.toString()
							.equalsIgnoreCase(
									SharedPref.getPreferences().getString(
											SharedPref.USER_ID, ""))) {
						mActivity.pushFragments(Constant.currentTabId,
								new MyProfile(), true, true, null);
					} else {
						mActivity.pushFragments(Constant.currentTabId,
								new UserProfile(), true, true, myBundle);
					}
				}
			}
		});

		// The rating bar is display-only
		rating.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true consumes every touch, so the bar never reacts to the user.
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		bundle = this.getArguments();
		// displayData runs again on every resume, and on first show it runs twice. It stays
		// repeatable because it replaces text and listeners instead of adding them.
		displayData(bundle);
	}

	private void displayData(Bundle bundle) {
		try {
			if (Constant.flag_viewrequest_details.equalsIgnoreCase("yes")) {

				// The raw JSON is kept so btnviewrequestdetails can forward it unchanged.
				json = bundle.getString("JsonObject");

				if (bundle.getString("JsonObject") != null) {

					try {

						// A missing max_price key or bad JSON leaves txtYourEarn unchanged without
						// reporting it. The local currencySymbol here hides the field of the same
						// name.
						JSONObject requestDetail = new JSONObject(
								bundle.getString("JsonObject"));

						CurrencyCode currencyCodeObject = new CurrencyCode();
						String currencySymbol = currencyCodeObject.Symbol(bundle
								.getString("unicode"));
						txtYourEarn.setText(currencySymbol
								+ requestDetail.getString("max_price"));
					} catch (Exception e) {

					}

				}

				// This mode reads its own key names, such as "journey_id" and "weight", which
				// differ from the other mode's "journy_id" and "max_weight".
				toLocation = bundle.getString("toLocation");
				fromLocation = bundle.getString("fromLocation");
				deptDate = bundle.getString("deptDate");
				arriveDate = bundle.getString("arriveDate");
				depart = bundle.getString("depart");
				transportmode = bundle.getString("transportmode");
				unicode = bundle.getString("unicode");
				notes = bundle.getString("notes");
				price = bundle.getString("price");
				min_price = bundle.getString("min_price");
				journy_id = bundle.getString("journey_id");

				TotalWeight = bundle.getString("TotalWeight");
				weight = bundle.getString("weight");

				navigationFrom = bundle.getString("navigationFrom");
				txtName.setText(SharedPref.getPreferences().getString(
						SharedPref.USER_DISPLAYNAME, ""));
				txtWeightUpto.setText(bundle.getString("weight") + " "
						+ bundle.getString("wt_unit"));
				CurrencyCode currencyCodeObject = new CurrencyCode();

				currencySymbol = currencyCodeObject.Symbol(bundle
						.getString("unicode"));

				// An empty min_price or the literal string "null" shows a blank space. A missing
				// key returns null, which throws here and skips the rest of displayData.
				if (!bundle.getString("min_price").equalsIgnoreCase("")
						&& !bundle.getString("min_price").equalsIgnoreCase(
								"null")) {
					txtMinPrice.setText(currencySymbol
							+ bundle.getString("min_price"));
				} else {
					txtMinPrice.setText(" ");
				}

				// The rate reads symbol, price, "/" and unit; for example, a symbol "€", price "5"
				// and unit "kg" give "€5/kg".
				txtRate.setText(currencySymbol + bundle.getString("price") + "/"
						+ bundle.getString("wt_unit"));

				txtStartDate.setText(bundle.getString("deptDate"));
				txtEndDate.setText(bundle.getString("arriveDate"));

				// In both branches the tag ends up as the stored USER_ID, so a profile tap in this
				// mode matches the stored id and opens MyProfile.
				if (!SharedPref.getPreferences()
						.getString(SharedPref.USER_PROFILEPIC, "")
						.equalsIgnoreCase("")
						&& !SharedPref
								.getPreferences()
								.getString(SharedPref.USER_PROFILEPIC, "")
								.equalsIgnoreCase("null")) {

					imgProfilePic.setTag("profile_pic_available");

					imageloader.DisplayImage(
							SharedPref.getPreferences().getString(
									SharedPref.USER_PROFILEPIC, ""),
							imgProfilePic);
					imgProfilePic.setTag(SharedPref.getPreferences().getString(
							SharedPref.USER_ID, ""));

				} else {
					imgProfilePic.setTag(SharedPref.getPreferences().getString(
							SharedPref.USER_ID, ""));

				}

			} else {
				depart_date = bundle.getString("depart");
				journy_id = bundle.getString("journy_id");
				weight = bundle.getString("max_weight");
				min_price = bundle.getString("min_price");
				notes = bundle.getString("notes");
				fromLocation = bundle.getString("journey_from");
				toLocation = bundle.getString("journey_to");
				currency_unit = bundle.getString("currency_unit");
				transportmode = bundle.getString("mode_of_transport");

				// The "image" key must be present; a null value throws and is caught at the end.
				if (!bundle.getString("image").equalsIgnoreCase("")
						&& !bundle.getString("image").equalsIgnoreCase("null")) {

					imageloader.DisplayImage(bundle.getString("image"),
							imgProfilePic);
				}
				// The tag holds the journey owner's id, which the profile tap and the request
				// button both read back.
				imgProfilePic.setTag(bundle.getString("userid"));
				from_lat = bundle.getString("from_latitude");
				from_longi = bundle.getString("from_longitude");
				txtName.setText(bundle.getString("name"));
				WeightUnitForRequest = bundle.getString("weight_unit");

				// A non-numeric rating throws NumberFormatException, which the outer catch takes,
				// and the remaining steps are skipped.
				if (!bundle.getString("avg_trans_rating").equalsIgnoreCase(
						"null")
						&& !bundle.getString("avg_trans_rating")
								.equalsIgnoreCase("")) {
					rating.setRating(Float.parseFloat(bundle
							.getString("avg_trans_rating")));
				}
				txtStartDate.setText(bundle.getString("departing_date"));
				txtEndDate.setText(bundle.getString("arriving_date"));
				txtWeightUpto.setText(bundle.getString("max_weight") + " "
						+ bundle.getString("weight_unit"));
				CurrencyCode currencyCodeObject = new CurrencyCode();

				// This mode takes the currency from "currency_unit_unicode" rather than "unicode".
				currencySymbol = currencyCodeObject.Symbol(bundle
						.getString("currency_unit_unicode"));

				if (!bundle.getString("min_price").equalsIgnoreCase("")
						&& !bundle.getString("min_price").equalsIgnoreCase(
								"null")) {
					txtMinPrice.setText(currencySymbol
							+ bundle.getString("min_price"));
				} else {
					txtMinPrice.setText(" ");
				}

				txtRate.setText(currencySymbol + bundle.getString("price") + "/"
						+ bundle.getString("weight_unit"));
			}

			// The location is split on ", ". Two parts give a city and a state. Three parts append
			// the third to the state line; for example, "Pune, Maharashtra, India" gives "Pune,"
			// and "Maharashtra, India". Any other count puts the whole string in txtSrc.
			String[] str_journey_from = fromLocation.split(", ");
			if (str_journey_from.length == 2) {

				if (!str_journey_from[0].equalsIgnoreCase("")) {
					txtSrc.setText(str_journey_from[0] + ",");
				} else {
					txtSrc.setText("");
				}

				if (!str_journey_from[1].equalsIgnoreCase("")) {
					// setText resets the text before any append, so repeated displays don't pile
					// up text on the state line.
					txtSourceState.setText(str_journey_from[1]);
				} else {
					txtSourceState.setText("");
				}

			} else if (str_journey_from.length == 3) {

				if (!str_journey_from[0].equalsIgnoreCase("")) {
					txtSrc.setText(str_journey_from[0] + ",");
				} else {
					txtSrc.setText("");
				}

				if (!str_journey_from[1].equalsIgnoreCase("")) {
					txtSourceState.setText(str_journey_from[1]);
				} else {
					txtSourceState.setText("");
				}

				if (!str_journey_from[2].equalsIgnoreCase("")) {
					txtSourceState.append(", " + str_journey_from[2]);
					str_journey_from[2] = "";
				} else {
					txtSourceState.append("");
				}

			} else {
				txtSrc.setText(fromLocation);
			}

			// The destination follows the same split rules as the source.
			String[] str_journey_to = toLocation.split(", ");

			if (str_journey_to.length == 2) {
				if (!str_journey_to[0].equalsIgnoreCase("")) {
					txtDst.setText(str_journey_to[0] + ",");
				} else {
					txtDst.setText("");
				}

				if (!str_journey_to[1].equalsIgnoreCase("")) {
					txtDestinationState.setText(str_journey_to[1]);
				} else {
					txtDestinationState.setText("");
				}

			} else if (str_journey_to.length == 3) {
				if (!str_journey_to[0].equalsIgnoreCase("")) {
					txtDst.setText(str_journey_to[0] + ",");
				} else {
					txtDst.setText("");
				}

				if (!str_journey_to[1].equalsIgnoreCase("")) {
					txtDestinationState.setText(str_journey_to[1]);
				} else {
					txtDestinationState.setText("");
				}

				if (!str_journey_to[2].equalsIgnoreCase("")) {
					txtDestinationState.append(", " + str_journey_to[2]);
					str_journey_to[2] = "";
				} else {
					txtDestinationState.append("");
				}

			} else {
				txtDst.setText(toLocation);
			}

			// An empty mode leaves the label and icon untouched, and a null mode throws. Modes are
			// matched ignoring case, and any unlisted mode gets the "other" icon.
			if (!transportmode.equalsIgnoreCase("")) {
				txtModeofTransport.setText(transportmode);

				if (transportmode.equalsIgnoreCase("Air")) {
					txtModeTransIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_air_ylo));
				} else if (transportmode.equalsIgnoreCase("Van")) {
					txtModeTransIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_van_ylo));
				} else if (transportmode.equalsIgnoreCase("Car")) {
					txtModeTransIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_car_ylo));
				} else if (transportmode.equalsIgnoreCase("Train")) {
					txtModeTransIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_train_ylo));

				} else if (transportmode.equalsIgnoreCase("Bus")) {
					txtModeTransIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_sentreq_modetravel));

				} else if (transportmode.equalsIgnoreCase("Truck")) {
					txtModeTransIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_truck_ylo));
				}

				else {
					txtModeTransIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_other_ylo));
				}

			}

			// Both modes read the price per weight from the "price" key.
			priceperweight = bundle.getString("price");

			// Notes that are empty or the literal "null" hide the view.
			if (bundle.getString("notes").equalsIgnoreCase("")
					|| bundle.getString("notes").equalsIgnoreCase("null")) {
				txtNotes.setVisibility(View.GONE);
			} else {
				txtNotes.setText(bundle.getString("notes"));
			}

			// This listener reads the fields at click time and sends the other mode's values to
			// RequestDetailsFragmentNew. Bundle keys match exactly, so a renamed key, including
			// "fromLoacation", needs the same change where it is read.
			button_view_request_details
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mActivity.mTabWidget.setVisibility(View.GONE);

							Bundle myBundle = new Bundle();
							myBundle.putString("weight_unit_request",
									WeightUnitForRequest);
							System.out.println("From Latitude----" + from_lat);
							myBundle.putString("from_lat", from_lat);
							myBundle.putString("from_longi", from_longi);
							myBundle.putString("userid", imgProfilePic.getTag()
									.toString());
							myBundle.putString("journy_id", journy_id);
							myBundle.putString("currency_unit", currency_unit);
							myBundle.putString("depart_date", depart_date);
							myBundle.putString("priceperweight",
									priceperweight);
							myBundle.putString("min_price", min_price);
							myBundle.putString("weight_upto", weight);
							myBundle.putString("fromLoacation", fromLocation);
							myBundle.putString("toLocation", toLocation);
							System.out.println("textCirrency----"
									+ currencySymbol);
							myBundle.putString("textCirrency", currencySymbol);
							// Clears the selected weight and the one kept for restoring it, so the
							// next request screen starts with none.
							Constant.SelLastWeight = "";
							Constant.SelWeight = "";
							mActivity.pushFragments(Constant.currentTabId,
									new RequestDetailsFragmentNew(), true,
									true, myBundle);
						}
					});

			// This listener forwards the "yes" mode values under the same keys displayData reads
			// in that mode, plus the raw JSON, to RequestDetailsFragment.
			btnviewrequestdetails.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Bundle myBundle;
					myBundle = new Bundle();
					myBundle.putString("JsonObject", json);

					myBundle.putString("fromLocation", fromLocation);
					System.out.println("journey_from--------" + fromLocation);

					myBundle.putString("toLocation", toLocation);

					myBundle.putString("deptDate", deptDate);

					System.out.println("End date is ************ " + arriveDate);

					System.out.println("End date is ************ " + depart);
					myBundle.putString("arriveDate", arriveDate);

					myBundle.putString("depart", depart);

					myBundle.putString("navigationFrom", navigationFrom);
					myBundle.putString("req_weight", req_weight);
					myBundle.putString("req_weight_unit", req_weight_unit);
					myBundle.putString("unicode", unicode);
					myBundle.putString("journey_id", journy_id);
					myBundle.putString("price", price);
					myBundle.putString("min_price", min_price);

					myBundle.putString("weight", weight);
					myBundle.putString("transportmode", transportmode);

					System.out.println("End date of travel is ************ "
							+ transportmode);

					myBundle.putString("TotalWeight", TotalWeight);

					mActivity.pushFragments(Constant.currentTabId,
							new RequestDetailsFragment(), true, true, myBundle);
				}

			});
		} catch (Exception e) {
			// An exception anywhere above stops the remaining steps, so later views and the button
			// listeners may be left unset for this call.
			System.out.println("Exception---" + e.toString());
		}
	}
}
