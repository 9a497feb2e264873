/*
 * Shows the properties of a BEL selected in a floorplan view, as a tabbed dialog. It has a General
 * form, cell pin and BEL pin tables, and a timing arcs table when the route floorplan style flag
 * is on and a route API exists. initContent builds the panels once. onObjectSet casts the
 * selection to Bel, fills the General form at once, and then defers the pin tables, the superclass
 * content update and the timing arcs update to a later event. The mutable tabCount, returned by
 * getItemCount, tracks whether the timing arcs panel exists; index 1 and unknown indices are
 * handled by the superclass.
 */
package ui.dlg.placeloc;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.device.bel.Bel;
import ui.data.device.clock.ClockRegion;
import ui.data.device.packaging.PackagePin;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.PackageInfoEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dlg.k.editors.SiteEditor;
import ui.dialog.tables.BelPinsPanel;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.dlg.instterm2.RouteTreeFlatPanel;
import ui.dlg.popup.DeviceLabel;
import ui.dlg.popup.GroupLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.routing.style.RouteStyles;

/**
 * Properties dialog for Place Floorplan BELs. Displays General info, Cell Pins, BEL Pins, and
 * optionally BEL Timing Arcs.
 */
public class PlaceLocProperties extends PropertyPanelsDialog {

    public static final int TAB_GENERAL = 0;
    public static final int TAB_RESERVED_1 = 1;
    public static final int TAB_CELL_PINS = 2;
    public static final int TAB_BEL_PINS = 3;
    public static final int TAB_BEL_TIMING_ARCS = 4;
    /**
     * Shares the value 4 with TAB_BEL_TIMING_ARCS, so a switch can use only one of the two as a
     * case label.
     */
    public static final int TAB_BEL_TIMING_ARCS_ALT = 4;
    /**
     * A tab count rather than an index: 5 tabs cover indices 0 to 4.
     */
    public static final int TAB_BEL_TIMING_ARCS_EXTRA = 5;

    /**
     * With a timing arcs panel this is 5, covering indices 0 to 4 including timing arcs; otherwise
     * it is 4. Creating or disposing the timing arcs panel updates it.
     */
    public int tabCount = isTimingArcsEnabled() ? TAB_BEL_TIMING_ARCS_EXTRA : TAB_BEL_TIMING_ARCS;

    /**
     * The cell pins and BEL pins panels are created once and refilled on each selection, while the
     * timing arcs panel may be created and disposed many times.
     */
    private InstTermPinsPanel cellPinsPanel;
    private BelPinsPanel belPinsPanel;
    private RouteTreeFlatPanel timingArcsPanel;
    /**
     * The current selection, read by every refresh and fill method and by the deferred lambda in
     * onObjectSet.
     */
    private Bel belData;

    // -- General tab widgets --
    private StatisticsTablePanel generalPanel;
    /**
     * Kept so every editor and label on the General form can be given the same view.
     */
    private FloorplanView view4;

    // Row 0
    private ResourceTextField nameField;
    // Row 1
    private ResourceTextField typeField;
    // Row 2 (label + field for cell)
    private RecordableLabel cellLabel;
    private GroupLabel cellField;
    // Row 3 (label + field for package pin)
    private RecordableLabel packagePinLabel;
    private DeviceLabel packagePinField;
    // Row 4
    private RecordableLabel cellEquationLabel;
    private ResourceTextField cellEquationField;
    // Row 5
    private ResourceTextField blockedField;
    // Row 6
    private ResourceTextField siteTypeField;
    // Row 7
    private SiteEditor siteField;
    // Row 8
    private FamilyEditor tileField;
    // Row 9
    private RecordableLabel ioBankLabel;
    private PackageInfoEditor ioBankField;
    // Row 10
    private JLabel clockRegionLabel;
    private ResourceEditor clockRegionField;
    // Row 11
    private ResourceTextField cellPinsCountField;
    // Row 12
    private ResourceTextField belPinsCountField;
    // Row 13
    private ResourceTextField inputBelPinsCountField;
    // Row 14
    private ResourceTextField outputBelPinsCountField;
    // Row 15
    private ResourceTextField pipsCountField;

    /**
     * Constructs the properties dialog.
     *
     * @param view3 the floor plan view
     * @param parent the parent component
     */
    public PlaceLocProperties(FloorplanView view3, Component parent) {
        super(view3, parent);
        this.view4 = view3;
    }

