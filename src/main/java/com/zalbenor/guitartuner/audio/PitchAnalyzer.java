package com.zalbenor.guitartuner.audio;

/**
 * The tuner's spectrum tools: the FFT, the spectrum's thresholds for peak finding, the common
 * fundamental of two peaks and the refinement of a peak between spectrum bins.
 */
public class PitchAnalyzer {
	public static class Sample {
		public float real = 0.0f;
		public float imag = 0.0f;
		public float magnitude = 0.0f;
	}

	public static class Peak {
		public float amplitude = 0.0f;
		public float frequency = 0.0f; // Fractional bin index.
		public int flag = 0;
		public int group = 0; // Key of the harmonic chain the peak belongs to, 0 for none.
	}

	public static class HarmonicGroup {
		public float fundamental = 0.0f;
		public int count = 0;
		public int harmonic = 0; // Highest harmonic number seen in the chain.
		public float amplitude = 0.0f; // Summed amplitude of the chain's peaks.
	}

	public static class SpectrumData {
		public float lowCutoff = 0.0f; // Noise floor: the mean magnitude.
		public float threshold = 0.0f;
		public float highCutoff = 0.0f; // The largest magnitude.
	}

	/**
	 * Peaks weaker than this share of the strongest one are not taken as harmonics; findPeaks wants
	 * three thresholds, so a peak needs 3/20 of the strongest.
	 */
	protected static final float PEAK_RANGE = 20.0f;

	private static PitchAnalyzer instance = null;

	private PitchAnalyzer() {
	}

	public static synchronized PitchAnalyzer getInstance() {
		if (instance == null)
			instance = new PitchAnalyzer();
		return instance;
	}

	/**
	 * Discrete Fourier transform (radix-2 Stockham, so no bit reversal) of output.length samples of
	 * input from offset; output.length must be a power of two. Sets real, imag and magnitude.
	 *
	 * @param work
	 *            Scratch array as long as output.
	 * @param direction
	 *            0 for the forward transform, any other value for the inverse (scaled by 1/n).
	 */
	public void transform(Sample[] input, Sample[] output, Sample[] work, int offset,
			int direction) {
		final int n = output.length;
		for (int i = 0; i < n; i++) {
			output[i].real = input[offset + i].real;
			output[i].imag = input[offset + i].imag;
		}
		final double sign = direction == 0 ? -1.0 : 1.0;
		Sample[] x = output;
		Sample[] y = work;
		for (int length = n, stride = 1; length > 1; length /= 2, stride *= 2) {
			final int half = length / 2;
			for (int p = 0; p < half; p++) {
				final double angle = sign * 2.0 * Math.PI * p / length;
				final float wr = (float) Math.cos(angle);
				final float wi = (float) Math.sin(angle);
				for (int q = 0; q < stride; q++) {
					final Sample a = x[q + stride * p];
					final Sample b = x[q + stride * (p + half)];
					final Sample even = y[q + stride * 2 * p];
					final Sample odd = y[q + stride * (2 * p + 1)];
					final float dr = a.real - b.real;
					final float di = a.imag - b.imag;
					even.real = a.real + b.real;
					even.imag = a.imag + b.imag;
					odd.real = dr * wr - di * wi;
					odd.imag = dr * wi + di * wr;
				}
			}
			final Sample[] swap = x;
			x = y;
			y = swap;
		}
		final float scale = direction == 0 ? 1.0f : 1.0f / n;
		for (int i = 0; i < n; i++) {
			output[i].real = x[i].real * scale;
			output[i].imag = x[i].imag * scale;
			output[i].magnitude = (float) Math.hypot(output[i].real, output[i].imag);
		}
	}

	/**
	 * Sets the noise floor, the largest magnitude and the peak threshold of the lower half of a
	 * real signal's spectrum (bin 0, the DC component, left out). The threshold is the noise floor,
	 * or a PEAK_RANGE-th of the largest magnitude when that is higher.
	 */
	public void analyze(Sample[] spectrum, SpectrumData data) {
		final int half = spectrum.length / 2;
		float sum = 0.0f;
		float max = 0.0f;
		for (int i = 1; i < half; i++) {
			sum += spectrum[i].magnitude;
			max = Math.max(max, spectrum[i].magnitude);
		}
		data.lowCutoff = half > 1 ? sum / (half - 1) : 0.0f;
		data.highCutoff = max;
		data.threshold = Math.max(data.lowCutoff, max / PEAK_RANGE);
	}

	/**
	 * The common fundamental of two peak positions: their greatest common divisor, where a
	 * remainder within delta counts as none.
	 */
	public float estimateFrequency(float frequency1, float frequency2, float delta) {
		float a = Math.max(frequency1, frequency2);
		float b = Math.min(frequency1, frequency2);
		while (b > delta) {
			final float remainder = Math.abs(a - Math.round(a / b) * b);
			a = b;
			b = remainder;
		}
		return a;
	}

	/**
	 * The position of the vertex of the parabola through three points; x1 when they lie on a line.
	 */
	public float interpolatePeak(float x0, float x1, float x2, float y0, float y1, float y2) {
		// Measured from x1, which keeps the arithmetic small.
		final double d0 = x0 - x1;
		final double d2 = x2 - x1;
		final double rise0 = y0 - y1;
		final double rise2 = y2 - y1;
		final double determinant = d0 * d2 * (d0 - d2);
		final double a = (rise0 * d2 - rise2 * d0) / determinant;
		final double b = (rise2 * d0 * d0 - rise0 * d2 * d2) / determinant;
		if (a == 0.0)
			return x1;
		return (float) (x1 - b / (2.0 * a));
	}
}
