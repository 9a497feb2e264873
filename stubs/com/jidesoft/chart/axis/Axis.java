// Stand-in for the vendor's chart axis: a small working replacement on Swing.
package com.jidesoft.chart.axis;

import java.awt.Color;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.model.InvertibleTransform;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

/**
 * An axis of a chart: the range it shows, a title label, the tick calculator that places its
 * ticks, where it is drawn, and an optional transform of its values (such as a log scale).
 */
public class Axis<T> {

    private Range<T> range;
    private AutoPositionedLabel label;
    private TickCalculator<T> tickCalculator;
    private AxisPlacement placement = AxisPlacement.LEADING;
    private boolean ticksVisible = true;
    private boolean labelVisible = true;
    private boolean visible = true;
    private double tickLabelRotation;
    private int tickLabelOffset;
    private int labelWidth;
    private Color axisColor;
    private InvertibleTransform<Double> axisTransform;

    public Axis() {
        this(null, (AutoPositionedLabel) null);
    }

    public Axis(String label) {
        this(null, label == null ? null : new AutoPositionedLabel(label));
    }

    public Axis(AutoPositionedLabel label) {
        this(null, label);
    }

    @SuppressWarnings("unchecked")
    public Axis(double minimum, double maximum) {
        this((Range<T>) (Range<?>) new NumericRange(minimum, maximum), (AutoPositionedLabel) null);
    }

    @SuppressWarnings("unchecked")
    public Axis(Range<T> range) {
        this(range, (AutoPositionedLabel) null);
    }

    public Axis(Range<T> range, String label) {
        this(range, label == null ? null : new AutoPositionedLabel(label));
    }

    @SuppressWarnings("unchecked")
    public Axis(Range<T> range, AutoPositionedLabel label) {
        this.range = range != null ? range : (Range<T>) (Range<?>) new NumericRange(0, 1);
        this.label = label;
    }

    public Range<T> getRange() {
        return range;
    }

    public void setRange(Range<T> range) {
        this.range = range;
    }

    /**
     * Sets the range; {@code animate} would move to it gradually (it is set at once here), and
     * {@code notify} is whether listeners of the range hear about it (the range object itself is
     * replaced, so they always do).
     */
    public void setRange(Range<T> range, boolean animate, boolean notify) {
        setRange(range);
    }

    /** The range of values the axis shows (the same as its range). */
    public Range<T> getDomain() {
        return range;
    }

    public void setDomain(Range<T> domain) {
        setRange(domain);
    }

    /** The shown range after the axis transform, if there is one. */
    @SuppressWarnings("unchecked")
    public Range<T> getOutputRange() {
        if (axisTransform == null) {
            return range;
        }
        double a = axisTransform.transform(range.minimum());
        double b = axisTransform.transform(range.maximum());
        return (Range<T>) (Range<?>) new NumericRange(Math.min(a, b), Math.max(a, b));
    }

    /** Shows a numeric interval. */
    @SuppressWarnings("unchecked")
    public void setRange(double minimum, double maximum) {
        this.range = (Range<T>) (Range<?>) new NumericRange(minimum, maximum);
    }

    public double minimum() {
        return range.minimum();
    }

    public double maximum() {
        return range.maximum();
    }

    public AutoPositionedLabel getLabel() {
        return label;
    }

    public void setLabel(AutoPositionedLabel label) {
        this.label = label;
    }

    public void setLabel(String label) {
        this.label = label == null ? null : new AutoPositionedLabel(label);
    }

    /** The calculator of the ticks; a default one for the kind of range unless set. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public TickCalculator<T> getTickCalculator() {
        if (tickCalculator == null) {
            if (range instanceof com.jidesoft.range.CategoryRange) {
                tickCalculator = (TickCalculator) new DefaultCategoryTickCalculator();
            }
            else {
                tickCalculator = (TickCalculator) new DefaultNumericTickCalculator();
            }
        }
        return tickCalculator;
    }

    public void setTickCalculator(TickCalculator<T> tickCalculator) {
        this.tickCalculator = tickCalculator;
    }

    /** The ticks for the current range. */
    public Tick[] getTicks() {
        return getTickCalculator().calculateTicks(range);
    }

    public AxisPlacement getPlacement() {
        return placement;
    }

    public void setPlacement(AxisPlacement placement) {
        this.placement = placement;
    }

    public boolean isTicksVisible() {
        return ticksVisible;
    }

    public void setTicksVisible(boolean ticksVisible) {
        this.ticksVisible = ticksVisible;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Rotation of the tick labels in radians. */
    public double getTickLabelRotation() {
        return tickLabelRotation;
    }

    public void setTickLabelRotation(double tickLabelRotation) {
        this.tickLabelRotation = tickLabelRotation;
    }

    /** Extra distance in pixels between the axis and its tick labels. */
    /**
     * @return the width kept for the tick labels of a vertical axis; 0 fits it to the labels
     */
    public int getLabelWidth() {
        return labelWidth;
    }

    /**
     * @param labelWidth the width to keep for the tick labels of a vertical axis, so that charts
     *        above one another line up; 0 fits it to the labels
     */
    public void setLabelWidth(int labelWidth) {
        this.labelWidth = Math.max(0, labelWidth);
    }

    public int getTickLabelOffset() {
        return tickLabelOffset;
    }

    public void setTickLabelOffset(int tickLabelOffset) {
        this.tickLabelOffset = tickLabelOffset;
    }

    public Color getAxisColor() {
        return axisColor;
    }

    public void setAxisColor(Color axisColor) {
        this.axisColor = axisColor;
    }

    /** A transform of the values before they are placed along the axis, or null. */
    public InvertibleTransform<Double> getAxisTransform() {
        return axisTransform;
    }

    public void setAxisTransform(InvertibleTransform<Double> axisTransform) {
        this.axisTransform = axisTransform;
    }
}
