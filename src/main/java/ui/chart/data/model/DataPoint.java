package ui.chart.data.model;

/**
 * One point of a chart series. Both values are kept as text: the x value is a category name or a
 * number, the y value is always a number.
 */
public class DataPoint {

    private final String x;
    private final String y;

    public DataPoint(String x, String y) {
        this.x = x;
        this.y = y;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}
