/*
 * Shows a connectivity box's properties: a general form with name, tile, clock region, optional
 * SLR and counts, plus node and wire tables. The wires feature flag decides both the tab count and
 * whether wire widgets exist, and a null wireCountField serves as the marker that wires are off.
 * onObjectSet fills the form at once, then loads nodes and wires through the panel context's route
 * API on a later event-dispatch turn. cleanup releases the node table before the base class
 * cleanup.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.device.clock.ClockRegion;
import ui.data.device.connbox.ConnectivityBox;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.DeviceTypeEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dialog.tables.NodeListPanel;
import ui.dialog.tables.WireTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Connectivity Box dialog and properties.
 */
public class ConnboxProperties extends PropertyPanelsDialog {
	
	/** tab indices */
	public static final int TAB_GENERAL = 0;
	public static final int TAB_NODES = 1;
	public static final int TAB_WIRES = 2;
	/**
	 * Read once when the class loads, so a change to the flag later has no effect on it; with
	 * wires off the count is 2 and the Wires tab is dropped.
	 */
	public static final int TAB_COUNT = FeatureFlags.isWiresEnabled() ? 3 : 2;
	
    /** connectivity box device instance */
    private ConnectivityBox connbox;
    private ResourceTextField nameField;
    private ResourceTextField wireCountField;
    private ResourceTextField nodeCountField;
    
    /** panels */
    private StatisticsTablePanel generalPanel;
    /**
     * Parent view passed to every editor and table panel.
     */
    private FloorplanView floorplanView;

    /** tile */
	private FamilyEditor tileSelector;
	/**
	 * The clock region label is kept so the whole row can be hidden when the tile has no clock
	 * region.
	 */
	private JLabel clockRegionLabel;
	private ResourceEditor clockRegionSelector;
	private DeviceTypeEditor slrField;
	
	/** nodes and wires panels */
	private WireTablePanel wireListPanel;
	private NodeListPanel nodeListPanel;
    
    /**
     * constructor
     * 
     * @param view
     *            parent view
     * @param dialogParent
     *            the component to make as the parent
     */
    public ConnboxProperties(FloorplanView view, Component dialogParent) {
        super(view, dialogParent);
        floorplanView = view;
    }
    
    /**
     * @see PropertyPanelsDialog#initContent
     */
    @Override
    public void initContent() {
        // buildGeneralPanel must run before createWirePanel, which decides from wireCountField
        // whether to build the wire table.
        buildGeneralPanel();
        createNodePanel();
        createWirePanel();
    }
    
    /**
     * @see PropertyPanelsDialog#onObjectSet
     */
    @Override
    public void onObjectSet(SelectableObject dataObject) {
        // Assigned before ensureInitialized and fillGeneralFields, which read it.
        connbox = (ConnectivityBox)dataObject;

        ensureInitialized();
        fillGeneralFields();
        
        // Nodes are filled before wires; both query the route API on a later event-dispatch turn.
        SwingUtilities.invokeLater(() -> {
            // fill node list
            fillNodes();
            
            // fill wire list
            fillWires();
        });
    }
    
    /**
     * builds general panel
     */
    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();

        FormPanel statisticsTable = generalPanel.getTable();
        int y = 0;

        // general data
        nameField = statisticsTable.addTextFieldWithLabel(0, y++,
                "Name: ", "", false);
        
        // Tile
        statisticsTable.addLabel( 0, y, "Tile: " );
        tileSelector = new FamilyEditor( floorplanView, parentComponent );
        statisticsTable.addComponentRow( 1, y++, tileSelector, false );
        
        // Clock region
        clockRegionLabel = statisticsTable.addLabel( 0, y, "Clock region: " );
        clockRegionSelector = new ResourceEditor( floorplanView, parentComponent );
        statisticsTable.addComponentRow( 1, y++, clockRegionSelector, false );
                
        // slrField stays null on devices without SLRs, which fillGeneralFields checks.
        if (getDeviceSettings().hasSlrs()) {
            statisticsTable.addLabel(0, y, "SLR: ");
            slrField = new DeviceTypeEditor(floorplanView, parentComponent);
            statisticsTable.addComponentRow(1, y++, slrField, false);
        }
        
