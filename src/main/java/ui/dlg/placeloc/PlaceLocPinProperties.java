/*
 * Shows the properties of one BEL pin selected in a floorplan view, as a tabbed dialog built on
 * PropertyPanelsDialog. initContent builds the General form once and, if allowed, a timing arcs
 * panel. Each onObjectSet casts the selection to BelPin, fills the form, and then creates,
 * refreshes or disposes the timing arcs panel. That choice depends on the route floorplan feature
 * flag, an available route API and whether timing data exists for the pin. The mutable tabCount,
 * returned by getItemCount, is how the presence of that panel reaches the tab machinery; index 1
 * and unknown indices are left to the superclass.
 */
package ui.dlg.placeloc;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.site.Site2;
import ui.data.netlist.InstTerm;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.ConnectorEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dlg.k.editors.SiteEditor;
import ui.dlg.k.editors.SiteSetEditor;
import ui.dlg.instterm2.RouteTreeFlatPanel;
import ui.dlg.popup.NodeLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Properties dialog for Place Floorplan BEL pins.
 */
public class PlaceLocPinProperties extends PropertyPanelsDialog {

    public static final int TAB_GENERAL = 0;
    public static final int TAB_RESERVED_1 = 1;
    public static final int TAB_BEL_TIMING_ARCS = 2;
    /**
     * Shares the value 2 with TAB_BEL_TIMING_ARCS, so a switch can use only one of the two as a
     * case label.
     */
    public static final int TAB_BEL_TIMING_ARCS_ALT = 2;
    /**
     * A tab count rather than an index: 3 tabs means indices 0 to 2, which includes the timing
     * arcs tab.
     */
    public static final int TAB_BEL_TIMING_ARCS_EXTRA = 3;

    /**
     * Read by getItemCount. With the flag on it starts at 3 (indices 0 to 2); with it off it
     * starts at 2 (indices 0 and 1, no timing arcs). The dispose path lowers it to 2, and
     * updateTimingArcsPanel raises it to 3 before creating the panel.
     */
    public int tabCount = isTimingArcsEnabled() ? TAB_BEL_TIMING_ARCS_EXTRA : TAB_BEL_TIMING_ARCS;

    /** The BEL pin displayed in this dialog. */
    private BelPin pin;

    // -- General tab widgets --

    private StatisticsTablePanel generalPanel;
    /**
     * Kept so every editor and label built for the form can be given the same view.
     */
    private FloorplanView view3;
    // Row 0
    private ResourceTextField nameField;
    // Row 1
    private ResourceTextField directionField;
    // Row 4
    private ResourceTextField belTypeField;
    // Row 2
    private RecordableLabel cellPinLabel;
    private NodeLabel cellPinField;
    // Row 3
    private ConnectorEditor belField;
    // Row 5
    private SiteEditor siteField;
    // Row 6
    private RecordableLabel siteWireLabel;
    private SiteSetEditor siteWireField;
    // Row 7
    private FamilyEditor tileField;
    // Row 8
    private ResourceEditor clockRegionField;

    private RouteTreeFlatPanel timingArcsPanel;


    // -- Constructor --

    public PlaceLocPinProperties(FloorplanView view3, Component parent) {
        super(view3, parent);
        this.view3 = view3;
    }

    // -- Initialization --

    @Override
    public void initContent() {
        buildGeneralPanel();
        createPanel(TAB_RESERVED_1);
        // The timing arcs panel stays null here when the flag is off or no route API exists.
        createTimingArcsPanel();
    }

    // -- Object selection --

    @Override
    public void onObjectSet(SelectableObject obj) {
        // Any selection other than a BelPin makes this cast throw ClassCastException before
        // anything is refreshed.
        pin = (BelPin) obj;
        // The widgets read by the refresh below are created in initContent, so they must exist
        // first.
        ensureInitialized();
        refreshGeneralPanel();
        updateTimingArcsPanel();

        // The lambda reads the pin field when it runs rather than now, so if another pin is set
        // before then, the newer pin is used.
        SwingUtilities.invokeLater(() -> updatePanelContent(pin));
    }

    // -- Panel construction --

    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel form = generalPanel.getTable();

        // r is the next free row, and each add advances it: name 0, direction 1, cell pin 2, BEL
        // 3, BEL type 4, site 5, site wire 6, tile 7, clock region 8.
        int r = 0;
        nameField = form.addTextFieldWithLabel(0, r++, "Name: ", "", false);
        directionField = form.addTextFieldWithLabel(0, r++, "Direction: ", "", false);

        cellPinLabel = form.addLabel(0, r, "Cell pin: ");
        cellPinField = new NodeLabel(view3, parentComponent);
        form.addComponentRow(1, r++, cellPinField, false);

        form.addLabel(0, r, "BEL: ");
        belField = new ConnectorEditor(view3, parentComponent);
        form.addComponentRow(1, r++, belField, false);

        belTypeField = form.addTextFieldWithLabel(0, r++, "BEL type: ", "", false);

        form.addLabel(0, r, "Site: ");
        siteField = new SiteEditor(view3, parentComponent);
        form.addComponentRow(1, r++, siteField, false);

        siteWireLabel = form.addLabel(0, r, "Site wire: ");
        siteWireField = new SiteSetEditor(view3, parentComponent);
        form.addComponentRow(1, r++, siteWireField, false);

        form.addLabel(0, r, "Tile: ");
        tileField = new FamilyEditor(view3, parentComponent);
        form.addComponentRow(1, r++, tileField, false);

