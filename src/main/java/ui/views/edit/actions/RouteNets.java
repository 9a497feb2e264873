/*
 * Routes the selected logical nets and physical net proxies together after a Yes/No confirmation.
 * The command is visible only when the design is editable and the selection contains nets or net
 * proxies; the editor must also approve each kind that is present. run counts both kinds for the
 * question, then starts a modal, non-cancellable task that routes nets first, then proxies, and
 * afterwards refreshes each kind that is selected. Both lists are read from the selection again at
 * every step.
 */
package ui.views.edit.actions;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.data.ObjectType;
import ui.data.ahier.Net;
import ui.data.physdb.NetProxy;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

public class RouteNets extends ProjectCommand {
    public RouteNets(FloorplanView owner) {
        super(owner);
    }

    // Command Implementation

    @Override
    public boolean isAvailable() {
        return owner.hasProject();
    }

    @Override
    public boolean isVisibleDefault() {
        if (!FedUtils.canEditDesign(this, true, false, false))
            return false;
        if (!getDesignData().getSelection().containsObjects(ObjectType.NET, ObjectType.NET_PROXY, false, true))
            return false;

        ArrayList<Net> nets = getSelectedNets();
        // An empty list skips its editor query, so a selection of only proxies is judged by the
        // proxy check alone, and a selection of only nets by the net check alone.
        if (!nets.isEmpty() && !designView.getFedLazy().canRouteNets(nets))
            return false;

        ArrayList<NetProxy> physical = getPhysicalObjects();
        if (!physical.isEmpty() && !designView.getFedLazy().canRouteNetProxies(physical))
            return false;

        return isAvailable();
    }

    @Override
    protected void run() {
        // Example: 2 nets and 1 proxy give 3, so the question ends with "nets?"; a count of 1 ends
        // with "net?".
        int count = getRouteCount();
        String msg1 = "Are you sure you want to route " + StringUtils2.formatCount(count, false) + " net";
        String msg2 = msg1 + (count == 1 ? "?" : "s?");
        // Only an explicit Yes goes on to routing; any other answer cancels.
        if (HOptionPane.showMessageOfType(designView.getWindow(), msg2, "Route",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
            return;

        Task task = new Task() {
            @Override
            public String getName() { return "Route"; }

            @Override
            public String getProgressMessage() { return "Routing..."; }

            @Override
            public boolean isCancellable() { return false; }

            @Override
            public void execute() {
                // Nets are routed before proxies, and each call gets the list as read at that
                // moment, which may be empty.
                designView.getFedLazy().routeNets(getSelectedNets());
                designView.getFedLazy().routeNetProxies(getPhysicalObjects());
            }

            @Override
            public void finish(int result) {
                // Only the kinds present in the selection are refreshed; refreshItems is skipped
                // for an empty list.
                ArrayList<Net> nets = getSelectedNets();
                if (!nets.isEmpty())
                    getDesignData().getSelection().refreshItems(nets.iterator(), designView);

                ArrayList<NetProxy> physical = getPhysicalObjects();
                if (!physical.isEmpty())
                    getDesignData().getSelection().refreshItems(physical.iterator(), designView);
            }

            @Override
            public boolean isModal() { return true; }

            @Override
            public boolean isShowingProgress() { return true; }
        };
        new ProgressDialog(owner.getWindow(), task).start();
    }

    /**
     * Sum of the two selection lists, used only for the confirmation text.
     */
    private int getRouteCount() {
        return getSelectedNets().size() + getPhysicalObjects().size();
    }

    @Override
    public String getHandlerName() { return "Route"; }

    // Helpers

    private ArrayList<Net> getSelectedNets() {
        return FedUtils.netsFrom(getDesignData().getSelection(), null);
    }

    private ArrayList<NetProxy> getPhysicalObjects() {
        return FedUtils.netProxiesIn(getDesignData().getSelection());
    }
}
