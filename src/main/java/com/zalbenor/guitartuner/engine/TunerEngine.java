/*
 * Captures microphone audio, keeps a sliding window of recent samples, estimates the pitch from
 * spectrum peaks and draws a tuning dial and note label on a surface. start() opens the recorder,
 * allocates the buffers and creates the worker thread, while resume(), pause() and stop() post
 * messages that carry the one shared TuneState. processAudio() handles one pass: it reads a chunk,
 * slides it into the window, and runs the transform, detectPitch(), findPeaks() and
 * estimateFundamental() only when the level is loud and rising. Every pass then redraws through
 * drawFrame() and posts the next kMsgTunning message itself. Drawing and the surface, bitmap and
 * target-note setters are synchronized on the engine, and processAudio() needs the buffers that
 * start() allocates and stop() drops.
 */
package com.zalbenor.guitartuner.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import com.zalbenor.guitartuner.audio.AudioRecorder;
import com.zalbenor.guitartuner.audio.PitchAnalyzer;
import com.zalbenor.guitartuner.audio.PitchAnalyzer.HarmonicGroup;
import com.zalbenor.guitartuner.audio.PitchAnalyzer.Peak;
import com.zalbenor.guitartuner.audio.PitchAnalyzer.Sample;
import com.zalbenor.guitartuner.audio.PitchAnalyzer.SpectrumData;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class TunerEngine {

	/**
	 * Payload sent with every message; one instance is reused, so the amplitudes of one pass are
	 * still there for the rising-level test of the next, and frequency and note keep the last
	 * detected values during passes that skip analysis.
	 */
	protected class TuneState extends MessageThread.Payload {
		// Computed results.
		public float frequency = 0.0f;
		/**
		 * Overwritten by computeAmplitude each pass; processAudio reads the old value first to
		 * tell whether the level is rising.
		 */
		public float averageAmplitude = 0.0f;
		public float peakAmplitude = 0f;
		/**
		 * Stays null until the first detection; every drawing path that reads the note's bounds
		 * checks it first.
		 */
		public Note note = null;
		/**
		 * processAudio stops re-posting while this is set; resume() clears it.
		 */
		public boolean muted = false; // Results suppression flag.
		public boolean stopped = false; // Stops the processing loop when set.
	}

	public enum DrawMode {
		TIME_WAV, FREQ_WAV
	};

	/**
	 * Each constant's ordinal() is the message code posted to the worker, so reordering the
	 * constants changes the codes the worker receives.
	 */
	public enum WorkType {
		kMsgTunning, kMsgPause, kMsgResume, kMsgPauseAck, kMsgTunningDone
	}; // Message types.

	/************** Engine data **************/

	protected MessageThread engineThread = null;
	/**
	 * The only TuneState; every post passes this same object.
	 */
	protected TuneState tuneState = new TuneState();
	protected SurfaceHolder surfaceHolder = null;
	protected Context context = null;
	/**
	 * Used both to open the recorder and to compute the bin width in detectPitch, so both stay in
	 * step.
	 */
	protected int sampleRate = 11025;
	/**
	 * Sized to two chunks (8192 samples for 4096-sample chunks); holds the most recent samples,
	 * oldest first.
	 */
	protected short[] ringBuffer = null; // Historic data ring buffer.
	protected short[] chunk = null;
	/**
	 * 0 before the first pass, 4096 after it, 8192 from the second pass on.
	 */
	protected int filledLength = 0; // Amount of data in ring buffer.
	protected DrawMode drawMode = DrawMode.FREQ_WAV;
	/**
	 * Compared with the average absolute sample, while peakThreshold is compared with the largest
	 * absolute sample; either one passing lets analysis run.
	 */
	protected float levelThreshold = 300.0f; // Display and analysis threshold.
	protected float peakThreshold = 2000.0f; // Instantaneous peak threshold.
	/**
	 * Dial image and colour used unless the detected note is the target and close to its centre.
	 */
	protected Bitmap defaultBitmap = null; // for tuner background.
	protected int defaultColor = 0xff000000;
	/**
	 * Dial image and colour used when the detected note is the target and the reading lies within
	 * 20% of the way from its centre to its bound.
	 */
	protected Bitmap nearBitmap = null;
	protected int nearColor = 0xffffffff;
	/**
	 * Scaled to the frame width on first use; the scaled copy replaces the field, so later frames
	 * skip scaling.
	 */
	protected Bitmap backgroundBitmap = null;
	protected Bitmap idleBitmap = null;
	protected Bitmap activeBitmap = null;
	protected Typeface typeface = null;
	protected Vector<Note> history = new Vector<Note>();
	/**
	 * When null, neither the high/low hint nor the near-target dial is shown.
	 */
	protected Note targetNote = null;
	/**
	 * Hint drawn when the detected frequency is at or above the target; lowLabel is used below it.
	 */
	protected String highLabel = null;
	protected String lowLabel = null;

	/************** Constructor **************/

	public TunerEngine(final Context context) {
		this.context = context;
	}

	/************** Engine control methods **************/

	public boolean isTuning() {
		// False before start() and after stop(), since stop() drops the thread.
		if (engineThread == null) {
			return false;
		} else {
			return engineThread.isRunning();
		}
	}

	public boolean start() throws InterruptedException {
		// A non-positive frame count means the recorder did not open; nothing is allocated and
		// false is returned.
		int bufferFrames = AudioRecorder.getInstance().open(sampleRate, true, false, 1);
		if (bufferFrames <= 0)
			return false;
		// The chunk size is fixed at 4096 whatever the recorder reports; the window doubles it, so
		// analysis uses 8192 samples once filled.
		int bufferSize = 4096;
		ringBuffer = new short[2 * bufferSize];
		chunk = new short[bufferSize];
		// A second start() keeps the existing worker but reallocates both buffers.
		if (engineThread == null) {
			engineThread = new TunerWorker(this);
		}
		return true;
	}

	// onResume() and resume() are identical.
	public void onResume() throws InterruptedException {
		resume();
	}

	/**
	 * Redraws the current results without reading audio.
	 */
	public synchronized void reset() {
		drawFrame(tuneState);
	}

	public void resume() throws InterruptedException {
		// Cleared before posting so processAudio's re-post condition holds again.
		tuneState.muted = false;
		if (engineThread != null) {
			engineThread.post(WorkType.kMsgResume.ordinal(), tuneState, false);
		}
	}

	public void pause() throws InterruptedException {
		if (engineThread != null) {
			engineThread.post(WorkType.kMsgPause.ordinal(), tuneState, false);
		}
	}

	public void stop() throws InterruptedException {
		if (engineThread != null) {
			// After the final message the thread is shut down and dropped, so isTuning() turns
			// false and a later start() creates a fresh worker; the recorder is closed and the
			// window freed, so processAudio cannot run until start() again.
			engineThread.post(WorkType.kMsgTunningDone.ordinal(), tuneState, true);
			engineThread.shutdown();
			engineThread = null;
		}
		AudioRecorder.getInstance().close();
		ringBuffer = null;
	}

	/************** Configuration Methods **************/
	public void setLevelThreshold(float levelThreshold) {
		this.levelThreshold = levelThreshold;
	}

	public synchronized void setIdleBitmap(Bitmap idleBitmap) {
		this.idleBitmap = idleBitmap;
	}

	public void setNearBitmap(Bitmap nearBitmap, int nearColor) {
		this.nearBitmap = nearBitmap;
		this.nearColor = nearColor;
	}

	/************** Engine worker methods **************/

	/**
	 * Compute average and peak amplitude.
	 *
	 * @param data
	 *            Signal samples.
	 * @return Average absolute amplitude.
	 */
	protected double computeAmplitude(final TuneState state,
			final Sample[] data) {
		// Both values are reset and rebuilt from the real parts only. Example: samples 100, -300,
		// 200 give average 200 and peak 300. An empty array gives 0/0, which is NaN.
		state.peakAmplitude = 0.0f;
		state.averageAmplitude = 0.0f;
		for (int i = 0; i < data.length; i++) {
			// Update amplitude.
			float data_i = Math.abs(data[i].real);
			state.averageAmplitude += data_i;
			if (data_i > state.peakAmplitude)
				state.peakAmplitude = data_i;
		}
		state.averageAmplitude /= data.length;
		return state.averageAmplitude;
	}

	/**
	 * Estimate fundamental frequency.
	 *
	 * @param harmonics
	 *            A vector of harmonic peaks.
	 * @param delta
	 *            Approximate width of a harmonic peak. Units must
	 *            match harmonic.frequency units.
	 * @param mid
	 *            Upper end of the peak search range, in the same units.
	 * @return Estimated fundamental frequency, in the same units.
	 */
	protected float estimateFundamental(final Vector<Peak> harmonics,
			final float delta, final float mid) {
		// Find the peak.
		float maxAmplitude = 0.0f;
		// Starts at element 0, so if no amplitude is above zero the first peak is the main one; an
		// empty vector would throw, which is why detectPitch only calls this with peaks present.
		int peakIndex = 0;
		for (int i = 0; i < harmonics.size(); i++) {
			final float amplitude = harmonics.elementAt(i).amplitude;
			if (amplitude > maxAmplitude) {
				peakIndex = i;
				maxAmplitude = amplitude;
			}
		}
		// mid is the 5400 Hz bin, so mid / 5 is about 1080 Hz (bin 802 at 1.346 Hz per bin); only
		// a main peak above that takes the short path below.
		final Peak mainItem = harmonics.elementAt(peakIndex);

		// Main peak is high enough: look for lower harmonics of it.
		if (mainItem.frequency > mid / 5) {
			// Detect harmonic.
			for (int i = 0; i < peakIndex; i++) {
				// findPeaks adds peaks in rising bin order, so these are the peaks below the main
				// one. A peak counts when the estimate lies within 10% of it and it has over a
				// quarter of the main amplitude; a ratio near 2 halves the main peak and near 3
				// divides it by 3. Example: main at bin 900, qualifying peak at 450, result 450.
				final Peak item = harmonics.elementAt(i);
				if ((Math.abs(1.0 * (PitchAnalyzer.getInstance()
						.estimateFrequency(item.frequency, mainItem.frequency,
								delta)
						- item.frequency))
						/ item.frequency < 0.1)
						&& (item.amplitude > (mainItem.amplitude / 4))) {
					// Found harmonic.
					if (Math.abs(mainItem.frequency / item.frequency
							- 2.0) < 0.1) {
						// Octave below.
						return (mainItem.frequency / 2);
					} else if (Math.abs(mainItem.frequency
							/ item.frequency - 3.0) < 0.1) {
						// Third harmonic.
						return (mainItem.frequency / 3);
					}
				}
			}
			// No lower peak qualified, so the main peak is taken as the fundamental.
			return (mainItem.frequency);
		}

		// Construct harmonic chains.
		HashMap<Integer, HarmonicGroup> groupTable = new HashMap<Integer, HarmonicGroup>();
		// Pairs each peak with every later one. Groups are keyed by the integer part of their
		// fundamental in bins, and linked peaks carry that key in group, so a peak with group
		// above 0 is skipped as a chain start; two fundamentals with the same integer part share
		// one group.
		for (int i = 0; i < harmonics.size() - 1; i++) {
			Peak item1 = harmonics.elementAt(i);
			float frequency1 = item1.frequency;
			// delta is 30 Hz in bins, so peaks under 30 Hz never start a chain.
			if (frequency1 < delta)
				continue; // Quick reject of DC component.
			if (item1.group > 0) {
				continue; // Already linked to a chain.
			}
			for (int j = i + 1; j < harmonics.size(); j++) {
				Peak item2 = harmonics.elementAt(j);
				// Each later peak is matched against item1 itself, not a fundamental an earlier
				// peak reduced it to.
				frequency1 = item1.frequency;
				float harmonic1 = PitchAnalyzer.getInstance().estimateFrequency(
						frequency1, item2.frequency, delta);
				// Near 1 means item1 is the fundamental; the branches below test ratios near 2, 3
				// and 4, each only when no group is keyed by item1's own frequency.
				if (Math.abs(1.0 * (harmonic1 - frequency1)) / frequency1 < 0.1) {
					// Fundamental frequency!
					if (!groupTable.containsKey(Integer.valueOf((int) frequency1))) {
						HarmonicGroup group = new HarmonicGroup();
						group.fundamental = frequency1;
						group.count = 2;
						group.harmonic = (int) (item2.frequency / frequency1);
						group.amplitude = item1.amplitude + item2.amplitude;
						item1.group = (int) frequency1;
						item2.group = (int) frequency1;
						groupTable.put(Integer.valueOf((int) frequency1), group);
					} else {
						// item1's amplitude is already in the group, so only item2's is added;
						// harmonic only rises, never falls.
						HarmonicGroup group = groupTable.get(Integer
								.valueOf((int) frequency1));
						group.count++;
						item1.group = (int) frequency1;
						item2.group = (int) frequency1;
						if (group.harmonic < (item1.frequency / frequency1)) {
							group.harmonic = (int) (item1.frequency / frequency1);
						}
						group.amplitude += (item2.amplitude);
					}
				} else if ((Math.abs(1.0 * frequency1 / harmonic1 - 2.0) < 0.1)
						&& !groupTable.containsKey(Integer
								.valueOf((int) frequency1))) {
					// Frequency is twice the fundamental.
					frequency1 = frequency1 / 2;
					// The key is now half of item1's frequency, e.g. a peak at bin 200 forms or
					// joins group 100.
					if (!groupTable.containsKey(Integer
							.valueOf((int) frequency1))) {
						HarmonicGroup group = new HarmonicGroup();
						group.fundamental = frequency1;
						group.count = 2;
						group.harmonic = (int) (item2.frequency / frequency1);
						group.amplitude = item1.amplitude + item2.amplitude;
						item1.group = (int) frequency1;
						item2.group = (int) frequency1;
						groupTable.put(Integer.valueOf((int) frequency1), group);
					} else {
						HarmonicGroup group = groupTable.get(Integer
								.valueOf((int) frequency1));
						group.count++;
						item1.group = (int) frequency1;
						item2.group = (int) frequency1;
						if (group.harmonic < (item1.frequency / frequency1)) {
							group.harmonic = (int) (item1.frequency / frequency1);
						}
						group.amplitude += (item2.amplitude);
					}
				} else if ((Math.abs(1.0 * frequency1 / harmonic1 - 3.0) < 0.1)
						&& !groupTable.containsKey(Integer
								.valueOf((int) frequency1))) {
					// Frequency is three times the fundamental.
					frequency1 = frequency1 / 3;
					// item1 may have been linked by an earlier item2 in this same inner loop. If
					// the new third-fundamental lies more than 2 bins below that group's key, a
					// separate group is formed and both peaks move to it (e.g. key 150, third 50);
					// otherwise item2 is counted into item1's group without relabelling any peak.
					// continue skips the general case below.
					if ((item1.group > 0) && (item2.group != item1.group)) {
						if (frequency1 < (item1.group - 2)) {
							// Well below item1's group fundamental:
							// treat it as a separate group.
							int groupIndex = (int) frequency1;
							if (!groupTable.containsKey(Integer
									.valueOf(groupIndex))) {
								HarmonicGroup group = new HarmonicGroup();
								group.fundamental = frequency1;
								group.count = 2;
								group.harmonic = (int) (item2.frequency / frequency1);
								group.amplitude = item1.amplitude
										+ item2.amplitude;
								item1.group = groupIndex;
								item2.group = groupIndex;
								groupTable.put(Integer.valueOf(groupIndex),
										group);
							} else {
								HarmonicGroup group = groupTable.get(Integer
										.valueOf(groupIndex));
								group.count++;
								item1.group = groupIndex;
								item2.group = groupIndex;
								if (group.harmonic < (item1.frequency / frequency1)) {
									group.harmonic = (int) (item1.frequency / frequency1);
								}
								group.amplitude += (item2.amplitude);
							}
						} else {
							HarmonicGroup group = groupTable.get(Integer
									.valueOf(item1.group));
							group.count++;
							if (group.harmonic < (item1.frequency / frequency1)) {
								group.harmonic = (int) (item1.frequency / frequency1);
							}
							group.amplitude += (item2.amplitude);
						}
						continue;
					}
					if (!groupTable.containsKey(Integer
							.valueOf((int) frequency1))) {
						HarmonicGroup group = new HarmonicGroup();
						group.fundamental = frequency1;
						group.count = 2;
						group.harmonic = (int) (item2.frequency / frequency1);
						group.amplitude = item1.amplitude + item2.amplitude;
						item1.group = (int) frequency1;
						item2.group = (int) frequency1;
						groupTable.put(Integer.valueOf((int) frequency1), group);
					} else {
						HarmonicGroup group = groupTable.get(Integer
								.valueOf((int) frequency1));
						group.count++;
						item1.group = (int) frequency1;
						item2.group = (int) frequency1;
						if (group.harmonic < (item1.frequency / frequency1)) {
							group.harmonic = (int) (item1.frequency / frequency1);
						}
						group.amplitude += (item2.amplitude);
					}
				} else if ((frequency1 < 200) && (frequency1 > 80)
						&& (Math.abs(1.0 * frequency1 / harmonic1 - 4.0) < 0.1)
						&& !groupTable.containsKey(Integer
								.valueOf((int) frequency1))) {
					// Frequency is four times the fundamental (only
					// checked between 80 and 200).
					frequency1 = frequency1 / 4;
					// Same linking rule as the third-harmonic branch, with a quarter of item1's
					// frequency.
					if ((item1.group > 0) && (item2.group != item1.group)) {
						if (frequency1 < (item1.group - 2)) {
							// Well below item1's group fundamental:
							// treat it as a separate group.
							int groupIndex = (int) frequency1;
							if (!groupTable.containsKey(Integer
									.valueOf(groupIndex))) {
								HarmonicGroup group = new HarmonicGroup();
								group.fundamental = frequency1;
								group.count = 2;
								group.harmonic = (int) (item2.frequency / frequency1);
								group.amplitude = item1.amplitude
										+ item2.amplitude;
								item1.group = groupIndex;
								item2.group = groupIndex;
								groupTable.put(Integer.valueOf(groupIndex),
										group);
							} else {
								HarmonicGroup group = groupTable.get(Integer
										.valueOf(groupIndex));
								group.count++;
								item1.group = groupIndex;
								item2.group = groupIndex;
								if (group.harmonic < (item1.frequency / frequency1)) {
									group.harmonic = (int) (item1.frequency / frequency1);
								}
								group.amplitude += (item2.amplitude);
							}
						} else {
							HarmonicGroup group = groupTable.get(Integer
									.valueOf(item1.group));
							group.count++;
							if (group.harmonic < (item1.frequency / frequency1)) {
								group.harmonic = (int) (item1.frequency / frequency1);
							}
							group.amplitude += (item2.amplitude);
						}
						continue;
					}
					if (!groupTable.containsKey(Integer
							.valueOf((int) frequency1))) {
						HarmonicGroup group = new HarmonicGroup();
						group.fundamental = frequency1;
						group.count = 2;
						group.harmonic = (int) (item2.frequency / frequency1);
						group.amplitude = item1.amplitude + item2.amplitude;
						item1.group = (int) frequency1;
						item2.group = (int) frequency1;
						groupTable.put(Integer.valueOf((int) frequency1), group);
					} else {
						HarmonicGroup group = groupTable.get(Integer
								.valueOf((int) frequency1));
						group.count++;
						item1.group = (int) frequency1;
						item2.group = (int) frequency1;
						if (group.harmonic < (item1.frequency / frequency1)) {
							group.harmonic = (int) (item1.frequency / frequency1);
						}
						group.amplitude += (item2.amplitude);
					}
				}
			}
		}
		// The group with the largest summed amplitude wins; on equal amplitudes the first met in
		// HashMap order, which is unspecified, is kept.
		if (groupTable.size() > 0) {
			float frequency = 0f;
			float amplitude = 0f;
			for (Map.Entry<Integer, HarmonicGroup> entry : groupTable.entrySet()) {
				HarmonicGroup group = entry.getValue();
				if (group.amplitude > amplitude) {
					frequency = group.fundamental;
					amplitude = group.amplitude;
				}
			}
			if (frequency > 0)
				return frequency;
		}
		// No chain formed, or none had positive amplitude, so the loudest peak is used.
		return (mainItem.frequency);
	}

	protected int dpToPx(double dp) {
		// Android counts 160 dpi as one px per dp; e.g. 16 dp at 480 dpi gives 48 px, truncated
		// toward zero.
		float density = getContext().getResources().getDisplayMetrics().densityDpi;
		return (int) (dp * density / 160);
	}

	/************** Rendering methods **************/

	protected void drawNoteLabel(Canvas canvas, Paint paint, Rect rect,
			TuneState state) {
		// Clears the label area to white before the image and hint.
		paint.setColor(0xffffffff);
		paint.setStyle(Style.FILL);
		canvas.drawRect(rect, paint);

		if (activeBitmap != null) {
			// The image is rescaled to the label height, keeping its aspect ratio, and the copy
			// replaces the field so it is only redone when the height changes. Example: 200x100
			// into a 300-high rect becomes 600x300. activeBitmap takes precedence over idleBitmap.
			if (activeBitmap.getHeight() != rect.height()) {
				float ratio = 1f * rect.height() / activeBitmap.getHeight();
				int targetWidth = (int) (ratio * activeBitmap.getWidth());
				activeBitmap = Bitmap.createScaledBitmap(activeBitmap,
						targetWidth, rect.height(), false);
			}
			canvas.drawBitmap(
					activeBitmap,
					rect.centerX() - activeBitmap.getWidth() / 2,
					rect.top,
					paint);
		} else if (idleBitmap != null) {
			if (idleBitmap.getHeight() != rect.height()) {
				float ratio = 1f * rect.height() / idleBitmap.getHeight();
				int targetWidth = (int) (ratio * idleBitmap.getWidth());
				idleBitmap = Bitmap.createScaledBitmap(idleBitmap, targetWidth,
						rect.height(), false);
			}
			canvas.drawBitmap(
					idleBitmap,
					rect.centerX() - idleBitmap.getWidth() / 2,
					rect.top,
					paint);
		}

		if (targetNote != null) {
			String hint;
			if (state.frequency < targetNote.frequency)
				hint = lowLabel;
			else
				hint = highLabel;
			paint.setColor(0xffff0000);
			paint.setTextSize(dpToPx(16d));
			// On the target note the reading is placed on a log scale: 0 at the note's centre, 1
			// at the bound on its side. The hint is hidden below 0.1, so it disappears at or very
			// near the centre; on any other note it is always shown.
			if (targetNote == state.note) {
				final double delta = 0.1d;
				double start = Math.log(state.note.lowerBound);
				double end = Math.log(state.note.upperBound);
				double middle = Math.log(state.note.frequency);
				double value = Math.log(state.frequency) - middle;
				double ratio = value >= 0 ? value / (end - middle) : value
						/ (start - middle);
				if (ratio < delta) {
					return;
				}
			}
			// Right-aligned with a 10 dp margin, baseline 24 dp below the top of the label area.
			canvas.drawText(hint, rect.right - paint.measureText(hint)
					- dpToPx(10d), rect.top + dpToPx(24d), paint);
		}
	}

	/**
	 * Assigns the surface on which to draw.
	 *
	 * @param surfaceHolder
	 *            The SurfaceHolder on which to draw.
	 */
	public synchronized void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		// Synchronized with drawFrame, so the surface is not swapped during a frame.
		this.surfaceHolder = surfaceHolder;
	}

	/**
	 * Render on current surface.
	 *
	 * @param state
	 *            Detected frequency and note to display.
	 */
	protected synchronized void drawFrame(TuneState state) {
		// Lock the canvas.
		if (surfaceHolder == null)
			return;
		// Without a surface, or when the canvas cannot be locked, the frame is skipped;
		// unlockCanvasAndPost is only reached after a successful lock.
		final Canvas canvas = surfaceHolder.lockCanvas();
		final Rect mFrame = surfaceHolder.getSurfaceFrame();
		if (canvas == null)
			return;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(dpToPx(1d));
		paint.setColor(Color.WHITE);
		if (typeface != null)
			paint.setTypeface(typeface);
		// The paint is still white fill here, so this clears the whole frame.
		canvas.drawRect(mFrame, paint);
		if (backgroundBitmap != null) {
			// Scaled to the frame width with its aspect ratio kept, then drawn at the top-left
			// corner.
			if (backgroundBitmap.getWidth() != mFrame.width()) {
				float ratio = 1f * mFrame.width() / backgroundBitmap.getWidth();
				int targetHeight = (int) (ratio * backgroundBitmap.getHeight());
				backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
						mFrame.width(), targetHeight, false);
			}
			canvas.drawBitmap(backgroundBitmap, mFrame.left, mFrame.top, paint);
		}

		final float offsetDp = 0;
		Rect dialRect = new Rect();
		dialRect.left = mFrame.left + dpToPx(offsetDp);
		dialRect.right = mFrame.right - dpToPx(offsetDp);
		dialRect.top = mFrame.top + dpToPx(offsetDp);
		// The dial is as wide as the frame and 9/20 of that tall, e.g. 1080 wide gives 486 tall;
		// the label takes the rest of the height.
		dialRect.bottom = dialRect.top + dialRect.width() * 9 / 20;
		drawTuningDial(canvas, paint, dialRect, state);

		Rect labelRect = new Rect();
		labelRect.left = mFrame.left + dpToPx(offsetDp);
		labelRect.right = mFrame.right - dpToPx(offsetDp);
		labelRect.top = dialRect.bottom;
		labelRect.bottom = mFrame.bottom - dpToPx(offsetDp);
		drawNoteLabel(canvas, paint, labelRect, state);

		// Unlock the canvas.
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	/**
	 * Reads a chunk of audio, analyzes it and redraws; re-posts itself
	 * unless muted or stopped.
	 *
	 * @throws InterruptedException
	 */
	protected void processAudio(TuneState state, MessageThread worker)
			throws InterruptedException {
		// Reads one chunk of 4096 samples.
		AudioRecorder.getInstance().fill(chunk, true);
		int newDataLength = chunk.length;
		// Only true on the first pass, when filledLength is 0. On the second, 4096 + 4096 is not
		// below 8192, and the shift below copies the first chunk onto itself; from the third pass
		// on it moves the newer half to the front, dropping the oldest chunk before the new one
		// goes at the end.
		if ((filledLength + newDataLength) < ringBuffer.length) {
			for (int i = 0; i < chunk.length; i++) {
				ringBuffer[filledLength + i] = chunk[i];
			}
			filledLength = filledLength + chunk.length;
		} else {
			for (int i = 0; i < ringBuffer.length - chunk.length; i++) {
				ringBuffer[i] = ringBuffer[i + filledLength + chunk.length
						- ringBuffer.length];
			}
			System.arraycopy(chunk, 0, ringBuffer,
					ringBuffer.length - chunk.length, chunk.length);
			filledLength = ringBuffer.length;
		}
		// 4096 samples on the first pass, 8192 afterwards.
		final int length = Math.min(ringBuffer.length, filledLength);
		final Sample signal[] = new Sample[length];
		final Sample jSpectrum[] = new Sample[length];
		final Sample jSpectrumOut[] = new Sample[length];
		initSamples(signal);
		initSamples(jSpectrum);
		initSamples(jSpectrumOut);
		// Raw samples go in as real values with zero imaginary part; magnitude also starts as the
		// raw value.
		for (int i = 0; i < length; i++) {
			signal[i].real = ringBuffer[i];
			signal[i].imag = 0.0f;
			signal[i].magnitude = ringBuffer[i];
		}

		// Analyze only loud enough signals whose level is rising.
		SpectrumData spectrumData = new SpectrumData();
		// Saved before computeAmplitude overwrites them; the rising test below needs the previous
		// pass's values.
		float lastPeak = state.peakAmplitude;
		float lastAverage = state.averageAmplitude;
		final double amplitude = computeAmplitude(state, signal);
		// Analysis needs enough level and a rise in peak or average over the last pass, so a
		// sustained or fading note keeps the last reading on screen rather than being re-measured.
		if (((amplitude > levelThreshold) || (state.peakAmplitude > peakThreshold))
				&& ((lastPeak < state.peakAmplitude) || (lastAverage < state.averageAmplitude))) {
			// detectPitch searches the spectrum this writes into jSpectrum.
			PitchAnalyzer.getInstance().transform(signal, jSpectrum, jSpectrumOut,
					0, 0);
			detectPitch(state, jSpectrum, spectrumData);

		}
		// Redraws every pass, whether or not a new pitch was found.
		drawFrame(state);
		// The loop keeps itself alive by re-posting. Setting muted or stopped ends it until
		// something posts again.
		if (!state.muted && !state.stopped) {
			worker.post(WorkType.kMsgTunning.ordinal(), state, false);
		}
	}

	protected void detectPitch(TuneState state, Sample[] data,
			SpectrumData spectrumData) {
		// The width of one spectrum bin in Hz. With 8192 samples at 11025 Hz it is about 1.346 Hz;
		// on the first pass, with only 4096 samples, it is about 2.69 Hz.
		final float binWidth = sampleRate * 1.0f / data.length;
		final Vector<Peak> harmonicList = new Vector<Peak>();
		// Fills spectrumData with the threshold and cutoffs handed to findPeaks.
		PitchAnalyzer.getInstance().analyze(data, spectrumData);
		// The 5400 Hz bin, about 4012 at 8192 samples; findPeaks only scans below it.
		float midFrequency = 5400 / binWidth;
		findPeaks(data, (int) midFrequency, spectrumData.lowCutoff,
				spectrumData.threshold, spectrumData.highCutoff, harmonicList);
		if (harmonicList.size() > 0) {
			// 30 Hz expressed in bins, about 22.3 at 1.346 Hz per bin.
			final float delta = 30f / binWidth;
			final float fundamental = estimateFundamental(harmonicList, delta,
					midFrequency);
			// Converts from bins back to Hz; without peaks the previous frequency and note stay.
			state.frequency = fundamental * binWidth;
			state.note = Note.findByFrequency(state.frequency);
		}
	}

	/************** Explicit setters **************/

	public synchronized void setTargetNote(Note note) {
		this.targetNote = note;
	}

	public void setLowLabel(String text) {
		this.lowLabel = text;
	}

	/**
	 * A new array holds only nulls, so each slot needs a Sample before fields can be written.
	 */
	protected void initSamples(Sample samples[]) {
		for (int i = 0; i < samples.length; i++)
			samples[i] = new Sample();
	}

	protected void findPeaks(final Sample[] data, final int half,
			final float decay, final float threshold, final float cutoff,
			final Vector<Peak> peaks) {
		// A peak starts at a local maximum above three times the threshold, then follows higher
		// bins until the level falls below the threshold itself; the gap keeps one broad hump from
		// yielding several peaks. The scan runs from 1 to half - 2 so both neighbours stay in
		// range. Example with threshold 10: magnitudes 5, 40, 35, 50, 8 give one peak, moved to
		// the 50 bin, then search re-arms at 8.
		final float tripleThreshold = 3.0f * threshold;
		Peak current = null;
		boolean seekingPeak = true;
		for (int i = 1; i < half - 1; i++) {
			if (seekingPeak) {
				if ((data[i].magnitude - tripleThreshold > 0.0d)
						&& (data[i].magnitude > data[i - 1].magnitude)
						&& (data[i].magnitude > data[i + 1].magnitude)) {
					// Found a peak exceeding the threshold.
					current = new Peak();
					current.amplitude = data[i].magnitude;// magnitude
					current.frequency = PitchAnalyzer.getInstance().interpolatePeak(
							i - 1, i, i + 1, data[i - 1].magnitude,
							data[i].magnitude, data[i + 1].magnitude);
					current.flag = 0;
					peaks.add(current);
					seekingPeak = false;
				}
			} else {
				// Found a local peak, need to determine
				// immediate neighborhood.
				if ((current != null)
						&& (data[i].magnitude > current.amplitude)) {
					current.amplitude = data[i].magnitude;
					current.frequency = PitchAnalyzer.getInstance().interpolatePeak(
							i - 1, i, i + 1, data[i - 1].magnitude,
							data[i].magnitude, data[i + 1].magnitude);
				}
				if (data[i].magnitude < threshold) {
					// Fell below threshold, stop looking for neighborhood.
					seekingPeak = true;
				}
			}
		}
	}

	public Context getContext() {
		return context;
	}

	public void setHighLabel(String text) {
		this.highLabel = text;
	}

	public void setPeakThreshold(float peakThreshold) {
		this.peakThreshold = peakThreshold;
	}

	public synchronized void setActiveBitmap(Bitmap activeBitmap) {
		this.activeBitmap = activeBitmap;
	}

	public void setDefaultBitmap(Bitmap bitmap, int defaultColor) {
		this.defaultBitmap = bitmap;
		this.defaultColor = defaultColor;
	}

	protected void drawTuningDial(Canvas canvas, Paint paint, Rect rect,
			TuneState state) {
		// Like the label's hint test but with a 0.2 limit, so the near image appears before the
		// hint vanishes.
		Bitmap dialBitmap = defaultBitmap;
		int dialColor = defaultColor;
		if (targetNote != null && targetNote == state.note) {
			final double delta = 0.2d;
			double left = Math.log(state.note.lowerBound);
			double right = Math.log(state.note.upperBound);
			double middle = Math.log(state.note.frequency);
			double value = Math.log(state.frequency) - middle;
			double ratio = value >= 0 ? value / (right - middle) : value
					/ (left - middle);
			if (ratio < delta) {
				dialBitmap = nearBitmap;
				dialColor = nearColor;
			}
		}
		paint.setColor(dialColor);
		paint.setStyle(Style.STROKE);
		if (dialBitmap != null) {
			Bitmap target = dialBitmap;
			int mapWidth = target.getWidth();
			int mapHeight = target.getHeight();
			// Scaled only when both width and height differ, and the copy is local, so it is
			// scaled again every frame.
			if (mapWidth != rect.width() && mapHeight != rect.height()) {
				target = Bitmap.createScaledBitmap(target, rect.width(),
						rect.height(), false);
			}
			canvas.drawBitmap(target, rect.left, rect.top, paint);
		} else {
			// With no image, the dial area is cleared to white.
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.FILL);
			canvas.drawRect(rect, paint);
		}

		// A circle whose top sits at the dial's vertical centre and whose diameter is twice its
		// width, so only the top of the arc shows. Example: a 1080x486 rect at top 0 puts the
		// centre at y 1323 with radius 1080.
		RectF dialRect = new RectF();
		dialRect.top = rect.centerY();
		dialRect.bottom = dialRect.top + 2 * rect.width();
		dialRect.left = rect.centerX() - dialRect.height() / 2;
		dialRect.right = rect.centerX() + dialRect.height() / 2;

		paint.setStyle(Style.FILL);
		paint.setTextSize(dpToPx(16d));
		canvas.save();
		canvas.translate(dialRect.centerX(), dialRect.centerY());

		float smallWidth = dpToPx(10d);
		float tallWidth = dpToPx(15d);
		float radius = dialRect.height() / 2;

		// Starting at -25 degrees, 101 ticks 0.5 degrees apart sweep to +25; tick d sits at d/2
		// degrees, and every tenth one is tall and labelled.
		canvas.rotate(-25);
		// Signed log distance from the note's centre, scaled so each bound maps to -1 or 1; 0 when
		// no note is known.
		double ratio = (state.note != null) ? ((state.frequency >= state.note.frequency) ? ((Math
				.log(state.frequency) - Math.log(state.note.frequency)) / (Math
				.log(state.note.upperBound) - Math.log(state.note.frequency)))
				: ((Math.log(state.frequency) - Math
						.log(state.note.frequency)) / (Math
						.log(state.note.frequency) - Math
						.log(state.note.lowerBound))))
				: 0.00f;

		// Truncates toward zero; e.g. ratio 0.5 puts the needle on tick 25, at 12.5 degrees. A
		// reading beyond the bounds matches no tick, so no needle is drawn.
		int value = (int) (50 * ratio);
		paint.setTextSize(dpToPx(16d));
		for (int degrees = -50; degrees <= 50; degrees++) {
			float width = smallWidth;
			if (degrees % 10 == 0) {
				width = tallWidth;
				String text = Integer.toString(degrees);
				canvas.drawText(text, 0 - paint.measureText(text) / 2, -radius
						- smallWidth / 2, paint);
			}
			// Each tick rises from its base at -radius + tallWidth; the needle runs from the
			// circle centre to half a short tick below that base.
			canvas.drawLine(0, -radius + tallWidth, 0, -radius + tallWidth
					- width, paint);
			//传入值是(x开始，y开始,x结束，y结束，paint)
			if (degrees == value) {
				canvas.drawLine(0, 0, 0, smallWidth / 2
						+ (-radius + tallWidth), paint);
			}
			canvas.rotate(0.5f);
		}

		// Undoes the translation and all rotations so the labels below use rect coordinates.
		canvas.restore();

		// Formats with no fraction digits.
		DecimalFormat decimalFormat = new DecimalFormat("#");
		String label;

		// The detected Hz goes top right, the note name with its nominal Hz top left, and the
		// large note name centred below them.
		if (state.note != null) {
			label = decimalFormat.format(state.frequency) + " Hz";
			paint.setTextSize(dpToPx(16d));
			canvas.drawText(label, rect.right - dpToPx(20d)
					- paint.measureText(label), rect.top + dpToPx(30d), paint);
			label = state.note.name + ": "
					+ decimalFormat.format(state.note.frequency) + "Hz";
			canvas.drawText(label, rect.left + dpToPx(20d), rect.top
					+ dpToPx(30d), paint);
			label = state.note.name;

			paint.setTextSize(dpToPx(50d));
			canvas.drawText(label, rect.centerX() - paint.measureText(label) / 2,
					rect.top + dpToPx(60d), paint);
		}
	}

	public Note getTargetNote() {
		return targetNote;
	}
}
