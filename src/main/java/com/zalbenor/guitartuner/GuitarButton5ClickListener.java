/*
 * Handles a tap on the six-string page's fifth button. It leaves noteButton4 as the only selected
 * button and aims the fragment's tuner at pitch index 4 of the current tuning, with that string's
 * image. It plays the pitch's sound when its name has a loaded sound id, then restarts the engine.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Fifth six-string button: only noteButton4 is selected, and the surface targets note index 4.
 */
class GuitarButton5ClickListener implements View.OnClickListener{
    final MainActivity.GuitarFragment fragment;
    GuitarButton5ClickListener(MainActivity.GuitarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every button is set, not just the tapped one, so no earlier selection is left behind.
        fragment.noteButton0.setSelected(false);
        fragment.noteButton1.setSelected(false);
        fragment.noteButton2.setSelected(false);
        fragment.noteButton3.setSelected(false);
        fragment.noteButton4.setSelected(true);
        fragment.noteButton5.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[4]);
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.a));
        // A pitch whose name has no loaded sound is still targeted; only the playback is skipped.
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[4].name)){
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[4].name),
                    1,
                    1,
                    0,
                    0,
                    1
            );
        }
        // Comes last, once target and image are in place.
        fragment.restartEngine();
    }
}
