/*
 * Stand-in for the kankan wheel widget, which no package registry serves: a small working
 * replacement with only the members this app calls, written from its callers.
 */
package kankan.wheel.widget;

/**
 * Told when the current item of a wheel changes, with the old and the new index.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
