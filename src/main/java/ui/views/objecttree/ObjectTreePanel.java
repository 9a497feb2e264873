/*
 * Object tree view of a simulation tab: it creates an ObjectTreeTable as its objects controller
 * and reacts to simulation events from the event bus. Its own subscriptions are added after the
 * superclass registers its listeners, each keyed by the simulation model pointer. Scope changes,
 * restores and tree updates rebuild the view through refreshAfterReload. A force request opens a
 * ForceDialog filled with the stored force settings, and refresh or close events clean up the
 * controller. No event is handled while a modal dialog is displayed.
 */
package ui.views.objecttree;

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
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimTypeMapping;
import ui.views.simulation.objects.AbstractSimulationObjectsView;
import ui.views.simulation.objects.SimulationTreeTable;

public class ObjectTreePanel extends AbstractSimulationObjectsView implements ActionListener, GuiEventListener, TclEventListener {
    public ObjectTreePanel(SimulationTab context) {
        super(SimTypeMapping.TreeKind.ObjectTree, ViewType2.SIMULATION_OBJECTS, context);
    }

    /**
     * The context argument is ignored; the table is always bound to this panel.
     */
    @Override
    protected SimulationTreeTable createObjectsController(AbstractSimulationObjectsView context) {
        return new ObjectTreeTable(this);
    }

    @Override
    protected void registerModelListeners() {
        super.registerModelListeners();
        EventBus reg = EventBus.getInstance();
        // Each subscription uses the model pointer as its key, so this panel gets only the events
        // of its own simulation model.
        reg.addListener(EventType.SIMULATION_CURRENT_SCOPE_CHANGED, simulationModel.getPointer(), this);
        reg.addListener(EventType.SIMULATION_UPDATE_OBJECT_TREE, simulationModel.getPointer(), this);
        reg.addListener(EventType.SIMULATION_SHOW_FORCE_DIALOG, simulationModel.getPointer(), this);
        reg.addListener(EventType.SIMULATION_OPEN_OBJECT_WINDOW, simulationModel.getPointer(), this);
        reg.addListener(EventType.SIMULATION_OBJECT_TREE_REFRESHING, simulationModel.getPointer(), this);
        reg.addListener(EventType.SIMULATION_OBJECT_TREE_RESTORED, simulationModel.getPointer(), this);
    }

    @Override
    public void handleTclEvent(TclEvent e) {
        // Events that arrive while a modal dialog is open are dropped, not queued, so a refresh
        // missed here waits for the next event.
        if (AppEnvironment.isModalDialogDisplayed()) {
            // do not execute handlers
            // while modal dialog is displayed
            return;
        }
        final EventType type = (EventType) e.getType();
        switch (type) {
            case SIMULATION_CURRENT_SCOPE_CHANGED:
            case SIMULATION_OBJECT_TREE_RESTORED: {
                refreshAfterReload();
                break;
            }
            case SIMULATION_UPDATE_OBJECT_TREE:
                refreshAfterReload();
                break;
            case SIMULATION_SHOW_FORCE_DIALOG:
                // A first data value of 2 selects a clock force; any other value selects a
                // constant force, and the matching settings are loaded for the object ID in the
                // second data slot.
                boolean isClock = e.getFirstDataPtr() == 2;
                long objectId = e.getDataPtr(1);
                // Flag S is cleared before the dialog is shown and set again once showCentered
                // returns.
                AppEnvironment.setFlagS(false);
                ForceDialog forceDialog = new ForceDialog(this.simulationFrame, objectId, isClock, simulationModel.getForceSettings(objectId, isClock ? SimulationExecutive.ForceType.forceClock : SimulationExecutive.ForceType.forceConstant));
                forceDialog.showCentered();
                AppEnvironment.setFlagS(true);
                break;

            case SIMULATION_OPEN_OBJECT_WINDOW: {
                this.simulationFrame.findCommand(CommandId.SIMULATION_OBJECTS_WINDOW).execute();
                break;
            }

            case SIMULATION_OBJECT_TREE_REFRESHING:
            // A tree refresh in progress and a closing model both lead to onCleanup on the objects
            // controller.
            case SIMULATION_MODEL_ABOUT_TO_CLOSE: {
               objectsController.onCleanup();
               break;
            }
        }
    }
}
