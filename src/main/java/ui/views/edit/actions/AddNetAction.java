package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.dlg.connectnet.CreateNetDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

/**
 * Action to net one or more selected pins and/or ports.
 */
public class AddNetAction extends ProjectCommand {

    /**
     * Constructor
     * 
     * @param view
     *            Owner framework
     */
    public AddNetAction(FloorplanView view) {
        super(view);
    }

    /**
     * @return True if action is available
     */
    @Override
    public boolean isAvailable() {

        return owner.hasProject();
    }

    /**
     * @return True if action is visible
     */
    @Override
    public boolean isVisibleDefault() {

        // Can't edit design
        if (!FedUtils.canEditDesign(this, true, false, true)) {
            return false;
        }

        // Invalid selection
        ArrayList<ObjectType> types = new ArrayList<>(2);

        // Pins, terminals and ports are accepted in any mix; hasTypes gets false and true as its
        // last two arguments.
        types.add(ObjectType.INST_TERM);
        types.add(ObjectType.TERMINAL);
        types.add(ObjectType.PORT);

        if (!designView.getDesignData().getSelection().
                                hasTypes(types, false, true)) {
            return false;
        }
        
        // Pins and ports are both read from the current selection, and either list may be empty;
        // canAddNet decides whether the mix can form a net.
        if (!designView.getFedLazy().canAddNet(getPins(), getPorts())) {
            return false;
        }

        return isAvailable();
    }

    /**
     * Run the action.
     */
    @Override
    protected void run() {
        // Create net
        CreateNetDialog<?> dialog = new CreateNetDialog<>(designView.getHost(),
                                                          designView);

        // Show dialog
        dialog.showCentered();
    }

    /**
     * Return the name of the handler.
     * 
     * @return Handler name
     */
    @Override
    public String getHandlerName() {
        return "AddNet";
    }

    /**
     * @return Pins to be netted
     */
    private ArrayList<InstTerm> getPins() {

        // Read fresh on each call, so the lists follow the selection as it changes.
        return FedUtils.netlistCellsOf(designView.getDesignData());
    }

    /**
     * @return Ports to be netted
     */
    private ArrayList<Terminal> getPorts() {

        return FedUtils.terminalsIn(designView.getDesignData().getSelection());
    }
}
