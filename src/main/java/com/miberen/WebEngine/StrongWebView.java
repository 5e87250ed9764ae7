/*
 * Lets a gesture detector watch the web view's touches. Each event goes to the detector first and
 * then to the normal WebView handling, whose result is returned.
 */
package com.miberen.WebEngine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A web view whose touches also reach a gesture detector.
 */
public class StrongWebView extends WebView {

    private GestureDetector gestureDetector;

    public StrongWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            // The detector's return value is ignored, so it only observes events and can never
            // consume one.
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
