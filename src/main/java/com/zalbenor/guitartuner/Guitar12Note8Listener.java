/*
 * Serves the ninth twelve-string note button. After a tap it is the only selected button, the
 * engine targets pitch 8 and shows a fixed drawable, the sample for that note name plays when
 * loaded, and the engine restarts.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Ninth twelve-string button: only noteButton8 is selected, and the surface targets note index 8.
 * The tuning must hold at least nine notes.
 */
class Guitar12Note8Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note8Listener(MainActivity.Guitar12Fragment fragment){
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
        fragment.noteButton8.setSelected(true);
        fragment.noteButton9.setSelected(false);
        fragment.noteButton10.setSelected(false);
        fragment.noteButton11.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[8]);
        // This drawable is fixed per button and is decoded into a new bitmap on each tap, whatever
        // the tuning.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.g_b3));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[8].name)){
            // Full volume on both channels, priority 0, loop 0 so it sounds once, and normal rate
            // 1.
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[8].name),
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
