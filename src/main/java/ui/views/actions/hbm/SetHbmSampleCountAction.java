/*
 * Sets the maximum number of samples kept for an HBM monitor, with one action instance per count
 * such as 50 or 1000. The target comes from the static pendingSample, which must be set before
 * run. run creates a MonitorSettings for it when activeSampler is empty, applies the count on one
 * of three paths, then clears both statics so each pending request is used once. An early return
 * leaves pendingSample set, and after the task-running check also keeps any settings just created.
 */
package ui.views.actions.hbm;

import javax.swing.SwingUtilities;

import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.MonitorSettings;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.project.ProjectAwareCommand;
import ui.views.hbm.HbmDashboardView;
import ui.views.hardware.memory.hbm.chart.ChannelChart;

public class SetHbmSampleCountAction extends ProjectAwareCommand {

    public static final int SAMPLE_COUNT_50   = 50;
    public static final int SAMPLE_COUNT_100  = 100;
    public static final int SAMPLE_COUNT_500  = 500;
    public static final int SAMPLE_COUNT_1000 = 1000;

    /**
     * Static, so shared by every instance; cleared at the end of run.
     */
    public static HbmDevice pendingSample;
    /**
     * Static settings for pendingSample, reused when already set and created in run otherwise.
     */
    public static MonitorSettings activeSampler;

    private int sampleCount;

    public SetHbmSampleCountAction( ProjectDesignWindow window, int sampleCount ) {
        super( window );
        this.sampleCount = sampleCount;
    }

    @Override
    protected void run() {
        if( pendingSample == null ) {
            return;
        }

        if( activeSampler == null ) {
            activeSampler = MonitorSettings.create( designWindow, pendingSample );
        }

        if( activeSampler == null || AppEnvironment.isTaskRunning() )  {
            return;
        }

        // A device without sample count support takes the new maximum directly, with no dashboard
        // update.
        if( !pendingSample.supportsSampleCount() ) {
            activeSampler.setMaxSamples( sampleCount );
        } else if( activeSampler.getSampleCount() < activeSampler.getMaxSamples() &&
                activeSampler.getSampleCount() <= sampleCount ) {

            // Reached when fewer samples are held than the current maximum and no more than the
            // new count, e.g. 40 held, maximum 100, new count 500.
            activeSampler.setMaxSamples( sampleCount );

            if ( designWindow instanceof UnconnectedHardwareView ) {
                HbmDashboardView dashboard = ((UnconnectedHardwareView)designWindow).getDashboardLayout()
                        .findDashboardPlot( pendingSample );

                if ( dashboard != null ) {
                    // The chart update is queued on the Swing event thread; the selected plot is
                    // cast to ChannelChart, so another plot type would throw ClassCastException.
                    SwingUtilities.invokeLater( () -> {
                        ChannelChart plot = (ChannelChart) dashboard.selectedPlot();
                        plot.setSampleCount( sampleCount );
                        plot.refresh();
                    } );
                }
            }

        } else {
            // Otherwise, e.g. 100 held with maximum 100, the change goes through a dialog, and the
            // callback sets the new maximum on the dashboard's monitor whatever result it
            // receives.
            if ( designWindow instanceof UnconnectedHardwareView ) {
                HbmDashboardView dashboard = ((UnconnectedHardwareView)designWindow).getDashboardLayout()
                        .findDashboardPlot( pendingSample );
                if ( dashboard != null ) {
                    HbmDashboardView.showActionDialog( pendingSample, 13,
                            dashboard, new HbmDashboardView.ActionCallback() {
                                @Override
                                public void onActionResult( int result ) {
                                    dashboard.getMonitor().setMaxSamples( sampleCount );
                                }
                            } );
                }
            }
        }

        // Reached on all three paths, so the next run needs pendingSample set again.
        pendingSample = null;
        activeSampler = null;
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }

    @Override
    public String getHandlerName() {
        return "SetHbmMaxDisplaySampleCount"; //$NON-NLS-1$
    }
}
