package ui.data.labtools.chart;

import java.util.List;

import com.jidesoft.chart.model.ChartPoint;

/**
 * A chart model that the chart data cache feeds the points of a parameter: each new point, or
 * all points again after their unit changed.
 */
public interface ThemeBundleHolder {
   void addPoint(ChartPoint point);

   void setPoints(List<ChartPoint> points);
}
