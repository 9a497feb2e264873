/*
 * Holds where one report component sits on its grid. The cell is fixed when the object is made,
 * while the span, weights, insets, fill and anchor can change afterwards. Each setter sets both
 * axes, or all four sides, at once. The report builder makes one per engine component from its
 * grid x and y, copies its weights, and maps its fill by name.
 */
package ui.pdm.report.model;

/**
 * Where a component sits on its grid: the grid bag placement of the report model. The defaults
 * are those of a new GridBagConstraints.
 */
public class ItemLayout {

    /**
     * How a component fills its cell.
     */
    public enum Fill {
        /**
         * The report builder matches these constants to the engine's fill by name, so renaming one
         * makes valueOf throw IllegalArgumentException for that fill.
         */
        NONE,
        BOTH,
        VERTICAL,
        HORIZONTAL
    }

    /**
     * Where a component that does not fill its cell sits in it.
     */
    public enum Anchor {
        CENTER,
        NORTH,
        NORTHEAST,
        EAST,
        SOUTHEAST,
        SOUTH,
        SOUTHWEST,
        WEST,
        NORTHWEST
    }

    private final int gridX;
    private final int gridY;
    /**
     * Spans start at one cell in each direction until setSpan replaces both.
     */
    private int gridWidth = 1;
    private int gridHeight = 1;
    /**
     * Weights start at 0, so the component gets none of the spare space until setWeights gives it
     * some.
     */
    private double weightX;
    private double weightY;
    private int insetsTop;
    private int insetsLeft;
    private int insetsBottom;
    private int insetsRight;
    private Fill fill = Fill.NONE;
    private Anchor anchor = Anchor.CENTER;

    public ItemLayout(int gridX, int gridY) {
        this.gridX = gridX;
        this.gridY = gridY;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public void setSpan(int gridWidth, int gridHeight) {
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
    }

    public double getWeightX() {
        return weightX;
    }

    public double getWeightY() {
        return weightY;
    }

    public void setWeights(double weightX, double weightY) {
        this.weightX = weightX;
        this.weightY = weightY;
    }

    public int getInsetsTop() {
        return insetsTop;
    }

    public int getInsetsLeft() {
        return insetsLeft;
    }

    public int getInsetsBottom() {
        return insetsBottom;
    }

    public int getInsetsRight() {
        return insetsRight;
    }

    /**
     * The sides come in the order top, left, bottom, right, the same order java.awt.Insets uses.
     */
    public void setInsets(int top, int left, int bottom, int right) {
        insetsTop = top;
        insetsLeft = left;
        insetsBottom = bottom;
        insetsRight = right;
    }

    public Fill getFill() {
        return fill;
    }

    public void setFill(Fill fill) {
        this.fill = fill;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }
}