        form.addLabel(0, r, "Clock region: ");
        clockRegionField = new ResourceEditor(view3, parentComponent);
        // The last row uses r without incrementing, since nothing follows.
        form.addComponentRow(1, r, clockRegionField, false);
    }

    // -- General tab data refresh --

    private void refreshGeneralPanel() {
        // The BEL feeds the type text, the BEL editor and the clock region lookup below.
        Bel bel = pin.getBel();

        nameField.setText(pin.getSelectableName(null));
        directionField.setText(pin.getDirection());
        belTypeField.setText(bel.getType());

        // The cell pin lookup through the place API is deferred to a later event, so until it runs
        // the row keeps the item and visibility left by the previous pin. The label and field are
        // hidden together when there is no cell pin.
        SwingUtilities.invokeLater(() -> {
            InstTerm cellPin = pin.getInstTerm(panelContext.getPlaceApi());
            boolean hasCellPin = cellPin != null;
            if (cellPin != null) {
                cellPinField.setItem(cellPin);
            }
            cellPinLabel.setVisible(hasCellPin);
            cellPinField.setVisible(hasCellPin);
        });

        belField.setConnector(bel);
        siteField.setSite(pin.getSite());

        Site2 siteWire = pin.getSiteWire();
        // When a pin has no site wire, the editor keeps its old content, but the row is hidden, so
        // that content is not visible.
        if (siteWire != null) {
            siteWireField.setSiteSet(siteWire);
        }
        siteWireLabel.setVisible(siteWire != null);
        siteWireField.setVisible(siteWire != null);

        tileField.setFamily(pin.getTile());
        clockRegionField.setResource(
                bel.getClockRegion(getDeviceSettings(), view3.getFedForObject(pin)));
    }

    // -- Timing arcs panel --

    private void createTimingArcsPanel() {
        // Creates nothing when the flag is off or there is no route API, and sets tabCount to 2 so
        // the timing arcs index is not offered. On success tabCount is left unchanged, which is
        // why updateTimingArcsPanel raises it before calling here.
        if (!isTimingArcsEnabled() || !panelContext.hasRouteApi()) {
            tabCount = TAB_BEL_TIMING_ARCS;
            return;
        }
        String title = "Timing Arcs Table";
        timingArcsPanel = new RouteTreeFlatPanel(context2,
                PAResource3.PlaceLocPinPropPanels_TIMING_ARCS_TABLE);
        timingArcsPanel.setFocusComponent(parentComponent);
    }

    /**
     * Lowers tabCount only when a panel existed, and cleanup runs before the reference is dropped.
     */
    private void disposeTimingArcsPanel() {
        if (timingArcsPanel != null) {
            tabCount = TAB_BEL_TIMING_ARCS;
            timingArcsPanel.cleanup();
            timingArcsPanel = null;
        }
    }

    private void updateTimingArcsPanel() {
        if (!isTimingArcsEnabled() || !panelContext.hasRouteApi()) {
            disposeTimingArcsPanel();
            return;
        }
        // A null config means there is no timing data for this pin, so the tab is removed rather
        // than shown empty.
        TableConfig config = panelContext.getRouteApiOrCreate().getTimingArcDataForPlaceLocPin(pin);
        if (config == null) {
            disposeTimingArcsPanel();
            return;
        }
        // The count goes to 3 first because createTimingArcsPanel does not raise it. The checks
        // there just passed here, so the panel is non-null for setConfig.
        if (timingArcsPanel == null) {
            tabCount = TAB_BEL_TIMING_ARCS_EXTRA;
            createTimingArcsPanel();
        }
        timingArcsPanel.setConfig(config);
    }

    // -- Tab factory --

    @Override
    public int getItemCount() {
        return tabCount;
    }

    @Override
    public JPanel createItemPanel(int index) {
        // Index 2 falls back to the superclass when the timing arcs panel is null; index 1 has no
        // case and always goes to the superclass.
        JPanel panel = null;
        switch (index) {
            case TAB_GENERAL:
                panel = generalPanel;
                break;
            case TAB_BEL_TIMING_ARCS:
                panel = timingArcsPanel;
                break;
        }
        return panel != null ? panel : super.createItemPanel(index);
    }

    @Override
    public String getItemTitle(int index) {
        String title = null;
        switch (index) {
            case TAB_GENERAL:
                title = "General";
                break;
            case TAB_BEL_TIMING_ARCS:
                title = "BEL Timing Arcs";
                break;
        }
        return title != null ? title : super.getItemTitle(index);
    }

    @Override
    public Resource2 getItemLabelKey(int index) {
        // Keys follow the same indices as getItemTitle, and unmatched indices take the superclass
        // key.
        Resource2 key = null;
        String title = "";
        switch (index) {
            case TAB_GENERAL:
                title = "General";
                key = PAResource3.PlaceLocPinPropPanels_GENERAL;
                break;
            case TAB_BEL_TIMING_ARCS:
                title = "BEL Timing Arcs";
                key = PAResource3.PlaceLocPinPropPanels_BEL_TIMING_ARCS;
                break;
        }
        return key != null ? key : super.getItemLabelKey(index);
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

    // -- Static helpers --

    private static boolean isTimingArcsEnabled() {
        // The flag is read on each call rather than cached, both for the initial tabCount and for
        // every timing arcs check.
        return FeatureFlags.isRouteFloorplan();
    }
}
