package com.zaldevel.view.photoview.gestures;

import android.view.MotionEvent;

/**
 * Base class for implementing a multi-touch gesture recognizer. Each gesture
 * must implement its own recognition logic in ongoing
 * {@link GestureDetector#onTouchEvent(android.view.MotionEvent)} processing.
 * 
 * Custom gestures can be added to an existing view by extending the View
 * implementing
 * {@link android.view.View#onTouchEvent(android.view.MotionEvent)} and routing
 * all events to it, then implementing your own {@link GestureDetector}.
 * 
 * 
 */
public interface GestureDetector {

    /**
     * Returns true if the {@link GestureDetector} considers itself to actively
     * scaling an image.
     * 
     * @return true if scaling gesture is ongoing, false otherwise
     */
    public boolean isScaling();

    /**
     * If you implement {@link android.view.View#onTouchEvent(android.view.MotionEvent)}
     * you *must* call this method with the same {@link MotionEvent}.
     * 
     * @param ev
     *            The {@link MotionEvent}
     * @return {@link MotionEvent} has been handled or not
     */
    public boolean onTouchEvent(final MotionEvent ev);

    /**
     * Sets the {@link OnGestureListener} to be notified when gesture stages
     * happen, such as when the gesture starts, ends, etc.
     * 
     * @param listener
     */
    public void setOnGestureListener(final OnGestureListener listener);

}
