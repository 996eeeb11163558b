/*
 * Serves the tenth twelve-string note button. The tap selects it alone, sets pitch 9 of the
 * current tuning as target with a fixed image, plays the matching sample when its name is loaded,
 * and restarts the engine.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Tenth twelve-string button: only noteButton9 is selected, and the surface targets note index 9.
 * The tuning must hold at least ten notes.
 */
class Guitar12Note9Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note9Listener(MainActivity.Guitar12Fragment fragment){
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
        fragment.noteButton7.setSelected(false);
        fragment.noteButton8.setSelected(false);
        fragment.noteButton9.setSelected(true);
        fragment.noteButton10.setSelected(false);
        fragment.noteButton11.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[9]);
        // Only the pitch follows the tuning; this image stays tied to the button and is decoded
        // again each tap.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.a_g3));
        // A note name missing from soundIds skips the sound, but the target change and the restart
        // still happen.
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[9].name)){
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[9].name),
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
