/*
 * Checks three things about MessageThread. Posted messages must run one at a time, in the order
 * they were posted. A message posted with true as its last argument must drop those still queued.
 * Shutdown must let the queued messages finish before the thread ends.
 */
package com.zalbenor.guitartuner.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public class MessageThreadTest {

	/** Records each message; message 0 waits for the gate first, so that others queue behind it. */
	static class Recorder extends MessageThread {
		/**
		 * A Vector, since dispatch adds to it on the message thread while the test reads it.
		 */
		final List<Integer> seen = new Vector<>();
		final CountDownLatch gate = new CountDownLatch(1);

		@Override
		public void dispatch(int what, Payload payload) throws InterruptedException {
			if (what == 0)
				gate.await();
			seen.add(what);
		}
	}

	@Test
	public void messagesRunInOrderACleanUpDropsWhatIsPendingAndShutdownEnds() throws InterruptedException {
		Recorder thread = new Recorder();
		// Message 0 blocks at the gate, so messages 1 and 2 wait in the queue until countDown.
		thread.post(0, null, false);
		thread.post(1, null, false);
		thread.post(2, null, false);
		thread.gate.countDown();
		thread.shutdown();
		assertEquals(List.of(0, 1, 2), thread.seen);
		assertFalse(thread.isAlive());
		assertFalse(thread.isRunning());

		Recorder cleaned = new Recorder();
		cleaned.post(0, null, false);
		// Waiting until the queue is empty makes sure message 0 has been taken before the others
		// arrive, so the clean-up cannot drop it.
		while (cleaned.messages.size() > 0)
			Thread.sleep(1); // Message 0 is taken and waits at the gate.
		cleaned.post(1, null, false);
		cleaned.post(2, null, false);
		cleaned.post(3, null, true);
		cleaned.gate.countDown();
		cleaned.shutdown();
		// Messages 1 and 2 are dropped by the clean-up posted with 3, and message 0 had already
		// started.
		assertEquals(List.of(0, 3), cleaned.seen);
	}
}
