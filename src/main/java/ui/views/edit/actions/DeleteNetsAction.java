package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.ahier.Net;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

import ui.data.physdb.NetProxy;
import javax.swing.JOptionPane;

/**
 * Action to delete one or more selected nets.
 */
public class DeleteNetsAction extends ProjectCommand {

    /**
     * Constructor
     * 
     * @param view
     *            Owner framework
     */
    public DeleteNetsAction(FloorplanView view) {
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
        if (!getDesignData().getSelection().
                             hasEither(ObjectType.NET, ObjectType.NET_PROXY,
                                       false, true)) {
            return false;
        }

        // Each group is checked only when it is non-empty, so a selection of physical nets alone
        // skips the logical net check.
        ArrayList<Net> nets = getNets();

        if (!nets.isEmpty() &&
            !designView.getFedLazy().canDeleteNets(nets)) {
            return false;
        }

        ArrayList<NetProxy> physNets = getPhysNets();

        if (!physNets.isEmpty() &&
            !designView.getFedLazy().canDeleteNetProxies(physNets)) {
            return false;
        }

        return isAvailable();
    }

    /**
     * Run the action.
     */
    @Override
    protected void run() {
        // Prompt for nets to delete
        String text = "Are you sure you want to delete " +
                      StringUtils2.formatNumber(getNetCount(), false) +
                      " net";
        // The count is the whole selection size and covers both kinds of net; 2 nets and 1
        // physical net reads "delete 3 nets?".
        String message = text + (getNetCount() == 1 ? "?" : "s?");

        // Confirm delete
        int result = HOptionPane.showMessageOfType(designView.getWindow(),
                                                   message, "Delete",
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
                return "Delete Nets";
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public String getProgressTitle() {
                return "Deleting nets...";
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
                // Logical nets are deleted before physical nets, and both lists are read from the
                // selection when the task runs.
                designView.getFedLazy().deleteNets(getNets());
                designView.getFedLazy().deleteNetProxies(getPhysNets());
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
        return "DeleteNets";
    }

    /**
     * @return Net count
     */
    private int getNetCount() {

        // Counts every selected object, not just the nets returned by getNets or getPhysNets.
        return designView.getDesignData().getSelection().getSelectionCount();
    }

    /**
     * @return Nets to be deleted
     */
    private ArrayList<Net> getNets() {

        return FedUtils.netsFrom(designView.getDesignData().getSelection(), null);
    }

    /**
     * @return Physical nets to be deleted
     */
    private ArrayList<NetProxy> getPhysNets() {

        return FedUtils.netProxiesFrom(getDesignData().getSelection());
    }
}