    @Override
    public void initContent() {
        buildGeneralPanel();
        createCellPinsPanel();
        createBelPinsPanel();
        // Index 1 is built through the superclass after the two pin panels. The timing arcs panel
        // comes last, because creating it also sets tabCount.
        createPanel(TAB_RESERVED_1);
        createTimingArcsPanel();
    }

    @Override
    public void onObjectSet(SelectableObject obj) {
        // Any selection other than a Bel makes this cast throw ClassCastException.
        belData = (Bel) obj;
        ensureInitialized();
        // Only the General form is filled synchronously; its cell pin and BEL pin count rows are
        // set later by the fill methods.
        refreshGeneralPanel();

        // All four steps read belData when they run, so a newer selection made before then is the
        // one they use. The timing arcs tab can also appear or vanish only after this runs.
        SwingUtilities.invokeLater(
                () -> {
                    fillCellPins();
                    fillBelPins();
                    updatePanelContent(belData);
                    updateTimingArcsPanel();
                });
    }

    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel form = generalPanel.getTable();

        // r is the next free row: name 0, type 1, cell 2, package pin 3, cell equation 4, blocked
        // 5, site type 6, site 7, tile 8, I/O bank 9, clock region 10, then the counts 11 to 15.
        int r = 0;
        nameField = form.addTextFieldWithLabel(0, r++, "Name: ", "", false);
        typeField = form.addTextFieldWithLabel(0, r++, "Type: ", "", false);

        cellLabel = form.addLabel(0, r, "Cell: ");
        cellField = new GroupLabel(view4, parentComponent);
        form.addComponentRow(1, r++, cellField, false);

        packagePinLabel = form.addLabel(0, r, "Package Pin:");
        packagePinField = new DeviceLabel(view4, parentComponent);
        form.addComponentRow(1, r++, packagePinField, false);

        cellEquationLabel = form.addLabel(0, r, "Physical cell equation: ");
        // Placed in column 1 with a null label, because this row's label was already added in
        // column 0 and kept so its visibility can be toggled.
        cellEquationField = form.addTextFieldWithLabel(1, r++, null, "", false);

        blockedField = form.addTextFieldWithLabel(0, r++, "Is Blocked: ", "", false);
        siteTypeField = form.addTextFieldWithLabel(0, r++, "Site type: ", "", false);

        form.addLabel(0, r, "Site: ");
        siteField = new SiteEditor(view4, parentComponent);
        form.addComponentRow(1, r++, siteField, false);

        form.addLabel(0, r, "Tile: ");
        tileField = new FamilyEditor(view4, parentComponent);
        form.addComponentRow(1, r++, tileField, false);

        ioBankLabel = form.addLabel(0, r, "I/O bank: ");
        ioBankField = new PackageInfoEditor(view4, parentComponent);
        form.addComponentRow(1, r++, ioBankField, false);

        clockRegionLabel = form.addLabel(0, r, "Clock region: ");
        clockRegionField = new ResourceEditor(view4, parentComponent);
        form.addComponentRow(1, r++, clockRegionField, false);

