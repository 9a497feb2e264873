package ui.aie.metrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import ui.aie.buffer.CounterSummaries.StallMetric;

/**
 * Applies a metric chosen in the combo to its view.
 */
class TypeSelectionListener implements ActionListener
{
    final MetricsView.MetricsTypeCombo combo;
    final MetricsView view;

    TypeSelectionListener(MetricsView.MetricsTypeCombo combo, MetricsView view)
    {
        this.combo = combo;
        this.view = view;
    }

    /**
     * Handle selection changes in the metrics type combo for this container's leading
     * toolbar
     * @param e ActionEvent
     * @see javax.swing.Action
     */
    @Override
    public void actionPerformed( ActionEvent e )
    {
        // Items are StallMetric values. The switch runs in a later event-dispatch cycle, after the
        // combo's own action handling returns.
        StallMetric type = (StallMetric) combo.getSelectedItem();
        SwingUtilities.invokeLater( new TypeSelectionRunnable(this, type) );
        
    }
}
