/*
 * Retargets the twelve-string tuner when the last of its twelve note buttons is tapped. The engine
 * is handed pitch 11 and a fixed image, a loaded sample for that note name is played, and the
 * engine is restarted with the new target.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Twelfth twelve-string button: only noteButton11 is selected, and the surface targets note index
 * 11. The tuning must hold all twelve notes.
 */
class Guitar12Note11Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note11Listener(MainActivity.Guitar12Fragment fragment){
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
        fragment.noteButton9.setSelected(false);
        fragment.noteButton10.setSelected(false);
        fragment.noteButton11.setSelected(true);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[11]);
        // The image is chosen by button position and stays the same whatever tuning is active;
        // each tap decodes a fresh bitmap.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.c_g3));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[11].name)){
            // Full volume left and right, priority 0, no looping (loop 0), and playback rate 1.
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[11].name),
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
