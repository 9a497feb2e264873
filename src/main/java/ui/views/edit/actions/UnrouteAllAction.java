package ui.views.edit.actions;

import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;
import javax.swing.JOptionPane;

/**
 * Action to unroute all nets in design.
 */
public class UnrouteAllAction extends ProjectCommand {

    /**
     * Constructor
     * 
     * @param view
     *            Owner framework
     */
    public UnrouteAllAction(FloorplanView view) {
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

        // The action stays hidden unless this environment flag is set, before any edit permission
        // is checked.
        if (!AppEnvironment.isDataZlEnabled()) {
            return false;
        }

        // Can't edit design
        if (!FedUtils.canEditDesign(this, false, false, true)) {
            return false;
        }

        // Works on the whole design, so no selection check is made; the editor alone decides.
        if (!designView.getFedLazy().canUnrouteAll()) {
            return false;
        }

        return isAvailable();
    }

    /**
     * Run the action.
     */
    @Override
    protected void run() {

        // Create worker task
        Task task = new Task() {
            /**
             * {@inheritDoc}
             */
            @Override
            public String getTitle() {
                return "Unroute All";
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public String getProgressTitle() {
                return "Unroute all...";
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
                // Ignores the selection and unroutes every net in the design.
                designView.getFedLazy().unrouteAll();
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

        // Confirm unroute
        String message = "Are you sure you want to unroute all nets?";

        // The task above is built before this prompt but started only after it; any answer but
        // Yes (0) drops it without running it.
        int result = HOptionPane.showMessageOfType(designView.getWindow(),
                                                   message, "Unroute All",
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE);
        if (result != JOptionPane.YES_OPTION) {
            return;
        }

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
        return "Unroute All";
    }
}
