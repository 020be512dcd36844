package unnamed;

/** Told when a page starts scrolling, so the enclosing views stop intercepting the touch. */
public interface ScrollLockListener {
    void onHorizontalScroll();

    void onVerticalScroll();
}
