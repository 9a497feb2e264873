/*
 * Callback interface for chart selection changes and for charts being added to or removed from a
 * view.
 */
package ui.profile.summary;

import ui.frmwork.chart.ChartEvent;
import ui.frmwork.charts.ChartSelectionEvent;

public interface ProfileChartListener
{
    void onSelection(ChartSelectionEvent event);

    void onAdded(ChartEvent chartEvent);

    void onRemoved(ChartEvent chartEvent);
}
