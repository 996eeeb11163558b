/*
 * Robolectric checks of the tuner's two pages. Each test starts from a set-up MainActivity with
 * the main looper idled and the sound pool's played list cleared, and takes it down afterwards.
 * The tests check the six- and twelve-string labels of the default tunings. Tapping a string
 * selects it alone, targets its note and plays its sound. Labels return after a rebuild from saved
 * state. The pager holds its pages and titles in order, and volume up raises the music stream by
 * one step.
 */
package com.zalbenor.guitartuner;

import static com.zalbenor.guitartuner.TunerTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;

import com.zalbenor.guitartuner.engine.TunerEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StringPagesTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		activity = controller.get();
		// Forgets anything setup played, so wasResourcePlayed reflects only the test's own taps.
		shadowOf(MainActivity.soundPool).clearPlayed();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	static String labels(Button... buttons) {
		StringBuilder text = new StringBuilder();
		// Joins the texts with single spaces and none before the first: three buttons give "E2 A2
		// D3".
		for (Button button : buttons)
			text.append(text.length() > 0 ? " " : "").append(button.getText());
		return text.toString();
	}

	/** Taps one string: it alone is selected, the tuner targets its note and its sound plays. */
	static void tap(Button[] buttons, int index, TunerEngine engine, String note, int sound) {
		buttons[index].performClick();
		// Every button is checked, not only the tapped one, so a selection left from an earlier
		// tap fails here.
		for (int i = 0; i < buttons.length; i++)
			assertEquals("button " + i, i == index, buttons[i].isSelected());
		assertEquals(note, engine.getTargetNote().name);
		// Any sound played since setUp counts, so taps in one test need distinct sounds to prove
		// each played.
		assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(sound));
	}

	@Test
	public void sixStringButtonsCarryTheTuningAndTapOneString() {
		MainActivity.GuitarFragment guitar = page(activity, MainActivity.GuitarFragment.class);
		Button[] buttons = {guitar.noteButton0, guitar.noteButton1, guitar.noteButton2,
				guitar.noteButton3, guitar.noteButton4, guitar.noteButton5};
		assertEquals("E2 A2 D3 G3 B3 E4", labels(buttons));

		tap(buttons, 0, guitar.tunerEngine, "E2", R.raw.two_e);
		tap(buttons, 5, guitar.tunerEngine, "E4", R.raw.four_e);
		// The engine restarted by the last tap is still tuning.
		assertTrue(guitar.tunerEngine.isTuning());
	}

	@Test
	public void twelveStringButtonsCarryTheAlternateTuning() {
		MainActivity.Guitar12Fragment guitar12 = page(activity, MainActivity.Guitar12Fragment.class);
		Button[] buttons = {guitar12.noteButton0, guitar12.noteButton1, guitar12.noteButton2,
				guitar12.noteButton3, guitar12.noteButton4, guitar12.noteButton5, guitar12.noteButton6,
				guitar12.noteButton7, guitar12.noteButton8, guitar12.noteButton9, guitar12.noteButton10,
				guitar12.noteButton11};
		assertEquals("E3 E2 A3 A2 D4 D3 G4 G3 B3 B3 E4 E4", labels(buttons));

		// The twelfth button shares E4 and its sound with the sixth six-string button.
		tap(buttons, 11, guitar12.tunerEngine, "E4", R.raw.four_e);
	}

	@Test
	public void aTunerRebuiltFromItsSavedStateLabelsItsStringsAgain() {
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// setup(state) hands the saved bundle to onCreate, the path a recreated activity takes.
		ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class).setup(state);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("E2 A2 D3 G3 B3 E4", SettingActivityTest.sixStrings(restored.get()));
		restored.pause().stop().destroy();
	}

	@Test
	public void thePagerHasTheSixStringPageThenTheTwelveStringPage() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(activity.getString(R.string.guitar_title), pager.getAdapter().getPageTitle(0));
		assertEquals(activity.getString(R.string.guitar12_title), pager.getAdapter().getPageTitle(1));
	}

	@Test
	public void volumeKeysMoveTheMusicStream() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// From volume 3, one volume-up press must land on 4. A key other than the volume keys
		// returns false, which leaves it to default handling.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}
}
