/*
 * Stand-in for the kankan wheel widget, which no package registry serves: a small working
 * replacement with only the members this app calls, written from its callers.
 */
package kankan.wheel.widget;

/**
 * Told when an item of a wheel is tapped, after it has become the current item.
 */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
