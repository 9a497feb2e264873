/*
 * Shows the protocol instances tree inside the simulation tab and reacts to simulation events for
 * it. The superclass gets the protocol-instance tree kind and view type, and
 * createObjectsController supplies a ProtocolInstancesTreeTablePanel as the table controller.
 * handleTclEvent refreshes the view on reload or tree updates, opens the force dialog, opens the
 * objects window, or cleans up the controller before the model closes.
 */
package ui.views.protoinst;

import java.awt.event.ActionListener;

import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.AppEnvironment;
import ui.views.ViewType2;
import ui.views.simulation.SimulationTab;
import ui.views.simulation.dialogs.ForceDialog;
import ui.views.simulation2.SimulationExecutive.ForceType;
import ui.views.simulation.objects.AbstractSimulationObjectsView;
import ui.views.simulation.objects.SimulationTreeTable;
import ui.views.simulation.mapping.SimTypeMapping.TreeKind;

public class ProtocolInstancesPanel extends AbstractSimulationObjectsView implements ActionListener, GuiEventListener, TclEventListener {

    public ProtocolInstancesPanel(SimulationTab parent) {
        super(TreeKind.ProtoInstTree, ViewType2.SIMULATION_PROTOCOL_INSTANCES, parent);
    }

    @Override
    protected SimulationTreeTable createObjectsController(AbstractSimulationObjectsView abstractSimulationObjectsView) {
        return new ProtocolInstancesTreeTablePanel(this);
    }

    @Override
    protected void registerModelListeners() {
        super.registerModelListeners();
        // Besides the base listeners, the panel listens for protocol-instance tree updates keyed
        // to this simulation model's pointer.
        EventBus.getInstance().addListener(EventType.SIMULATION_UPDATE_PROTOCOL_INSTANCE_TREE, simulationModel.getPointer(), this);
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        // While event handling is suspended, every event is dropped, including reloads and close
        // notices. Event types not listed in the switch are ignored.
        if (AppEnvironment.isEventHandlingSuspended()) {
            return;
        }
        EventType eventType = (EventType) event.getType();

        switch (eventType) {
            case SIMULATION_MODEL_RELOADED:
                // A model reload and a tree update both rebuild the view with the same refresh.
                refreshAfterReload();
                break;
            case SIMULATION_UPDATE_PROTOCOL_INSTANCE_TREE:
                refreshAfterReload();
                break;
            case SIMULATION_SHOW_FORCE_DIALOG:
                // A first data pointer of 2 selects the clock force type; any other value selects
                // the constant force type. The second data pointer is the object whose force
                // settings are loaded.
                boolean isClock = event.getFirstDataPtr() == 2;
                long selectedObject = event.getDataPtr(1);
                // Event handling is turned off while the dialog is built and shown, and turned
                // back on after showCentered returns.
                AppEnvironment.setEventHandlingEnabled(false);
                new ForceDialog(simulationFrame, selectedObject, isClock, simulationModel.getForceSettings(selectedObject, isClock ? ForceType.forceClock : ForceType.forceConstant)).showCentered();
                AppEnvironment.setEventHandlingEnabled(true);
                break;
            case SIMULATION_OPEN_OBJECT_WINDOW:
                simulationFrame.findCommand(CommandId.SIMULATION_OBJECTS_WINDOW).execute();
                break;
            case SIMULATION_MODEL_ABOUT_TO_CLOSE:
                // Before the model closes, the tree table controller releases its state.
                objectsController.onCleanup();
                break;
        }
    }
}
