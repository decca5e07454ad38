/*
 * Stand-in for the kankan wheel widget, which no package registry serves: a small working
 * replacement with only the members this app calls, written from its callers.
 */
package kankan.wheel.widget;

/**
 * Told when a drag on a wheel starts and when it finishes.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
