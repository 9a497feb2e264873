package ui.views.actions.hbmsample;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.mig.DataSample;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.mig.MigDashboardView;
import ui.views.workspace.HardwareViewManager;

/**
 * Turns MIG auto refresh on or off. The direction is fixed per instance by the constructor flag.
 */
public class AutoRefreshAction extends ProjectAwareCommand {

    DataSample migCore;
    boolean autoRefreshEnabled;

    public AutoRefreshAction( ProjectDesignWindow parent, boolean enabled ) {
        super( parent );
        this.autoRefreshEnabled = enabled;
    }

    /**
     * Both checks store the found data sample in migCore, which run uses and hands to the task.
     */
    @Override
    protected boolean isAvailable() {
        migCore = DeviceUtils.getDataSample( designWindow );
        return migCore != null;
    }

    @Override
    public boolean isVisibleDefault() {
        migCore = DeviceUtils.getDataSample( designWindow );
        return migCore != null;
    }

    @Override
    protected void run() {
        if( !isAvailable() ) {
            return;
        }

        if( migCore != null ) {
            // The design panel is cast to HardwareViewManager; any other panel type throws
            // ClassCastException here.
            MigDashboardView view = ((HardwareViewManager)designWindow.getDesignPanel()).findMigView( migCore );
            if( view != null ) {
                // Before the task starts, the view is synced to the core's current flag, not to
                // the requested direction.
                if( migCore.isAutoRefreshSupported() ) {
                    // Match the view's auto-refresh state to the core
                    view.setAutoRefresh( migCore.isAutoRefreshEnabled() );
                } else {
                    // Check if auto refresh was enabled on an unsupported core.
                    if( migCore.isAutoRefreshEnabled() ) {
                        // On an unsupported core with the flag set, the view shows a notice and
                        // keeps its own state.
                        view.showAutoUpdateDisabledNotice();
                    }
                    else {
                        // Auto refresh is not supported so reset the view's state to disabled.
                        view.setAutoRefresh( false );
                    }
                }
            }
        }

        // The task starts even when no view was found.
        AutoRefreshTask task = new AutoRefreshTask();
        new ProgressDialog( frame, task ).start();
    }

    @Override
    public String getHandlerName() {
        return "AutoRefresh"; //$NON-NLS-1$
    }

    private class AutoRefreshTask extends MessageDialogBase {

        private static final String TITLE = "Automatically Refresh MIG core..."; //$NON-NLS-1$

        private final DataSample core = migCore;

        @Override
        public String getTitle() {
            // The title follows the requested direction, not the core's current state.
            if( autoRefreshEnabled ) {
                return CommandId.START_AUTO_REFRESH.getLabel();
            }

            return CommandId.STOP_AUTO_REFRESH.getLabel();
        }

        @Override
        public String getMessage() {
            return TITLE;
        }

        @Override
        public void runTask() {
            TaskStatus status = new TaskStatus( TITLE );
            status.setDeterminate( false );
            // If core is null, the command is sent without a core.
            if ( core != null ) {
                HwCommands.autoRefreshSpecificMig( autoRefreshEnabled, core );
            }  else {
                HwCommands.autoRefreshMig( autoRefreshEnabled );

            }
        }

        @Override
        public void onDone( int returnStatus ) {
            super.onDone( returnStatus );
            if ( core != null ) {
                // Afterwards the core's flag is set to the requested direction, whatever the
                // return status.
                core.setAutoRefreshEnabled( autoRefreshEnabled );
            }
        }
    }
}
