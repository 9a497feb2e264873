/*
 * Lets the user define serial I/O links in a dialog and creates them on the hardware. run shows
 * the dialog, and only if it finished with at least one entry does it build a task from the
 * entries, the group choice and the group name. The task splits the entries into four parallel
 * lists (descriptions, Tx GTs, Rx GTs and selection flags), sends them in one command, then
 * refreshes the scans view. Enabling depends on FilterSettings.canCreateLinks, and the command is
 * always visible.
 */
package ui.views.actions.sio;

import java.util.ArrayList;

import ui.bdcmd.HwCommands;
import ui.data.common.TaskStatus;
import ui.data.common.filter.BooleanList;
import ui.data.common.filter.StringList;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.RxGtList;
import ui.data.labtools.sio.TxGtList;
import ui.dlg.base.ProgressDialog;
import ui.dlg.gtprops.CreateSioLinksDialog;
import ui.dlg.gtprops.CreateSioLinksDialog.LinkEntry;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class CreateSioLinksAction extends ProjectAwareCommand {

    public CreateSioLinksAction( ProjectDesignWindow parent ) {
        super( parent );
    }

    @Override
    public boolean isAvailable() {
        return FilterSettings.canCreateLinks();
    }

    @Override
    public boolean isVisibleDefault() {
        return true;
    }

    @Override
    public void run() {
        CreateSioLinksDialog dialog = new CreateSioLinksDialog( designWindow );
        dialog.showCentered();

        // A dialog that did not finish creates nothing, and an empty entry list also skips the
        // task.
        if ( dialog.isFinished() ) {
            ArrayList<LinkEntry> links = dialog.getLinkEntries();
            if ( !links.isEmpty() ) {
                CreateSioLinksTask task = new CreateSioLinksTask( links, dialog.isCreateGroupSelected(), dialog.getGroupName() );
                new ProgressDialog( frame, task ).start();
            }
        }
    }

    @Override
    public String getHandlerName() {
        return "CreateSioLinks"; //$NON-NLS-1$
    }

    /**
     * Inner class, so onDone can reach designWindow.
     */
    private class CreateSioLinksTask extends MessageDialogBase {

        static final String TITLE = "Creating links..."; //$NON-NLS-1$
        private ArrayList<LinkEntry> links;
        private boolean createFlag;
        private String groupName;

        public CreateSioLinksTask( ArrayList<LinkEntry> links, boolean createFlag, String groupName ) {
            this.links = links;
            this.createFlag = createFlag;
            this.groupName = groupName;
        }

        @Override
        public String getTitle() {
            return CommandId.CREATE_SIO_LINKS.getDisplayName(true);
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
            StringList names = new StringList();
            TxGtList txGts = new TxGtList();
            RxGtList rxGts = new RxGtList();
            BooleanList selectedFlags = new BooleanList();
            // Each entry adds to all four lists in the same order, so index i in every list
            // describes the same link; three entries give four lists of three.
            for ( LinkEntry entry : links ) {
                names.add( entry.getDescription() );
                txGts.add( entry.getTxGt() );
                rxGts.add( entry.getRxGt() );
                selectedFlags.add( entry.isSelected() );
            }
            HwCommands.createLinks( names, txGts, rxGts, selectedFlags, createFlag, groupName );
        }

        /**
         * Runs whatever the return status, so the scans view is refreshed even after a failed
         * create.
         */
        @Override
        public void onDone( int returnStatus ) {
            // refresh views
            designWindow.getHardwareSioScansView().refresh();
        }

        @Override
        public boolean isLogged() {
            return false;
        }
    }
}
