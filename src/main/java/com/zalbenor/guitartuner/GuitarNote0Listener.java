/*
 * Handles the first note button of the six-string fragment. A tap leaves only noteButton0
 * selected, aims the tuner engine at the tuning's first pitch with a fixed drawable, plays that
 * note's sample when loaded, and restarts the engine.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

class GuitarNote0Listener implements View.OnClickListener{
    final MainActivity.GuitarFragment fragment;
    GuitarNote0Listener(MainActivity.GuitarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.noteButton0.setSelected(true);
        fragment.noteButton1.setSelected(false);
        fragment.noteButton2.setSelected(false);
        fragment.noteButton3.setSelected(false);
        fragment.noteButton4.setSelected(false);
        fragment.noteButton5.setSelected(false);
        // getPitches() must hold at least one note; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[0]);
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.e));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[0].name)){
            // Volumes 1 and 1, priority 0, loop 0 for a single play, and rate 1.
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[0].name),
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