        // Explicitly reset so a null value reliably marks that the wire count row and wire table
        // are absent.
        wireCountField = null;
        if(FeatureFlags.isWiresEnabled()) {
            wireCountField =
                statisticsTable.addTextFieldWithLabel(0, y++, "Number of wires: ", "", false);
        }
        nodeCountField =
                statisticsTable.addTextFieldWithLabel(0, y++, "Number of nodes: ", "", false);
    }

    /**
     * create wire panel
     */
    private void createWirePanel() {
        // With wires disabled no wire table is built, leaving wireListPanel null.
        if (wireCountField == null) {
            return;
        }
        wireListPanel = new WireTablePanel(floorplanView);
        wireListPanel.setFocusComponent(parentComponent);
    }
    
    /**
     * create node panel
     */
    private void createNodePanel() {
        nodeListPanel = new NodeListPanel(floorplanView);
        nodeListPanel.setFocusComponent(parentComponent);
    }

    /**
     * load data into the statistics table
     */
    private void fillGeneralFields() {
        nameField.setText(connbox.getFullName());
        
        // Tile
        tileSelector.setFamily(connbox.getParent());
        
        // clock region
        ClockRegion region = connbox.getParent().getClockRegion(getDeviceSettings());
        if(region != null) {
            clockRegionSelector.setResource(region);
        }
        clockRegionLabel.setVisible(region != null);
        clockRegionSelector.setVisible(region != null);
        
        if (slrField != null) {
            slrField.setDeviceType(connbox.parent.getSlr());
        }
    }
        
    /**
     * fill the wire table
     */
    private void fillWires() {
        // Same marker check as createWirePanel, so wireListPanel is never used when it was not
        // built.
        if (wireCountField == null) {
            return;
        }
        ArrayList routes = connbox.getConnections(panelContext.getRouteApiOrCreate());
        Collections.sort(routes);
        wireCountField.setIntValueFormatted(routes.size(), true);
        wireListPanel.removeRows(routes.iterator());
    }
    
    /**
     * fill the node table
     */
    private void fillNodes() {
        ArrayList nodes = connbox.getNodes(panelContext.getRouteApiOrCreate());
        // Nodes are sorted only for 1 to 499 entries; for example, 600 nodes keep the order
        // getNodes returned.
        if(!nodes.isEmpty() && nodes.size() < 500) {
            Collections.sort(nodes);
        }
        nodeCountField.setIntValueFormatted(nodes.size(), true);
        nodeListPanel.removeRows(nodes.iterator());
    }
        
    /**
     * @see PropertyPanelsDialog#getItemCount
     */
    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    /**
     * @see PropertyPanelsDialog#createItemPanel
     */
    @Override
    public JPanel createItemPanel( int itemIndex ) {
        switch( itemIndex ) {
        case TAB_GENERAL:
            return generalPanel;
        case TAB_NODES:
            return nodeListPanel;
        case TAB_WIRES:
            // An empty panel stands in when the wire table was not built.
            return wireListPanel == null ? new JPanel() : wireListPanel;
        }
        return super.createItemPanel( itemIndex );
    }

    /**
     * @see PropertyPanelsDialog#getItemTitle
     */
    @Override
    public String getItemTitle( int itemIndex ) {
        switch( itemIndex ) {
        case TAB_GENERAL:
            return "General";
        case TAB_NODES:
            return "Nodes";
        case TAB_WIRES:
            return "Wires";
        }
        return super.getItemTitle( itemIndex );
    }

    /**
     * @see PropertyPanelsDialog#getItemLabelKey( int )
     */
    @Override
    public Resource2 getItemLabelKey( int index ) {
    	Resource2 res = null;
        String name = "";
        switch( index ) {
            case TAB_GENERAL:
                name = "General";
                res = PaResource.ConnboxPropPanels_GENERAL;
                break;
            case TAB_NODES:
                name = "Nodes";
                res = PaResource.ConnboxPropPanels_NODES;
                break;
            case TAB_WIRES:
                name = "Wires";
                res = PaResource.ConnboxPropPanels_WIRES;
                break;
        }
        // Indices with no case fall back to the base class key.
        return res == null ? super.getItemLabelKey( index ) : res;
    }

    /**
     * @see PropertyPanelsDialog#supportsEditing()
     */
    @Override
    protected boolean supportsEditing() {
        return true;
    }

    @Override
    public void cleanup() {
        // The node table is cleaned up before the base class cleanup; the wire table gets no
        // cleanup call here.
        nodeListPanel.cleanup();
        super.cleanup();
    }

    
}
