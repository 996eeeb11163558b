/*
 * Serves the eighth twelve-string note button. It selects only that button, gives the engine pitch
 * 7 of the current tuning and a fixed image, plays that note's loaded sample if any, and restarts
 * the engine with the new target.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Eighth twelve-string button: only noteButton7 is selected, and the surface targets note index 7.
 * The tuning needs at least eight notes.
 */
class Guitar12Note7Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note7Listener(MainActivity.Guitar12Fragment fragment){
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
        fragment.noteButton6.setSelected(false);
        fragment.noteButton7.setSelected(true);
        fragment.noteButton8.setSelected(false);
        fragment.noteButton9.setSelected(false);
        fragment.noteButton10.setSelected(false);
        fragment.noteButton11.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[7]);
        // The image is chosen by the button, not the tuning; each tap decodes the resource again.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.d4));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[7].name)){
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[7].name),
                    1,
                    1,
                    0,
                    0,
                    1
            );
        }
        // The restart runs last, so the new target and image are already in the engine when it
        // starts again.
        fragment.restartEngine();
    }
}
