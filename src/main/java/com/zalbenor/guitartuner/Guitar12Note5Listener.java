/*
 * Serves the sixth twelve-string note button. The tap selects it exclusively, sets pitch 5 of the
 * current tuning as the engine's target with a fixed drawable, plays the note's sample when one is
 * loaded, and restarts the engine.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Sixth twelve-string button: only noteButton5 is selected, and the surface targets note index 5.
 * The tuning needs at least six notes.
 */
class Guitar12Note5Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note5Listener(MainActivity.Guitar12Fragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.noteButton0.setSelected(false);
        fragment.noteButton1.setSelected(false);
        fragment.noteButton2.setSelected(false);
        fragment.noteButton3.setSelected(false);
        fragment.noteButton4.setSelected(false);
        fragment.noteButton5.setSelected(true);
        fragment.noteButton6.setSelected(false);
        fragment.noteButton7.setSelected(false);
        fragment.noteButton8.setSelected(false);
        fragment.noteButton9.setSelected(false);
        fragment.noteButton10.setSelected(false);
        fragment.noteButton11.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[5]);
        // A new bitmap is decoded from this fixed resource on every tap; it does not follow the
        // tuning.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.c4));
        // The lookup is by note name, so notes that share a name share one sample; unknown names
        // play nothing.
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
        fragment.restartEngine();
    }
}
