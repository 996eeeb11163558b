/*
 * Serves the fourth twelve-string note button. A tap selects it alone, gives the tuner engine
 * pitch 3 of the current tuning plus a fixed image, plays that note's sample if loaded, and
 * restarts the engine so tuning resumes against the new target.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Fourth twelve-string button: only noteButton3 is selected, and the surface targets note index 3.
 * The tuning needs at least four notes.
 */
class Guitar12Note3Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note3Listener(MainActivity.Guitar12Fragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.noteButton0.setSelected(false);
        fragment.noteButton1.setSelected(false);
        fragment.noteButton2.setSelected(false);
        fragment.noteButton3.setSelected(true);
        fragment.noteButton4.setSelected(false);
        fragment.noteButton5.setSelected(false);
        fragment.noteButton6.setSelected(false);
        fragment.noteButton7.setSelected(false);
        fragment.noteButton8.setSelected(false);
        fragment.noteButton9.setSelected(false);
        fragment.noteButton10.setSelected(false);
        fragment.noteButton11.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[3]);
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.a3));
        // Playback needs a sound id stored under this exact note name; a missing key just means no
        // sound.
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[3].name)){
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[3].name),
                    1,
                    1,
                    0,
                    0,
                    1
            );
        }
        // Restarts only after the new target and image are set, so the engine never runs on the
        // previous string's target.
        fragment.restartEngine();
    }
}
