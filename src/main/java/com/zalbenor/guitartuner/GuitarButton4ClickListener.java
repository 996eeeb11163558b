/*
 * Handles a tap on the six-string page's fourth button. It leaves noteButton3 as the only selected
 * button and points the fragment's tuner at pitch index 3 of the current tuning, with that
 * string's image. It plays the pitch's sound when one is loaded, then restarts the engine.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Fourth six-string button: only noteButton3 is selected, and the surface targets note index 3.
 */
class GuitarButton4ClickListener implements View.OnClickListener{
    final MainActivity.GuitarFragment fragment;
    GuitarButton4ClickListener(MainActivity.GuitarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // All six buttons are set each time, so exactly one stays selected whatever was selected
        // before.
        fragment.noteButton0.setSelected(false);
        fragment.noteButton1.setSelected(false);
        fragment.noteButton2.setSelected(false);
        fragment.noteButton3.setSelected(true);
        fragment.noteButton4.setSelected(false);
        fragment.noteButton5.setSelected(false);
        // The pitch is read from the fragment's tuning on every tap, so a tuning applied after
        // this listener was made is still the one targeted.
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[3]);
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.d));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[3].name)){
            // Both channels at volume 1, priority 0, no loop, normal rate 1.
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[3].name),
                    1,
                    1,
                    0,
                    0,
                    1
            );
        }
        // Runs after the target note and image are set, so the engine restarts with the new
        // string.
        fragment.restartEngine();
    }
}
