/*
 * Runs the login and sign-up screen: the same layout switches between the two modes via showMode,
 * and each mode validates its fields locally and then posts them through WebService. Server
 * replies come back through the callback fields, which parse a "Result" object, store the user's
 * session in SharedPref and navigate away, or show an alert or activation dialog. Facebook login
 * takes a separate path: onFblogin starts the SDK login, onActivityResult forwards the result to
 * the shared CallbackManager, a Graph request fills static Constant fields, and imageDownload
 * fetches the profile picture before posting everything to the backend. Mode state is kept across
 * navigation through signup_screen, Constant.activationlink and SharedPref flags.
 */
package com.ixsalix.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvevex.network.NetworkStatus;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;
import com.velvevex.taxiapp.json.WebService;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreenFragment extends BaseFragment
{
	EditText edtFirstName, edtLastName, edtEmail, edtPassword;
	TextView txtLogin, txtRegister, txtForgotPassword, txtTerms,txtSignupLink,txtLoginWith,txtfbnote;
	Button btnSignUp;
	Button btnLogin = null;
	private ImageView loginWithFacebook;
	ImageView loginWithGooglePlus = null;
	private ImageView imgBackArrow,imgEye,imgIxsalix;
	String EmaiIdFromDialog;
	LinearLayout linSignUp, linLayActivationLink,linLoginLink,linLayFLName,linSignUpLink,linLogin;
	ScrollView scrollViewLogin;
	JSONObject gmailProfileJsonObject;
	// for fb login
	public static CallbackManager callbackmanager;
	static String ftUserName;
	private ProgressDialog progressDialog;
	Context mContext = getActivity();
	private Dialog activationDialog=null;
	int serverCode;
	String token;
	/**
	 * Base64 JPEG of the Facebook profile picture, filled by imageDownload.doInBackground and sent
	 * as "photo"; it stays empty if the download throws an IOException.
	 */
	String encoded_image = "";
	private static SharedPreferences mSharedPreferences;
	ArrayList<String> arraymails;
	Bundle bundle;
	public String image_clicked="";
	/**
	 * Value of the "loginCalledfrom" argument; after a successful login it picks between pushing
	 * SearchFragment, popping back, or resetting the tab to TransportFragment.
	 */
	private String loginScreenCalledFrom = "";
	FontChangeCrawler fontChanger;
	/**
	 * Set to true when the terms or policy link is tapped, so onResume brings back sign-up mode on
	 * return from those screens; cleared only by the "login" link.
	 */
	public boolean signup_screen=false;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		System.out.println("In Login onCreateView.....");
		// The tab bar stays hidden while this screen is shown; this fragment never makes it
		// visible again.
		mActivity.mTabWidget.setVisibility(View.GONE);
		View view = inflater.inflate(R.layout.activity_login_screen, container, false);
		bundle = this.getArguments();
		if(bundle != null)
		{
			// Can be null when the key is missing; showMode later calls equalsIgnoreCase on the
			// same value from the bundle.
			loginScreenCalledFrom = bundle.getString("loginCalledfrom");
		}
		
		// To disable strict mode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
		{
			// Replaces the current thread's policy with one that permits everything, so blocking
			// disk or network calls on that thread are no longer flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		init(view);
		
		// The SDK is initialised after init, but init only registers listeners, so it is ready
		// before any tap can reach onFblogin.
		FacebookSdk.sdkInitialize(getActivity());
		return view;
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		System.out.println("In Login onResume.....");
		// Re-applies sign-up mode because the view is rebuilt when returning from the terms or
		// policy screen, and init would otherwise leave it in login mode.
		if(signup_screen==true)
		{
			showMode("signup");
		}
	}
	
	/**
	 * Binds the views, sets the starting mode and wires every click handler; it must run before
	 * showMode, which uses these fields without null checks.
	 */
	private void init(View view) 
	{
		txtLogin = (TextView) view.findViewById(R.id.txtLogin);
		txtRegister = (TextView) view.findViewById(R.id.txtRegister);
		txtForgotPassword = (TextView) view.findViewById(R.id.txtforgotpassword);
		txtTerms = (TextView) view.findViewById(R.id.txttermLink);
		txtSignupLink=(TextView) view.findViewById(R.id.txtSignupLink);
		btnSignUp = (Button) view.findViewById(R.id.btnSignUp);
		edtFirstName = (EditText) view.findViewById(R.id.edtName);
		edtLastName = (EditText) view.findViewById(R.id.edtLAstName);
		linSignUp = (LinearLayout) view.findViewById(R.id.linSignUp);
		linSignUpLink = (LinearLayout) view.findViewById(R.id.linSignUpLink);
		edtEmail = (EditText) view.findViewById(R.id.edtemail);
		edtPassword = (EditText) view.findViewById(R.id.edtpassword);
		loginWithFacebook = (ImageView) view.findViewById(R.id.imgfacebook);
		imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
		linLayFLName=(LinearLayout)view.findViewById(R.id.linLayFLName);
		imgEye=(ImageView)view.findViewById(R.id.imgEye);
		imgIxsalix=(ImageView)view.findViewById(R.id.imgIxsalix);
		txtfbnote=(TextView)view.findViewById(R.id.txtfbnote);
		linLayActivationLink=(LinearLayout)view.findViewById(R.id.linLayActivationLink);
		scrollViewLogin=(ScrollView)view.findViewById(R.id.scrollViewLogin);
		btnLogin=(Button)view.findViewById(R.id.loginbtn);
		linLoginLink=(LinearLayout)view.findViewById(R.id.linLoginLink);
		
		// Constant.activationlink is static, so an earlier "7" login reply keeps the activation
		// link visible each time this screen is created.
		if(Constant.activationlink.equalsIgnoreCase("yes"))
		{
			linLayActivationLink.setVisibility(View.VISIBLE);
		}
		else
		{
			linLayActivationLink.setVisibility(View.GONE);
		}
		// A one-shot request for sign-up mode: CALL is cleared right away so it fires only once,
		// and it is ignored when CALLFROM is "logout".
		if(SharedPref.getPreferences().getString(SharedPref.CALL, "").equalsIgnoreCase("signup") && !SharedPref.getPreferences().getString(SharedPref.CALLFROM, "").equalsIgnoreCase("logout"))
		{
			System.out.println("In Login onCreate signup.....");
			SharedPref.writeString(SharedPref.CALL,"");
			showMode("signup");
		}
		else
		{
			System.out.println("In Login onCreate signup else....");
		}
		linLayActivationLink.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				mActivity.pushFragments(Constant.currentTabId, new ActivationLink(), true, true, null);
			}
		});
		// The view's id doubles as a two-state flag: 0 means the password is masked, 1 means it is
		// visible. After this the view can no longer be found by its layout id.
		imgEye.setId(0);
		imgEye.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				// Tapping at 0 switches to visible-password input and sets 1; tapping at 1
				// restores masked input and sets 0.
				if(v.getId()==0)
				{
					imgEye.setBackground(getResources().getDrawable(R.drawable.icon_eye_close));
					edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					imgEye.setId(1);
				}
				else if(v.getId()==1)
				{
					imgEye.setBackground(getResources().getDrawable(R.drawable.icon_eye));
					edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					imgEye.setId(0);
				}
			}
		});
		
		imgBackArrow.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
            	mActivity.popFragments();
            }
        });
		
		// Prefills the email saved by a successful sign-up, but only when the screen was opened
		// with "loginCalledfrom" equal to "login"; empty and the text "null" are both skipped.
		if(!SharedPref.getPreferences().getString(SharedPref.PRE_USER_EMAIL, "").equalsIgnoreCase("") && !SharedPref.getPreferences().getString(SharedPref.PRE_USER_EMAIL, "").equalsIgnoreCase("null") && bundle != null && bundle.getString("loginCalledfrom").equalsIgnoreCase("login"))
    	{
			edtEmail.setText(SharedPref.getPreferences().getString(SharedPref.PRE_USER_EMAIL, ""));
    	}
		
		txtForgotPassword.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0) 
			{
				mActivity.pushFragments(Constant.currentTabId, new ForgotPassword(), true, true, null);
			}
		});
			// These two links switch modes in place without rebuilding the view, so field contents
			// survive the switch.
			linSignUpLink.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showMode("signup");
				}
			});
			linLoginLink.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Clearing the flag here keeps onResume from forcing sign-up mode again later.
					signup_screen=false;
					showMode("login");
					
				}
			});
		btnLogin.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow( edtPassword.getWindowToken(), 0);
				
				// validateFields returns the literal "ok" on success and otherwise the message
				// that is shown in the error alert.
				String validation = validateFields();
				if(validation.equals("ok"))
				{
					String network_status=NetworkStatus.checkConnection(getActivity());
					if(network_status.equals("false"))
					{
						AlertClass alert=new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
					}
					else
					{
						try
						{
							// The reply arrives in callback, which hands it to parseResult.
							WebService service = new WebService(callback);
							JSONObject postDataParams = new JSONObject();
							postDataParams.put("email", edtEmail.getText().toString());
							postDataParams.put("version", Constant.app_version);
							postDataParams.put("password", edtPassword.getText().toString());
							postDataParams.put("registration_id",SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, ""));
							postDataParams.put("type", "a");
							// Posts email, password, app version, the stored registration id and
							// type "a" to the login endpoint.
							service.getService(mActivity, Constant.login,postDataParams);
						}
						catch(NullPointerException e)
						{
							
						}
						catch (JSONException e)
						{
						}
					}
				}
				else
				{
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", validation);
				}
			}
		});
		btnSignUp.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow( edtPassword.getWindowToken(), 0);
				// Same flow as login, but with validateSignUpFields and the callbackSignUp
				// handler, which routes to parseResultSignUp.
				String validation = validateSignUpFields();
				if(validation.equals("ok"))
				{
					String network_status=NetworkStatus.checkConnection(getActivity());
					if(network_status.equals("false"))
					{
						AlertClass alert=new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
					}
					else
					{
						try
						{
							// Both "imei" and "device_id" are filled from Constant.deviceId.
							WebService service = new WebService(callbackSignUp);
							JSONObject postDataParams = new JSONObject();
							postDataParams.put("name", edtFirstName.getText().toString());
							postDataParams.put("last_name", edtLastName.getText().toString());
							postDataParams.put("email", edtEmail.getText().toString());
							postDataParams.put("password", edtPassword.getText().toString());
							postDataParams.put("imei", Constant.deviceId);
							postDataParams.put("registration_id",SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, ""));
							postDataParams.put("type", "a");
							postDataParams.put("device_id", Constant.deviceId);
							postDataParams.put("version",Constant.app_version);
							service.getService(mActivity, Constant.registration,postDataParams);
						} 
						catch(NullPointerException e)
						{
							
						}
						catch (JSONException e)
						{
						}
					}
				}
				else
				{
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", validation);
				}
				
			}
		});
		
		// The span offsets below are tied to this exact text; any change to the wording must move
		// them.
		String termsAndConditions="By signing up, you agree to our Velora Terms and that you have read our Privacy Policy";
		SpannableString ss = new SpannableString(termsAndConditions);
		
		ClickableSpan termsSpan = new ClickableSpan() 
		{
			  @Override
			  public void onClick(View textView)
			  {
				  // Setting the flag before pushing makes onResume restore sign-up mode on return.
				  signup_screen = true;
				  mActivity.pushFragments(Constant.currentTabId, new TermsAndConditions(), true, true, null);
			   }
			  
			  @Override
			  public void updateDrawState(TextPaint ds) 
			  {
			      super.updateDrawState(ds);
			      ds.setUnderlineText(false);
			      ds.setColor(Color.BLACK);
			      // The typeface is loaded from assets on every redraw of the span.
			      ds.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"ProximaNova-Bold.otf"));
			    }
			 }; 
			 
		ClickableSpan policySpan = new ClickableSpan() 
		{
			  @Override
			  public void onClick(View textView) 
			  {
				  signup_screen = true;
				  mActivity.pushFragments(Constant.currentTabId, new Policy(), true, true, null);
				  
			   }
			  @Override
			  public void updateDrawState(TextPaint ds) {
			      super.updateDrawState(ds);
			      ds.setUnderlineText(false);
			      ds.setColor(Color.BLACK);
			      ds.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"ProximaNova-Bold.otf"));
			    }
			 };  
		 // Offsets are character indexes with an exclusive end: the terms phrase occupies 32 to 44
		 // (12 characters ending in "Terms"), and "Privacy Policy" starts at index 72 and runs 14
		 // characters, so it ends at 86.
		 ss.setSpan(termsSpan, 32, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 ss.setSpan(policySpan, 72, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 ss.setSpan(new StyleSpan(Typeface.BOLD), 32, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 ss.setSpan(new StyleSpan(Typeface.BOLD), 72, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 txtTerms.setText(ss);
		 // Without LinkMovementMethod the ClickableSpans would draw but not respond to taps.
		 txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
		
		if(bundle != null)
		{
			// Runs after the SharedPref check, so when arguments exist their value decides the
			// final mode; anything other than "signup" gives login mode.
			showMode(bundle.getString("loginCalledfrom"));
		}
		 
		loginWithFacebook.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Logging out first clears any cached Facebook session, so every tap starts a
				// fresh login instead of reusing an old token.
				LoginManager.getInstance().logOut();
				onFblogin();
			}
		});
		
	}
	
    //--- THis method switches the screen between sign up and login ---//
	private void showMode(String mode)
	{
		// Any value other than "signup", case-insensitive, falls through to login mode.
		if (mode.equalsIgnoreCase("signup"))
		{
			if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) 
			{
				// the missing permission is only logged, not requested
				System.out.println("-----------------------Request WRITE_EXTERNAL_STORAGE ------------------");
			}
			// Sign-up mode leaves edtEmail's visibility unchanged and hides the activation link.
			edtFirstName.requestFocus();
			txtRegister.setVisibility(View.VISIBLE);
			linLayFLName.setVisibility(View.VISIBLE);
			linSignUp.setVisibility(View.VISIBLE);
			imgEye.setVisibility(View.VISIBLE);
			loginWithFacebook.setImageResource(R.drawable.fbsignup);
			txtfbnote.setVisibility(View.VISIBLE);
			txtLogin.setVisibility(View.GONE);
			btnSignUp.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			txtForgotPassword.setVisibility(View.GONE);
			imgIxsalix.setVisibility(View.VISIBLE);
			linSignUpLink.setVisibility(View.GONE);
			linLayActivationLink.setVisibility(View.GONE);
			linLoginLink.setVisibility(View.VISIBLE);
		}
		else
		{
			// Login mode leaves linLayActivationLink unchanged, so it keeps the visibility set by
			// init or parseResult.
			edtEmail.setVisibility(View.VISIBLE);
			txtRegister.setVisibility(View.GONE);
			imgEye.setVisibility(View.GONE);
			linLayFLName.setVisibility(View.GONE);
			linSignUp.setVisibility(View.GONE);
			// Both modes use the same Facebook image, with only the note beside it shown.
			loginWithFacebook.setImageResource(R.drawable.fbsignup);
			txtfbnote.setVisibility(View.VISIBLE);
			txtLogin.setVisibility(View.VISIBLE);
			btnSignUp.setVisibility(View.GONE);
			btnLogin.setVisibility(View.VISIBLE);
			txtForgotPassword.setVisibility(View.VISIBLE);
			imgIxsalix.setVisibility(View.VISIBLE);
			linSignUpLink.setVisibility(View.VISIBLE);
			linLoginLink.setVisibility(View.GONE);
		}
	}
	
	// Client Side Data Validation for Signup User
		private String validateSignUpFields()
		{
			String ValidationStatus = "";
			String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
			Boolean email = edtEmail.getText().toString().matches(EMAIL_REGEX);

			// Checks run in a fixed order and the first failure is the only message returned; an
			// empty email gives "Please enter your Email", not "valid Email", because emptiness is
			// tested first.
			if (edtFirstName.getText().toString().equals(""))
			{
				ValidationStatus = "Please enter First Name.";
			}
			else if (edtLastName.getText().toString().equals(""))
			{
				ValidationStatus = "Please enter Last Name.";
			} 
			else if (edtEmail.getText().toString().equals(""))
			{
				ValidationStatus = "Please enter your Email";
			}
			else if (!email)
			{
				ValidationStatus = "Please enter valid Email.";
			} 
			
			else if (edtPassword.getText().toString().equals(""))
			{
				ValidationStatus = "Please enter Password.";
			}
			else if(edtPassword.getText().toString().length() < 6)
			{
				// Length is counted before spaces are checked: "abc12" fails here with 5
				// characters, while "ab cdef" has 7 and fails at the space rule below.
				ValidationStatus = "Password should have at least 6 characters";
			}
			else if(edtPassword.getText().toString().contains(" "))
			{
				ValidationStatus = "Password should not have any space between characters";
			}

			else
			{
				ValidationStatus = "ok";
			}
			return ValidationStatus;
		}


		//Client Side Data Validation for login
		private String validateFields() 
		{
			String ValidationStatus = "";
			// Login uses the same email pattern as sign-up but puts no length or space rule on the
			// password, so existing passwords are passed to the server unchanged.
			String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
			Boolean email = edtEmail.getText().toString().matches(EMAIL_REGEX);

			if (edtEmail.getText().toString().equals(""))
			{
				ValidationStatus = "Please enter your Email";
			}
			else if (!email) 
			{
				ValidationStatus = "Please enter valid Email.";
			}
			else if (edtPassword.getText().toString().equals("")) 
			{
				ValidationStatus = "Please enter Password.";
			} 
			else 
			{
				ValidationStatus = "ok";
			}
			return ValidationStatus;
		}
		
		//Handles the response of the login service
		private void parseResult(JSONObject json)
		{
			try
			{
				// The reply must hold a "Result" object with a string "ErrorCode"; if either is
				// missing, the JSONException handler shows the network alert.
				JSONObject results = json.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				// Code "0" is success; each other code below gets its own alert or dialog, and
				// unknown codes show the server's ErrorMessage.
				if (errorcode.equals("0")) {
					
					if(linLayActivationLink.getVisibility()==View.VISIBLE)
					{
						linLayActivationLink.setVisibility(View.GONE);
					}
					// Clearing the static flag keeps the activation link hidden the next time this
					// screen is built.
					Constant.activationlink="";
					//store login user values locally
					SharedPref sharedPref = new SharedPref(getActivity());
					
					sharedPref.writeString(SharedPref.LOGIN_STATUS, "Y");
					sharedPref.writeString(SharedPref.NATIVELOGIN, "Y");
					sharedPref.writeString(SharedPref.LAST_LOGIN_FROM, "N");
					sharedPref.writeString(SharedPref.LOADDATA_STATUS, "Y");

					// Clears the email saved at sign-up so the login field is no longer prefilled
					// after the first successful login.
					SharedPref.writeString(SharedPref.PRE_USER_EMAIL, "");
					// The user data sits in a lowercase "result" object nested inside "Result"; a
					// missing key aborts the rest and shows the network alert, with some
					// preferences already written.
					JSONObject result = results.getJSONObject("result");
					sharedPref.writeString(SharedPref.USER_ID, result.getString("user_id"));
					sharedPref.writeString(SharedPref.USER_EMAIL, result.getString("email"));
					sharedPref.writeString(SharedPref.USER_DISPLAYNAME, result.getString("name") +" "+ result.getString("last_name"));
					sharedPref.writeString(SharedPref.USER_PROFILEPIC, result.getString("photo"));
					sharedPref.writeString(SharedPref.USER_ORIGINALPROFILEPIC, result.getString("original_photo"));
					// "SearchFragment" pushes a new search screen, "search" returns to the
					// previous one, and any other origin resets the tab.
					if(loginScreenCalledFrom.equalsIgnoreCase("SearchFragment"))
					{
						mActivity.pushFragments(Constant.currentTabId,new SearchFragment(),true,true,null);
					}
					else if(loginScreenCalledFrom.equalsIgnoreCase("search"))
					{
						mActivity.popFragments();
					}
					else
					{
						// Emptying the tab's stack before pushing TransportFragment means back
						// navigation cannot return to this login screen.
						mActivity.mStacks.get(Constant.currentTabId).clear();
						mActivity.pushFragments(Constant.currentTabId,new TransportFragment(),true,true,null);
					}
				} 
				else if(errorcode.equals("-6"))
				{
					// Code "-6" shows a fixed not-registered message instead of the server text.
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "User not registered","Please check the email you entered OR Sign up for new user");
				}
				else if(errorcode.equals("7"))
				{
					// Code "7" opens the activation dialog and marks the static flag, so the
					// activation link stays visible on later visits until a login succeeds.
					customDialogforActivationCode("ACTIVATE YOUR ACCOUNT", "Please activate your account using activation link sent to your registered email.");
					Constant.activationlink="yes";
					linLayActivationLink.setVisibility(View.VISIBLE);
					// Posting the scroll delays it until after layout, so the newly visible link
					// has a size and the scroll reaches the real bottom.
					scrollViewLogin.post(new Runnable()
			        {
			            public void run()
			            {
			                scrollViewLogin.fullScroll(View.FOCUS_DOWN);
			            }
			        });
				}
				else if(errorcode.equals("-10"))
				{
					// Codes "-10" and "-20" use the app-version alert, which also receives the
					// code itself.
					AlertClass alert=new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"),errorcode);
				}
				else if(errorcode.equals("-20"))
				{
					AlertClass alert=new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"),errorcode);
				}
				else 
				{
					
					AlertClass alert=new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
				}
			} 
			catch (JSONException e1) 
			{
				// The general Exception catch also covers failures such as a detached fragment,
				// and both paths show the same generic message.
				AlertClass alert=new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			} 
			catch(Exception e)
			{
		
				AlertClass alert=new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}
		}
		
		//Handles the response of the registration service
		private void parseResultSignUp(JSONObject json)
		{

			try
			{
				
				// Same "Result"/"ErrorCode" layout as the login reply.
				JSONObject results = json.getJSONObject("Result");
				String errorcode = results.getString("ErrorCode");
				if (errorcode.equals("0")) 
				{
					// On success the server's own ErrorMessage text is used as the activation
					// dialog body.
					customDialogforActivationCode("ACTIVATE YOUR ACCOUNT", results.getString("ErrorMessage"));
					//to store email id locally
					SharedPref sharedPref = new SharedPref(getActivity());
					
					// Saves the email so that opening this screen with "loginCalledfrom" "login"
					// prefills it.
					sharedPref.writeString(SharedPref.PRE_USER_EMAIL, edtEmail.getText().toString());
				}
				
				else if(errorcode.equals("3"))
				{
					// Code "3" shows a fixed already-registered message.
					AlertClass alert = new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error","Email id is already registered.");
				}
				else if(errorcode.equals("-10"))
				{
					AlertClass alert=new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"),errorcode);
				}
				else if(errorcode.equals("-20"))
				{
					AlertClass alert=new AlertClass();
					alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"),errorcode);
				}
				else
				{
					AlertClass alert=new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));

				}
			} 
			catch (JSONException e)
			{
				// Both catch blocks show the same alert, so JSON errors and other failures cannot
				// be told apart on screen.
				AlertClass alert=new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			} 
			catch(Exception e) 
			{
				AlertClass alert=new AlertClass();
				alert.customDialogforAlertMessage(getActivity(), "Error", "Problem in network connection");
			}

		}
		
		//Method calling for if activation code is not activated while login.
		private void customDialogforActivationCode(String title,String message) 
		{
			// Each call replaces the activationDialog field with a new dialog, and the OK handler
			// cancels whichever one the field holds at that moment.
			activationDialog = new Dialog(getActivity());
			activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			activationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(android.R.color.transparent)));
			activationDialog.setContentView(R.layout.popup_activationlink);
			// Not cancelable, so back and outside taps are ignored and only OK closes it.
			activationDialog.setCancelable(false);
			
			fontChanger = new FontChangeCrawler(mActivity.getAssets());
			// Fonts are replaced by walking the dialog's decor view, so every text view inside it
			// gets the crawler's typeface.
			fontChanger.replaceFonts((ViewGroup)activationDialog.getWindow().getDecorView());

			Button btn_Ok=(Button)activationDialog.findViewById(R.id.btnOk);
			TextView txtMesssage=(TextView)activationDialog.findViewById(R.id.txtMesssage);
			TextView txtTitle=(TextView)activationDialog.findViewById(R.id.txtAlertTile);

			txtTitle.setText(title);
			// An empty message keeps the text that the layout defines.
			if(!message.equalsIgnoreCase(""))
			{
				txtMesssage.setText(message);
			}
			
			btn_Ok.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// After dismissal the screen always returns to login mode with an empty,
					// masked password, whether the dialog came from sign-up or login.
					activationDialog.cancel();
					edtPassword.setText("");
					showMode("login");
					edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			});
			activationDialog.show();
		}
		
		/**
		 * Login handler: success goes to parseResult, failures show the error string as given.
		 */
		WebService.Callback callback = new WebService.Callback()
		{
			@Override
			public void onSuccess(int reqestcode, JSONObject rootjson)
			{
				parseResult(rootjson);
			}

			@Override
			public void onError(int reqestcode, String error) {
				
				// The try guards the alert against a fragment that is no longer attached when the
				// reply arrives.
				try
				{
					AlertClass alert=new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", error);
				}
				catch(Exception e)
				{
					
				}
				
			}
		};
		
		/**
		 * Sign-up handler, with the same structure as callback but routed to parseResultSignUp.
		 */
		WebService.Callback callbackSignUp = new WebService.Callback()
		{
			@Override
			public void onSuccess(int reqestcode, JSONObject rootjson)
			{
				parseResultSignUp(rootjson);
			}

			@Override
			public void onError(int reqestcode, String error) {
				
				try
				{
					AlertClass alert=new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", error);
				}
				catch(Exception e)
				{
					
				}
				
			}
		};
	
		//Callback of the facebook login service
		WebService.Callback callbackCheckID = new WebService.Callback() 
		{
			@Override
			public void onSuccess(int reqestcode, JSONObject rootjson)
			{
				try 
				{
					JSONObject results = null;
					// Unlike the login reply, the Facebook reply holds the user fields directly in
					// "Result", and the picture is under "image" rather than "photo".
					results = rootjson.getJSONObject("Result");
					String errorcode = results.getString("ErrorCode");
					if (errorcode.equals("0")) {
						SharedPref sharedPref = new SharedPref(getActivity());
						
						sharedPref.writeString(SharedPref.LOGIN_STATUS, "Y");
						sharedPref.writeString(SharedPref.LOADDATA_STATUS, "Y");
						// LAST_LOGIN_FROM is "Y" here and "N" after email login; NATIVELOGIN is
						// not written on this path.
						sharedPref.writeString(SharedPref.LAST_LOGIN_FROM, "Y");
						
						sharedPref.writeString(SharedPref.USER_ID, results.getString("user_id"));
						sharedPref.writeString(SharedPref.USER_EMAIL, results.getString("email"));
						sharedPref.writeString(SharedPref.USER_DISPLAYNAME, results.getString("name") +" "+ results.getString("last_name"));
						sharedPref.writeString(SharedPref.USER_PROFILEPIC, results.getString("image"));
						sharedPref.writeString(SharedPref.USER_ORIGINALPROFILEPIC, results.getString("original_photo"));
						// The "search" origin is not handled here, so it falls through to
						// resetting the tab to TransportFragment.
						if(loginScreenCalledFrom.equalsIgnoreCase("SearchFragment"))
						{
							mActivity.pushFragments(Constant.currentTabId,new SearchFragment(),true,true,null);
						}
						else
						{
							mActivity.mStacks.get(Constant.currentTabId).clear();
							mActivity.pushFragments(Constant.currentTabId,new TransportFragment(),true,true,null);
						}
					} 
					else if(errorcode.equals("1"))
					{
						// error code 1 is not reported to the user
					}
					else if(errorcode.equals("7"))
					{
						// Code "7" shows the activation dialog but, unlike parseResult, does not
						// set Constant.activationlink.
						customDialogforActivationCode("ACTIVATE YOUR ACCOUNT", "Please activate your account using activation link sent to your registered email id.");
					}
					else if(errorcode.equals("-10"))
					{
						AlertClass alert=new AlertClass();
						alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"),errorcode);
					}
					else if(errorcode.equals("-20"))
					{
						AlertClass alert=new AlertClass();
						alert.customDialogforAlertMessageForAppVersion(getActivity(), "Error", results.getString("ErrorMessage"),errorcode);
					}
					else 
					{
						AlertClass alert=new AlertClass();
						alert.customDialogforAlertMessage(getActivity(), "Error", results.getString("ErrorMessage"));
					}
				} 
				catch (JSONException e) {
				}

			}

			@Override
			public void onError(int reqestcode, String error) {
				
				try
				{
					AlertClass alert=new AlertClass();
					alert.customDialogforAlertMessage(getActivity(), "Error", error);
				}
				catch(Exception e)
				{
					
				}
				
			}
		};
	
		
		// for fb login
			private void onFblogin() 
			{
				// A new manager is created on every attempt and stored in the static field;
				// onActivityResult forwards to it, so this must run before the login result comes
				// back.
				callbackmanager = CallbackManager.Factory.create();
				// The callback is registered after the login starts; this works because the result
				// is delivered later through onActivityResult.
				LoginManager.getInstance().logInWithReadPermissions(
		                getActivity(),
		                Arrays.asList("email", "user_photos", "public_profile", "user_friends"));
				
		        LoginManager.getInstance().registerCallback(callbackmanager, new FacebookCallback<LoginResult>() 
		        {
		                    @Override
		                    public void onSuccess(LoginResult loginResult) 
		                    {
		                    	System.out.println("********Success&&&&&&&&&");
		                    	// After Facebook login, a Graph "me" request fetches the profile
		                    	// fields named in the parameters bundle below.
		                    	GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback()
		                		{
		                			@Override
		                			public void onCompleted(JSONObject json, GraphResponse response)
		                			{
		                				if(response.getError() != null)
		                				{
		                					System.out.println("ERROR");
		                				}
		                				else
		                				{
		                					System.out.println("********Success***********");
		                					System.out.println("Response"+response.toString());
		                	
		                					try 
		                					{
		                						System.out.println("JSON Result"+json);
		                						// The name is split on spaces and only the first two
		                						// parts are kept: "Ana Maria Cruz" gives "Ana" and
		                						// "Maria", and "Cher" gives "Cher" and an empty last
		                						// name.
		                						String[] name = json.getString("name").split(" ");
		                						
		                						Constant.FBId = json.getString("id");
		                						Constant.FBFIRSTNAME = name[0];
		                						Constant.FBLASTNAME = name.length > 1 ? name[1] : "";
		                						Constant.FBGENDER = json.getString("gender");
		                						// When no email is returned, Constant.FBEMAIL is
		                						// left as it was, which can be a value from an
		                						// earlier login.
		                						if (json.has("email"))
		                						{
		                							System.out.println("Json has email");
		                							Constant.FBEMAIL = json.getString("email");
		                						} 
		                						else
		                						{
		                							System.out.println("Json has not email");
		                						}
		                						// getString and getJSONObject throw when "gender" or
		                						// the friends summary is missing; the catch then
		                						// skips the image download, so no backend call is
		                						// made.
		                						Constant.facebook_friends = ""+json.getJSONObject("friends").getJSONObject("summary").getString("total_count");
		                						
		                						// The picture URL is Constant.graphapi followed by
		                						// the user id and "/picture?type=large".
		                						String url = String.format(Constant.graphapi + "%s/picture?type=large", json.getString("id"));
		                						new imageDownload(url).execute();
		                					} 
		                					catch (JSONException e) 
		                					{
		                						e.printStackTrace();
		                					}
		                				}
		                			}
		                		});
		                	
		                		// These fields must include everything read in onCompleted, or the
		                		// reads there throw.
		                		Bundle parameters = new Bundle();
		                		parameters.putString("fields", "id,name,link,email,gender,friends");
		                		request.setParameters(parameters);
		                		request.executeAsync();
		                    }
		
		                    @Override
		                    public void onCancel()
		                    {
		                    	Log.d("TAG_CANCEL", "On cancel");
		                    
		                    }
		
		                    @Override
		                    public void onError(FacebookException error) 
		                    {
		                    	Log.d("TAG_ERROR", error.toString());
		                    	// An authorization failure while a token is still held logs out
		                    	// and starts the login again.
		                    	if (error instanceof FacebookAuthorizationException) 
		                    	{
		                		    if (AccessToken.getCurrentAccessToken() != null)
		                		    {
		                		        LoginManager.getInstance().logOut();
		                		        onFblogin();
		                		    }
		                		}
		                    }
		        });
			}
			
			/**
			 * Forwards Facebook's login result to the manager created in onFblogin.
			 */
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data)
			{
			    super.onActivityResult(requestCode, resultCode, data);
			    // Results without data are not forwarded to the manager.
			    if(data != null)
			    {
			    	System.out.println("++++++++++++data+++++++++++"+data);
			       	callbackmanager.onActivityResult(requestCode, resultCode, data);
			    }
			}
		
	/**
	 * Downloads the Facebook picture off the main thread, encodes it into encoded_image, and then
	 * posts the collected profile to the backend in onPostExecute.
	 */
	public class imageDownload extends AsyncTask<Void, Void, Bitmap>	//IMAGE DOWNLOADING FROM FACEBOOK
	{
		private ProgressDialog process;
		String imageUrl;
		public imageDownload(String image_url)
		{
			imageUrl = image_url;
		}

		@Override
		protected void onPreExecute() 
		{
			// The progress dialog is created once per task and closed in onPostExecute.
			if(process == null)
			{
				process = new ProgressDialog(getActivity());
			}
			process.setMessage("Connecting to Facebook");
			process.show();
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params)
		{
			Bitmap myBitmap = null;
			try 
			{
				// Opens a plain HTTP(S) connection to the picture URL and decodes the stream
				// directly into a Bitmap.
				URL url = new URL(imageUrl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				myBitmap = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
				
				ByteArrayOutputStream bytearrayOS = new ByteArrayOutputStream();
				// Quality 100 is the highest JPEG setting, so the encoded string can be large.
				myBitmap.compress(CompressFormat.JPEG, 100, bytearrayOS);
				byte[] bytearr = bytearrayOS.toByteArray();
				// Base64.DEFAULT inserts line breaks into the output; the string is stored on the
				// fragment so onPostExecute can read it.
				encoded_image = Base64.encodeToString(bytearr, Base64.DEFAULT);	//Bitmap into String
				System.out.println("Encoded image is :::"+encoded_image);
				
			} 
			catch (IOException e)
			{
				
			}
			// The returned bitmap is not used; onPostExecute only needs encoded_image.
			return myBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap myBitmap) 
		{
			// The network check happens only after the download, so the dialog is closed before
			// any alert appears.
			process.dismiss();
			
			String network_status=NetworkStatus.checkConnection(getActivity());
			TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			  
			 if(network_status.equals("false"))			//Checking Network Status
			 {
				 AlertClass alert=new AlertClass();
				 alert.customDialogforAlertMessage(getActivity(), "No internet connection", "Please check your internet connection");
			 }
			 else
			 {
				 try
				 {
					 // The reply goes to callbackCheckID, which stores the session the same way as
					 // email login.
					 WebService service = new WebService(callbackCheckID);			//Facebook login Web Service Calling
					 JSONObject postDataParams = new JSONObject();
					 // Concatenating with "" turns a null Constant field into the text "null"
					 // instead of failing.
					 postDataParams.put("facebook_id", ""+Constant.FBId);
					 postDataParams.put("name", ""+Constant.FBFIRSTNAME);
					 postDataParams.put("last_name", ""+Constant.FBLASTNAME);
					 postDataParams.put("email", ""+Constant.FBEMAIL);
					 postDataParams.put("photo", ""+encoded_image);
					 postDataParams.put("facebook_friends",Constant.facebook_friends );
					 postDataParams.put("registration_id", SharedPref.getPreferences().getString(SharedPref.GCMREGISTRATIONID, ""));
					 postDataParams.put("type", "a");
					 postDataParams.put("version",Constant.app_version);
					 // An empty user_id is always sent for this request.
					 postDataParams.put("user_id", "");
					 service.getService(mActivity,Constant.checkidwithbackend,postDataParams);
					
				 }
				 catch(NullPointerException e)
				 {
					 System.out.println("Exception FB service call"+e.toString());
				 }
				 catch (JSONException e)
				 {
					 System.out.println("Exception FB service call"+e.toString());
				 } 
			}
		}
		
		
	
	}
	
}
