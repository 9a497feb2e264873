package ui.views;

/**
 * A banner that builds its own items, for subclasses that fill it from their constructor.
 */
public abstract class BannerBase extends BannerPanel2 {

    /**
     * @param withBackground whether the banner paints its own fill
     */
    protected BannerBase(boolean withBackground) {
        super(withBackground);
    }
}
