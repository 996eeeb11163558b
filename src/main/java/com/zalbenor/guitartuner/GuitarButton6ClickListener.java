/*
 * Handles a tap on the six-string page's sixth button. It leaves noteButton5 as the only selected
 * button and sets the fragment's tuner to pitch index 5 of the current tuning, with that string's
 * image. It plays the pitch's sound if one is loaded under its name, then restarts the engine.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Sixth six-string button: only noteButton5 is selected, and the surface targets note index 5.
 */
class GuitarButton6ClickListener implements View.OnClickListener{
    final MainActivity.GuitarFragment fragment;
    GuitarButton6ClickListener(MainActivity.GuitarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // All six selections are written, so exactly one button ends up selected.
        fragment.noteButton0.setSelected(false);
        fragment.noteButton1.setSelected(false);
        fragment.noteButton2.setSelected(false);
        fragment.noteButton3.setSelected(false);
        fragment.noteButton4.setSelected(false);
        fragment.noteButton5.setSelected(true);
        // Index 5 is the last of the six pitches the page's buttons map to, read fresh from the
        // tuning on each tap.
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[5]);
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.e_low));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[5].name)){
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[5].name),
                    1,
                    1,
                    0,
                    0,
                    1
            );
        }
        // Restarting after the new target is set makes the engine measure against this string.
        fragment.restartEngine();
    }
}
