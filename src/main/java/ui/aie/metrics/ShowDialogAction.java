/*
 * Opens the highlight range dialog for the view's current metric. Unless the dialog reports idle,
 * it then reloads the options panel and the chart and queues a RefreshRunnable that highlights all
 * chart entries.
 */
package ui.aie.metrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import ui.aie.metrics2.HighlightRangeDialog;

class ShowDialogAction implements ActionListener
{
    final MetricsView view;

    ShowDialogAction( MetricsView metricsView )
    {
        view = metricsView;
    }

    /**
     * Show dialog for configuring highlight range
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed( ActionEvent e )
    {
        if (view.getCurrentMetric() == null) // no metric available
        {
            return;
        }
        
        HighlightRangeDialog dlg = new HighlightRangeDialog( view.getContainer2(), view.getCurrentMetric());
        dlg.showCentered();
        if (dlg.isIdle())
            return;

        // detailPanel is set here, because init creates it whenever a current metric exists.
        view.detailPanel.setModel( view.getCurrentMetric());
        view.refreshChart();
        // Queued with invokeLater, so the highlighting runs after the current event has finished.
        SwingUtilities.invokeLater( new RefreshRunnable(this) );
    }
}
