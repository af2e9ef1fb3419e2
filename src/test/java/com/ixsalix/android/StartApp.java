package com.ixsalix.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

/**
 * The README's start command (not part of the test run): Android's launcher intent starts the
 * app against the backend replacement already running; -Dtab=N chooses a tab and -Dtap="A,B"
 * taps the views showing those texts in turn, as a finger would, and stops with the reason when
 * no view shows a text or nothing takes the tap. Then it leaves target/screen.png and prints the
 * texts on the screen (and in a dialog, if one shows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixsalix.android");
		// setup brings the activity up to resumed and visible before anything is tapped.
		AppMainTabActivity activity = Robolectric.buildActivity(AppMainTabActivity.class, intent).setup().get();
		settle();
		String tab = System.getProperty("tab", "");
		if (!tab.isEmpty()) {
			// A tab that is not a number throws NumberFormatException.
			activity.setCurrentTab(Integer.parseInt(tab));
			settle();
		}
		// The default "" splits into one empty entry, which is skipped.
		for (String text : System.getProperty("tap", "").split(",")) {
			if (!text.isEmpty()) {
				Dialog dialog = AppTest.dialog();
				View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
				AppTest.press(root, text.trim());
				settle();
			}
		}
		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("---- screen (target/screen.png) ----\n" + AppTest.texts(root));
		if (AppTest.dialog() != null) {
			System.out.println("---- dialog ----\n" + AppTest.texts(AppTest.dialog().getWindow().getDecorView()));
		}
	}

	// Gives the app's calls to the backend time to answer.
	static void settle() throws InterruptedException {
		// Fifty rounds of idling with 20 ms sleeps give the backend about a second in all, running
		// whatever work its answers post to the main looper.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
