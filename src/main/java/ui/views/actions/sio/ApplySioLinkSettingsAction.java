/*
 * Applies the stored settings of a serial I/O scan to the hardware through a progress dialog.
 * findLink picks the first HwScan among the project items. The action is enabled only if that scan
 * has a non-empty settings property and a settings object; run looks the scan up again and hands
 * it to a static task. Visibility is decided separately, by whether the project data holds an SIO
 * scan.
 */
package ui.views.actions.sio;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.data.labtools.sio.HwScan;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.utils.StringUtils2;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.hardware2.HardwareSioUtils;

public class ApplySioLinkSettingsAction extends ProjectAwareCommand {

    public ApplySioLinkSettingsAction( ProjectDesignWindow parent ) {
        super( parent );
    }

    @Override
    public boolean isAvailable() {
        HwScan scan = findLink();
        return ( scan != null && StringUtils2.isNotEmpty( scan.getProperty( HwScan.SETTINGS_PROPERTY ) ) &&
                scan.getSettings() != null );
    }

    /**
     * Returns the first HwScan in item order, or null if there is none; later scans are ignored.
     */
    private HwScan findLink() {
        HwScan scan = null;
        for ( SelectableObject sobj : designWindow.getProjectDataJ().getItems() ) {
            if ( sobj instanceof HwScan ) {
                scan = (HwScan) sobj;
                break;
            }
        }
        return scan;
    }

    @Override
    public boolean isVisibleDefault() {
        return HardwareSioUtils.hasSioScan( designWindow.getProjectDataJ() );
    }

    @Override
    public void run() {
        // run makes no availability check of its own, so the scan found here may be null and is
        // passed on as it is.
        ApplySioLinkSettingsTask task = new ApplySioLinkSettingsTask( findLink());
        new ProgressDialog( frame, task ).start();
    }

    @Override
    public String getHandlerName() {
        return "ApplySioLinkSettings"; //$NON-NLS-1$
    }

    /**
     * Static, so it holds no window reference and works only on the scan it was given.
     */
    private static class ApplySioLinkSettingsTask extends MessageDialogBase {

        static final String TITLE = "Applying link settings..."; //$NON-NLS-1$
        private HwScan link;

        public ApplySioLinkSettingsTask( HwScan link ) {
            this.link = link;
        }

        @Override
        public String getTitle() {
            return CommandId.APPLY_SIO_LINK_SETTINGS.getDisplayName(true);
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
            // The dialog cannot be cancelled and the task is not logged.
            HwCommands.applyLinkSettings( link );

        }

        @Override
        public boolean isLogged() {
            return false;
        }
    }
}
