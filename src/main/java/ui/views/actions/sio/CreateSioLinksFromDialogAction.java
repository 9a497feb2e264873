/*
 * Collects links chosen in a link group dialog and creates a group from them under the dialog's
 * description. It runs directly, with no progress dialog, and does nothing if the dialog did not
 * finish or no link was selected; enabling depends on FilterSettings.canCreateLinkGroup.
 */
package ui.views.actions.sio;

import java.util.ArrayList;

import ui.bdcmd.HwCommands;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkList;
import ui.dlg.gtprops.LinkGroupDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class CreateSioLinksFromDialogAction extends ProjectAwareCommand {

    public CreateSioLinksFromDialogAction( ProjectDesignWindow parent ) {
        super( parent );
    }

    @Override
    public boolean isAvailable() {
        return FilterSettings.canCreateLinkGroup();
    }

    @Override
    public boolean isVisibleDefault() {
        return true;
    }

    @Override
    public void run() {
        LinkGroupDialog dialog = new LinkGroupDialog( designWindow );
        dialog.showCentered();
        if ( dialog.isFinished() ) {
            ArrayList links = dialog.getSelectedLinks();
            if ( !links.isEmpty() ) {
                LinkList list = new LinkList();
                // The raw list is cast to Link elements; any other element would throw
                // ClassCastException while copying into the LinkList.
                for ( Link link : (ArrayList<Link>)links ) {
                    list.add( link );
                }
                HwCommands.createLinkGroup( dialog.getDescription(), list );
            }
        }
    }

    @Override
    public String getHandlerName() {
        return "CreateSioLinks"; //$NON-NLS-1$
    }
}
