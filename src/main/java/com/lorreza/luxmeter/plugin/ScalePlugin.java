package com.lorreza.luxmeter.plugin;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger zoom: each move scales the view's matrix by the change in the fingers' distance
 * since the last event, about their midpoint.
 */
public class ScalePlugin {
    private View view;
    private Matrix matrix;
    private float lastDistance;

    public ScalePlugin(View view, Matrix matrix) {
        this.view = view;
        this.matrix = matrix;
    }

    public void scaleMode(MotionEvent event) {
        float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastDistance > 0) {
            float scale = distance / lastDistance;
            matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            view.invalidate();
        }
        lastDistance = distance;
    }
}
