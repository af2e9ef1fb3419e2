/*
 * Launches twice in one test: the first launch shows a five-page intro whose Get started button
 * opens a login screen offering sign-up but not login, and the second launch opens the transport
 * screen.
 */
package com.ixsalix.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.View;

public class StartTest extends AppTest {

	@Test
	public void firstLaunchShowsTheIntroWhoseEndOpensSignUpAndALaterLaunchOpensHome() {
		launch();
		PagerFragment intro = screen(PagerFragment.class);
		assertEquals(5, intro.viewPager.getAdapter().getCount());
		tap("Get started");
		LoginScreenFragment login = screen(LoginScreenFragment.class);
		assertEquals(View.VISIBLE, login.btnSignUp.getVisibility());
		assertEquals(View.GONE, login.btnLogin.getVisibility());

		launch();
		screen(TransportFragment.class);
	}
}
