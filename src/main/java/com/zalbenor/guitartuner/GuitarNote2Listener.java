/*
 * Handles the third six-string note button. A tap makes it the only selected button, gives the
 * tuner engine pitch 2 and a fixed image, plays that note's loaded sample when present, and
 * restarts the engine so tuning continues against the new pitch.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Third six-string button: only noteButton2 is selected, and the surface targets note index 2.
 * The tuning needs at least three notes.
 */
class GuitarNote2Listener implements View.OnClickListener{
    final MainActivity.GuitarFragment fragment;
    GuitarNote2Listener(MainActivity.GuitarFragment fragment){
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
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[2]);
        // The image stays tied to this button whatever tuning is active; each tap decodes a fresh
        // bitmap.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.g));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[2].name)){
            // Plays once at full volume on both channels, with priority 0, loop 0, and normal rate
            // 1.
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
