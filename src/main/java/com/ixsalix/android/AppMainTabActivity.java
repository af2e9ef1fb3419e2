package com.ixsalix.android;

import java.io.IOException;
import java.util.HashMap;
import java.util.Stack;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.velvevex.notification.CommonUtilities;
import com.velvevex.preferences.Constant;
import com.velvevex.preferences.SharedPref;

/**
 * The launcher activity: five tabs, each with its own stack of fragments. Every screen pushes
 * onto the stack of Constant.currentTabId, which always names the tab shown.
 */
public class AppMainTabActivity extends Activity {

	/**
	 * Static so that BaseFragment.hideBadge can reach the badge; it stays null until onCreate sets
	 * it.
	 */
	public static LinearLayout linLayNotificationCounter;
	public TabWidget mTabWidget;
	public HashMap<String, Stack<Fragment>> mStacks;
	TextView txtNotificationCounter;

	/**
	 * Tab ids by index. The labels and tab views follow the same order, and onResume's
	 * setCurrentTab(2) relies on index 2 being Notifications.
	 */
	String[] tabs = { AppConstants.TAB_A, AppConstants.TAB_B, AppConstants.TAB_C, AppConstants.TAB_D,
			AppConstants.TAB_E };
	String[] labels = { "Home", "Post", "Notifications", "My Activity", "More" };

	// PushNotification sends "app_activity" whenever it stores a new badge count.
	BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showBadge();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main_tab);
		new SharedPref(this);
		Constant.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		SharedPref.writeString(SharedPref.SDK_VERSION_NEW,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? "Y" : "N");
		// Screens keep their lists in memory and skip reloading while their flag says "N"; a new
		// start has none of those lists.
		for (String flag : new String[] { SharedPref.LOADDATA_STATUS, SharedPref.LOADNOTIFICATIONDATA_STATUS,
				SharedPref.LOADMYFAVORITELIST, SharedPref.LOADMYPOSTINGDATA_STATUS,
				SharedPref.LOADMYSENTREQUESTDATA_STATUS, SharedPref.LOADMYPROFILEDATA,
				SharedPref.LOADRECEIVEDDATA_STATUS, SharedPref.LOADGIVENRECDATA_STATUS, SharedPref.TS_STATUS,
				SharedPref.LOADMYFEEDBACK_STATUS, SharedPref.LOADJourneyDATA_STATUS }) {
			SharedPref.writeString(flag, "Y");
		}
		registerForPush();
		new DeleteChatHistory().deleteChatData(this);

		// Both views must be found before showBadge reads them below.
		linLayNotificationCounter = (LinearLayout) findViewById(R.id.linLayNotificationCounter);
		txtNotificationCounter = (TextView) findViewById(R.id.txtNotificationCounter);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(badgeReceiver, new IntentFilter("app_activity"));
		showBadge();

		// Every tab needs its stack before setCurrentTab(0) reads it.
		mStacks = new HashMap<String, Stack<Fragment>>();
		for (String tab : tabs) {
			mStacks.put(tab, new Stack<Fragment>());
		}
		mTabWidget = (TabWidget) findViewById(R.id.tabs);
		for (int i = 0; i < tabs.length; i++) {
			// Final copy of the loop index for the click listener.
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(labels[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(10);
			tab.setBackgroundResource(R.drawable.tab_indicator);
			mTabWidget.addView(tab);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(index);
				}
			});
		}
		setCurrentTab(0);
	}

	/**
	 * Makes a fresh root screen, used only when a tab's stack is empty. Any id other than tabs A
	 * to D gets More.
	 */
	Fragment rootOf(String tabId) {
		if (tabId.equals(AppConstants.TAB_A)) {
			// The intro is shown until one of its buttons marks it as seen.
			if (SharedPref.getPreferences().getString(SharedPref.SHOW_APP_INFO_PICTURE, "").equals("Y")) {
				return new TransportFragment();
			}
			return new PagerFragment();
		} else if (tabId.equals(AppConstants.TAB_B)) {
			return new PostJourneyRequestMain();
		} else if (tabId.equals(AppConstants.TAB_C)) {
			return new NotificationFragment();
		} else if (tabId.equals(AppConstants.TAB_D)) {
			return new MessageFragment();
		}
		return new More();
	}

	void registerForPush() {
		// getToken blocks on the network, so it runs off the main thread. On IOException the
		// stored registration id is left as it was.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String token = InstanceID.getInstance(getApplicationContext()).getToken(
							CommonUtilities.SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
					SharedPref.writeString(SharedPref.GCMREGISTRATIONID, token);
				} catch (IOException e) {
				}
			}
		}).start();
	}

	void showBadge() {
		// An empty or "0" count hides the badge; any other text is shown as it is.
		String count = SharedPref.getPreferences().getString(SharedPref.BADGE_COUNT, "");
		txtNotificationCounter.setText(count);
		linLayNotificationCounter.setVisibility(count.equals("") || count.equals("0") ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A tap on a push notification comes back here with nav_from "gcm": show the notifications.
		if (Constant.nav_from.equals("gcm")) {
			// Reset first, so later resumes stay on whatever tab is current.
			Constant.nav_from = "home";
			setCurrentTab(2);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(badgeReceiver);
		super.onDestroy();
	}

	public void setCurrentTab(int index) {
		// index must be 0 to 4. currentTabId is set before the commit, so it already names the new
		// tab when that tab's screen is built.
		mTabWidget.setCurrentTab(index);
		Constant.currentTabId = tabs[index];
		Stack<Fragment> stack = mStacks.get(tabs[index]);
		if (stack.size() == 0) {
			pushFragments(tabs[index], rootOf(tabs[index]), false, true, null);
		} else {
			// Revisiting a tab shows its top screen again without pushing, so the stack does not
			// change.
			pushFragments(tabs[index], stack.lastElement(), false, false, null);
		}
	}

	/**
	 * tag must be one of the tab ids. With shouldAdd false the fragment is only shown, not pushed,
	 * and args are ignored.
	 */
	public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd, Bundle args) {
		if (shouldAdd) {
			if (args != null) {
				// Arguments are set before the commit; setArguments fails on a fragment that is
				// already added.
				fragment.setArguments(args);
			}
			mStacks.get(tag).push(fragment);
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// replace keeps one screen in the container. The tab's stack, not the fragment manager's
		// back stack, holds the history.
		ft.replace(R.id.realtabcontent, fragment);
		ft.commit();
	}

	/**
	 * Needs at least two screens on the current tab. With only one, the pop empties the stack and
	 * lastElement throws; onBackPressed checks for this.
	 */
	public void popFragments() {
		Stack<Fragment> stack = mStacks.get(Constant.currentTabId);
		stack.pop();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.realtabcontent, stack.lastElement());
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		if (mStacks.get(Constant.currentTabId).size() > 1) {
			popFragments();
		} else {
			// At a tab's root, back falls to the default, which finishes the activity.
			super.onBackPressed();
		}
	}

	// Screens start other activities through this activity, but handle the results themselves.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the top screen of the current tab receives the result.
		mStacks.get(Constant.currentTabId).lastElement().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Likewise, only the current tab's top screen receives permission results, including those
		// asked for through AlertClass.
		mStacks.get(Constant.currentTabId).lastElement().onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}
}
