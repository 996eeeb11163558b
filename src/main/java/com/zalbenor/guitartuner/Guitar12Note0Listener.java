/*
 * Handles a tap on the first note button of the twelve-string fragment. It leaves only noteButton0
 * selected, points the fragment's tuner engine at the first pitch of the current tuning and a
 * fixed drawable, plays that pitch's sample when one is loaded, and restarts the engine.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

class Guitar12Note0Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note0Listener(MainActivity.Guitar12Fragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.noteButton0.setSelected(true);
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
        fragment.noteButton11.setSelected(false);
        // The pitch comes from the current tuning, so getPitches() must hold at least one note; an
        // empty array throws ArrayIndexOutOfBoundsException here.
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[0]);
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.e_g3));
        // The sample plays only when soundIds has a key for this note's name; otherwise the tap is
        // silent but still retargets the engine.
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[0].name)){
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[0].name),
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
