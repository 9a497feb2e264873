/*
 * Opens the unfix-routing dialog for the selected nets. The command is visible only when the
 * design is editable, the selection holds nets and the editor approves unfixing them. run does no
 * routing work itself and passes the whole net list to the dialog.
 */
package ui.views.edit.actions;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import ui.data.ObjectType;
import ui.data.ahier.Net;
import ui.dlg.routing.UnfixRoutingDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

// Allows unfixing the routing of the selected nets.
public class UnfixRouting extends ProjectCommand {
    public UnfixRouting(FloorplanView owner) {
        super(owner);
    }

    // Command Implementation

    @Override
    public boolean isAvailable() {
        return owner.hasProject();
    }

    @Override
    public boolean isVisibleDefault() {
        if (!FedUtils.canEditDesign(this, true, false, false))
            return false;
        if (!getDesignData().getSelection().containsObjects(ObjectType.NET, true))
            return false;
        if (!designView.getFedLazy().canUnfixRoutes(getSelectedNets()))
            return false;
        return isAvailable();
    }

    @Override
    protected void run() {
        // invokeLater creates the dialog later on the Swing event thread, and the net list is read
        // when the lambda runs, not when run is called.
        SwingUtilities.invokeLater(() -> new UnfixRoutingDialog(designView, getSelectedNets()).showCentered());
    }

    @Override
    public String getHandlerName() { return "UnfixRouting"; }

    // Helpers

    private ArrayList<Net> getSelectedNets() {
        // Reads the current selection on every call.
        return FedUtils.netsFrom(getDesignData().getSelection(), null);
    }
}
