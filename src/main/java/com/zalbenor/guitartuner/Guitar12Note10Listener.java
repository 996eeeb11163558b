/*
 * Retargets the twelve-string tuner when the eleventh note button is tapped. The selection moves
 * to that button, the engine gets pitch 10 of the current tuning and a fixed drawable, the
 * matching sample plays if one is loaded, and the engine restarts.
 */
package com.zalbenor.guitartuner;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Eleventh twelve-string button: only noteButton10 is selected, and the surface targets note index
 * 10. The tuning needs eleven or more notes.
 */
class Guitar12Note10Listener implements View.OnClickListener{
    final MainActivity.Guitar12Fragment fragment;
    Guitar12Note10Listener(MainActivity.Guitar12Fragment fragment){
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
        fragment.noteButton10.setSelected(true);
        fragment.noteButton11.setSelected(false);
        fragment.tunerEngine.setTargetNote(fragment.tuning.getPitches()[10]);
        // The drawable belongs to this button, not to the tuning, and a new bitmap is decoded from
        // it on every tap.
        fragment.tunerEngine.setActiveBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.b_g3));
        if(MainActivity.soundIds.containsKey(fragment.tuning.getPitches()[10].name)){
            // Both channel volumes are 1, priority 0, loop 0 so it plays once, and rate 1 for
            // normal speed.
            MainActivity.soundPool.play(
                    MainActivity.soundIds.get(fragment.tuning.getPitches()[10].name),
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
