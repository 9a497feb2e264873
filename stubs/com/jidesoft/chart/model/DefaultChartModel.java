// Stand-in for the vendor's default chart model: a small working replacement on Swing.
package com.jidesoft.chart.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.jidesoft.chart.annotation.Annotation;

/**
 * A chart model holding its points and annotations in lists. Models sort by name.
 */
public class DefaultChartModel implements ChartModel, Comparable<ChartModel> {

    private String name;
    private final List<Chartable> points = new ArrayList<>();
    private final List<Annotation> annotations = new ArrayList<>();
    private final List<ChartModelListener> listeners = new ArrayList<>();

    public DefaultChartModel() {
        this("");
    }

    public DefaultChartModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Orders models by name; a model without a name comes first. */
    @Override
    public int compareTo(ChartModel o) {
        String mine = getName() == null ? "" : getName();
        String other = o == null || o.getName() == null ? "" : o.getName();
        return mine.compareTo(other);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPointCount() {
        return points.size();
    }

    public Chartable getPoint(int index) {
        return points.get(index);
    }

    public DefaultChartModel addPoint(Chartable point) {
        points.add(point);
        fireModelChanged();
        return this;
    }

    /** Adds a point, telling the listeners only when {@code update} is true. */
    public DefaultChartModel addPoint(Chartable point, boolean update) {
        points.add(point);
        if (update) {
            fireModelChanged();
        }
        return this;
    }

    public DefaultChartModel addPoint(double x, double y) {
        return addPoint(new ChartPoint(x, y));
    }

    public DefaultChartModel addPoint(com.jidesoft.range.Positionable x, double y) {
        return addPoint(new ChartPoint(x, y));
    }

    public DefaultChartModel addPoint(double x, com.jidesoft.range.Positionable y) {
        return addPoint(new ChartPoint(new RealPosition(x), y));
    }

    public DefaultChartModel addPoint(com.jidesoft.range.Positionable x, com.jidesoft.range.Positionable y) {
        return addPoint(new ChartPoint(x, y));
    }

    /** Tells the listeners that points were added without telling them. */
    public void update() {
        fireModelChanged();
    }

    /** The range of the x positions of the points (0 to 0 without points). */
    public com.jidesoft.range.NumericRange getXRange() {
        return range(true);
    }

    /** The range of the y positions of the points (0 to 0 without points). */
    public com.jidesoft.range.NumericRange getYRange() {
        return range(false);
    }

    private com.jidesoft.range.NumericRange range(boolean x) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (Chartable c : points) {
            com.jidesoft.range.Positionable p = c == null ? null : x ? c.getX() : c.getY();
            if (p != null) {
                min = Math.min(min, p.position());
                max = Math.max(max, p.position());
            }
        }
        return min > max ? new com.jidesoft.range.NumericRange(0, 0) : new com.jidesoft.range.NumericRange(min, max);
    }

    public void addPoints(List<? extends Chartable> list) {
        points.addAll(list);
        fireModelChanged();
    }

    public void setPoints(List<? extends Chartable> list) {
        points.clear();
        points.addAll(list);
        fireModelChanged();
    }

    public void clearPoints() {
        points.clear();
        fireModelChanged();
    }

    public int getAnnotationCount() {
        return annotations.size();
    }

    public Annotation getAnnotation(int index) {
        return annotations.get(index);
    }

    public void addAnnotation(Annotation annotation) {
        annotations.add(annotation);
        fireModelChanged();
    }

    public void clearAnnotations() {
        annotations.clear();
        fireModelChanged();
    }

    public void addChartModelListener(ChartModelListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChartModelListener(ChartModelListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the points changed. */
    public void fireModelChanged() {
        for (ChartModelListener l : new ArrayList<>(listeners)) {
            l.chartModelChanged();
        }
    }

    public Iterator<Chartable> iterator() {
        return new ArrayList<>(points).iterator();
    }

    @Override
    public String toString() {
        return name;
    }
}
