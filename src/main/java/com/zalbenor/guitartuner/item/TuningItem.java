/*
 * Pairs an integer id, which TuningPresets fills with a string resource id, with a tuning's notes.
 * getNotes returns the stored array itself.
 */
package com.zalbenor.guitartuner.item;

import com.zalbenor.guitartuner.engine.Note;

import java.io.Serializable;

public class TuningItem implements Serializable {
    public TuningItem() {
    }

    public TuningItem(int id, Note[] notes) {
        super();
        this.id = id;
        this.notes = notes;
    }

    public int getId() {
        return this.id;
    }

    public Note[] getNotes() {
        return this.notes;
    }

    private int id;
    private Note[] notes = null;
}
