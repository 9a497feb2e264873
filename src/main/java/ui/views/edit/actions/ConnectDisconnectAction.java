/*
 * Connects the selected pins and ports to a selected net, or disconnects them, depending on a mode
 * fixed at construction. Visibility checks edit rights, the selection's object types and size, and
 * then asks the lazily fetched editor whether the change is allowed. Run wraps the matching editor
 * call in a blocking, non-cancellable task shown through a progress dialog. The pins, ports and
 * net are never stored. They are read from the current selection on every call, so visibility,
 * titles and execution each see the selection as it is at that moment.
 */
package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.ahier.Net;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

/**
 * Action to connect/disconnect one or more selected pins/ports.
 */
public class ConnectDisconnectAction extends ProjectCommand {

    // True if connection mode
    private boolean connect;
    
    /**
     * Constructor
     * 
     * @param view
     *            Owner framework
     * @param connect
     *            True for connection mode, false for disconnection mode
     */
    public ConnectDisconnectAction(FloorplanView view, boolean connect) {
        super(view);
        
        // Set once here and never changed, so an instance always works in one mode. Both
        // isVisibleDefault and run branch on this flag.
        this.connect = connect;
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

        // In connection mode
        if (connect) {
            // Selection must be 2 or greater
            if (getDesignData().getSelection().getSelectionCount() < 2) {
                // Connection needs the target net plus something to join to it, so fewer than two
                // selected objects, such as a lone net, hides the action.
                return false;
            }

            // Invalid selection
            ArrayList<ObjectType> types = new ArrayList<>(4);

            types.add(ObjectType.INST_TERM);
            types.add(ObjectType.TERMINAL);
            types.add(ObjectType.PORT);
            // NET is accepted only in this mode, because the target net is itself part of the
            // selection.
            types.add(ObjectType.NET);

            if (!getDesignData().getSelection().hasTypes(types, false, true)) {
                return false;
            }

            // A net must be selected
            if (getSelectedNet() == null) {
                // Hidden when no net can be read from the selection; the same lookup is repeated
                // for the editor check below and again when the task executes.
                return false;
            }

            // The editor gets the final say. The net, pins and ports are each derived afresh from
            // the selection for this call.
            if (!designView.getFedLazy().canAddPinsOrPorts(getSelectedNet(), getPins(), getPorts())) {
                return false;
            }
            
        // In disconnection mode
        } else {
            // Disconnection accepts only pin and port types, so no net has to be selected and no
            // minimum count applies.
            ArrayList<ObjectType> types = new ArrayList<>(3);

            types.add(ObjectType.INST_TERM);
            types.add(ObjectType.TERMINAL);
            types.add(ObjectType.PORT);

            // Invalid selection
            if (!getDesignData().getSelection().hasTypes(types, false, true)) {
                return false;
            }

            if (!designView.getFedLazy().canDeletePinsOrPorts(getPins(), getPorts())) {
                return false;
            }
        }

        // Every mode-specific check has passed, and visibility still depends on an open project
        // through isAvailable.
        return isAvailable();
    }

    /**
     * Run the action.
     */
    @Override
    protected void run() {
        // Both flags are taken once, before the task exists, as final locals that the anonymous
        // task can capture. They only choose the wording of the titles, not what gets connected.
        final boolean hasPins = !getPins().isEmpty();
        final boolean hasPorts = !getPorts().isEmpty();
        
        if (connect) {
            // Create worker task
            Task task = new Task() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public String getTitle() {
                    // Pins and ports together give the combined title and pins alone give the pin
                    // title. Any other case, including neither, falls through to the port title.
                    return hasPins && hasPorts ? "Connect Pins and& Ports" 
                                               : (hasPins ? "Connect Pins" 
                                                          : "Connect Ports");
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public String getProgressTitle() {
                    return hasPins && hasPorts ? "Connecting pins and ports..." 
                                               : (hasPins ? "Connecting pins..." 
                                                          : "Connecting ports...");
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public boolean isCancellable() {
                    return false;
                }

                /**
                 * Execute task.
                 */
                @Override
                public void execute() {
                    // The net, pins and ports are read from the selection when the task executes,
                    // not when the action was judged visible.
                    designView.getFedLazy().
                               addPinsOrPorts(getSelectedNet(), getPins(), 
                                       getPorts(), true);
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onComplete(int result) {
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public boolean isBlocking() {
                    return true;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public boolean isClosable() {
                    return false;
                }
            };

            // Display worker task progress
            new ProgressDialog(owner.getWindow(), task).start();

        // In disconnection mode
        } else {
            // Create worker task
            Task task = new Task() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public String getTitle() {
                    return hasPins && hasPorts ? "Disconnect Cell Pins and Ports" 
                                               : (hasPins ? "Disconnect Cell Pins" 
                                                          : "Disconnect Ports");
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public String getProgressTitle() {
                    return hasPins && hasPorts ? "Disconnecting Cell Pins and Ports" 
                                               : (hasPins ? "Disconnecting Cell Pins" 
                                                          : "Disconnecting Ports");
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public boolean isCancellable() {
                    return false;
                }

                /**
                 * Execute task.
                 */
                @Override
                public void execute() {
                    // Refresh is suspended before the deletion and resumed in onComplete, so these
                    // two calls must stay paired.
                    designView.getDesignData().setRefreshSuspended(true);

                    designView.getFedLazy().deletePinsOrPorts(getPins(), getPorts(), 
                                                       true);
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onComplete(int result) {
                    // Counterpart of the suspension in execute; without it, design data would stay
                    // with refresh suspended after the task.
                    designView.getDesignData().setRefreshSuspended(false);
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public boolean isBlocking() {
                    return true;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public boolean isClosable() {
                    return false;
                }
            };

            // Display worker task progress
            new ProgressDialog(owner.getWindow(), task).start();
        }
    }

    /**
     * Return the name of the handler.
     * 
     * @return Handler name
     */
    @Override
    public String getHandlerName() {
        return "Connect/Disconnect Pins/Ports";
    }

    /**
     * @return Selected net
     */
    private Net getSelectedNet() {

        // The false argument is passed through unchanged; isVisibleDefault treats a null result as
        // no selected net.
        return FedUtils.singleNet(getDesignContext(), false);
    }

    /**
     * @return Pins to be netted
     */
    private ArrayList<InstTerm> getPins() {

        // Pins are taken from the design data as a whole, while ports below come from the
        // selection alone.
        return FedUtils.netlistCellsOf(getDesignData());
    }

    /**
     * @return Ports to be netted
     */
    private ArrayList<Terminal> getPorts() {

        return FedUtils.terminalsIn(getDesignData().getSelection());
    }
}
