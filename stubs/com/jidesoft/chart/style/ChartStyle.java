// Stand-in for the vendor's chart series style: a small working replacement on Swing.
package com.jidesoft.chart.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.PointShape;

/**
 * How a chart model is drawn: its points (shape, size, colour), the line through them and the
 * bars at them.
 */
public class ChartStyle {

    private Color pointColor = Color.BLACK;
    private Color lineColor = Color.BLACK;
    private Color barColor = Color.BLACK;
    private boolean pointsVisible = true;
    private boolean linesVisible;
    private boolean barsVisible;
    private PointShape pointShape = PointShape.DISC;
    private int pointSize = 6;
    private int lineWidth = 1;
    private Stroke lineStroke;
    private Paint lineFill;
    private int barWidth;
    private Orientation barOrientation = Orientation.vertical;

    public ChartStyle() {
    }

    public ChartStyle(Color color) {
        this(color, true, false, false);
    }

    public ChartStyle(Color color, boolean pointsVisible, boolean linesVisible) {
        this(color, pointsVisible, linesVisible, false);
    }

    public ChartStyle(Color color, boolean pointsVisible, boolean linesVisible, boolean barsVisible) {
        pointColor = color;
        lineColor = color;
        barColor = color;
        this.pointsVisible = pointsVisible;
        this.linesVisible = linesVisible;
        this.barsVisible = barsVisible;
    }

    public ChartStyle(Color pointColor, PointShape pointShape, Color lineColor) {
        this.pointColor = pointColor;
        this.barColor = pointColor;
        this.pointShape = pointShape;
        this.lineColor = lineColor;
    }

    /** Shows only the line. */
    public ChartStyle withLines() {
        pointsVisible = false;
        linesVisible = true;
        barsVisible = false;
        return this;
    }

    /** Shows only the points. */
    public ChartStyle withPoints() {
        pointsVisible = true;
        linesVisible = false;
        barsVisible = false;
        return this;
    }

    /** Shows the points and the line. */
    public ChartStyle withPointsAndLines() {
        pointsVisible = true;
        linesVisible = true;
        barsVisible = false;
        return this;
    }

    /** Shows only the bars. */
    public ChartStyle withBars() {
        pointsVisible = false;
        linesVisible = false;
        barsVisible = true;
        return this;
    }

    public Color getPointColor() {
        return pointColor;
    }

    public void setPointColor(Color pointColor) {
        this.pointColor = pointColor;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public Color getBarColor() {
        return barColor;
    }

    public void setBarColor(Color barColor) {
        this.barColor = barColor;
    }

    public boolean isPointsVisible() {
        return pointsVisible;
    }

    public void setPointsVisible(boolean pointsVisible) {
        this.pointsVisible = pointsVisible;
    }

    public boolean isLinesVisible() {
        return linesVisible;
    }

    public void setLinesVisible(boolean linesVisible) {
        this.linesVisible = linesVisible;
    }

    public boolean isBarsVisible() {
        return barsVisible;
    }

    public void setBarsVisible(boolean barsVisible) {
        this.barsVisible = barsVisible;
    }

    public PointShape getPointShape() {
        return pointShape;
    }

    public void setPointShape(PointShape pointShape) {
        this.pointShape = pointShape;
    }

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        this.lineStroke = null;
    }

    /** The stroke of the line; a plain stroke of the line width unless set. */
    public Stroke getLineStroke() {
        return lineStroke != null ? lineStroke : new BasicStroke(lineWidth);
    }

    public void setLineStroke(Stroke lineStroke) {
        this.lineStroke = lineStroke;
    }

    /** The paint of the area under the line, or null for none. */
    public Paint getLineFill() {
        return lineFill;
    }

    public void setLineFill(Paint lineFill) {
        this.lineFill = lineFill;
    }

    /** The width of a bar in pixels; 0 lets the chart choose. */
    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public Orientation getBarOrientation() {
        return barOrientation;
    }

    public void setBarOrientation(Orientation barOrientation) {
        this.barOrientation = barOrientation;
    }
}
