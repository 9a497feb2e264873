/*
 * Shows the properties of one partition pin, an InstTerm, as four tabs: General, the inherited
 * info tab, Cell Pins and Ports. initContent builds the General form and the two table panels
 * once. Each onObjectSet stores the pin, retitles the properties frame and refills all three owned
 * tabs from the place, route and floorplan-constraint data of panelContext. The General form keeps
 * a label and editor for every possible location row; each refresh hides them all and then shows
 * only the rows the current pin has data for. Tab indices tie createItemPanel, getItemTitle and
 * getItemLabelKey to the same panels.
 */
package ui.dlg.instterm2;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.node.Node2;
import ui.data.device.node.Wire;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.ConnectorEditor;
import ui.dlg.k.editors.ConnectorGroupEditor;
import ui.dlg.k.editors.ElementEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.DeviceClassEditor;
import ui.dlg.k.editors.SiteEditor;
import ui.dlg.popup.GroupLabel;
import ui.dlg.popup.ObjectLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ResourceDockableFrame;
import ui.views.ViewType;

public class PartitionPinPanel extends PropertyPanelsDialog {

    /**
     * Index of the General tab; the other tab indices are declared beside TAB_COUNT and must stay
     * below it.
     */
    private static final int GENERAL_TAB = 0;


    public PartitionPinPanel(ProjectDesignWindow parent, Component parentComponent) {
        super(parent, parentComponent);
    }

    @Override
    public void initContent() {
        buildGeneralTab();
        createPanel(INFO_TAB); // add the default info tab
        buildCellPinsTab();
        buildPortsTab();
    }

