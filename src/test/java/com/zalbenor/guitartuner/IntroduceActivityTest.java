/*
 * Robolectric checks of the introduction screen: its text, and a button that starts MainActivity.
 * They also check that it requests the microphone permission only while that permission is not
 * granted, and that the banners on this screen and on the tuner are gone at creation and become
 * visible once the screens are resumed and the main looper has run.
 */
package com.zalbenor.guitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest {

	@Test
	public void showsTheIntroAndItsButtonOpensTheTuner() {
		IntroduceActivity activity = Robolectric.setupActivity(IntroduceActivity.class);
		String text = ((TextView) activity.findViewById(R.id.text_content)).getText().toString();
		assertTrue(text, text.contains("Tap a string"));

		activity.findViewById(R.id.btn_submit).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void asksForTheMicrophoneOnlyWhileItIsNotGranted() {
		IntroduceActivity asked = Robolectric.setupActivity(IntroduceActivity.class);
		// The first setup asks for RECORD_AUDIO; after the application is granted it, a second
		// setup requests nothing at all.
		assertEquals(Manifest.permission.RECORD_AUDIO,
				shadowOf(asked).getLastRequestedPermission().requestedPermissions[0]);

		shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(Manifest.permission.RECORD_AUDIO);
		IntroduceActivity granted = Robolectric.setupActivity(IntroduceActivity.class);
		assertNull(shadowOf(granted).getLastRequestedPermission());
	}

	@Test
	public void bannersShowOnceTheirAdsHaveLoaded() {
		ActivityController<IntroduceActivity> intro = Robolectric.buildActivity(IntroduceActivity.class).create();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		// Both banners start GONE, as their layouts declare, before any ad has loaded.
		assertEquals(View.GONE, intro.get().adView.getVisibility());
		assertEquals(View.GONE, main.get().adView.getVisibility());

		intro.start().resume().visible();
		main.start().resume().visible();
		// Idles the main looper so work the resumed screens posted runs before the banners are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, intro.get().adView.getVisibility());
		assertEquals(View.VISIBLE, main.get().adView.getVisibility());
		// Only the tuner is taken down through pause, stop and destroy; the introduction
		// controller is left as it is.
		main.pause().stop().destroy();
	}
}
