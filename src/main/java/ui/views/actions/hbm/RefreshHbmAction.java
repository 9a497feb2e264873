/*
 * Refreshes the HBM device of the design window through a progress dialog that cannot be cancelled
 * and is neither logged nor timed. run marks the probes view as refreshing before the dialog
 * starts. onDone clears that mark, selects the device in the properties view and asks every HBM
 * plot view on each dashboard for the device to redraw. The device is looked up again in
 * isAvailable, runTask and onDone rather than kept, so each step uses whatever the window holds at
 * that moment, and runTask may pass null if the device has gone.
 */
package ui.views.actions.hbm;

import ui.views.UnconnectedHardwareView;
import java.util.Iterator;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.hbm.HbmDevice;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.calibration.HardwareDashboardView;
import ui.views.hbm.HbmDashboardView;
import ui.views.workspace.HardwareViewManager;

public class RefreshHbmAction extends ProjectAwareCommand {

    public RefreshHbmAction( ProjectDesignWindow window ) {
        super( window );
    }

    @Override
    protected boolean isAvailable() {
        return DeviceUtils.getHbmDevice( designWindow ) != null;
    }

    @Override
    public String getHandlerName() {
        return "RefreshHBM"; //$NON-NLS-1$
    }

    @Override
    public void run() {
        if( !isAvailable() ) {
            return;
        }

        RefreshHbmTask task = new RefreshHbmTask();
        ProgressDialog progressDialog = new ProgressDialog( frame, task );
        // Set before start so the probes view shows the refreshing state for the whole task;
        // onDone resets it.
        designWindow.getProbesView().setRefreshing( true );
        progressDialog.start();
    }

    private class RefreshHbmTask extends MessageDialogBase {
        static final String TITLE = "Refreshing High Bandwidth Memory Core..."; //$NON-NLS-1$

        @Override
        public String getTitle() {
            return CommandId.REFRESH_HBM.getDisplayName(true);
        }

        @Override
        public String getMessage() {
            return TITLE;
        }

        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public void runTask() {
            TaskStatus status = new TaskStatus( TITLE );
            status.setDeterminate( false );
            HwCommands.refreshHbm( DeviceUtils.getHbmDevice( designWindow ) );
        }

        @Override
        public void onDone( int returnStatus ) {
            // Cleared before the device check, so the refreshing state is reset even when the
            // device is gone.
            designWindow.getProbesView().setRefreshing( false );
            HbmDevice device = DeviceUtils.getHbmDevice( designWindow );
            if( device != null ) {
                designWindow.getPropertiesView().selectObject( device );

                // The dashboards live in the hardware window of the program-and-debug stage.
                UnconnectedHardwareView hardwareWindow = designWindow.getConsoleFrame().getHardwareView();
                // Null when there is no hardware window, in which case no dashboards are updated.
                HardwareViewManager viewManager = hardwareWindow != null ? hardwareWindow.getDashboardLayout() : null;
                if( viewManager != null ) {
                    // Raw iterator, so each element is cast to HardwareDashboardView; an element
                    // of another type would throw ClassCastException.
                    Iterator iterator = viewManager.dashboardsFor( device ).iterator();
                    while( iterator.hasNext() ) {
                        // Plot views are matched by the underlying hardware device of the HBM
                        // device, not by the HBM device object itself.
                        for( HbmDashboardView hbmDashboard : ((HardwareDashboardView) iterator.next())
                                .getHbmPlotViews( device.getHardwareDevice() ) ) {
                            hbmDashboard.refresh();
                        }
                    }
                }
            }
        }

        @Override
        public boolean isLogged() {
            return false;
        }

        @Override
        public boolean isTimed() {
            return false;
        }
    }
}
