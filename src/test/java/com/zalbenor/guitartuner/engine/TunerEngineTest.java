/*
 * Tests TunerEngine in parts and as a whole under Robolectric: detectPitch on spectra of synthetic
 * plucks, processAudio one chunk at a time, the high and low hint drawn by drawFrame, and a stop
 * and restart against the scripted microphone. Each test gets a new engine with the thresholds and
 * labels set in setUp, and tearDown stops it.
 */
package com.zalbenor.guitartuner.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalbenor.guitartuner.TunerFixtures;
import com.zalbenor.guitartuner.TunerFixtures.Microphone;
import com.zalbenor.guitartuner.TunerFixtures.RecordingSurface;
import com.zalbenor.guitartuner.audio.PitchAnalyzer;
import com.zalbenor.guitartuner.audio.PitchAnalyzer.Sample;
import com.zalbenor.guitartuner.audio.PitchAnalyzer.SpectrumData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TunerEngineTest {
	private TunerEngine engine;

	@Before
	public void setUp() {
		engine = new TunerEngine(RuntimeEnvironment.getApplication());
		// As the string pages set them.
		engine.setLevelThreshold(100.0f);
		engine.setPeakThreshold(700.0f);
		engine.setHighLabel("Too high");
		engine.setLowLabel("Too low");
	}

	@After
	public void tearDown() throws InterruptedException {
		engine.stop();
	}

	/** The note detectPitch finds in the spectrum of 8192 samples of the given partials. */
	private Note detect(double frequency, double... partials) {
		// One second at 11025 Hz gives 11025 samples, enough to fill all 8192 slots.
		short[] samples = TunerFixtures.pluck(frequency, 1, 9000, partials);
		Sample[] signal = new Sample[8192], spectrum = new Sample[8192], work = new Sample[8192];
		// A new Sample array holds nulls, so all three arrays are filled before real is set.
		engine.initSamples(signal);
		engine.initSamples(spectrum);
		engine.initSamples(work);
		for (int i = 0; i < signal.length; i++)
			signal[i].real = samples[i];
		PitchAnalyzer.getInstance().transform(signal, spectrum, work, 0, 0);
		// TuneState is an inner class, so it is created through the engine.
		TunerEngine.TuneState state = engine.new TuneState();
		engine.detectPitch(state, spectrum, new SpectrumData());
		return state.note;
	}

	@Test
	public void aLowStringWithAWeakFundamentalIsFoundThroughItsHarmonicChain() {
		// E2 is 82.41 Hz; its fundamental, at 0.3, is weaker than the second and third partials at
		// 1.0 and 0.8.
		assertEquals("E2", detect(82.41, 0.3, 1.0, 0.8, 0.4).name);
	}

	@Test
	public void aWeakPartialAFifthAboveTheFundamentalLeavesTheLaterHarmonicsWithIt() {
		// A3 and its harmonics, with a weak 330 Hz partial that would make 220 Hz an octave of A2.
		assertEquals("A3", detect(110.0, 0, 1.0, 0.2, 0.8, 0, 0.6, 0, 0.4).name);
	}

	@Test
	public void aLoudHighPartialCountsALowerOneOnlyWhenThatIsStrong() {
		// The third partial, 1320 Hz, is the loudest and lies above a fifth of the search range.
		assertEquals("A4", detect(440.0, 0.5, 0.2, 1.0).name);
		// With the fundamental cut to 0.2, the 1320 Hz partial wins and is read as E6, about
		// 1318.5 Hz; at 0.5 the fundamental keeps A4.
		assertEquals("E6", detect(440.0, 0.2, 0.0, 1.0).name);
	}

	@Test
	public void onlyLoudChunksWhoseLevelRisesAreRead() throws InterruptedException {
		// 4096/11025 seconds gives exactly 4096 samples, one chunk at loudness 60. The D3 pluck
		// after it fills two more chunks at loudness 6000.
		short[] quiet = TunerFixtures.pluck(110.0, 4096.0 / 11025, 60, 1);
		short[] d3 = TunerFixtures.pluck(146.83, 2 * 4096.0 / 11025, 6000, 1, 0.5);
		short[] samples = new short[quiet.length + d3.length];
		System.arraycopy(quiet, 0, samples, 0, quiet.length);
		System.arraycopy(d3, 0, samples, quiet.length, d3.length);
		new Microphone(samples);
		assertTrue(engine.start());
		TunerEngine.TuneState state = engine.tuneState;
		state.muted = true; // Reads one chunk a call, without posting the next.

		// The quiet first chunk gives no note.
		engine.processAudio(state, null);
		assertNull(state.note);

		// The last chunk was louder: this one is not read and the last reading stays.
		state.note = Note.findByName("A2");
		// These values are far above anything the D3 chunks reach, since at most 6000 times 1.5 is
		// 9000.
		state.peakAmplitude = 30000.0f;
		state.averageAmplitude = 20000.0f;
		engine.processAudio(state, null);
		assertEquals("A2", state.note.name);

		// The third call reads the second D3 chunk, at 146.83 Hz.
		engine.processAudio(state, null);
		assertEquals("D3", state.note.name);
	}

	@Test
	public void aStringAFewCentsFlatIsHintedLowAndOneInTuneIsNot() {
		RecordingSurface surface = new RecordingSurface(1080, 1000);
		engine.setSurfaceHolder(surface);
		Note a2 = Note.findByName("A2");
		engine.setTargetNote(a2);
		TunerEngine.TuneState state = engine.new TuneState();
		state.note = a2;

		// Ten cents flat is 110 × 2^(-10/1200), about 109.37 Hz, and two cents flat is about
		// 109.87 Hz. The hint is expected to appear at the first and not at the second.
		state.frequency = (float) (a2.frequency * Math.pow(2, -10 / 1200.0));
		engine.drawFrame(state);
		assertTrue(surface.lastFrame(), surface.lastFrame().contains("Too low"));

		state.frequency = (float) (a2.frequency * Math.pow(2, -2 / 1200.0));
		engine.drawFrame(state);
		assertFalse(surface.lastFrame(), surface.lastFrame().contains("Too"));
	}

	@Test
	public void anEngineStoppedAndStartedAgainReadsAgain() throws InterruptedException {
		RecordingSurface surface = new RecordingSurface(1080, 1000);
		engine.setSurfaceHolder(surface);
		new Microphone(TunerFixtures.pluck(110.0, 2, 9000, 1, 0.5, 0.3));
		assertTrue(engine.start());
		engine.resume();
		surface.await("A2: 110Hz");

		engine.stop();
		// After stop the engine reports that it is not tuning, and start must succeed again.
		assertFalse(engine.isTuning());
		new Microphone(TunerFixtures.pluck(146.83, 2, 16000, 1, 0.5, 0.3));
		assertTrue(engine.start());
		engine.resume();
		assertTrue(engine.isTuning());
		// 146.83 Hz is shown rounded to 147Hz.
		surface.await("D3: 147Hz");
	}
}
