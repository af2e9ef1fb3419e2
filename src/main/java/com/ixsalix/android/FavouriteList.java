/*
 * Shows the favourite users of the user whose id is stored in SharedPref, in a grid, and lets one
 * be removed. On create it either redraws the reply cached in Constant.myFavoriteJsonObject, when
 * the LOADMYFAVORITELIST preference is "N", or posts to the favourite-list endpoint. That reply
 * goes through callback to parseResultFavoriteList, which caches it, then to displayList, which
 * builds RowModel rows for ListAdaper. A row's heart opens a confirm dialog whose OK posts an
 * unfavourite request, and callbackFavorite then refetches the list. While its view exists the
 * fragment hides the tab widget and the shared notification badge, and onDestroyView restores the
 * badge.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvevex.imageloading.BackgroundImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteList extends BaseFragment {

	private GridView list;
	private ListAdapter adapter;
	/**
	 * Rows parsed from the latest successful reply; recreated on each displayList call and handed
	 * to ListAdaper, which keeps this same list.
	 */
	private ArrayList<RowModel> list_model;
	private LinearLayout displayFavorites, linNoFavorites;
	private Button fav_btnShare;
	FontChangeCrawler fontChanger;
	WebService.Callback callback, callbackFavorite;
	BackgroundImageLoader imageloader;
	/**
	 * Set by ListAdaper.getView to the row being bound. It is shared by every row and holds only
	 * the latest one, so click handlers look their row up again through getModel instead of
	 * reading it.
	 */
	RowModel model;
	ImageView img_back;

	private static int RESULT_LOAD_IMAGE = 3;
	UploadPhotoDialog mUploadPhotoDialog;
	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	public Uri picUri;
	/**
	 * "yes" only while this fragment has hidden a visible notification badge, so onDestroyView
	 * shows it again; empty otherwise.
	 */
	String badgeFlag = "";
	Bitmap tempBmp;
	String path = Environment.getExternalStorageDirectory() + "/image.jpg";

	public FavouriteList() {

		// Handles the favourite-list reply. Success goes to parseResultFavoriteList, which parses
		// it even when ErrorCode is nonzero.
		callback = new WebService.Callback() {
			@Override
			public void onSuccess(int reqestcode, JSONObject rootjson) {
				parseResultFavoriteList(rootjson);
			}

			@Override
			public void onError(int reqestcode, String error) {
				// Any exception while showing the alert is swallowed, so a failed request cannot
				// throw out of the callback.
				try {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", error);
				} catch (Exception e) {
				}
			}
		};

		// Handles the reply to an unfavourite request. ErrorCode "0" writes LOADDATA_STATUS as "Y"
		// and refetches through displayData, so the removed user drops out of the grid. Any other
		// code shows the server's ErrorMessage, and a parse failure or any other exception shows a
		// generic network message.
		callbackFavorite = new WebService.Callback() {
			@Override
			public void onSuccess(int reqestcode, JSONObject rootjson) {
				try {
					JSONObject results = rootjson.getJSONObject("Result");
					if (results.getString("ErrorCode").equals("0")) {
						new SharedPref(getActivity());
						SharedPref.writeString(SharedPref.LOADDATA_STATUS, "Y");
						displayData();
					} else {
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
					}
				} catch (JSONException e) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
				} catch (Exception e) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
				}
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
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity.mTabWidget.setVisibility(View.GONE);
		// If the shared badge is showing it is hidden and badgeFlag records that, so only a badge
		// this fragment hid gets restored later.
		if (AppMainTabActivity.linLayNotificationCounter != null) {
			if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
			}
		}
		View view = inflater.inflate(R.layout.tabe_favourites_new, container, false);
		getArguments();
		init(view);
		// "N" means a good reply is already cached, so it is redrawn with no request. Any other
		// value, including the "" default when the key was never written, fetches fresh data.
		// displayList writes "N" after code 0 and "Y" after code 2 or an unknown code.
		if (SharedPref.getPreferences().getString(SharedPref.LOADMYFAVORITELIST, "").equalsIgnoreCase("N"))
			displayList(Constant.myFavoriteJsonObject);
		else {
			displayData();
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("in onPause fav");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("in onResume fav");
		// Repeats the badge check from onCreateView on every resume, so a badge shown while this
		// fragment was paused is hidden again and recorded.
		if (AppMainTabActivity.linLayNotificationCounter != null) {
			if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.VISIBLE) {
				badgeFlag = "yes";
				AppMainTabActivity.linLayNotificationCounter.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (AppMainTabActivity.linLayNotificationCounter != null) {
				// Shows the badge only when it is still hidden and this fragment hid it; clearing
				// badgeFlag makes a second call do nothing.
				if (AppMainTabActivity.linLayNotificationCounter.getVisibility() == View.GONE
						&& badgeFlag.equalsIgnoreCase("yes")) {
					badgeFlag = "";
					AppMainTabActivity.linLayNotificationCounter.setVisibility(View.VISIBLE);
				}
			}
		} catch (NullPointerException e) {
		}
	}

	private void init(View view) {

		list = (GridView) view.findViewById(R.id.fav_listforFavorites);
		list.setSelection(2);
		linNoFavorites = (LinearLayout) view.findViewById(R.id.linNoNotification);
		displayFavorites = (LinearLayout) view.findViewById(R.id.fav_linDisplayRequestList);
		imageloader = new BackgroundImageLoader(getActivity());
		fav_btnShare = (Button) view.findViewById(R.id.fav_btnShare);
		img_back = (ImageView) view.findViewById(R.id.img_back);

		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mActivity.popFragments();
			}
		});
		fav_btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareIntentsApps objShareIntentApps = new ShareIntentsApps();
				objShareIntentApps.shareApps(getActivity());
			}
		});
	}

	/* Display List Of My Favorite */
	private void displayData() {

		try {
			// Posts the stored user id (as both user_id and my_user_id), the stored GCM
			// registration id, type "a", app version and device id to Constant.favorite_list. A
			// missing preference is sent as "". The reply arrives on callback. A
			// NullPointerException while building or sending drops the request with no message.
			WebService service = new WebService(callback);
			JSONObject postDataParams = new JSONObject();
			postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
			postDataParams.put("registration_id",
					SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, ""));
			postDataParams.put("type", "a");
			postDataParams.put("version", Constant.app_version);
			postDataParams.put("device_id", Constant.deviceId);
			postDataParams.put("my_user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
			Log.e("params", postDataParams.toString());
			service.getService(mActivity, Constant.favorite_list, postDataParams);
		} catch (NullPointerException e) {
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseResultFavoriteList(JSONObject json) {
		// The raw reply is cached before parsing, whatever its ErrorCode. displayList clears the
		// cache again for code 2 and for unknown codes.
		Constant.myFavoriteJsonObject = json;
		displayList(json);
	}

	private void displayList(JSONObject rootjson) {
		try {
			// Recreated on each call, so rows from an earlier reply never mix with new ones.
			list_model = new ArrayList<RowModel>();
			JSONObject results = rootjson.getJSONObject("Result");
			String errorcode = results.getString("ErrorCode");
			if (errorcode.equals("0")) {
				new SharedPref(getActivity());
				// "N" makes the next onCreateView redraw from the cached reply instead of
				// fetching.
				SharedPref.writeString(SharedPref.LOADMYFAVORITELIST, "N");
				JSONArray resultArray = results.getJSONArray("result");
				// Each entry must carry all six keys. A missing key throws JSONException, and the
				// generic network alert is shown with no new list drawn. A JSON null arrives here
				// as the string "null", which getView handles.
				for (int i = 0; i < resultArray.length(); i++) {
					list_model.add(new RowModel(resultArray.getJSONObject(i).getString("user_id"),
							resultArray.getJSONObject(i).getString("name"),
							resultArray.getJSONObject(i).getString("avg_trans_rating"),
							resultArray.getJSONObject(i).getString("avg_sender_rating"),
							resultArray.getJSONObject(i).getString("photo"),
							resultArray.getJSONObject(i).getString("rating_count")));
				}
				// The bold typeface is loaded once per reply, and the adapter applies it to every
				// row's name.
				Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
						"ProximaNova-Bold.otf");
				adapter = new ListAdaper(list_model, font);
				list.setAdapter(adapter);
				displayFavorites.setVisibility(View.VISIBLE);
				linNoFavorites.setVisibility(View.GONE);
			} else if (errorcode.equals("2")) {
				new SharedPref(getActivity());
				SharedPref.writeString(SharedPref.LOADMYFAVORITELIST, "Y");
				Constant.myFavoriteJsonObject = null;
				displayFavorites.setVisibility(View.GONE);
				linNoFavorites.setVisibility(View.VISIBLE);
			} else if (errorcode.equals("-10")) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error",
						results.getString("ErrorMessage"), errorcode);
			} else if (errorcode.equals("-20")) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error",
						results.getString("ErrorMessage"), errorcode);
			} else {
				// For other error codes the cache is cleared and the flag set to "Y", so the next
				// visit fetches again rather than drawing the dropped cache.
				Constant.myFavoriteJsonObject = null;
				SharedPref.writeString(SharedPref.LOADMYFAVORITELIST, "Y");
				list.setAdapter(null);
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
			}
		} catch (JSONException e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
		} catch (Exception e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
		}
	}

	/* Custom Popup Alert with Two Button */
	public void customDialogWithTwoButtonforAlertMessage(String title, String message, final RowModel clickmodel) {
		// Builds a titleless, transparent-backed confirm dialog with the app fonts applied. OK
		// dismisses it and, when online, posts an unfavourite request for clickmodel.user_id to
		// Constant.fav_traporter, answered on callbackFavorite. Cancel only dismisses it.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
		dialog.setContentView(R.layout.popup_alertwithtwobuttons);
		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
		TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
		TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
		TextView txtMsg = (TextView) dialog.findViewById(R.id.txtAlertMesssage);
		txtTitle.setText(title);
		txtMsg.setText(message);

		// Button Clicks
		txtOk.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// checkConnection returns a string. Only the exact value "false" counts as
				// offline, and then no request is sent.
				if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "No internet connection",
							"Please check your internet connection");
				} else {
					try {
						WebService service = new WebService(callbackFavorite);
						JSONObject postDataParams = new JSONObject();
						postDataParams.put("user_id",
								SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
						postDataParams.put("for_user_id",
								clickmodel.user_id);
						// favorite "N" asks the server to unfavourite clickmodel's user. On
						// success, callbackFavorite refetches the list.
						postDataParams.put("favorite", "N");
						Log.e("params", postDataParams.toString());
						service.getService(mActivity, Constant.fav_traporter, postDataParams);
					} catch (NullPointerException e) {
					} catch (JSONException e) {
					}
				}
			}
		});

		txtCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Holds a row's child views, found once per inflated row and kept in the row's tag, so
	 * recycled rows skip the lookups.
	 */
	public class ViewHolder {

		TextView txtName = null;
		ImageView imgProfilePicUser = null, imgFavorite = null;
		RatingBar rateUser = null;
		TextView txtRatingCount = null;
		LinearLayout linRowClick = null;

		public ViewHolder(View base) {

			txtRatingCount = (TextView) base.findViewById(R.id.fav_txtRatingCount);
			txtName = (TextView) base.findViewById(R.id.fav_txtName);
			imgProfilePicUser = (ImageView) base.findViewById(R.id.fav_imgPicUser);
			rateUser = (RatingBar) base.findViewById(R.id.fav_rating);
			linRowClick = (LinearLayout) base.findViewById(R.id.fav_linRowClick);
			imgFavorite = (ImageView) base.findViewById(R.id.fav_imgFav);

		}
	}

	/**
	 * One favourite user as parsed from the reply. Each field keeps the server's string as is,
	 * which may be "" or "null". avg_sender_rating is stored but getView does not show it.
	 */
	class RowModel {

		String photo;
		String user_id;
		String name;
		String avg_trans_rating, avg_sender_rating, rating_count;

		public RowModel(String User_id, String Name, String Avg_trans_rating, String Avg_sender_rating, String Photo,
				String Rating_count) {

			user_id = User_id;
			name = Name;
			avg_trans_rating = Avg_trans_rating;
			avg_sender_rating = Avg_sender_rating;
			photo = Photo;
			rating_count = Rating_count;
		}
	}

	class ListAdaper extends ArrayAdapter<RowModel> {

		ArrayList<RowModel> list;
		Typeface font;

		public ListAdaper(ArrayList<RowModel> list, Typeface font) {
			// ArrayAdapter inflates row_favourite_list_new, or reuses convertView, and writes each
			// item's toString into fav_txtName. getView then overwrites that text with the user's
			// name.
			super(getActivity(), R.layout.row_favourite_list_new, R.id.fav_txtName, list);
			this.list = list;
			this.font = font;
		}

		@Override
		public int getCount() {
			// Counts the adapter's own list, which is the same list passed to super.
			return list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final View row = super.getView(position, convertView, parent);
			// A recycled row already has its ViewHolder in the tag. A new row gets one built and
			// stored.
			ViewHolder holder = (ViewHolder) row.getTag();
			model = getModel(position);
			try {
				if (holder == null) {
					holder = new ViewHolder(row);
					try {
						row.setTag(holder);
					} catch (Exception e) {
						return row;
					}
				}
				// The placeholder is set first, so a recycled row does not keep the previous
				// user's photo.
				holder.imgProfilePicUser.setImageResource(R.drawable.navprofile_pic);
				// The server sends JSON nulls as the string "null". Passing that or an empty string
				// to Float.parseFloat would throw, so 0.0 is used instead.
				if (!model.avg_trans_rating.equals("null") && !model.avg_trans_rating.equals(""))
					holder.rateUser.setRating(Float.parseFloat(model.avg_trans_rating));
				else
					holder.rateUser.setRating(Float.parseFloat("0.0"));
				holder.txtName.setText(model.name);
				holder.txtName.setTypeface(font);
				// A photo of "" or "null" gets the profile_bg image over a navprofile_pic
				// background instead of a download.
				if (!model.photo.equalsIgnoreCase("") && !model.photo.equalsIgnoreCase("null")) {
					imageloader.DisplayImage(model.photo, holder.imgProfilePicUser);
				} else {
					holder.imgProfilePicUser.setImageResource(R.drawable.profile_bg);
					holder.imgProfilePicUser.setBackgroundDrawable(getResources().getDrawable(R.drawable.navprofile_pic));
				}
				holder.imgFavorite.setImageResource(R.drawable.icon_fav);
				// The row's id is stamped with its current position on every bind, and the
				// handlers below, which capture row, read it at click time. A row rebound from
				// position 0 to 7 therefore resolves to the model at 7, not 0.
				row.setId(position);
				holder.imgFavorite.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						RowModel clickmodel = getModel(row.getId());
						customDialogWithTwoButtonforAlertMessage("Alert",
								"Do you want to remove user from Favorites?", clickmodel);
					}
				});
				holder.txtRatingCount.setText("");

				if (!model.avg_trans_rating.equalsIgnoreCase("null")
						&& !model.avg_trans_rating.equalsIgnoreCase("")) {
					holder.rateUser.setRating(Float.parseFloat(model.avg_trans_rating));
				}
				// Consuming every touch keeps the RatingBar display-only, so the user cannot
				// change a rating here.
				holder.rateUser.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				// "null" shows as "(0)". Any other value is wrapped as is, so "12" shows "(12)"
				// and "" shows "()".
				if (model.rating_count.equals("null"))
					holder.txtRatingCount.setText("(0)");
				else
					holder.txtRatingCount.setText("(" + model.rating_count + ")");

				// Tapping the row body or the photo opens UserProfile on the current tab, with the
				// row's user_id under "userid".
				holder.linRowClick.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle myBundle = new Bundle();
						myBundle.putString(
								"userid",
								getModel(row.getId())
										.user_id);
						mActivity.pushFragments(Constant.currentTabId, new UserProfile(), true,
								true, myBundle);
					}
				});
				holder.imgProfilePicUser.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle myBundle = new Bundle();
						myBundle.putString(
								"userid",
								getModel(row.getId())
										.user_id);
						mActivity.pushFragments(Constant.currentTabId, new UserProfile(), true,
								true, myBundle);
					}
				});

			} catch (Exception e) {
			}
			return row;
		}

	}

	private RowModel getModel(int position) {
		// Reads through the GridView's adapter, so position must be within the adapter's range.
		// The result is the RowModel held in list_model.
		return (((RowModel) list.getItemAtPosition(position)));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Once the activity exists, the custom fonts are applied to the whole activity content
		// tree, not just this fragment's views.
		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup) this.getActivity().findViewById(android.R.id.content));
	}
}
