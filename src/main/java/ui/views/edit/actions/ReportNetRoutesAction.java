package ui.views.edit.actions;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.ObjectType;
import ui.data.ahier.Net;
import ui.data.physdb.NetProxy;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

/**
 * Action to report route status of one or more selected nets.
 */
public class ReportNetRoutesAction extends ProjectCommand {

    /**
     * Constructor
     * 
     * @param view
     *            Owner framework
     */
    public ReportNetRoutesAction(FloorplanView view) {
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

        // Invalid selection
        if (!getDesignData().getSelection().
                                 hasEither(ObjectType.NET,
                                           ObjectType.NET_PROXY,
                                           false,
                                           true)) {
            return false;
        }

        // Nets and physical nets can be mixed in the selection. Each list is checked only when it
        // is non-empty, and no edit permission is required to report.
        ArrayList<Net> nets = getNets();

        if (!nets.isEmpty() &&
            !designView.getFedLazy().canReportNets(nets)) {
            return false;
        }

        ArrayList<NetProxy> physNets = getPhysNets();

        if (!physNets.isEmpty() &&
            !designView.getFedLazy().canReportNetProxies(physNets)) {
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
                return "Report Net Route Status";
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public String getProgressTitle() {
                return "Reporting net route status...";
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
                // Nets are reported before physical nets. Neither call returns anything here; the
                // message in onComplete points to the Tcl console.
                designView.getFedLazy().reportNets(getNets());
                designView.getFedLazy().reportNetProxies(getPhysNets());
            }
            
            // The result is ignored, so the console and message appear after every run, including
            // one that reported nothing.
            @Override
            public void onComplete(int result) {
                // Show Tcl console on the event dispatch thread
                SwingUtilities.invokeLater(() -> {
                    // Show console
                    designView.showConsole();

                    // Display informational text message
                    HOptionPane.showTranslated(frame,
                                               "Please see Tcl Console for details.",
                                               "Net Route Status",
                                               JOptionPane.INFORMATION_MESSAGE);
                });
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
        return "ReportNets";
    }

    /**
     * @return Nets to be reported
     */
    private ArrayList<Net> getNets() {

        // Both lists are read from the current selection, here and again when the task executes.
        return FedUtils.netsFrom(designView.getDesignData().getSelection(), null);
    }

    /**
     * @return Physical nets to be reported
     */
    private ArrayList<NetProxy> getPhysNets() {

        return FedUtils.netProxiesFrom(getDesignData().getSelection());
    }
}
