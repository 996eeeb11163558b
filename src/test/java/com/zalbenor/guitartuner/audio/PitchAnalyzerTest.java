/*
 * Checks three steps of PitchAnalyzer against values worked out by hand: the transform against a
 * direct discrete Fourier sum, the frequency estimate from two spectral peaks, and the refinement
 * of a peak to the vertex of a parabola.
 */
package com.zalbenor.guitartuner.audio;

import static org.junit.Assert.assertEquals;

import com.zalbenor.guitartuner.audio.PitchAnalyzer.Sample;

import org.junit.Test;

import java.util.Random;

public class PitchAnalyzerTest {
	private final PitchAnalyzer analyzer = PitchAnalyzer.getInstance();

	private static Sample[] samples(int n) {
		Sample[] samples = new Sample[n];
		for (int i = 0; i < n; i++)
			samples[i] = new Sample();
		return samples;
	}

	@Test
	public void theTransformIsTheDiscreteFourierTransform() {
		int n = 64;
		Sample[] input = samples(n), output = samples(n);
		// The fixed seed gives the same random input on every run.
		Random random = new Random(7);
		for (Sample sample : input)
			sample.real = random.nextFloat() * 2 - 1;
		analyzer.transform(input, output, samples(n), 0, 0);
		for (int k = 0; k < n; k++) {
			double real = 0, imag = 0;
			for (int t = 0; t < n; t++) {
				// The sum multiplies by e^(-2πikt/n), so the real part adds cosines and the
				// imaginary part subtracts sines; the 1e-4 tolerance covers float rounding.
				real += input[t].real * Math.cos(2 * Math.PI * k * t / n);
				imag -= input[t].real * Math.sin(2 * Math.PI * k * t / n);
			}
			assertEquals(real, output[k].real, 1e-4);
			assertEquals(imag, output[k].imag, 1e-4);
			assertEquals(Math.hypot(real, imag), output[k].magnitude, 1e-4);
		}
	}

	@Test
	public void twoPeaksShareTheirGreatestCommonDivisorWithinTheTolerance() {
		// 100 and 301 are within the tolerance of 5 of multiples of 100, so 100 is expected within
		// 1.5.
		assertEquals(100.0f, analyzer.estimateFrequency(100.0f, 301.0f, 5.0f), 1.5f);
		// The second and third harmonics give half of the first peak.
		assertEquals(100.0f, analyzer.estimateFrequency(200.0f, 300.0f, 5.0f), 1.5f);
	}

	@Test
	public void aPeakIsRefinedToTheVertexOfItsParabola() {
		// y = 50 - (x - 10.3)^2 at x = 9, 10 and 11.
		assertEquals(10.3f, analyzer.interpolatePeak(9, 10, 11, 48.31f, 49.91f, 49.51f), 1e-3f);
		// Equal neighbours put the vertex exactly on the middle point.
		assertEquals(10.0f, analyzer.interpolatePeak(9, 10, 11, 4.0f, 9.0f, 4.0f), 1e-6f);
	}
}