    @Override
    public void onObjectSet(SelectableObject obj) {
        // The properties frame is found by the PROPERTIES view name; when no such frame exists the
        // pin is still shown and only the retitling is skipped.
        ResourceDockableFrame dockFrame =
            (ResourceDockableFrame) context2.getLayoutManager().findFrame(ViewType.PROPERTIES.getName());
        if (dockFrame != null) {
            String title = "Partition Pin (Cell Pin)";
            dockFrame.setTitle(title + " " + ViewType.PROPERTIES.getName());
        }
        // The selected object must be an InstTerm or this cast throws ClassCastException.
        partitionPin = (InstTerm) obj;
        // Order matters: refreshProperties reads hierarchy and partitionPin, so both are set
        // first, and all three refresh calls dereference fields that exist only after the tab
        // builders have run.
        updateHierarchy(partitionPin);
        ensureInitialized();
        refreshProperties();
        updatePanelContent(partitionPin);
        refreshCellPins();
        refreshPorts();
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

    /**
     * Lays out the General form one row at a time: labels go in column 0 and values or editors in
     * column 1, and row advances after each pair, so a row added or removed shifts every later row
     * down or up.
     */
    private void buildGeneralTab() {
        generalPanel = new StatisticsTablePanel();
        formBuilder = generalPanel.getTable();
        int row = 0;
        nameField = formBuilder.addTextFieldWithLabel(0, row, "Name: ", "", false);
        row++;
        typeField = formBuilder.addTextFieldWithLabel(0, row, "Type: ", "", false);
        row++;
        // The Inverted label pair holds a fixed "True"; refreshProperties shows the pair only for
        // inverted pins and hides it otherwise.
        invertedLabel = formBuilder.addLabel(0, row, "Inverted:");
        invertedTrueLabel = formBuilder.addLabel(1, row, "True");
        row++;
        formBuilder.addLabel(0, row, "Cell:");
        cellChooser = new GroupLabel(context2, parentComponent);
        formBuilder.addComponentRow(1, row, cellChooser, false);
        row++;
        netLabel = formBuilder.addLabel(0, row, "Net:");
        netChooser = new ObjectLabel(context2, parentComponent);
        formBuilder.addComponentRow(1, row, netChooser, false);
        row++;
        netLoadDelayLabel = formBuilder.addLabel(0, row, "Net load delay:");
        // A null label is passed because the label for this row is already placed in column 0 by
        // the previous line.
        netLoadDelayField = formBuilder.addTextFieldWithLabel(1, row, null, "", false);
        row++;

        // The route status row exists only when a route API is present and its status is not
        // hidden at build time; otherwise routeStatusField stays null and refreshProperties skips
        // it.
        if (panelContext != null && panelContext.hasRouteApi() && !panelContext.isRouteStatusHidden()) {
            routeStatusField = formBuilder.addTextFieldWithLabel(0, row, "Route status", "", false);
            row++;
        }

        wireLabel = formBuilder.addLabel(0, row, "Wire: ");
        wireField = new DeviceClassEditor(context2, parentComponent);
        // The post-increment here advances row exactly like the separate row++ used for the other
        // rows.
        formBuilder.addComponentRow(1, row++, wireField, false);
        
        belPinLabel = formBuilder.addLabel(0, row, "BEL pin:");
        belPinField = new ConnectorGroupEditor(context2, parentComponent);
        formBuilder.addComponentRow(1, row, belPinField, false);
        row++;
        belPin2Label = formBuilder.addLabel(0, row, "BEL pin 2:");
        belPin2Field = new ConnectorGroupEditor(context2, parentComponent);
        formBuilder.addComponentRow(1, row, belPin2Field, false);
        row++;
        belPin3Label = formBuilder.addLabel(0, row, "BEL pin 3:");
        belPin3Field = new ConnectorGroupEditor(context2, parentComponent);
        formBuilder.addComponentRow(1, row, belPin3Field, false);
        row++;
        belLabel = formBuilder.addLabel(0, row, "BEL:");
        belField = new ConnectorEditor(context2, parentComponent);
        formBuilder.addComponentRow(1, row, belField, false);
        row++;
        siteLabel = formBuilder.addLabel(0, row, "Site:");
        siteField = new SiteEditor(context2, parentComponent);
        formBuilder.addComponentRow(1, row, siteField, false);
        row++;
        tileLabel = formBuilder.addLabel(0, row, "Tile:");
        tileField = new FamilyEditor(context2, parentComponent);
        formBuilder.addComponentRow(1, row, tileField, false);
        row++;

        // The Node row is created only for a FloorplanView context, so nodeField and nodeLabel
        // stay null elsewhere and each use of them is null-checked.
        if (context2 instanceof FloorplanView) {
            nodeLabel = formBuilder.addLabel(0, row, "Node:");
            nodeField = new ElementEditor((FloorplanView) context2, parentComponent);
            formBuilder.addComponentRow(1, row, nodeField, false);
            row++;
        }
        clbTileLabel = formBuilder.addLabel(0, row, "CLB Tile:");
        clbTileField = new FamilyEditor(context2, parentComponent);
        formBuilder.addComponentRow(1, row, clbTileField, false);
        row++;
        interconnectTileLabel = formBuilder.addLabel(0, row, "Interconnect Tile:");
        interconnectTileField = new FamilyEditor(context2, parentComponent);
        formBuilder.addComponentRow(1, row, interconnectTileField, false);
        row++;
    }

    private void buildCellPinsTab() {
        cellPinsPanel = new InstTermPinsPanel(context2, true,true, true,true);
        cellPinsPanel.setFocusComponent(parentComponent);
    }

    private void buildPortsTab() {
        portsPanel = new PortTablePanel(context2);
        portsPanel.setFocusComponent(parentComponent);
    }

    /**
     * Fills the General form from partitionPin: name, direction and the inverted flag first, then
     * net and timing rows, then cell and location rows, each row's visibility following whether
     * its data exists.
     */
    private void refreshProperties() {
        String name = hierarchy.getQualifiedName(partitionPin);
        nameField.setText(name);
        String type = partitionPin.getDirectionName();
        if (partitionPin.isInverted(panelContext.getPlaceApi())) {
            invertedLabel.setVisible(true);
            invertedTrueLabel.setVisible(true);
        } else {
            invertedLabel.setVisible(false);
            invertedTrueLabel.setVisible(false);
        }
        typeField.setText(type);
        Net net = partitionPin.getNet();
        netChooser.setRecord(net);
        // With no net the chooser still receives null, but the Net row is hidden.
        netChooser.setVisible(net != null);
        netLabel.setVisible(net != null);
        // The delay row needs both a net and timing data; a delay text of "85" is shown as "85
        // ps".
        if (net != null && panelContext.hasTimingData()) {
            netLoadDelayField.setText(panelContext.getRouteApiOrCreate().getNetLoadDelayText(net, partitionPin) + " ps");
            netLoadDelayLabel.setVisible(true);
            netLoadDelayField.setVisible(true);
        } else {
            netLoadDelayLabel.setVisible(false);
            netLoadDelayField.setVisible(false);
        }
        if (routeStatusField != null) {
            // Route status uses getRouteApiOrCreate, so a route API is obtained even if none was
            // held before.
            boolean isRouted = panelContext.getRouteApiOrCreate().isRouted(partitionPin);
            routeStatusField.setText(isRouted ? "Routed" : "Unrouted");
        }
        CellInstance cellInstance = partitionPin.getCellInstance();
        cellChooser.setParentAndNode(hierarchy, cellInstance);

        // All location rows are hidden before any is shown, so rows filled for a previously
        // displayed pin do not stay visible when the new pin lacks that data.
        belPinField.setVisible(false);
        belPinLabel.setVisible(false);
        belPin2Field.setVisible(false);
        belPin2Label.setVisible(false);
        belPin3Field.setVisible(false);
        belPin3Label.setVisible(false);
        belLabel.setVisible(false);
        belField.setVisible(false);
        siteLabel.setVisible(false);
        siteField.setVisible(false);
        tileLabel.setVisible(false);
        tileField.setVisible(false);
        if (nodeField != null) {
            nodeField.setVisible(false);
            nodeLabel.setVisible(false);
        }
        if (wireField != null) {
            wireLabel.setVisible(false);
            wireField.setVisible(false);
        }
        clbTileLabel.setVisible(false);
        clbTileField.setVisible(false);
        interconnectTileLabel.setVisible(false);
        interconnectTileField.setVisible(false);
        // Only the first three BEL pins get a row, and index i always maps to slot i+1: if the
        // list holds three pins and only index 1 is used, just "BEL pin 2" is shown. Pins past
        // index 2 are not displayed.
        ArrayList belPins = partitionPin.getBelPins(panelContext.getPlaceApi());
        for (int i = 0; i < belPins.size(); i++) {
            if (partitionPin.usesBelPin((BelPin) belPins.get(i))) {
                if (i == 0) {
                    belPinField.setConnectorGroup((BelPin) belPins.get(0));
                    belPinField.setVisible(true);
                    belPinLabel.setVisible(true);
                } else if (i == 1) {
                    belPin2Field.setConnectorGroup((BelPin) belPins.get(1));
                    belPin2Field.setVisible(true);
                    belPin2Label.setVisible(true);
                } else if (i == 2) {
                    belPin3Field.setConnectorGroup((BelPin) belPins.get(2));
                    belPin3Field.setVisible(true);
                    belPin3Label.setVisible(true);
                }
            }
        }
        Bel bel = partitionPin.getBel(panelContext.getPlaceApi());
        Site site = partitionPin.getSite(panelContext.getPlaceApi());
        Tile tile = partitionPin.getTile(panelContext.getPlaceApi());
        Tile clbTile = null;
        Tile interconnectTile = null;
        Node2 node2 = null;
        Wire netNode = null;
        // The CLB tile, interconnect tile, node and wire are looked up only when the pin has no
        // tile, so the Tile row and these four rows never show together. The boolean passed to
        // findTile selects which of the two tiles is returned.
        if (tile == null) {
            clbTile = partitionPin.findTile(panelContext.getDeviceGrid(), false);
            interconnectTile = partitionPin.findTile(panelContext.getDeviceGrid(), true);
            node2 = partitionPin.getNode(panelContext.getRouteApi());
            netNode = panelContext.getDeviceGrid().getWire(partitionPin);
        }
        if (bel != null) {
            belLabel.setVisible(true);
            belField.setVisible(true);
            belField.setConnector(bel);
        }

        if (site != null) {
            siteLabel.setVisible(true);
            siteField.setVisible(true);
            siteField.setSite(site);
        }

        if (tile != null) {
            tileLabel.setVisible(true);
            tileField.setVisible(true);
            tileField.setFamily(tile);
        }
        if (clbTile != null) {
            clbTileLabel.setVisible(true);
            clbTileField.setVisible(true);
            clbTileField.setFamily(clbTile);
        }
        if (interconnectTile != null) {
            interconnectTileLabel.setVisible(true);
            interconnectTileField.setVisible(true);
            interconnectTileField.setFamily(interconnectTile);
        }
        // The Node row needs both a node and the FloorplanView-only editor.
        if (node2 != null && nodeField != null) {
            nodeLabel.setVisible(true);
            nodeField.setVisible(true);
            nodeField.setElement(node2);
        }
        if (netNode != null && wireField != null) {
            wireLabel.setVisible(true);
            wireField.setVisible(true);
            wireField.setDeviceClass(netNode);

        }
    }
    
    /**
     * Reloads the Cell Pins tab from an iterator over the floorplan constraints' cell pins for the
     * pin's net, with no cell instance given.
     */
    private void refreshCellPins() {
        cellPinsPanel.loadPartitionPins(getHierarchyModel(),
                                        panelContext.getFloorplanConstraints().getCellPins(partitionPin.getNet(),
                                                                         null,
                                                                         true).iterator(), (CellInstance)null);
    }

    /**
     * Hands the Ports tab an iterator over the floorplan constraints' ports on the pin's net.
     */
    private void refreshPorts() {
        portsPanel.removeRows(panelContext.getFloorplanConstraints().getPorts(partitionPin.getNet(),
                                                                       null).iterator());
    }


    /**
     * Indices of the remaining tabs; INFO_TAB is built and titled by the superclass, while
     * CELL_PINS_TAB and PORTS_TAB map to the panels held here.
     */
    private static int INFO_TAB = 1;
    private static int CELL_PINS_TAB = 2;
    private static int PORTS_TAB = 3;

    /**
     * Four tabs, so the valid indices are 0 to 3.
     */
    public static int TAB_COUNT = 4;

    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    @Override
    public JPanel createItemPanel(int index) {
        // Owned tabs return their prebuilt panels, so the same instances are shown each time;
        // index 1 and any other index fall through to the superclass.
        if (index == GENERAL_TAB) return generalPanel;
        if (index == CELL_PINS_TAB) return cellPinsPanel;
        if (index == PORTS_TAB) return portsPanel;
        return super.createItemPanel(index);
    }

    @Override
    public String getItemTitle(int index) {
        // The General tab takes its title from the panel's own name, not a fixed string.
        if (index == GENERAL_TAB) return generalPanel.getName();
        if (index == CELL_PINS_TAB) return "Cell Pins";
        if (index == PORTS_TAB) return "Ports";
        return super.getItemTitle(index);
    }

    @Override
    public Resource2 getItemLabelKey(int index) {
        PAResource3 key = null;
        String label = "";
        if (index == GENERAL_TAB) {
            label = "General";
            key = PAResource3.PartitionPinInstTermPropPanels_GENERAL;
        } else if (index == CELL_PINS_TAB) {
            label = "Connectivity (Cell Pins)";
            key = PAResource3.PartitionPinInstTermPropPanels_CONNECTIVITY;
        } else if (index == PORTS_TAB) {
            label = "Connectivity (Ports)";
            key = PAResource3.PartitionPinInstTermPropPanels_CONNECTIVITY_PORTS;
        }
        // Tabs 0, 2 and 3 return their own resource keys; any other index, including the info tab,
        // uses the superclass key.
        return key == null ? super.getItemLabelKey(index) : key;
    }

    /**
     * Pin currently displayed; replaced on each onObjectSet and read by every refresh method.
     */
    private InstTerm partitionPin;
    /**
     * Form grid of the General panel, used only while buildGeneralTab adds rows.
     */
    private FormPanel formBuilder;
    private GroupLabel cellChooser;
    private ObjectLabel netChooser;
    private RecordableLabel netLabel;
    private RecordableLabel netLoadDelayLabel;
    private RecordableLabel belPinLabel;
    private RecordableLabel belPin2Label;
    private RecordableLabel belPin3Label;

    private ConnectorGroupEditor belPinField;
    private ConnectorGroupEditor belPin2Field;
    private ConnectorGroupEditor belPin3Field;

    private RecordableLabel invertedLabel;
    private RecordableLabel invertedTrueLabel;


    private RecordableLabel belLabel;
    private ConnectorEditor belField;

    private RecordableLabel siteLabel;
    private SiteEditor siteField;

    private RecordableLabel tileLabel;
    private FamilyEditor tileField;

    private RecordableLabel clbTileLabel;
    private FamilyEditor clbTileField;

    private RecordableLabel interconnectTileLabel;
    private FamilyEditor interconnectTileField;

    private RecordableLabel nodeLabel;

    /**
     * Null unless the context was a FloorplanView when the General tab was built.
     */
    private ElementEditor nodeField;
    private DeviceClassEditor wireField;
    private RecordableLabel wireLabel;

    private ResourceTextField typeField;

    private StatisticsTablePanel generalPanel;
    private ResourceTextField nameField;
    private ResourceTextField netLoadDelayField;
    /**
     * Null when the route status row was not created.
     */
    private ResourceTextField routeStatusField;

    private InstTermPinsPanel cellPinsPanel;
    private PortTablePanel portsPanel;

}
