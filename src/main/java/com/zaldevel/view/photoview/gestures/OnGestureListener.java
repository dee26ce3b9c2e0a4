package com.zaldevel.view.photoview.gestures;

/**
 * The listener you can use to to be notified when gesture stages happen.
 * 
 * 
 */
public interface OnGestureListener {

	/**
	 * Deltas are measured from the previous drag event, not from the gesture start.
	 */
	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}
