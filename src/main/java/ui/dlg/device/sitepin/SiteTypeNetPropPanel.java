/*
 * Shows the properties of a selected Site2 object in a three-tab dialog: a General form, a summary
 * tab and a BEL pins table. onObjectSet stores the object, fills the form at once and queues the
 * table and summary refresh on the Swing event thread. The form shows the driving site pin when
 * there is one and the driving BEL pin otherwise, along with the site, tile and clock region taken
 * from the object's site.
 */
package ui.dlg.device.sitepin;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.device.clock.ClockRegion;
import ui.data.device.site.Site2;
import ui.data.device.site.SitePin;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.ConnectorGroupEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dlg.k.editors.SiteDeviceEditor;
import ui.dlg.k.editors.SiteEditor;
import ui.dialog.tables.BelPinsPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.resources.Strings2;

/**
 * Container panel for site type property panels:
 * - summary
 * 
 */
public class SiteTypeNetPropPanel extends PropertyPanelsDialog {
	/**
	 * SUMMARY_TAB is built by createPanel in initContent and is not mapped in createItemPanel, so
	 * its panel comes from the base class.
	 */
	public static final int GENERAL_TAB = 0;
	public static final int SUMMARY_TAB = 1;
	public static final int BEL_PINS_TAB = 2;
	public static final int TAB_COUNT = 3;

	// Data
	private Site2 siteType;

	// General tab fields
	private ResourceTextField nameField;
	private ResourceTextField connectionsCountField;
	private ResourceTextField loadsCountField;
	private ResourceTextField belPinsCountField;

	// GUI
	private StatisticsTablePanel generalPanel;
	private FloorplanView floorplanTab;
	private RecordableLabel driverBelPinLabel;
	private ConnectorGroupEditor driverBelPinPanel;
	private RecordableLabel driverSitePinLabel;
	private SiteDeviceEditor driverSitePinPanel;
	private SiteEditor sitePanel;
	private FamilyEditor tilePanel;
	private ResourceEditor clockRegionPanel;
	private BelPinsPanel belPinsPanel;
	
	/**
     * Constructor
     */
    public SiteTypeNetPropPanel(FloorplanView floorplanTab, Component parentComponent) {
        super(floorplanTab, parentComponent);
        
        this.floorplanTab = floorplanTab;
    }
    

	/**  
	 * Create sub-panels
	 */
	@Override
	protected void initContent() {
		createGeneralPanel();
		createBelPinsPanel();
		createPanel(SUMMARY_TAB);
	}


    @Override
    public void onObjectSet(SelectableObject object)  {
    	// The object must be a Site2; any other type throws ClassCastException here.
    	siteType = (Site2) object;
        ensureInitialized();
    	updateGeneralFields();
    	
    	// The lambda reads the siteType field, so a selection made before it runs is the one whose
    	// BEL pins and summary get shown.
    	SwingUtilities.invokeLater(() -> {
    		// Fill the table later on the event thread
	    	updateBelPinsPanel();
	    	updatePanelContent(siteType);
    	});
    }

    /**
     * Builds the form row by row: separately added labels go in column 0 on the current row, and
     * their editors go in column 1, which advances the row.
     */
    private void createGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel generalPanelForm = generalPanel.getTable();
        
        int lineNumber = 0;
        nameField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Name: ", "", false);
        driverBelPinLabel = generalPanelForm.addLabel(0, lineNumber, "Driver BEL pin: ");
        driverBelPinPanel = new ConnectorGroupEditor(floorplanTab, parentComponent);
        generalPanelForm.addComponentRow(1, lineNumber++, driverBelPinPanel, false);
        
        driverSitePinLabel = generalPanelForm.addLabel(0, lineNumber, "Driver site pin: ");
        driverSitePinPanel = new SiteDeviceEditor(floorplanTab, parentComponent);
        generalPanelForm.addComponentRow(1, lineNumber++, driverSitePinPanel, false);
        generalPanelForm.addLabel(0, lineNumber, "Site: ");
        sitePanel = new SiteEditor(floorplanTab, parentComponent);
        generalPanelForm.addComponentRow(1, lineNumber++, sitePanel, false);

        generalPanelForm.addLabel(0, lineNumber, "Tile: ");
        tilePanel = new FamilyEditor(floorplanTab, parentComponent);
        generalPanelForm.addComponentRow(1, lineNumber++, tilePanel, false);

