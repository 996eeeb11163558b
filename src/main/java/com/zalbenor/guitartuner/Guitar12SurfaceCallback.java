/*
 * Ties the twelve-string fragment's drawing surface to its tuner engine. Creation and every format
 * or size change hand the holder to the engine and reset it, and destruction sets the holder to
 * null.
 */
package com.zalbenor.guitartuner;

import android.view.SurfaceHolder;

class Guitar12SurfaceCallback implements SurfaceHolder.Callback{

    final MainActivity.Guitar12Fragment fragment;
    Guitar12SurfaceCallback(MainActivity.Guitar12Fragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        fragment.tunerEngine.setSurfaceHolder(holder);
        fragment.tunerEngine.reset();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        fragment.tunerEngine.setSurfaceHolder(holder);
        fragment.tunerEngine.reset();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this the engine has no holder until the next surfaceCreated supplies one.
        fragment.tunerEngine.setSurfaceHolder(null);
    }
}
