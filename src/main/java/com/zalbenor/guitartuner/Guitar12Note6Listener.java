/*
 * Serves the seventh twelve-string note button. A tap moves the selection to it, targets the
 * engine at pitch 6 of the tuning with a fixed image, plays the corresponding sample if soundIds
 * knows the note's name, and restarts the engine.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Seventh twelve-string button: only noteButton6 is selected, and the surface targets note index
 * 6. The tuning needs at least seven notes.
 */
class Guitar12Note6Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note6Listener(MainActivity.Guitar12Fragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.noteButton0.setSelected(false);
        fragment.noteButton1.setSelected(false);
        fragment.noteButton2.setSelected(false);
        fragment.noteButton3.setSelected(false);
        fragment.noteButton4.setSelected(false);
        fragment.noteButton5.setSelected(false);
        fragment.noteButton6.setSelected(true);
        fragment.noteButton7.setSelected(false);
        fragment.noteButton8.setSelected(false);
        fragment.noteButton9.setSelected(false);
        fragment.noteButton10.setSelected(false);
        fragment.noteButton11.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[6]);
        // The drawable is fixed for this button and decoded anew each tap; only the target pitch
        // comes from the tuning.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.cis4));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[6].name)){
            // Left and right volume 1, priority 0, loop 0 (no repeats), and rate 1.
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[6].name),
                    1,
                    1,
                    0,
                    0,
                    1
            );
        }
        fragment.restartEngine();
    }
}
