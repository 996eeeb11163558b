/*
 * Handles the second six-string note button. The tap clears the other five buttons and sets pitch
 * 1 of the current tuning as the engine's target. It then swaps in a fixed drawable, plays the
 * sample for that note name if one is loaded, and restarts the engine.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Second six-string button: only noteButton1 is selected, and the surface targets note index 1.
 * The tuning needs at least two notes.
 */
class GuitarNote1Listener implements View.OnClickListener{
    final MainActivity.GuitarFragment fragment;
    GuitarNote1Listener(MainActivity.GuitarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.noteButton0.setSelected(false);
        fragment.noteButton1.setSelected(true);
        fragment.noteButton2.setSelected(false);
        fragment.noteButton3.setSelected(false);
        fragment.noteButton4.setSelected(false);
        fragment.noteButton5.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[1]);
        // The drawable is fixed for this button rather than taken from the tuning, and it is
        // decoded anew on every tap.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.b));
        // Without a sound id under this note name the tap plays nothing, but the engine is still
        // retargeted and restarted.
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[1].name)){
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[1].name),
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
