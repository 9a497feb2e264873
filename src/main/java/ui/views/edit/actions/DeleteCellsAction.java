package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.CellInstance;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;
import javax.swing.JOptionPane;

/**
 * Action to delete one or more selected cells.
 */
public class DeleteCellsAction extends ProjectCommand {

    /**
     * Constructor
     * 
     * @param view
     *            Owner framework
     */
    public DeleteCellsAction(FloorplanView view) {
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
        if (!designView.getDesignData().getSelection().hasType(ObjectType.INSTANCE,
                                                  true)) {
            return false;
        }
        
        // The cells come from the current selection and are read again when the task executes.
        if (!designView.getFedLazy().canDeleteCells(getCells())) {
            return false;
        }

        return isAvailable();
    }

    /**
     * Run the action.
     */
    @Override
    protected void run() {
        // Prompt for cells to delete
        String text = "Are you sure you want to delete " +
                      StringUtils2.formatNumber(getCellCount(), false) +
                      " cell";
        // The count is the size of the whole selection, not of getCells(), and it is read twice;
        // both reads agree while the selection is unchanged.
        String message = text + (getCellCount() == 1 ? "?" : "s?");

        // Confirm delete
        int result = HOptionPane.showMessageOfType(designView.getWindow(),
                                                   message, "Cell Deletion",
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
                return "Delete Cells";
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public String getProgressTitle() {
                return "Deleting cells...";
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
                // The cells are read from the selection at execution time, not captured when the
                // prompt was shown.
                designView.getFedLazy().deleteCells(getCells());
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
        return "DeleteCells";
    }

    /**
     * @return Cell count
     */
    private int getCellCount() {

        // Counts every selected object, whatever its type.
        return designView.getDesignData().getSelection().getSelectionCount();
    }

    /**
     * @return Cells to be deleted
     */
    private ArrayList<CellInstance> getCells() {

        return FedUtils.instancesIn(designView.getDesignData().getSelection());
    }
}