        generalPanelForm.addLabel(0, lineNumber, "Clock region: ");
		clockRegionPanel = new ResourceEditor(floorplanTab, parentComponent);
        generalPanelForm.addComponentRow(1, lineNumber++, clockRegionPanel, false);

        connectionsCountField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Number of connections: ", "", false);
        loadsCountField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Number of loads: ", "", false);
        // The last row does not advance lineNumber because nothing follows it.
        belPinsCountField = generalPanelForm.addTextFieldWithLabel(0, lineNumber, "Number of BEL pins: ", "", false);
    }
    
	private void createBelPinsPanel() {
		belPinsPanel = new BelPinsPanel(floorplanTab);
		belPinsPanel.setParentComponent(parentComponent);
	}
	
    /**
     * The counts come straight from the object's own getters, so they do not depend on the BEL
     * pins table being filled.
     */
    private void updateGeneralFields() {
        nameField.setText(siteType.getNetName());
        connectionsCountField.setIntValueFormatted(siteType.getConnectionCount(), true);
        loadsCountField.setIntValueFormatted(siteType.getLoadCount(), true);
        belPinsCountField.setIntValueFormatted(siteType.getBelPinCount(), true);

        SitePin sitePin = siteType.getDriverSitePin();
        // Only one driver row is visible at a time: the site pin when it exists, and otherwise the
        // BEL pin returned by getDriverBelPin.
        if (sitePin != null) {
        	driverSitePinPanel.setSiteDevice(sitePin);
        	driverSitePinLabel.setVisible(true);
        	driverSitePinPanel.setVisible(true);
        	
        	driverBelPinLabel.setVisible(false);
        	driverBelPinPanel.setVisible(false);
        	
        } else {
        	driverBelPinPanel.setConnectorGroup(siteType.getDriverBelPin());

        	driverSitePinLabel.setVisible(false);
        	driverSitePinPanel.setVisible(false);
        	
        	driverBelPinLabel.setVisible(true);
        	driverBelPinPanel.setVisible(true);
        }
        
        sitePanel.setSite(siteType.getSite());
        tilePanel.setFamily(siteType.getSite().getTile());
        // The clock region is looked up with the fed for this object and passed to the editor even
        // when it is null.
        ClockRegion clockRegion = siteType.getSite().getClockRegion(getDeviceSettings(), floorplanTab.getFedForObject(siteType));
        clockRegionPanel.setResource(clockRegion);
    }
    
	/**
	 * Sorts the object's BEL pins and passes them to removeRows; the BEL pin count shown in the
	 * form comes from getBelPinCount instead.
	 */
	private void updateBelPinsPanel() {
		ArrayList array = siteType.getBelPins();
		
		// Populate table
		Collections.sort(array);
		belPinsPanel.removeRows(array.iterator());
	}

    // Implementation of PropertyPanels methods
	@Override
	public int getItemCount() {
    	return TAB_COUNT;
	}

    /**
     * Only the General and BEL pins tabs are mapped here; any other index, including SUMMARY_TAB,
     * goes to the base class.
     */
    @Override
    public JPanel createItemPanel(int index)
    {
    	JPanel panel = null;
    	switch(index) {
    	case GENERAL_TAB:
    		panel = generalPanel;
    		break;
    	case BEL_PINS_TAB:
    		panel = belPinsPanel;
    		break;
    	}
    	
    	return panel != null ? panel : super.createItemPanel(index);
    }
	
    @Override
    public String getItemTitle(int index) {
    	String title = null;
    	switch(index) {
    	case GENERAL_TAB:
    		title = "General";
    		break;
    	case BEL_PINS_TAB:
    		title = "BEL Pins";
    		break;
    	}
    	return title != null ? title : super.getItemTitle(index);
    }

    /**
     * Returns the resource key for the General and BEL pins tabs and defers to the base class for
     * any other index.
     */
    @Override
    public Resource2 getItemLabelKey(int index) {
    	Strings2 key = null;
    	String title = "";
    	switch(index) {
    	case GENERAL_TAB:
    		title = "General";
    		key = Strings2.SiteTypeNetPropPanels_GENERAL;
    		break;
    	case BEL_PINS_TAB:
    		title = "BEL Pins";
    		key = Strings2.SiteTypeNetPropPanels_BEL_PINS;
    		break;
    	}
    	return key != null ? key : super.getItemLabelKey(index);
    }
    @Override
    protected boolean supportsEditing() {
    	return true;
    }
}
