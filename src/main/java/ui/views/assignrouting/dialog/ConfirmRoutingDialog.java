/*
 * Shows the nodes that a routing result assigns to a net and asks the user to confirm, with a Fix
 * Routing choice that starts checked. The nodes are taken from the result's node list, filtered to
 * the result's net. They are shown in a node table without the delay column, with sorting turned
 * off and the icon column collapsed. isFixRouting reports the checkbox state once the body has
 * been built.
 */
package ui.views.assignrouting.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.ahier.Net;
import ui.data.device.route.NeighborSet;
import ui.data.netlist.InstTerm;
import ui.data.physdb.PhysSpec;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.utils.swing.filter.CheckBox;
import ui.views.FloorplanView;
import ui.views.assignrouting.NodeTablePanel;
import ui.views.fed.utils.FedUtils;

public class ConfirmRoutingDialog extends StandardDialog2 {

    public ConfirmRoutingDialog(FloorplanView view, DerivedClockEntry<Net, InstTerm, ArrayList<PhysSpec>, NeighborSet> routingResult) {
        super(view.getWindow(), "Assign Routing");
        this.routingResult = routingResult;
        this.view = view;
        init();
    }

    @Override
    protected Component createBodyComponent() {
        JPanel panel = new JPanel(new BorderLayout());

        String panelName = "Assign Routing Apply Table Panel";
        // extraColumn is false, so the table has three columns and never looks up a delay; that is
        // why no delay map is supplied here.
        NodeTablePanel applyRoutingPanel = new NodeTablePanel(view, false, PAResource.FedAssignRoutingConfirmDialog_ASSIGN_ROUTING_APPLY_TABLE_PANEL);
        applyRoutingPanel.getTable2().setSortable(false);
        applyRoutingPanel.removeRows(FedUtils.nodesForNet(routingResult.getNodes(), routingResult.getNet()).iterator());
        applyRoutingPanel.hideIconColumn();
        panel.add(applyRoutingPanel, BorderLayout.CENTER);

        fixRoutingBox = new CheckBox("Fix Routing", PAResource.FedAssignRoutingConfirmDialog_FIX_ROUTING);
        fixRoutingBox.setSelected(true);
        panel.add(fixRoutingBox, BorderLayout.SOUTH);

        setSizeBounds(200, 350, 200, 300);
        return panel;
    }

    @Override
    protected String getTitleText() {
        return "Routing for net '" + routingResult.getNet().getName() + "' will be assigned";
    }

    private CheckBox fixRoutingBox;
    private DerivedClockEntry<Net, InstTerm, ArrayList<PhysSpec>, NeighborSet> routingResult;

    /**
     * Reads the checkbox created in createBodyComponent; until the body has been built, the field
     * is null.
     */
    public boolean isFixRouting() {
        return fixRoutingBox.isSelected();
    }

    private FloorplanView view;
}
