/*
 * Runs the whole app under Robolectric. A scripted microphone plays a plucked A2, and the string
 * page's surface callbacks are handed a surface that records the texts of each frame. Tapping the
 * first string button must then lead to a frame labelled "A2: 110Hz" that also holds a measured
 * pitch of 109 to 111 Hz. Pausing, scripting a sharper pluck and resuming must give a frame for
 * #A2, so the engine has to restart for the string chosen before the pause.
 */
package com.zalbenor.guitartuner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalbenor.guitartuner.TunerFixtures.Microphone;
import com.zalbenor.guitartuner.TunerFixtures.RecordingSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TunerTest {

	/**
	 * Returns the first fragment of the requested type that the support fragment manager holds,
	 * and fails the test when none matches.
	 */
	static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(fragment))
				return type.cast(fragment);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Hands the page's registered surface callbacks a surface that records what is drawn. */
	static RecordingSurface recordDial(Fragment page) {
		// Every callback reads this 1080 by 1000 size through getSurfaceFrame.
		RecordingSurface surface = new RecordingSurface(1080, 1000);
		SurfaceView view = (SurfaceView) page.getView().findViewById(R.id.my_surface_view);
		// Only surfaceCreated is called, and it is called on each callback the page registered on
		// its view's fake holder.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface);
		return surface;
	}

	@Test
	public void tappingAStringShowsThePitchThatTheMicrophoneHears() throws Exception {
		// The microphone registers itself as the audio source before the activity is built, so the
		// first recording reads this pluck: three seconds at 110 Hz with five partials falling
		// from 1 to 0.2.
		new Microphone(TunerFixtures.pluck(110.0, 3, 9000, 1, 0.6, 0.4, 0.3, 0.2));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity.GuitarFragment guitar = page(controller.get(), MainActivity.GuitarFragment.class);
		RecordingSurface surface = recordDial(guitar);

		guitar.noteButton1.performClick();
		String frame = surface.await("A2: 110Hz");
		// Frame texts are joined with "|", so this matches a whole text reading 109, 110 or 111
		// Hz, which leaves one hertz either way for the measured pitch.
		assertTrue(frame, frame.matches(".*\\|1(09|10|11) Hz\\|.*"));

		// Leaving stops the engine; coming back restarts it for the chosen string.
		controller.pause();
		// A new Microphone replaces the source, and 116.54 Hz is A sharp 2.
		new Microphone(TunerFixtures.pluck(116.54, 3, 16000, 1, 0.6, 0.4, 0.3, 0.2));
		controller.resume();
		surface.await("#A2: 117Hz");
		controller.pause().stop().destroy();
	}
}
