/*
 * Switches the twelve-string tuner to its third note when that button is tapped. The engine
 * targets the tuning's pitch at index 2 and shows a fixed drawable, the note's sample plays when
 * one is loaded, and the engine is restarted afterwards.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Third twelve-string button: only noteButton2 is selected, and the surface targets note index 2.
 * The tuning needs at least three notes.
 */
class Guitar12Note2Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note2Listener(MainActivity.Guitar12Fragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.noteButton0.setSelected(false);
        fragment.noteButton1.setSelected(false);
        fragment.noteButton2.setSelected(true);
        fragment.noteButton3.setSelected(false);
        fragment.noteButton4.setSelected(false);
        fragment.noteButton5.setSelected(false);
        fragment.noteButton6.setSelected(false);
        fragment.noteButton7.setSelected(false);
        fragment.noteButton8.setSelected(false);
        fragment.noteButton9.setSelected(false);
        fragment.noteButton10.setSelected(false);
        fragment.noteButton11.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[2]);
        // Only the pitch follows the tuning; this drawable is fixed for the button and decoded
        // again on each tap.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.gis_g3));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[2].name)){
            // Volumes are 1 and 1, priority 0, loop 0 for a single play, and rate 1 for normal
            // speed.
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[2].name),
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