        cellPinsCountField =
                form.addTextFieldWithLabel(0, r++, "Number of cell pins: ", "", false);
        belPinsCountField =
                form.addTextFieldWithLabel(0, r++, "Number of BEL pins: ", "", false);
        inputBelPinsCountField =
                form.addTextFieldWithLabel(0, r++, "Number of input BEL pins: ", "", false);
        outputBelPinsCountField =
                form.addTextFieldWithLabel(0, r++, "Number of output BEL pins: ", "", false);
        // The last row uses r without incrementing, since nothing follows.
        pipsCountField = form.addTextFieldWithLabel(0, r, "Number of pips: ", "", false);
    }

    private void refreshGeneralPanel() {
        nameField.setText(belData.getSelectableName(null));

        String typeName = belData.getTypeName(true, panelContext.getPlaceApi());
        // IOB BELs get a suffix, so a type name T is shown as "T (IOB)".
        if (belData.isIob()) {
            typeName += " (IOB)";
        }
        typeField.setText(typeName);

        // The text is set either way, but the field is visible only when the BEL is blocked, so
        // "False" is never displayed.
        blockedField.setText(belData.isBlocked(getPlaceService()) ? "True" : "False");
        blockedField.setVisible(belData.isBlocked(getPlaceService()));

        // Cellless BELs skip the place API lookup, and a null cell from either path hides the row.
        CellInstance cell =
                belData.isCellless() ? null : belData.getCellInstance(panelContext.getPlaceApi());
        if (cell != null) {
            cellField.setParentAndNode(hierarchy, cell);
            cellLabel.setVisible(true);
            cellField.setVisible(true);
        } else {
            cellLabel.setVisible(false);
            cellField.setVisible(false);
        }

        // Shown only when the device package maps this BEL to a package pin.
        PackagePin pkgPin = belData.getPackagePin(panelContext.getDevicePackage());
        if (pkgPin != null) {
            packagePinField.setDevice(pkgPin);
            packagePinLabel.setVisible(true);
            packagePinField.setVisible(true);
        } else {
            packagePinLabel.setVisible(false);
            packagePinField.setVisible(false);
        }

        // getFedService may return null, so it is checked before hasCellEquation is
        // called.
        if (panelContext.getRouteApiOrCreate() != null
                && belData.hasCellEquation(panelContext.getRouteApiOrCreate())) {
            // The route API is fetched again for each call, and the row is shown only when a cell
            // equation exists.
            cellEquationField.setText(belData.getCellEquation(panelContext.getRouteApiOrCreate()));
            cellEquationLabel.setVisible(true);
            cellEquationField.setVisible(true);
        } else {
            cellEquationLabel.setVisible(false);
            cellEquationField.setVisible(false);
        }

        // Without a site everything below is skipped, and the site-dependent fields are cleared
        // or hidden.
        if (belData.getSite() == null) {
            // The site type field stays visible with empty text, and the site and tile labels stay
            // visible, because only their editors are hidden. The cell pin and BEL pin counts are
            // still filled by the deferred fill methods.
            siteField.setVisible(false);
            tileField.setVisible(false);
            siteTypeField.setText("");
            ioBankLabel.setVisible(false);
            ioBankField.setVisible(false);
            clockRegionLabel.setVisible(false);
            clockRegionField.setVisible(false);
            inputBelPinsCountField.setText("");
            outputBelPinsCountField.setText("");
            pipsCountField.setText("");
            return;
        }

        // The dialog is reused across selections, so editors hidden for a site-less BEL must be
        // made visible again here.
        siteField.setSite(belData.getSite());
        siteField.setVisible(true);
        siteTypeField.setText(belData.getSiteType().getName());
        tileField.setFamily(belData.getSite().getTile());
        tileField.setVisible(true);

        // The I/O bank lookup only tests for presence; the editor is filled from the device
        // package's info for this site.
        if (belData.getSite().getIoBank(panelContext) != null) {
            ioBankField.setPackageInfo(
                    panelContext.getDevicePackage().getPackageInfo(belData.getSite()));
            ioBankLabel.setVisible(true);
            ioBankField.setVisible(true);
        } else {
            ioBankLabel.setVisible(false);
            ioBankField.setVisible(false);
        }

        // The clock region is looked up with the view's data for this BEL, and a null result hides
        // the label and the field.
        ClockRegion clockRegion =
                belData.getClockRegion(getDeviceSettings(), view4.getFedForObject(belData));
        boolean hasRegion = false;
        if (clockRegion != null) {
            clockRegionField.setResource(clockRegion);
            hasRegion = true;
        }
        clockRegionLabel.setVisible(hasRegion);
        clockRegionField.setVisible(hasRegion);

        // These three counts come straight from the BEL, whereas the cell pin count is the size of
        // the fetched list.
        inputBelPinsCountField.setIntValueFormatted(belData.getInputBelPinCount(), true);
        outputBelPinsCountField.setIntValueFormatted(belData.getOutputBelPinCount(), true);
        pipsCountField.setIntValueFormatted(belData.getPipCount(), true);
    }

    private void createCellPinsPanel() {
        // Built once; fillCellPins replaces its contents on each selection.
        cellPinsPanel = new InstTermPinsPanel(context2, true, true, true, true);
        cellPinsPanel.setFocusComponent(parentComponent);
    }

    private void createBelPinsPanel() {
        belPinsPanel = new BelPinsPanel(view4);
        belPinsPanel.setFocusComponent(parentComponent);
    }

    private void fillCellPins() {
        // The count shown is this list's size, so the General tab and the Cell Pins tab report the
        // same number. A null cell instance is passed as the last argument.
        ArrayList cellPins = belData.getCellPins(panelContext.getPlaceApi());
        cellPinsCountField.setIntValueFormatted(cellPins.size(), true);
        cellPinsPanel.loadPartitionPins(getHierarchyModel(), cellPins.iterator(), (CellInstance) null);
    }

    private void fillBelPins() {
        ArrayList belPins = belData.getBelPins(getDeviceSettings());
        // Sorted in place by natural order, so the elements must be mutually Comparable or this
        // throws ClassCastException. The count field below uses getBelPinCount rather than this
        // list's size.
        Collections.sort(belPins);
        belPinsPanel.setObjects(belPins.iterator());
        belPinsCountField.setIntValueFormatted(belData.getBelPinCount(), true);
    }

    // -- Timing arcs panel --

    private void createTimingArcsPanel() {
        // Sets tabCount in both outcomes: 4 when nothing is created, and 5 once the panel exists.
        if (!isTimingArcsEnabled() || !panelContext.hasRouteApi()) {
            tabCount = TAB_BEL_TIMING_ARCS;
            return;
        }
        String title = "Timing Arcs Table";
        timingArcsPanel =
                new RouteTreeFlatPanel(context2, PAResource3.PlaceLocPropPanels_TIMING_ARCS_TABLE);
        timingArcsPanel.setFocusComponent(parentComponent);
        tabCount = TAB_BEL_TIMING_ARCS_EXTRA;
    }

    /**
     * Like the pin dialog, this drops the timing arcs tab from tabCount.
     */
    private void disposeTimingArcsPanel() {
        // Unlike in the pin dialog, the count drops even when no panel exists, so repeated calls
        // are harmless.
        tabCount = TAB_BEL_TIMING_ARCS;
        if (timingArcsPanel == null) {
            return;
        }
        timingArcsPanel.cleanup();
        timingArcsPanel = null;
    }

    private void updateTimingArcsPanel() {
        if (!isTimingArcsEnabled() || !panelContext.hasRouteApi()) {
            disposeTimingArcsPanel();
            return;
        }
        // A null config means there is no timing data for this BEL, so the tab goes away rather
        // than showing empty.
        TableConfig config = panelContext.getRouteApiOrCreate().getTimingArcDataForPlaceLoc(belData);
        if (config == null) {
            disposeTimingArcsPanel();
        } else {
            // The panel is recreated on demand after an earlier dispose. createTimingArcsPanel
            // raises tabCount to 5, and its checks just passed here, so the panel is non-null for
            // setConfig.
            if (timingArcsPanel == null) {
                createTimingArcsPanel();
            }
            timingArcsPanel.setConfig(config);
        }
    }

    @Override
    public int getItemCount() {
        return tabCount;
    }

    @Override
    public JPanel createItemPanel(int index) {
        // Each known index returns its panel field as is, while index 1 and other indices go to
        // the superclass.
        switch (index) {
            case TAB_GENERAL:
                return generalPanel;
            case TAB_CELL_PINS:
                return cellPinsPanel;
            case TAB_BEL_PINS:
                return belPinsPanel;
            case TAB_BEL_TIMING_ARCS:
                return timingArcsPanel;
            default:
                return super.createItemPanel(index);
        }
    }

    @Override
    public String getItemTitle(int index) {
        switch (index) {
            case TAB_GENERAL:
                return "General";
            case TAB_CELL_PINS:
                return "Cell Pins";
            case TAB_BEL_PINS:
                return "BEL Pins";
            case TAB_BEL_TIMING_ARCS:
                return "BEL Timing Arcs";
            default:
                return super.getItemTitle(index);
        }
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
                key = PAResource3.PlaceLocPropPanels_GENERAL;
                break;
            case TAB_CELL_PINS:
                title = "Cell Pins";
                key = PAResource3.PlaceLocPropPanels_CELL_PINS;
                break;
            case TAB_BEL_PINS:
                title = "BEL Pins";
                key = PAResource3.PlaceLocPropPanels_BEL_PINS;
                break;
            case TAB_BEL_TIMING_ARCS:
                title = "BEL Timing Arcs";
                key = PAResource3.PlaceLocPropPanels_BEL_TIMING_ARCS;
                break;
        }
        return key != null ? key : super.getItemLabelKey(index);
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

    private static boolean isTimingArcsEnabled() {
        // Read on each call rather than cached; here the flag comes from RouteStyles, not
        // FeatureFlags as in the pin dialog.
        return RouteStyles.isRouteFloorplan();
    }
}
