/*
 * Offers a refresh command for the DDR memory controller device of the design window. The
 * visibility check looks the device up and keeps it, run hands that device to a task shown in a
 * progress dialog, and the task sends the hardware refresh. When the task ends, the matching
 * dashboard view in the hardware window redraws its chart on the Swing event thread, but only
 * while the design window is still open. isVisibleDefault must run before run reads ddrmcBlock;
 * run ensures this by calling isAvailable first.
 */
package ui.views.actions.ddrmc;

import ui.views.UnconnectedHardwareView;
import javax.swing.SwingUtilities;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.ddrmc.DdrMcDashboardView;

public class RefreshDdrmcAction extends ProjectAwareCommand {

    /**
     * Last device found by isVisibleDefault; null when the window has none.
     */
    private DdrMcDevice ddrmcBlock;

    public RefreshDdrmcAction( ProjectDesignWindow parent ) {
        super( parent );
    }

    @Override
    protected boolean isAvailable() {
        // Availability is the same test as visibility, so calling it also replaces ddrmcBlock.
        return isVisibleDefault();
    }

    /**
     * Also stores the found device in ddrmcBlock, so every visibility or availability check
     * replaces it; run reads it once and hands that device to the task.
     */
    @Override
    public boolean isVisibleDefault() {
        ddrmcBlock = DeviceUtils.getDdrMcDevice( designWindow );

        return ddrmcBlock != null;
    }

    @Override
    protected void run() {
        // Goes through isVisibleDefault via isAvailable, so ddrmcBlock is current before it is
        // read below.
        if( !isAvailable() ) {
            return;
        }

        // Copied into a local so the task keeps this device even if a later check replaces or
        // clears the field.
        DdrMcDevice device = ddrmcBlock;
        if( device != null ) {
            RefreshDdrmcTask task = new RefreshDdrmcTask( device );
            new ProgressDialog( frame, task ).start();
        }
    }

    @Override
    public String getHandlerName() {
        return "RefreshDDRMC"; //$NON-NLS-1$
    }

    private class RefreshDdrmcTask extends MessageDialogBase {

        static final String TITLE = "Refresh DDRMC..."; //$NON-NLS-1$

        private final DdrMcDevice device;

        RefreshDdrmcTask( DdrMcDevice device ) {
            this.device = device;
        }

        @Override
        public String getTitle() {
            return CommandId.REFRESH_DDRMC.getLabel();
        }

        @Override
        public String getMessage() {
            return TITLE;
        }

        @Override
        public void runTask() {
            TaskStatus status = new TaskStatus( TITLE );
            status.setDeterminate( false );

            // The task refreshes the device it was created with, so a later availability
            // check cannot change it.
            if( device != null ) {
                HwCommands.refreshDDRMC( device );
            }
        }

        @Override
        public void onDone( int returnStatus ) {
            // The base class handles the end of the task before the dashboard update is queued.
            super.onDone( returnStatus );

            if( device != null ) {
                // Deferred to the Swing event thread; the window may be disposed by the time this
                // runs, hence the check inside.
                SwingUtilities.invokeLater( () -> {
                    if( !designWindow.isDisposed() ) {
                        // The dashboards live in the hardware window of the program-and-debug stage.
                        UnconnectedHardwareView hardwareWindow = designWindow.getConsoleFrame().getHardwareView();
                        // No hardware window or no matching dashboard means there is nothing to
                        // redraw.
                        DdrMcDashboardView view = hardwareWindow == null ? null
                                : hardwareWindow.getDashboardLayout().findDdrmcView( device );
                        if( view != null ) {
                            view.refreshChart();
                        }
                    }
                } );
            }
        }
    }
}
