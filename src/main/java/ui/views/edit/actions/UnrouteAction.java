/*
 * Unroutes the nets, net proxies and pins found in the current selection after the user answers
 * Yes to a prompt that states their count. Visibility requires edit rights and a selection holding
 * nets, net proxies or pins. Each non-empty group also needs the lazily fetched editor's approval.
 * Run then builds a blocking, non-cancellable task that unroutes all three groups in turn and
 * afterwards removes them from the selection. No group is cached: each helper reads the selection
 * again, so the prompt, the execution and the cleanup each see the selection at their own moment.
 */
package ui.views.edit.actions;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.ahier.Net;
import ui.data.netlist.InstTerm;
import ui.data.physdb.NetProxy;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;
import javax.swing.JOptionPane;

/**
 * Action to unroute one or more selected nets.
 */
public class UnrouteAction extends ProjectCommand {

    /**
     * Constructor
     * 
     * @param view
     *            Owner framework
     */
    public UnrouteAction(FloorplanView view) {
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
        if (!FedUtils.canEditDesign(this, true, false, false)) {
            return false;
        }

        // Invalid selection
        if (!getDesignData().getSelection().hasEither(ObjectType.NET,
                                                      ObjectType.NET_PROXY,
                                                      false,
                                                      true) &&
            !getDesignData().getSelection().hasType(ObjectType.INST_TERM,
                                                    true)) {
            // A net or net proxy suffices, and so does a pin; only a selection with neither hides
            // the action here.
            return false;
        }

        ArrayList<Net> nets = getRoutedNets();

        // An empty group is skipped rather than checked, so a selection of only pins is judged by
        // canUnroutePins alone.
        if (!nets.isEmpty() &&
            !designView.getFedLazy().canUnrouteNets(nets)) {
            return false;
        }

        ArrayList<NetProxy> physNets = getRoutedPhysNets();

        if (!physNets.isEmpty() &&
            !designView.getFedLazy().canUnrouteNetProxies(physNets)) {
            return false;
        }

        ArrayList<InstTerm> pins = getRoutedPins();

        if (!pins.isEmpty() &&
            !designView.getFedLazy().canUnroutePins(pins)) {
            return false;
        }

        return isAvailable();
    }

    /**
     * Run the action.
     */
    @Override
    protected void run() {

        // Sums nets, net proxies and pins, with each list read from the selection again.
        int routeCount = countRoutedItems();
        String text;
        String message;

        // Pin wording is chosen whenever at least one pin is selected, while the count still
        // covers every group. For example, 1 net and 2 pins give routeCount 3 and the prompt "Are
        // you sure you want to unroute 3 pins?".
        if (hasPinRoutes()) {
            text = "Are you sure you want to unroute " +
                   StringUtils2.formatNumber(routeCount, false) +
                   " pin";
            message = text + (routeCount == 1 ? "?" : "s?");

            // Confirm unroute
            int result =
                HOptionPane.showMessageOfType(designView.getWindow(),
                                              message, "Unroute",
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.QUESTION_MESSAGE);
            // Only Yes (0) goes on to unroute; No or closing the dialog ends the action before any
            // task is built.
            if (result != JOptionPane.YES_OPTION) {
                return;
            }

        } else {
            // Reached only with no pins, so the count is nets plus net proxies. For example, 2
            // nets and 1 proxy give "Are you sure you want to unroute 3 nets?".
            text = "Are you sure you want to unroute " +
                   StringUtils2.formatNumber(routeCount, false) +
                   " net";
            message = text + (routeCount == 1 ? "?" : "s?");

            // Confirm unroute
            int result =
                HOptionPane.showMessageOfType(designView.getWindow(),
                                              message, "Unroute",
                                              JOptionPane.YES_NO_OPTION,
                                              JOptionPane.QUESTION_MESSAGE);
            if (result != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // Create worker task
        Task task = new Task() {
            /**
             * {@inheritDoc}
             */
            @Override
            public String getTitle() {
                return "Unroute";
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public String getProgressTitle() {
                return "Unrouting...";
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
                // All three calls always run, even for empty lists, since only the visibility
                // check skips empty groups.
                designView.getFedLazy().unrouteNets(getRoutedNets());
                designView.getFedLazy().unrouteNetProxies(getRoutedPhysNets());
                designView.getFedLazy().unroutePins(getRoutedPins());
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onComplete(int result) {
                // The selection is read again after unrouting to decide what to drop from it. Each
                // non-empty group is removed, with designView passed along.
                ArrayList<Net> nets = getRoutedNets();

                if (!nets.isEmpty()) {
                    getDesignData().getSelection().removeObjects(nets.iterator(),
                                                                 designView);
                }

                ArrayList<NetProxy> physNets = getRoutedPhysNets();

                if (!physNets.isEmpty()) {
                    getDesignData().getSelection().removeObjects(physNets.iterator(),
                                                                 designView);
                }

                ArrayList<InstTerm> pins = getRoutedPins();

                if (!pins.isEmpty()) {
                    getDesignData().getSelection().removeObjects(pins.iterator(),
                                                                 designView);
                }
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
                return true;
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
        return "Unroute";
    }

    /**
     * @return True if pin routes exist
     */
    private boolean hasPinRoutes() {

        // True when at least one pin is selected; run uses only this to choose pin wording over
        // net wording.
        return getRoutedPins().size() != 0;
    }

    /**
     * @return Count of nets/pins to be unrouted
     */
    private int countRoutedItems() {

        int n = 0;

        n += getRoutedNets().size();
        n += getRoutedPhysNets().size();
        n += getRoutedPins().size();

        // For example, 2 nets, 0 proxies and 1 pin give 3.
        return n;
    }

    /**
     * @return Nets to be unrouted
     */
    private ArrayList<ui.data.ahier.Net> getRoutedNets() {

        return FedUtils.netsFrom(getDesignData().getSelection(), null);
    }

    /**
     * @return Physical nets to be unrouted
     */
    private ArrayList<NetProxy> getRoutedPhysNets() {

        return FedUtils.netProxiesFrom(getDesignData().getSelection());
    }

    /**
     * @return Pins to be unrouted
     */
    private ArrayList<InstTerm> getRoutedPins() {

        // Unlike the two helpers above, this reads from the design data, not only from its
        // selection.
        return FedUtils.netlistCellsOf(getDesignData());
    }
}
