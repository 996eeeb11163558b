/*
 * Holds the built-in guitar tunings as a lazily created singleton: eight six-string presets and
 * one twelve-string alternate. Each tuning is a TuningItem keyed by a string resource id. Notes
 * are looked up by name in Note's shared cache, which the first lookup fills. The find methods
 * scan linearly and fall back to the first item, and the getters return the internal arrays.
 */
package com.zalbenor.guitartuner.item;

import com.zalbenor.guitartuner.R;
import com.zalbenor.guitartuner.engine.Note;

public class TuningPresets {
    private static TuningPresets instance = null;
    private TuningItem[] presets = null;
    private TuningItem[] alternates = null;

    private TuningPresets() {
        buildPresets();

        buildAlternates();
    }

    public static TuningPresets getInstance() {
        if (instance == null)
            instance = new TuningPresets();
        return instance;
    }

    /**
     * Entries keep the Note objects present at build time. A later Note.rebuild creates new
     * objects that these arrays do not see.
     */
    private void buildPresets() {
        presets = new TuningItem[8];
        // Each array starts at the lowest string. Names must match the spelling in Note.NAMES,
        // with the sharp sign in front (as in '#F3'). findByName ignores case, and every name here
        // exists, so no entry is null.
        presets[0] = new TuningItem(R.string.presetStandardTuning, new Note[] {
            Note.findByName("E2"),
            Note.findByName("A2"),
            Note.findByName("D3"),
            Note.findByName("G3"),
            Note.findByName("B3"),
            Note.findByName("E4")
        });

        presets[1] = new TuningItem(R.string.presetDropDTuning, new Note[] {
            Note.findByName("D2"),
            Note.findByName("A2"),
            Note.findByName("D3"),
            Note.findByName("#F3"),
            Note.findByName("A3"),
            Note.findByName("D4")
        });

        presets[2] = new TuningItem(R.string.presetOpenDTuning, new Note[] {
            Note.findByName("D2"),
            Note.findByName("G2"),
            Note.findByName("D3"),
            Note.findByName("G3"),
            Note.findByName("B3"),
            Note.findByName("D4")
        });

        presets[3] = new TuningItem(R.string.presetOpenGTuning, new Note[] {
            Note.findByName("C2"),
            Note.findByName("G2"),
            Note.findByName("E3"),
            Note.findByName("B3"),
            Note.findByName("#F4"),
            Note.findByName("B4")
        });

        presets[4] = new TuningItem(R.string.presetOpenCTuning, new Note[] {
            Note.findByName("C2"),
            Note.findByName("G2"),
            Note.findByName("C3"),
            Note.findByName("F3"),
            Note.findByName("A3"),
            Note.findByName("D4")
        });

        presets[5] = new TuningItem(R.string.presetOpenETuning, new Note[] {
            Note.findByName("D2"),
            Note.findByName("A2"),
            Note.findByName("D3"),
            Note.findByName("G3"),
            Note.findByName("B3"),
            Note.findByName("E4")
        });

        presets[6] = new TuningItem(R.string.presetOpenDADEGATuning, new Note[] {
            Note.findByName("D2"),
            Note.findByName("A2"),
            Note.findByName("D3"),
            Note.findByName("G3"),
            Note.findByName("A3"),
            Note.findByName("D4")
        });

        // The repeated A3 gives two strings the same target note.
        presets[7] = new TuningItem(R.string.presetOpenDADAADTuning, new Note[] {
            Note.findByName("D2"),
            Note.findByName("A2"),
            Note.findByName("D3"),
            Note.findByName("A3"),
            Note.findByName("A3"),
            Note.findByName("D4")
        });
    }

    private void buildAlternates() {
        alternates = new TuningItem[1];
        // The twelve strings come in course pairs. The lower four courses list the higher octave
        // first (E3 then E2, and so on), and the top two courses repeat B3 and E4.
        alternates[0] = new TuningItem(R.string.presetStandardTuning12String, new Note[] {
            Note.findByName("E3"),
            Note.findByName("E2"),
            Note.findByName("A3"),
            Note.findByName("A2"),
            Note.findByName("D4"),
            Note.findByName("D3"),
            Note.findByName("G4"),
            Note.findByName("G3"),
            Note.findByName("B3"),
            Note.findByName("B3"),
            Note.findByName("E4"),
            Note.findByName("E4")
        });
    }

    public TuningItem findAlternateById(int id) {
        for (int i = 0; i < alternates.length; i++) {
            if (alternates[i].getId() == id)
                return alternates[i];
        }
        // An id that matches no alternate returns the first alternate rather than null.
        return alternates[0];
    }

    public TuningItem[] getAlternates() {
        return alternates;
    }

    public TuningItem findPresetById(int id) {
        for (int i = 0; i < presets.length; i++) {
            if (presets[i].getId() == id)
                return presets[i];
        }
        // An id that matches no preset returns presets[0], the standard tuning, rather than null.
        return presets[0];
    }

    public TuningItem[] getPresets() {
        return presets;
    }
}
