package com.zalbenor.guitartuner.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The app's one recording from the microphone, 16-bit PCM. The tuner opens and closes it; the
 * activity stops and restarts it as it leaves and comes back to the foreground.
 */
public class AudioRecorder {
	private static AudioRecorder instance = null;
	private AudioRecord audioRecord = null;

	private AudioRecorder() {
	}

	public static synchronized AudioRecorder getInstance() {
		if (instance == null)
			instance = new AudioRecorder();
		return instance;
	}

	/**
	 * Makes the recording and starts it, closing any earlier one.
	 *
	 * @param sampleRate
	 *            Samples a second.
	 * @param mono
	 *            One channel rather than two.
	 * @param voiceRecognition
	 *            The voice recognition source (no automatic gain) rather than the plain microphone.
	 * @param bufferMultiple
	 *            How many of the smallest buffers the recording holds.
	 * @return The buffer size in frames, 0 or less when the recording cannot be opened.
	 */
	public synchronized int open(int sampleRate, boolean mono, boolean voiceRecognition,
			int bufferMultiple) {
		close();
		int channels = mono ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
		int minSize = AudioRecord.getMinBufferSize(sampleRate, channels,
				AudioFormat.ENCODING_PCM_16BIT);
		if (minSize <= 0)
			return minSize;
		int bufferSize = minSize * bufferMultiple;
		AudioRecord record = new AudioRecord(voiceRecognition ? MediaRecorder.AudioSource.VOICE_RECOGNITION
				: MediaRecorder.AudioSource.MIC, sampleRate, channels,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			return 0;
		}
		record.startRecording();
		audioRecord = record;
		return bufferSize / (2 * (mono ? 1 : 2));
	}

	/**
	 * Reads until the buffer is full. A read that gives nothing (the recording is stopped, or has
	 * no samples yet without blocking) ends it early.
	 *
	 * @return The number of samples read.
	 */
	public synchronized int fill(short[] buffer, boolean blocking) {
		int filled = 0;
		while (audioRecord != null && filled < buffer.length) {
			int read = audioRecord.read(buffer, filled, buffer.length - filled,
					blocking ? AudioRecord.READ_BLOCKING : AudioRecord.READ_NON_BLOCKING);
			if (read <= 0)
				break;
			filled += read;
		}
		return filled;
	}

	/** Restarts the recording of an open recorder. */
	public synchronized void start() {
		if (audioRecord != null)
			audioRecord.startRecording();
	}

	/** Stops the recording of an open recorder; start() takes it up again. */
	public synchronized void stop() {
		if (audioRecord != null)
			audioRecord.stop();
	}

	public synchronized void close() {
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}
}
