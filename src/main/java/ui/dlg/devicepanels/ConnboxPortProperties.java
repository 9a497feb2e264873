/*
 * Shows a connectivity-box port's properties: a general form with its full name, an optional node,
 * its connectivity box and its parent tile, plus a second tab whose panel comes from the base
 * class. onObjectSet stores the port, fills the form right away, and defers updatePanelContent to
 * a later event-dispatch turn. Only the general tab is mapped here, and every other index falls
 * back to the base class.
 */
package ui.dlg.devicepanels;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.device.connbox.ConnboxPort;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.DeviceInterfaceEditor;
import ui.dlg.k.editors.ElementEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * CONNBOX_PORT dialog and properties.
 */
public class ConnboxPortProperties extends PropertyPanelsDialog {
	
	/** tab indices */
	public static final int TAB_GENERAL = 0;
	public static final int TAB_CONNBOX = 1;
	public static final int TAB_COUNT = 2;
	
    /** Connbox port instance */
    private ConnboxPort connbox;
    
    /** panels */
    private StatisticsTablePanel generalPanel;

    /** fields */
    private ResourceTextField nameField;
    /**
     * Parent view passed to each editor created in buildGeneralPanel.
     */
    private FloorplanView floorplanView;
	private RecordableLabel nodeLabel;
	private ElementEditor nodeSelector;
	private DeviceInterfaceEditor connboxSelector;
	private FamilyEditor tileSelector;
	
    /**
     * constructor
     * 
     * @param view
     *            parent view
     * @param dialogParent
     *            the component to make as the parent
     */
    public ConnboxPortProperties(FloorplanView view, Component dialogParent) {
        super(view, dialogParent);
        floorplanView = view;
    }
    
    /**
     * @see PropertyPanelsDialog#initContent
     */
    @Override
    public void initContent() {
        buildGeneralPanel();
        // The connbox tab has no case in createItemPanel, so its panel comes from the base class
        // and is created here up front.
        createPanel(TAB_CONNBOX);
    }
    
    /**
     * @see PropertyPanelsDialog#onObjectSet
     */
    @Override
    public void onObjectSet(SelectableObject dataObject) {
        // Assigned before ensureInitialized and fillGeneralFields, which read it.
        connbox = (ConnboxPort)dataObject;

        ensureInitialized();
        fillGeneralFields();
        
        // The base class panel content is refreshed for this port on a later event-dispatch turn.
        SwingUtilities.invokeLater(() -> {
            updatePanelContent(connbox);
        });
    }
    
    /**
     * builds general panel
     */
    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();

        FormPanel statisticsTable = generalPanel.getTable();
        int y = 0;

        nameField =
                statisticsTable.addTextFieldWithLabel( 0, y++,
                                                       "Name: ", "", false );
        
        // The node label is kept in a field because the node row is shown or hidden per port.
        nodeLabel = statisticsTable.addLabel(0, y, "Node: ");
        nodeSelector = new ElementEditor(floorplanView, parentComponent);
        statisticsTable.addComponentRow(1, y++, nodeSelector, false);
        
        statisticsTable.addLabel(0, y, "Connbox: ");
        connboxSelector = new DeviceInterfaceEditor(floorplanView, parentComponent);
        statisticsTable.addComponentRow(1, y++, connboxSelector, false);
        
        statisticsTable.addLabel(0, y, "Tile: ");
        tileSelector = new FamilyEditor(floorplanView, parentComponent);
        statisticsTable.addComponentRow(1, y++, tileSelector, false);
        
    }

    /**
     * load data into the statistics table
     */
    private void fillGeneralFields() {
        nameField.setText(connbox.getFullName());
        // The node editor is set only when a node exists, and both node row components are hidden
        // when it does not.
        if (connbox.hasNode()) {
        	nodeSelector.setElement(connbox.getNode());
        }
        nodeLabel.setVisible(connbox.hasNode());
        nodeSelector.setVisible(connbox.hasNode());
        connboxSelector.setDeviceInterface(connbox.getConnBox());
        // The tile shown is the port's parent.
        tileSelector.setFamily(connbox.getParent());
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
        StatisticsTablePanel panel = null;
        switch( itemIndex ) {
            case TAB_GENERAL:
                panel = generalPanel;
                break;
        }
        // Only TAB_GENERAL maps to a panel here; TAB_CONNBOX and other indices use the base class.
        return panel == null ? super.createItemPanel( itemIndex ) : panel;
    }

    /**
     * @see PropertyPanelsDialog#getItemTitle
     */
    @Override
    public String getItemTitle( int itemIndex ) {
        String title = null;
        switch( itemIndex ) {
            case TAB_GENERAL:
                title = "General";
                break;
        }
        // Titles other than General come from the base class.
        return title == null ? super.getItemTitle( itemIndex ) : title;
    }

    /**
     * @see PropertyPanelsDialog#getItemLabelKey( int )
     */
    @Override
    public Resource2 getItemLabelKey( int index ) {
        PaResource res = null;
        String name = "";
        switch( index ) {
            case TAB_GENERAL:
                name = "General";
                res = PaResource.ConnboxPortPropPanels_GENERAL;
                break;
        }
        // Indices other than TAB_GENERAL fall back to the base class key.
        return res == null ? super.getItemLabelKey( index ) : res;
    }
    
    /**
     * @see PropertyPanelsDialog#supportsEditing()
     */
    @Override
    protected boolean supportsEditing() {
        return true;
    }

}
