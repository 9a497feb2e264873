package ui.profile.summary;

import ui.frmwork.chart.ChartEvent;
import ui.frmwork.chart.ChartRange;

/**
 * Callbacks for chart range selection and for chart events being added or removed.
 */
public interface ProfileChartListener
{
    void onSelection(ChartRange range);

    void onAdded(ChartEvent chartEvent);

    void onRemoved(ChartEvent chartEvent);
}
