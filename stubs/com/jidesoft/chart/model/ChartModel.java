// Stand-in for the vendor's chart model contract: a small working replacement on Swing.
package com.jidesoft.chart.model;

import java.util.Iterator;

import com.jidesoft.chart.annotation.Annotation;

/**
 * A named series of points, with annotations drawn with it.
 */
public interface ChartModel extends Iterable<Chartable> {

    String getName();

    int getPointCount();

    Chartable getPoint(int index);

    int getAnnotationCount();

    Annotation getAnnotation(int index);

    void addChartModelListener(ChartModelListener listener);

    void removeChartModelListener(ChartModelListener listener);

    Iterator<Chartable> iterator();
}
