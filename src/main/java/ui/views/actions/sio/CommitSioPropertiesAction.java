/*
 * Offers a command that is always visible and is enabled while HardwareSioUtils.hasAnySioFlag
 * reports true for the project data; run passes the project items straight to
 * HardwareSioUtils.dispatchItems, with no progress dialog.
 */
package ui.views.actions.sio;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.hardware2.HardwareSioUtils;

/**
 * Commits changes to serial i/o properties.
 */
public class CommitSioPropertiesAction extends ProjectAwareCommand {

    /**
     * Creates the action.
     * @param parent parent window
     */
    public CommitSioPropertiesAction( ProjectDesignWindow parent ) {
        super( parent );
    }

    @Override
    public boolean isAvailable() {
        return HardwareSioUtils.hasAnySioFlag( designWindow.getProjectDataJ() );
    }

    @Override
    public boolean isVisibleDefault() {
        return true;
    }

    @Override
    public void run() {
        // Hands over the full item list and runs on the calling thread; any filtering is left to
        // dispatchItems.
        HardwareSioUtils.dispatchItems( designWindow.getProjectDataJ().getItems() );
    }

    @Override
    public String getHandlerName() {
        return "CommitSioProperties"; //$NON-NLS-1$
    }
}
