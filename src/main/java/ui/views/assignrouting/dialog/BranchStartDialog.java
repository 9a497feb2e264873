/*
 * Asks the user which driver-side node manual routing of a net should start from. The candidate
 * specs are narrowed to the nodes of the branch-start net and listed in a single-selection table
 * with the first row preselected. OK, or a double click, maps the chosen node back to its pin spec
 * and asks the route editor to load the route from it. Exit Mode instead leaves assign-routing
 * mode: the dialog stops observing the data model, lets the editor update the route for the net,
 * and drops every reference it holds.
 */
package ui.views.assignrouting.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import ui.data.ahier.Net;
import ui.data.device.node.Node2;
import ui.data.netlist.InstTerm;
import ui.data.physdb.PhysSpec;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.StandardDialog2;
import ui.dialog.tables.NodeListPanel;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.assignrouting.RouteEditor;
import ui.views.fed.utils.FedUtils;

public class BranchStartDialog extends StandardDialog2 {

    /**
     * Fields are set before initDialog, because the node panel built for the body reads owner,
     * candidates and branchStart.
     */
    public BranchStartDialog(RouteEditor owner, Net branchStart, InstTerm net, ArrayList<PhysSpec> candidates) {
        super(owner.controller.viewer.getWindow(), "Assign Routing Mode: Branch Start", false, BaseDialog.OptionType.OK_CANCEL_OPTION);
        this.owner = owner;
        this.branchStart = branchStart;
        this.net = net;
        this.candidates = candidates;

        initDialog();
    }

    protected void initDialog() {
        init();
        String exitTooltip = "Exit Assign Routing Mode";
        Descriptions.activeDescription = "Exit Assign Routing Mode";
        // The dismiss button becomes Exit Mode, and OK and Exit Mode are the only two buttons laid
        // out.
        getDismissButton().set("Exit Mode", null, exitTooltip, PAResource.FedAssignRoutingBranchStartDialog_EXIT_MODE);
        layoutButtons(new ArrayList<>(Arrays.asList(getDefaultButton2(), getDismissButton())));
    }

    @Override
    protected String getTitleText() {
        return "Please select a driver-side node from which to begin manual routing.";
    }

    @Override
    protected Component createBodyComponent() {
        JPanel textPanel = new TextPanel(new BorderLayout(10, 10));
        textPanel.setBorder(ComponentUtils.createLineBorderTitle("Nodes"));

        createNodePanel();
        textPanel.add(nodePanel);
        setSizeBounds(200, 400, 200, 350);

        return textPanel;
    }

    private void createNodePanel() {
        String panelName = "Node Table Panel";
        // @formatter:off
        nodePanel = new NodeListPanel(owner.controller.viewer.host,
                false, PAResource.FedAssignRoutingBranchStartDialog_NODE_TABLE_PANEL) {
        // @formatter:on

            @Override
            protected void onDoubleClick(MouseEvent e) {
                // A double click acts like pressing OK, so it submits the clicked row.
                getPrimaryButton().doClick();
            }
        };

        nodePanel.getSelectionModel2().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Rows come from the candidates filtered down to the nodes of branchStart.
        nodePanel.removeRows(FedUtils.nodesForNet(candidates, branchStart).iterator());
        nodePanel.setInteractionDisabled(true);

        // Preselecting the first row gives submit a lead object even if the user presses OK
        // without choosing a row.
        JTableUtils.selectFirstRow(nodePanel.getTable2());
    }

    @Override
    public void submit() {
        super.submit();
        // The chosen node is mapped back to its pin spec among the candidates; this has to happen
        // before loadRoute, which receives that spec.
        driverPin = FedUtils.pinForNode(candidates, (Node2) nodePanel.getLeadObject());
        updateRoutingMode();
        owner.loadRoute(branchStart, net, driverPin);
    }

    @Override
    public void cancel() {
        super.onPlaceholder();
        // finished2 is set before updateRoutingMode, so the observer is removed and not registered
        // again; cleanup runs last because updateRoute still needs owner and branchStart.
        finished2 = true;
        updateRoutingMode();
        hide2();
        owner.updateRoute(branchStart);
        cleanup();
    }

    @Override
    public void showCentered() {
        super.showCentered();
    }

    public PhysSpec getDriverPin() {
        return driverPin;
    }

    /**
     * The dialog is first removed as an observer, then re-registered for branchStart unless the
     * mode was exited; after submit it keeps observing branchStart, and after cancel it observes
     * nothing.
     */
    private void updateRoutingMode() {
        owner.controller.viewer.getDataModel().removeObserver(this);
        if (!finished2) {
            owner.controller.viewer.getDataModel().addObserverFor(branchStart, this);
        }
    }

    /*
     * Members
     */
    private NodeListPanel nodePanel;

    private RouteEditor owner;
    private Net branchStart;
    private InstTerm net;
    private PhysSpec driverPin;
    private boolean finished2;
    private ArrayList<PhysSpec> candidates;

    @Override
    public void cleanup() {
        // Drops every reference the dialog holds, so any later call such as getDriverPin returns
        // null.
        nodePanel = null;
        owner = null;
        branchStart = null;
        net = null;
        driverPin = null;
        candidates = null;
    }
}
