/*
 * Moves the twelve-string tuner to the second string when its button is tapped. The engine's
 * target becomes pitch 1 of the tuning, the drawable is swapped, the sample for that note plays if
 * its name is in soundIds, and the engine restarts.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Second twelve-string button: only noteButton1 is selected, and the surface targets note index 1.
 * The tuning needs at least two notes.
 */
class Guitar12Note1Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note1Listener(MainActivity.Guitar12Fragment fragment){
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
        fragment.noteButton6.setSelected(false);
        fragment.noteButton7.setSelected(false);
        fragment.noteButton8.setSelected(false);
        fragment.noteButton9.setSelected(false);
        fragment.noteButton10.setSelected(false);
        fragment.noteButton11.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[1]);
        // A fixed drawable for this button, decoded anew on each tap and independent of the chosen
        // tuning.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.fis_g3));
        // Notes whose name has no loaded sound id skip playback; the retarget still happens.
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
        // This comes after setTargetNote and setActiveBitmap, so the restarted engine already
        // holds the new target and image.
        fragment.restartEngine();
    }
}
