package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.netlist.Terminal;
import ui.data.signal.Signal2;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;
import javax.swing.JOptionPane;

/**
 * Action to delete one or more selected ports.
 */
public class DeletePortsAction extends ProjectCommand {

    /**
     * Constructor
     * 
     * @param view
     *            Owner framework
     */
    public DeletePortsAction(FloorplanView view) {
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

        // Hidden when some selected port fails the port rule check
        if (!allPortsDeletable()) {
            return false;
        }

        // Invalid selection
        if (!designView.getDesignData().
                        getSelection().hasType(ObjectType.PORT, true)) {
            return false;
        }
        
        // The editor check gets the ports taken from the selected Signal2 objects.
        if (!designView.getFedLazy().canDeletePorts(getPorts())) {
            return false;
        }

        return isAvailable();
    }

    /**
     * Run the action.
     */
    @Override
    protected void run() {
        // Prompting, task creation and progress display are all done in confirmDeletePorts.
        confirmDeletePorts();
    }

    /**
     * Confirm that port is to be removed.
     */
    private void confirmDeletePorts() {
        String text = "Are you sure you want to delete " +
                      StringUtils2.formatNumber(getPortCount(), false) +
                      " port";
        // The count is the selection size, not getPorts().size(), and it is read twice; both reads
        // agree while the selection is unchanged.
        String message = text + (getPortCount() == 1 ? "?" : "s?");

        // Confirm delete
        int result = HOptionPane.showMessageOfType(designView.getWindow(),
                                                   message, "Port Delete",
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE);
        // Only Yes (0) deletes; No or closing the dialog ends the action before any task is built.
        if (result != JOptionPane.YES_OPTION) {
            return;
        }

        // Create worker task
        Task task = new Task() {
            /**
             * {@inheritDoc}
             */
            @Override
            public String getTitle() {
                return "Delete Ports";
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public String getProgressTitle() {
                return "Deleting ports...";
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
                // The ports are rebuilt from the selection when the task executes.
                designView.getFedLazy().deletePorts(getPorts());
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
    }

    /**
     * Return the name of the handler.
     * 
     * @return Handler name
     */
    @Override
    public String getHandlerName() {
        return "DeletePorts";
    }

    /**
     * @return Port count
     */
    private int getPortCount() {

        return designView.getDesignData().getSelection().getSelectionCount();
    }

    /**
     * @return Ports to be deleted
     */
    private ArrayList<Terminal> getPorts() {

        // The selection size is an upper bound on capacity, since only Signal2 items add a port.
        ArrayList<Terminal> ports = new ArrayList<>(getPortCount());

        for (SelectableObject obj : designView.getDesignData().
                                               getSelection().
                                               getSelection()) {
            // Only Signal2 selections contribute; each adds the result of its getPort().
            if (obj instanceof Signal2) {
                ports.add(((Signal2)obj).getNetlistPort());
            }
        }

        return ports;
    }

    /**
     * Verify that all ports can be deleted.
     * 
     * @return True if all ports can be deleted
     */
    private boolean allPortsDeletable() {

        // Invalid selection
        if (!designView.getDesignData().getSelection().
                        hasType(ObjectType.PORT, true)) {
            // With no port in the selection this returns false, which hides the action.
            return false;
        }

        // Stops at the first port the design's port rules reject; an empty port list returns true.
        for (Terminal port : getPorts()) {
            if (!designView.getDesignData().getPortRules().isPortDeletable(port)) {
                return false;
            }
        }

        return true;
    }
}
