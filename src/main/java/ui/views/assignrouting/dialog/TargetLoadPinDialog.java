/*
 * Lets the user pick the load cell pin that manual routing on a net should reach, then settles on
 * a driver and starts the route. submit takes the selected pin as the target, cancel goes on with
 * no target, and onPlaceholder leaves assign-routing mode. submit and cancel both end in
 * routeToTarget, which loads the route directly when the driver is settled, or opens
 * BranchStartDialog to ask the user for one. Until the mode is exited, the dialog keeps observing
 * the data model for branchStart.
 */
package ui.views.assignrouting.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import ui.data.ahier.Net;
import ui.data.netlist.InstTerm;
import ui.data.physdb.PhysSpec;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.assignrouting.RouteEditor;

public class TargetLoadPinDialog extends StandardDialog2 {

    /**
     * branchStart and owner must be set before initDialog, which uses both of them to fetch the
     * load cells.
     */
    public TargetLoadPinDialog(RouteEditor owner, Net branchStart) {
        super(owner.controller.viewer.getWindow(), "Assign Routing Mode: Target Load Cell Pin",
                false, BaseDialog.OptionType.OK_CANCEL_PLACEHOLDER_OPTION);
        this.branchStart = branchStart;
        this.owner = owner;
        initDialog();
    }

    protected void initDialog() {
        // The load cells are fetched before init, so they already exist when the pin table is
        // filled from them.
        loadCells = owner.controller.viewer.router.loadCellsFor(branchStart);

        init();
        getDismissButton().set("No Load", null,
                "Skip selecting target load cell pin", PAResource.FedAssignRoutingTargetLoadPinDialog_SKIP_SELECTING_TARGET_LOAD_CELL_PIN);
        // @formatter:off
        getPlaceholderButton().set("Exit Mode", null, "Exit Assign Routing Mode", PAResource.FedAssignRoutingTargetLoadPinDialog_EXIT_ASSIGN_ROUTING_MODE);
        // @formatter:on
        layoutButtons(new ArrayList<>(
                Arrays.asList(getDefaultButton2(), getDismissButton(), getPlaceholderButton())));
    }

    @Override
    protected String getTitleText() {
        return "Please choose a target load cell pin you want to route to/from. Select 'No Load' if "
                + "unsure of target load cell pin.";
    }

    @Override
    protected Component createBodyComponent() {
        JPanel textPanel = new TextPanel(new BorderLayout(10, 10));
        textPanel.setBorder(ComponentUtils.createLineBorderTitle("Cell Pins"));

        createTargetPanel();
        textPanel.add(loadPinPanel);
        setSizeBounds(300, 600, 200, 300);

        return textPanel;
    }

    private void createTargetPanel() {
        loadPinPanel = new InstTermPinsPanel(owner.controller.viewer.diagram, false,
                true, true, true) {

            @Override
            protected void onDoubleClick(MouseEvent e) {
                // A double click acts like pressing OK.
                getPrimaryButton().doClick();
            }

            @Override
            protected String getColumnsKey() {
                // No column settings key is used for this table.
                return null;
            }
        };

        loadPinPanel.getSelectionModel2().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        loadPinPanel.getTable2().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // OK is enabled only while the table has a selected row; this is rechecked on each
                // mouse press.
                getPrimaryButton().setEnabled(loadPinPanel.getTable2().getSelectedRowCount() != 0);
            }
        });
        loadPinPanel.loadNetPins(owner.controller.viewer.diagram.getProjectState(), loadCells.iterator(), branchStart);
        loadPinPanel.setInteractionDisabled(true);
    }

    @Override
    public void submit() {
        super.submit();
        // The lead object becomes the target load; updateRoutingMode runs before routing, so the
        // dialog keeps observing branchStart.
        targetLoad = (InstTerm) loadPinPanel.getLeadObject();
        updateRoutingMode();
        routeToTarget();
    }

    @Override
    public void cancel() {
        // targetLoad stays null here, so routeToTarget asks for routes with no target, and
        // hasTargetLoad returns false.
        super.cancel();
        updateRoutingMode();
        routeToTarget();
    }

    @Override
    protected void onPlaceholder() {
        super.onPlaceholder();
        // exiting is set first, so updateRoutingMode drops the observer without adding it back;
        // cleanup runs last because updateRoute still needs owner and branchStart.
        exiting = true;
        updateRoutingMode();
        hide2();
        owner.updateRoute(branchStart);
        cleanup();
    }

    @Override
    public void showCentered() {
        // OK starts disabled each time the dialog is shown, until a row is pressed.
        getPrimaryButton().setEnabled(false);
        super.showCentered();
    }

    public boolean hasTargetLoad() {
        return targetLoad != null;
    }

    public InstTerm getTargetLoad() {
        return targetLoad;
    }

    protected void updateRoutingMode() {
        owner.controller.viewer.getDataModel().removeObserver(this);
        if (!exiting) {
            owner.controller.viewer.getDataModel().addObserverFor(branchStart, this);
        }
    }

    private void routeToTarget() {
        PhysSpec driver = null;
        ArrayList<PhysSpec> candidates = owner.owner.router.routesFor(branchStart, targetLoad);
        // && binds tighter than ||, so the first candidate is used when it is the only one, or
        // when there are several, a target load was chosen and the router reports a unique route
        // for it. For example, 3 candidates with no target leave driver null and open
        // BranchStartDialog, while 0 candidates skip the prompt and load the route with a null
        // driver.
        if (candidates.size() == 1 || !candidates.isEmpty() && hasTargetLoad()
                && owner.owner.router.hasUniqueRoute(targetLoad)) {
            driver = candidates.get(0);
        }
        if (driver == null && !candidates.isEmpty()) {
            // prompt for driver pin
            new BranchStartDialog(owner, branchStart, targetLoad, candidates).showCentered();
        } else {
            owner.loadRoute(branchStart, targetLoad, driver);
        }
    }

    /*
     * Members
     */
    protected InstTermPinsPanel loadPinPanel;

    private RouteEditor owner;
    private Net branchStart;
    /**
     * Set by onPlaceholder; once it is true, updateRoutingMode stops registering the observer
     * again.
     */
    public boolean exiting;
    private ArrayList<InstTerm> loadCells;
    private InstTerm targetLoad;

    @Override
    public void cleanup() {
        loadPinPanel = null;
        owner = null;
        branchStart = null;
        targetLoad = null;
        loadCells = null;
    }
}
