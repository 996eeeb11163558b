package com.zalbenor.guitartuner;

import android.view.SurfaceHolder;

/**
 * Gives the drawing surface the current holder and restarts drawing on create and change. Clears
 * the holder on destroy.
 */
class GuitarSurfaceCallback implements SurfaceHolder.Callback{

    final MainActivity.GuitarFragment fragment;
    GuitarSurfaceCallback(MainActivity.GuitarFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        fragment.tunerEngine.setSurfaceHolder(arg0);
        fragment.tunerEngine.reset();
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        fragment.tunerEngine.setSurfaceHolder(arg0);
        fragment.tunerEngine.reset();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        fragment.tunerEngine.setSurfaceHolder(null);
    }
}
