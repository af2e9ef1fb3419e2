/*
 * Builds a settings-style menu tab whose rows push other fragments onto the current tab, open
 * social and store pages, share the app, and run sign-out or account deactivation against a web
 * service. onCreateView inflates the layout, shows the tab bar, wires every row through init and
 * records a screen view with Google Analytics, while onResume refreshes the chat badge each time
 * the screen returns. Sign-out and deactivation follow one path: a confirmation dialog checks
 * connectivity and posts the stored user id and push registration id, then a WebService callback
 * reads Result.ErrorCode. On "0" it clears the login state in SharedPref, flags cached lists for
 * reload and restarts the app from its launcher activity; any other code or a parse failure ends
 * in an AlertClass error dialog.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevex.imageloading.ImageLoader;
import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class More extends BaseFragment{
	
	/**
	 * Views bound by init from the tabe_more layout; they stay null until onCreateView has run
	 * init, so onResume depends on onCreateView having run first in the fragment lifecycle.
	 */
	TextView txtProfile,txtMyTrustBadges,txtFaq,txtContact;
	ImageLoader imageloader;
	TextView txtChatCount,txtSignOut,txtDeactivate,txtDemo,txtChangePassword,txtMyFavourite,txtInviteFriends,txtShareIxsalixApp,
	txtRateUs,txtLikeOnFb,txtFollowTwter;
	ImageView imgArrowProfile,imgArrowTrust,imgArrowChats,imgArrowFaq,
	imgArrowChngPwd,imgArrowFav,imgArrowInvite,img_back,imgShare,imgArrowShare;
	LinearLayout linChats,linPassword,linFacebook,lintwitter,linRateUs;
	LinearLayout linSettingsOptions;
	private static int RESULT_LOAD_IMAGE = 3;
	
	final int CAMERA_CAPTURE = 1;
	public Uri picUri;

	final int PIC_CROP = 2;
	/**
	 * Computed once when the fragment is constructed, from the external storage root at that
	 * moment.
	 */
	String path = Environment.getExternalStorageDirectory() + "/image.jpg";

	UploadPhotoDialog mUploadPhotoDialog;
	Bitmap tempBmp;
	/**
	 * Dialog that callbackChangePassword cancels when the server reports a successful password
	 * change.
	 */
	private Dialog activationDialog = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The tab bar is made visible each time this view is created, before the layout is
		// inflated.
		mActivity.mTabWidget.setVisibility(View.VISIBLE);
		View view = inflater.inflate(R.layout.tabe_more, container, false);
		Bundle b = getArguments();
		SharedPref spf = new SharedPref(getActivity());
		String userid = SharedPref.getPreferences().getString(SharedPref.USER_ID, "");
		init(view);
		// Any analytics failure, null or otherwise, is swallowed so that a tracker problem can
		// never stop the view from being returned.
		try {
			GoogleAnalyticsApp analyticsApp=new GoogleAnalyticsApp(mActivity.getApplicationContext());
			Tracker tracker = analyticsApp.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
			tracker.setScreenName("More");
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}catch(NullPointerException e)
		{
			
		}
		catch(Exception e)
		{
			
		}
				return view;
	}
	/**
	 * Paired with onStop so that the analytics activity session is bracketed by the time this
	 * fragment is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}
	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
	
	/**
	 * Counts are recomputed on every resume, so returning from ChatList shows fresh numbers.
	 * Visibility keys on totalChatCount while the text shows totalChatMessageCount: for example, 2
	 * chats holding 5 messages show "5", and 0 chats hide the badge whatever the message count.
	 */
	@Override
	public void onResume() {
		super.onResume();
		GetChatTotalCount getChatCountObj = new GetChatTotalCount(getActivity());
		int totalChatCount = getChatCountObj.totalChatCount; 
		int totalChatMessageCount = getChatCountObj.totalChatMessageCount;
		if(totalChatCount == 0)
		{
			txtChatCount.setVisibility(View.GONE);
		}else{
			txtChatCount.setVisibility(View.VISIBLE);
			txtChatCount.setText(""+totalChatMessageCount);	
		}	
		
	}
	
	/**
	 * Binds every view, then attaches click listeners. Most rows call mActivity.pushFragments with
	 * Constant.currentTabId, so the new screen opens inside the current tab rather than switching
	 * tabs. Most arrow images repeat the action of their text row.
	 */
	private void init(View view){
		
		SharedPref spf = new SharedPref(getActivity());
		imageloader = new ImageLoader(getActivity());
		txtProfile = (TextView) view.findViewById(R.id.txtProfile);
		txtMyTrustBadges = (TextView) view.findViewById(R.id.txtTrustBadges);
		txtFaq = (TextView) view.findViewById(R.id.txtFaq);
		txtContact = (TextView) view.findViewById(R.id.txtContact);
		linChats = (LinearLayout) view.findViewById(R.id.linChats);
		txtChatCount = (TextView) view.findViewById(R.id.txtChatCount);
		txtSignOut = (TextView) view.findViewById(R.id.txtSignOut);
		txtDeactivate = (TextView) view.findViewById(R.id.txtDeactivate);
		txtDemo = (TextView) view.findViewById(R.id.txtDemo);
		txtChangePassword = (TextView) view.findViewById(R.id.txtChangePassword);
		txtMyFavourite = (TextView) view.findViewById(R.id.txtMyFavariteList);
		txtInviteFriends = (TextView) view.findViewById(R.id.txtInviteMyFriends);
		linPassword = (LinearLayout) view.findViewById(R.id.linPasword);
		img_back = (ImageView) view.findViewById(R.id.img_back);
		txtShareIxsalixApp = (TextView) view.findViewById(R.id.txtShareIxsalixApp);
		
		imgArrowChats = (ImageView) view.findViewById(R.id.imgArrowChats);
		imgArrowChngPwd = (ImageView) view.findViewById(R.id.imgArrowChngPwd);
		imgArrowFaq = (ImageView) view.findViewById(R.id.imgArrowFaq);
		imgArrowFav = (ImageView) view.findViewById(R.id.imgArrowFav);
		imgArrowInvite= (ImageView) view.findViewById(R.id.imgArrowInvite);
		imgArrowProfile= (ImageView) view.findViewById(R.id.imgArrowProfile);
		imgArrowShare= (ImageView) view.findViewById(R.id.imgArrowShare);
		imgArrowTrust= (ImageView) view.findViewById(R.id.imgArrowTrust);
		
		linFacebook = (LinearLayout) view.findViewById(R.id.linFacebook);
		lintwitter = (LinearLayout) view.findViewById(R.id.lintwitter);
		linRateUs = (LinearLayout) view.findViewById(R.id.linRateUs);
		txtRateUs = (TextView) view.findViewById(R.id.txtRateUs);
		txtLikeOnFb = (TextView) view.findViewById(R.id.txtLikeOnFb);
		txtFollowTwter = (TextView) view.findViewById(R.id.txtFollowTwter);
		
		// Opens the app's store page through whichever activity handles ACTION_VIEW for the http
		// URL.
		txtRateUs.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ixsalix.android"));
				startActivity(openUrlIntent);
			}
		});
		
		txtFollowTwter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				Intent openUrlIntent;
				// ActivityNotFoundException is caught and ignored, so on a device with no handler
				// for the URL the tap has no effect.
				try {
					openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/exampleapp"));
					startActivity(openUrlIntent);
				} catch (ActivityNotFoundException e) {
					
				}
			}
		});
		
		txtLikeOnFb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				Intent openUrlIntent;
				try {
					openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/exampleapp"));
					startActivity(openUrlIntent);
				} catch (ActivityNotFoundException e) {
					
				}
			}
		});
		
		// The whole row and its label open the same page.
		lintwitter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/exampleapp"));
				startActivity(openUrlIntent);
			}
		});
		linFacebook.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent openUrlIntent;
				try {
					openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/exampleapp"));
					startActivity(openUrlIntent);
				} catch (ActivityNotFoundException e) {
					
				}
			}
		});
		
		linRateUs.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ixsalix.android"));
				startActivity(openUrlIntent);
			}
		});
		
		imgArrowChngPwd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		
		imgArrowFaq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Pushes a fresh FaqFragment each tap with null arguments; the same call is made
				// by the txtFaq row.
				mActivity.pushFragments(Constant.currentTabId, new FaqFragment(), true, true, null);
			}
		});
		
		imgArrowFav.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mActivity.pushFragments(Constant.currentTabId, new FavouriteList(), true, true, null);
			}
		});
		
		imgArrowInvite.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mActivity.pushFragments(Constant.currentTabId, new InviteFriends(), true, true, null);
			}
		});
		
		imgArrowProfile.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mActivity.pushFragments(Constant.currentTabId, new MyProfile(), true, true, null);
			}
		});
		
		imgArrowShare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Shares the same dialog as the txtShareIxsalixApp row.
				customDialogforAlert();
			}
		});
		
		imgArrowTrust.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// TrustBadges receives the user id under the "userid" key; it is an empty string
				// when no user id is stored.
				Bundle myBundle = new Bundle();
				myBundle.putString("userid", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
				mActivity.pushFragments(Constant.currentTabId, new TrustBadges(), true, true, myBundle);
			}
		});
		
		txtShareIxsalixApp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				customDialogforAlert();
			}
		});
		
				// Exit confirmation for the back arrow. Yes marks every cached list for reload
				// with "Y" flags, clears Constant.Destination and finishes the host activity, but
				// leaves LOGIN_STATUS and USER_ID untouched, so the user stays logged in on the
				// next launch.
				img_back.setOnClickListener(new OnClickListener() { // back
					@Override
		public void onClick(View v) {
			// Same styling sequence as the other dialogs here: no title, a transparent window
			// background so only the layout's own shape shows, and fonts replaced after
			// setContentView, because the crawler walks the decor view's children and needs them
			// inflated first.
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
			dialog.setContentView(R.layout.popup_exit);

			fontChanger = new FontChangeCrawler(getActivity().getAssets());
			fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
			Button btn_Yes = (Button) dialog.findViewById(R.id.btnYes);
			Button btn_Cancel = (Button) dialog.findViewById(R.id.btnCancel);

			btn_Yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					SharedPref spf = new SharedPref(getActivity());
					SharedPref.writeString(SharedPref.LOADDATA_STATUS, "Y");
					SharedPref.writeString(SharedPref.LOADNOTIFICATIONDATA_STATUS, "Y");
					SharedPref.writeString(SharedPref.LOADMYPOSTINGDATA_STATUS, "Y");
					SharedPref.writeString(SharedPref.LOADMYSENTREQUESTDATA_STATUS, "Y");
					SharedPref.writeString(SharedPref.LOADMYFAVORITELIST, "Y");
					SharedPref.writeString(SharedPref.LOADMYPROFILEDATA, "Y");
					Constant.Destination = "";
					getActivity().finish();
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
						});
				
				// Shows the stored display name, or an empty label when none is stored.
				txtProfile.setText(SharedPref.getPreferences().getString(SharedPref.USER_DISPLAYNAME, ""));
				
				txtProfile.setText(SharedPref.getPreferences().getString(SharedPref.USER_DISPLAYNAME, ""));
				
				// The password row is hidden unless NATIVELOGIN equals "Y", ignoring case; an
				// empty or any other value hides it.
				String nativeLogin = SharedPref.getPreferences().getString(SharedPref.NATIVELOGIN,"");
				if(!nativeLogin.equalsIgnoreCase("Y"))
				{
					linPassword.setVisibility(View.GONE);
				}	
				
				txtProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mActivity.pushFragments(Constant.currentTabId, new MyProfile(), true, true, null);
			}
		});
				
				txtFaq.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mActivity.pushFragments(Constant.currentTabId, new FaqFragment(), true, true, null);
						
					}
				});
				
				txtMyTrustBadges.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Bundle myBundle = new Bundle();
						myBundle.putString("userid", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
						mActivity.pushFragments(Constant.currentTabId, new TrustBadges(), true, true, myBundle);
						
					}
				});
				
				// Builds a list of targeted email intents, where only one candidate is tried. A
				// null from ShareIntentEmail leaves the list empty and the tap does nothing.
				txtContact.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						ShareIntentEmail objShareIntentEmail = new ShareIntentEmail();
					    List<Intent> targetedShareIntents = new ArrayList<Intent>();
						
						Intent gmailIntent = objShareIntentEmail.getShareIntent(getActivity(), "gmail",	"", "");
						if (gmailIntent != null) {
							targetedShareIntents.add(gmailIntent);
						}
						if (targetedShareIntents.isEmpty()) {
							return;
						}
						
						// The first intent becomes the chooser's main target and the rest go in
						// EXTRA_INITIAL_INTENTS. With one candidate, [gmail] gives a chooser for
						// gmail plus an empty array of extra intents.
						Intent chooser = Intent.createChooser(targetedShareIntents.remove(0), "Share via");
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,targetedShareIntents.toArray(new Parcelable[]{}));
                        startActivity(chooser);
						
						
					}
				});
				
				txtMyFavourite.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mActivity.pushFragments(Constant.currentTabId, new FavouriteList(), true, true, null);
					}
				});
				
				txtInviteFriends.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mActivity.pushFragments(Constant.currentTabId, new InviteFriends(), true, true, null);
					}
				});
				
				txtSignOut.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Sign-out and deactivation both confirm in a dialog before any request is
						// sent.
						customDialogforSignout();
					}
				});
				
				txtDeactivate.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						customDialogforDeactivate();
					}
				});
				
				
				linChats.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						mActivity.pushFragments(Constant.currentTabId, new ChatList(), true, true, null);
						
					}
				});
				
				
				txtChangePassword.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						mActivity.pushFragments(Constant.currentTabId, new ChangePassword(), true, true, null);
						
					}
				});
	}
	
	/**
	 * Handles the deactivation response. {"Result":{"ErrorCode":"0"}} clears the session and shows
	 * the farewell dialog; {"Result":{"ErrorCode":"3","ErrorMessage":"x"}} shows "x"; a body
	 * without Result throws JSONException and shows the network-connection message. Unlike
	 * callbackSignOut, it does not write CALLFROM.
	 */
	private void parseResult(JSONObject json){
		try {
			JSONObject results = json.getJSONObject("Result");
			String errorcode = results.getString("ErrorCode");
			if(errorcode.equals("0")){
				SharedPref spf = new SharedPref(getActivity());
				// Login flags and the user id are reset so the relaunched app starts logged out,
				// and every LOAD flag is set to "Y" so each list fetches again for the next user.
				SharedPref.writeString(SharedPref.LOGIN_STATUS, "N");
				SharedPref.writeString(SharedPref.NATIVELOGIN,"N");
				SharedPref.writeString(SharedPref.USER_ID, "");
				SharedPref.writeString(SharedPref.USER_PROFILEPIC, "");
				SharedPref.writeString(SharedPref.USER_ORIGINALPROFILEPIC, "");
				SharedPref.writeString(SharedPref.LOADDATA_STATUS, "Y");
				SharedPref.writeString(SharedPref.LOADNOTIFICATIONDATA_STATUS, "Y");
				SharedPref.writeString(SharedPref.LOADMYPOSTINGDATA_STATUS, "Y");
				SharedPref.writeString(SharedPref.LOADMYSENTREQUESTDATA_STATUS, "Y");
				SharedPref.writeString(SharedPref.LOADMYFAVORITELIST, "Y");
				SharedPref.writeString(SharedPref.LOADRECEIVEDDATA_STATUS, "Y");
				SharedPref.writeString(SharedPref.LOADGIVENRECDATA_STATUS, "Y");
				Constant.Destination = "";
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
				dialog.setContentView(R.layout.popup_alert);
				// Not cancelable, so OK is the only way out, and OK is the step that restarts the
				// app.
				dialog.setCancelable(false);

				fontChanger = new FontChangeCrawler(getActivity().getAssets());
				fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
				TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
				TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
				TextView txtMsg = (TextView) dialog.findViewById(R.id.txtAlertMesssage);
				txtTitle.setText("Deactivate");
				txtMsg.setText("Your account is deactivated. We are sorry to see you go!You can reactivate your account any time by logging in Ixsalix with your registered email id or Facebook credentials");

				txtOk.setOnClickListener(new OnClickListener() { // Close
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Restart the app from its launcher activity
						Intent i = getActivity().getBaseContext().getPackageManager()
							     .getLaunchIntentForPackage( getActivity().getBaseContext().getPackageName() );
							// CLEAR_TOP on the launcher intent clears activities above an existing
							// launcher instance, so the app restarts from its entry screen with
							// the cleared preferences.
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
					}
				});

				dialog.show();	
			}else{
				// Any non-zero code shows the server's ErrorMessage; if that key is missing, the
				// JSONException catch shows the network message instead.
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
			}
		} catch (JSONException e) {
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
		}catch(Exception e)
		{
			AlertClass alert = new AlertClass();
			alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
		}
	}
	
	/**
	 * Confirmation dialog for sign-out. Yes sends the request, whose response is handled in
	 * callbackSignOut.
	 */
	private void customDialogforSignout() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
		dialog.setContentView(R.layout.popup_logout);

		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());

		Button btn_Yes = (Button) dialog.findViewById(R.id.btnYes);
		Button btn_Cancel = (Button) dialog.findViewById(R.id.btnCancel);

		btn_Yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// NetworkStatus reports connectivity as a string; only "false" blocks the request,
				// and any other value goes ahead.
				if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "No internet connection",
							"Please check your internet connection");
				} else {
		
							try {
								System.out.println("User id =="+SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
								// A NullPointerException or JSONException while building or
								// sending the request is swallowed, so no request goes out and no
								// message appears.
								WebService service = new WebService(callbackSignOut);
								JSONObject postDataParams = new JSONObject();
								postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
								// The push registration id is sent alongside the user id; both
								// default to empty strings when not stored.
								postDataParams.put("registration_id", SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, ""));
								service.getService(mActivity, Constant.signout, postDataParams);
							} catch (NullPointerException e) {
							} catch (JSONException e) {
							}
						
						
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
	 * Same success handling as parseResult, except it also writes CALLFROM as "logout" and titles
	 * the alert "Logged Out" in green through Html.fromHtml.
	 */
	WebService.Callback callbackSignOut = new WebService.Callback() {
		
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				JSONObject results = rootjson.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				System.out.println("Error Code ====="+errorcode);
				if(errorcode.equals("0")){
					SharedPref spf = new SharedPref(getActivity());
					SharedPref.writeString(SharedPref.LOGIN_STATUS, "N");
					SharedPref.writeString(SharedPref.NATIVELOGIN,"N");
					SharedPref.writeString(SharedPref.USER_ID, "");
					SharedPref.writeString(SharedPref.USER_PROFILEPIC, "");
					SharedPref.writeString(SharedPref.USER_ORIGINALPROFILEPIC, "");
					SharedPref.writeString(SharedPref.LOADDATA_STATUS, "Y");
					SharedPref.writeString(SharedPref.LOADNOTIFICATIONDATA_STATUS, "Y");
					SharedPref.writeString(SharedPref.LOADMYPOSTINGDATA_STATUS, "Y");
					SharedPref.writeString(SharedPref.LOADMYSENTREQUESTDATA_STATUS, "Y");
					SharedPref.writeString(SharedPref.LOADMYFAVORITELIST, "Y");
					SharedPref.writeString(SharedPref.LOADRECEIVEDDATA_STATUS, "Y");
					SharedPref.writeString(SharedPref.LOADGIVENRECDATA_STATUS, "Y");
					SharedPref.writeString(SharedPref.CALLFROM, "logout");
					Constant.Destination = "";
					
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
					dialog.setContentView(R.layout.popup_alert);
					dialog.setCancelable(false);

					fontChanger = new FontChangeCrawler(getActivity().getAssets());
					fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());
					TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk);
					TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAlertTile);
					TextView txtMsg = (TextView) dialog.findViewById(R.id.txtAlertMesssage);
					txtTitle.setText(Html.fromHtml("<font color=#008000>Logged Out</font>"));
					txtMsg.setText("You have logged out successfully");

					txtOk.setOnClickListener(new OnClickListener() { // Close
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Restart the app from its launcher activity
							Intent i = getActivity().getBaseContext().getPackageManager()
								     .getLaunchIntentForPackage( getActivity().getBaseContext().getPackageName() );
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
						}
					});

					dialog.show();	
				}else{
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} catch (JSONException e) {
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}catch(Exception e)
			{
				AlertClass alert = new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");	
			}
		}
		
		// Server or transport errors show the raw error text; an exception while showing the alert
		// is swallowed.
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
	 * Mirrors customDialogforSignout but uses the popup_deactivate layout, posts to
	 * Constant.deactivate and routes the response through callback to parseResult.
	 */
	private void customDialogforDeactivate() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
		dialog.setContentView(R.layout.popup_deactivate);

		fontChanger = new FontChangeCrawler(getActivity().getAssets());
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());

		Button btn_Yes = (Button) dialog.findViewById(R.id.btnYes);
		Button btn_Cancel = (Button) dialog.findViewById(R.id.btnCancel);

		btn_Yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (NetworkStatus.checkConnection(getActivity()).equals("false")) {
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "No internet connection",
							"Please check your internet connection");
				} else {
				
							try {
								WebService service = new WebService(callback);
								JSONObject postDataParams = new JSONObject();
								postDataParams.put("user_id", SharedPref.getPreferences().getString(SharedPref.USER_ID, ""));
								postDataParams.put("registration_id", SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, ""));
								service.getService(mActivity, Constant.deactivate, postDataParams);
							} catch (NullPointerException e) {
							} catch (JSONException e) {
							}
						
						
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
	 * Deactivation callback; success JSON goes through parseResult, which handles both the session
	 * reset and the error codes.
	 */
	WebService.Callback callback = new WebService.Callback() {
		
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			parseResult(rootjson);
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
	 * Password-change callback. "0" cancels activationDialog and confirms the change, "-5" reports
	 * an incorrect old password, and any other code shows the server's ErrorMessage.
	 */
	WebService.Callback callbackChangePassword = new WebService.Callback() {
		
		@Override
		public void onSuccess(int reqestcode, JSONObject rootjson) {
			try {
				// A JSONException from the inner block is swallowed, so a malformed response shows
				// no alert; other exceptions reach the outer catch and show the network message.
				try {
					JSONObject results = rootjson.getJSONObject("Result");
					String errorcode = results.getString("ErrorCode");
					if(errorcode.equals("0")){
						activationDialog.cancel();
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Password Changed", "Your password has been changed");
					}else if(errorcode.equals("-5")){
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Error", "You have entered incorrect old password");
					}else{
						AlertClass alert = new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
					}
				} catch (JSONException e) {
				}
			}catch(Exception e)
			{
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
	
	
	/**
	 * Share dialog with four targets. Each icon asks ShareIntentMethods.getShareIntent for an
	 * intent keyed by a package name and starts it only when it is non-null, so a missing app
	 * makes the tap do nothing. The dialog is not dismissed after a choice.
	 */
	public void customDialogforAlert(){
		
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
		dialog.setContentView(R.layout.activity_popup_ixsalix_share);

		fontChanger = new FontChangeCrawler(mActivity.getAssets());
		fontChanger.replaceFonts((ViewGroup) dialog.getWindow().getDecorView());

		ImageView imgFacebook = (ImageView) dialog.findViewById(R.id.imgFacebook);
		ImageView imgTweeter = (ImageView) dialog.findViewById(R.id.imgTweeter);
		ImageView imgMessage = (ImageView) dialog.findViewById(R.id.imgMessage);
		ImageView imgEmail = (ImageView) dialog.findViewById(R.id.imgEmail);
		
		imgFacebook.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShareIntentMethods objShareIntentMethods = new ShareIntentMethods();
				
				// Each channel gets its own text: facebook gets Constant.shareURL, twitter
				// shareTwitterMessage, mms shareMessageBody and gmail shareBody, all with
				// shareSubject.
				Intent facebookIntent = objShareIntentMethods.getShareIntent(mActivity, 
						  "facebook.katana", Constant.shareSubject, Constant.shareURL);
				if (facebookIntent != null) {
					mActivity.startActivity(facebookIntent);
				}
			}
		});
		
		imgTweeter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShareIntentMethods objShareIntentMethods = new ShareIntentMethods();
				Intent twitterIntent = objShareIntentMethods.getShareIntent(mActivity, 
							"twitter", Constant.shareSubject, Constant.shareTwitterMessage);
				if (twitterIntent != null) {
					mActivity.startActivity(twitterIntent);
				}
			}
		});
		
		imgMessage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShareIntentMethods objShareIntentMethods = new ShareIntentMethods();
				Intent messageIntent = objShareIntentMethods.getShareIntent(mActivity, 
							"mms", Constant.shareSubject, Constant.shareMessageBody);
				if (messageIntent != null) {
					mActivity.startActivity(messageIntent);
				}
			}
		});
		
		imgEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ShareIntentMethods objShareIntentMethods = new ShareIntentMethods();
				Intent emailIntent = objShareIntentMethods.getShareIntent(mActivity, 
							"gmail", Constant.shareSubject, Constant.shareBody);
				if (emailIntent != null) {
					mActivity.startActivity(emailIntent);
				}
			}
		});
		
		dialog.show();
	}
	
	
}
