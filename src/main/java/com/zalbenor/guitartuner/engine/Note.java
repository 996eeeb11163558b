/*
 * Builds a shared, lazily filled table of equal-tempered notes from C1 to B7. Each note gets its
 * frequency relative to A4 at 440 Hz and a band of half a semitone on either side. getAll fills
 * the cache through rebuild on first use, and findByFrequency and findByName scan it linearly.
 */
package com.zalbenor.guitartuner.engine;

import java.util.Vector;

public class Note {
    public final static String[] NAMES =
    {
        "C1", "#C1","D1", "#D1", "E1", "F1", "#F1", "G1", "#G1", "A1", "#A1", "B1",
        "C2", "#C2","D2", "#D2", "E2", "F2", "#F2", "G2", "#G2", "A2", "#A2", "B2",
        "C3", "#C3","D3", "#D3", "E3", "F3", "#F3", "G3", "#G3", "A3", "#A3", "B3",
        "C4", "#C4","D4", "#D4", "E4", "F4", "#F4", "G4", "#G4", "A4", "#A4", "B4",
        "C5", "#C5","D5", "#D5", "E5", "F5", "#F5", "G5", "#G5", "A5", "#A5", "B5",
        "C6", "#C6","D6", "#D6", "E6", "F6", "#F6", "G6", "#G6", "A6", "#A6", "B6",
        "C7", "#C7","D7", "#D7", "E7", "F7", "#F7", "G7", "#G7", "A7", "#A7", "B7"
    };

    public String name;
    public double frequency;
    public double lowerBound;
    public double upperBound;
    private static Vector<Note> cache = new Vector<Note>();

    private double computeFrequency(int offset) {
        // offset counts semitones from A4. C1 is index 0 and A4 is index 45, so C1 gets 440 *
        // 2^(-45/12) ≈ 32.70 Hz.
        return 440.0 * Math.pow(2.0, offset / 12.0);
    }

    public static Note findByFrequency(float frequency) {
        Vector<Note> notes = getAll();
        for (int i = 0; i < notes.size(); i++) {
            Note note = notes.elementAt(i);
            // Bands are half-open, and a note's upper bound equals the next note's lower bound, so
            // the bands meet. A frequency below C1's band or above B7's returns null.
            if (note.lowerBound <= frequency && note.upperBound > frequency)
                return note;
        }
        return null;
    }

    public static Note findByName(String name) {
        Vector<Note> n = getAll();
        for (Note note: n) {
            if (note.name.compareToIgnoreCase(name) == 0)
                return note;
        }
        return null;
    }

    public static Vector<Note> getAll() {
        if (cache.size() == 0)
            rebuild();
        // Returns the cache Vector itself, so callers see it change when rebuild runs.
        return cache;
    }

    public static void rebuild() {
        int index = findA4Index();
        // Clearing first replaces every Note object; references held elsewhere keep the old
        // objects.
        cache.clear();
        for (int i = 0; i < NAMES.length; i++) {
            Note note = new Note();
            note.name = NAMES[i];
            note.initFromOffset(i - index);
            cache.add(note);
        }
    }

    // The band reaches 1/A of a semitone below and above the note.
    private void computeBounds(int A) {
        // With A = 2 for A4, the bounds are 440 * 2^(-1/24) ≈ 427.47 and 440 * 2^(1/24) ≈ 452.89.
        lowerBound = Math.pow(2.0, -(1.0 / 12.0) / A) * frequency;
        upperBound = Math.pow(2.0, (1.0 / 12.0) / A) * frequency;
    }

    private static int findA4Index() {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].compareTo("A4") == 0)
                return i;
        }
        return -1;
    }

    private void initFromOffset(int offset) {
        frequency = computeFrequency(offset);
        computeBounds(2);
    }
}
