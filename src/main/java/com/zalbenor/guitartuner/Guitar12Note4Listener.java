/*
 * Serves the fifth twelve-string note button. Tapping it makes it the only selected button, hands
 * the engine pitch 4 and a fixed drawable, plays the note's sample when soundIds has its name, and
 * restarts the engine.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Fifth twelve-string button: only noteButton4 is selected, and the surface targets note index 4.
 * The tuning needs at least five notes.
 */
class Guitar12Note4Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note4Listener(MainActivity.Guitar12Fragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.noteButton0.setSelected(false);
        fragment.noteButton1.setSelected(false);
        fragment.noteButton2.setSelected(false);
        fragment.noteButton3.setSelected(false);
        fragment.noteButton4.setSelected(true);
        fragment.noteButton5.setSelected(false);
        fragment.noteButton6.setSelected(false);
        fragment.noteButton7.setSelected(false);
        fragment.noteButton8.setSelected(false);
        fragment.noteButton9.setSelected(false);
        fragment.noteButton10.setSelected(false);
        fragment.noteButton11.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[4]);
        // The image depends on the button alone; changing the tuning changes the target pitch but
        // not this drawable.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.h3));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[4].name)){
            // Plays once at full volume on both channels, priority 0, loop 0, and rate 1.
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[4].name),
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
