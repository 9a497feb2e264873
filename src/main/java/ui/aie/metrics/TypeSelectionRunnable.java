/*
 * Applies a metric type chosen in the combo later on the Swing thread, by passing it to the view's
 * selectMetric, which also stores it as the preference.
 */
package ui.aie.metrics;

import ui.aie.buffer.CounterSummaries.StallMetric;

class TypeSelectionRunnable implements Runnable
{
    final StallMetric metric;
    final TypeSelectionListener listener;

    TypeSelectionRunnable(TypeSelectionListener listener, StallMetric type)
    {
        this.listener = listener;
        metric = type;
    }

    @Override
    public void run()
    {
        listener.view.selectMetric( metric );
    }
}
