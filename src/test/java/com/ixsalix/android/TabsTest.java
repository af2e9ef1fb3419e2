/*
 * Clicks each of the five tabs and checks its root fragment and the current tab id, then opens FAQ
 * under tab E, leaves and returns to find the same fragment, and presses back to reach More.
 */
package com.ixsalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import android.app.Fragment;

import com.velvevex.preferences.Constant;

public class TabsTest extends AppTest {

	/**
	 * Clicks the tab view itself, as a user would, rather than setting the current tab directly.
	 */
	void chooseTab(int index) {
		activity.mTabWidget.getChildTabViewAt(index).performClick();
		idle();
	}

	@Test
	public void eachTabOpensItsRootAndKeepsItsOwnStack() {
		launch();
		Class<?>[] roots = { PagerFragment.class, PostJourneyRequestMain.class, NotificationFragment.class,
				MessageFragment.class, More.class };
		String[] ids = { AppConstants.TAB_A, AppConstants.TAB_B, AppConstants.TAB_C, AppConstants.TAB_D,
				AppConstants.TAB_E };
		for (int i = roots.length - 1; i >= 0; i--) {
			chooseTab(i);
			screen(roots[i].asSubclass(Fragment.class));
			assertEquals(ids[i], Constant.currentTabId);
			answered();
			if (dialog() != null) {
				dialog().dismiss();
			}
		}

		chooseTab(4);
		tap("FAQ");
		FaqFragment faq = screen(FaqFragment.class);
		chooseTab(1);
		screen(PostJourneyRequestMain.class);
		chooseTab(4);
		assertSame(faq, screen(FaqFragment.class));
		activity.onBackPressed();
		idle();
		screen(More.class);
		// Back removed FAQ, leaving only the root on tab E's stack.
		assertEquals(1, activity.mStacks.get(AppConstants.TAB_E).size());
	}
}
