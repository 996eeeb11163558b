/*
 * Checks that findByFrequency picks the note whose band holds the frequency, with a note's lower
 * bound as its border to the note below, and returns null outside the bands from C1 to B7.
 */
package com.zalbenor.guitartuner.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NoteTest {

	@Test
	public void aFrequencyFindsTheNoteWhoseBandHoldsItWithinC1ToB7() {
		Note a4 = Note.findByName("a4");
		assertEquals(440.0, a4.frequency, 1e-9);
		assertEquals("A4", Note.findByFrequency((float) a4.lowerBound + 0.01f).name);
		assertEquals("#G4", Note.findByFrequency((float) a4.lowerBound - 0.01f).name);
		assertEquals("C1", Note.findByFrequency(32.70f).name);
		// 31 Hz lies below C1's band and 4100 Hz above B7's.
		assertNull(Note.findByFrequency(31.0f));
		assertEquals("B7", Note.findByFrequency(3951.0f).name);
		assertNull(Note.findByFrequency(4100.0f));
	}
}
