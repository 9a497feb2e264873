package ui.utils.swing.treemap;

/**
 * The diagonal of a dragged rectangle, from one corner to the opposite one.
 */
public class Diagonal {

    private final int width;
    private final int height;

    public Diagonal(int x1, int y1, int x2, int y2) {
        this.width = Math.abs(x2 - x1);
        this.height = Math.abs(y2 - y1);
    }

    /** The length of the diagonal. */
    public double length() {
        return Math.hypot(width, height);
    }

    /**
     * How far the rectangle is from filling an area of the given size: the length of the
     * diagonal of the larger leftover band.
     */
    public double maxDifference(int areaWidth, int areaHeight) {
        return Math.hypot(Math.max(0, areaWidth - width), Math.max(0, areaHeight - height));
    }
}
