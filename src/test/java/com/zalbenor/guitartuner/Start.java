/*
 * Each screen is reached through an intent. launch loads the activity class the intent names, sets
 * it up with that intent and idles the main looper. show gathers the visible texts depth first
 * from the decor view, then draws the decor view into an ARGB bitmap that save writes as a PNG.
 * The audio path resamples the WAV once and hands it to a Microphone. It taps one string button,
 * waits until the playback has ended, then pauses the tuner and reads the dial surface's last
 * frame.
 */
package com.zalbenor.guitartuner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalbenor.guitartuner.TunerFixtures.Microphone;
import com.zalbenor.guitartuner.TunerFixtures.RecordingSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The start: Robolectric is the host. Launches the manifest's launcher activity, prints each
 * screen's texts and saves it under target/screens/, then taps the start button and does the same
 * for the tuner. With -Dwav=FILE (16-bit mono) and -Dstring=N it plays the file to the microphone
 * while string N of the six-string page is tuned, and saves what the tuner drew.
 * Run: mvn -q test -Dtest=Start [-Dwav=FILE -Dstring=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	private static final File SCREENS = new File("target/screens");

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity intro = show(launch, "intro");

		intro.findViewById(R.id.btn_submit).performClick();
		ActivityController<? extends Activity> tuner = launch(shadowOf(intro).getNextStartedActivity());
		show(tuner.get(), "tuner-screen");

		String wav = System.getProperty("wav");
		if (wav != null) {
			// Strings are numbered from 1, the default, to 6 and select buttons[string - 1]; any
			// other number fails the array index.
			int string = Integer.parseInt(System.getProperty("string", "1"));
			Microphone microphone = new Microphone(read(new File(wav)));
			MainActivity.GuitarFragment guitar = TunerTest.page((MainActivity) tuner.get(),
					MainActivity.GuitarFragment.class);
			RecordingSurface surface = TunerTest.recordDial(guitar);
			Button[] buttons = {guitar.noteButton0, guitar.noteButton1, guitar.noteButton2,
					guitar.noteButton3, guitar.noteButton4, guitar.noteButton5};
			buttons[string - 1].performClick();
			// Polls every 20 ms until the whole file has been played, then waits a further 500 ms
			// before pausing.
			while (!microphone.played())
				Thread.sleep(20);
			Thread.sleep(500);
			tuner.pause(); // Stops the engine, which draws its last frame.
			System.out.println("tuner: " + surface.lastFrame());
			save(surface.bitmap, "tuner");
		}
		tuner.pause().stop().destroy();
	}

	private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static Activity show(Intent intent, String name) throws Exception {
		Activity activity = launch(intent).get();
		show(activity, name);
		return activity;
	}

	/** Prints the texts that the screen shows and saves it as a PNG. */
	private static void show(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collectTexts(root, texts);
		System.out.println(name + ": " + String.join(" | ", texts));
		// The bitmap takes the decor view's laid-out size. At xhdpi's factor of 2, a full 360 by
		// 640 dp window is 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		save(bitmap, name);
	}

	private static void collectTexts(View view, List<String> texts) {
		// A hidden view and everything below it are skipped, so only texts on screen are printed.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	private static void save(Bitmap bitmap, String name) throws IOException {
		SCREENS.mkdirs();
		File file = new File(SCREENS, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 has no effect on PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}

	/** A 16-bit mono WAV file's samples at the tuner's sample rate. */
	private static short[] read(File file) throws Exception {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(file)) {
			// The byte order comes from the file's own format, so both big- and little-endian data
			// read correctly.
			ByteBuffer bytes = ByteBuffer.wrap(in.readAllBytes()).order(
					in.getFormat().isBigEndian() ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
			// Two bytes per 16-bit sample; an odd trailing byte is dropped by the short view.
			short[] samples = new short[bytes.remaining() / 2];
			bytes.asShortBuffer().get(samples);
			// Source samples per output sample: for a file at twice the tuner's rate the step is
			// 2, so every other sample is kept.
			double step = in.getFormat().getSampleRate() / TunerFixtures.SAMPLE_RATE;
			// Using length - 1 keeps at + 1 inside the array. With 101 samples and a step of 2
			// there are 50 outputs, and the last one reads samples 98 and 99.
			short[] resampled = new short[(int) ((samples.length - 1) / step)];
			for (int i = 0; i < resampled.length; i++) {
				int at = (int) (i * step);
				double part = i * step - at;
				// Linear interpolation between neighbours: a part of 0.25 takes three quarters of
				// samples[at] and one quarter of the sample after it.
				resampled[i] = (short) ((1 - part) * samples[at] + part * samples[at + 1]);
			}
			return resampled;
		}
	}
}
