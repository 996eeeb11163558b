package com.zalbenor.guitartuner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;

/** Test helper: sounds for the microphone, and a surface that keeps the texts of the tuner's frames. */
public class TunerFixtures {
	public static final int SAMPLE_RATE = 11025;

	/** A plucked string: partials at whole multiples of frequency with the given amplitudes, decaying. */
	public static short[] pluck(double frequency, double seconds, double loudness, double... partials) {
		short[] samples = new short[(int) (SAMPLE_RATE * seconds)];
		for (int t = 0; t < samples.length; t++) {
			double value = 0;
			for (int k = 0; k < partials.length; k++)
				value += partials[k] * Math.sin(2 * Math.PI * frequency * (k + 1) * t / SAMPLE_RATE);
			samples[t] = (short) (loudness * Math.exp(-1.5 * t / SAMPLE_RATE) * value);
		}
		return samples;
	}

	/** The microphone's source: the samples once, then silence. */
	public static class Microphone implements ShadowAudioRecord.AudioRecordSource {
		private final short[] samples;
		private int position = 0;

		public Microphone(short[] samples) {
			this.samples = samples;
			ShadowAudioRecord.setSource(this);
		}

		@Override
		public synchronized int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
			for (int i = 0; i < size; i++)
				buffer[offset + i] = position < samples.length ? samples[position++] : 0;
			return size;
		}

		public synchronized boolean played() {
			return position >= samples.length;
		}
	}

	/** A surface that draws into a bitmap and keeps the texts of the last frame posted. */
	public static class RecordingSurface implements SurfaceHolder {
		public final Bitmap bitmap;
		private final List<String> texts = new ArrayList<>();
		private volatile String lastFrame = "";

		public RecordingSurface(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		public String lastFrame() {
			return lastFrame;
		}

		/** Waits up to twenty seconds for a frame that contains all the given texts. */
		public String await(String... needles) throws InterruptedException {
			for (int i = 0; i < 2000; i++) {
				String frame = lastFrame;
				boolean all = true;
				for (String needle : needles)
					all &= frame.contains(needle);
				if (all)
					return frame;
				Thread.sleep(10);
			}
			throw new AssertionError("no frame with " + String.join(", ", needles) + "; last: " + lastFrame);
		}

		@Override
		public Canvas lockCanvas() {
			texts.clear();
			return new Canvas(bitmap) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					texts.add(text);
					super.drawText(text, x, y, paint);
				}
			};
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = String.join("|", texts);
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}
