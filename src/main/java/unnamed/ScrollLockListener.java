/*
 * Receives separate notices for horizontal and for vertical scrolling.
 */
package unnamed;

public interface ScrollLockListener {
    void onHorizontalScroll();

    void onVerticalScroll();
}
