/*
 * Shows the properties of one selected site in a tabbed dialog: a General form plus tables for
 * site pins, BELs, BEL pins, cell pins, cells, I/O ports and site wires, a summary tab and, when
 * route keeping is on, a routed-site table. initContent builds the panels once. onObjectSet looks
 * up the site type from getSitePrimitive and calls showSite, which fills the form and type combo
 * at once and queues the table refreshes on the Swing event thread. Picking another entry in the
 * type combo resolves that site type, refills the tables that depend on it and posts an event
 * carrying the site and the new type. The site and siteInstance fields are the state every update
 * method reads, so both are set before any update runs.
 */
package ui.dlg.device.sitepin;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.data.device.bel.Bel;
import ui.data.device.clock.ClockRegion;
import ui.data.device.packaging.PackagePin;
import ui.data.device.site.Site;
import ui.data.device.site.SiteType;
import ui.data.device.chip.Chip;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.Floorplan;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.DeviceTypeEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.PackageInfoEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dialog.tables.BelPinsPanel;
import ui.dialog.tables.PlaceLocTablePanel;
import ui.dialog.tables.SitePinTablePanel;
import ui.dialog.tables.SiteWireTablePanel;
import ui.dlg.popup.DeviceLabel;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.dlg.instterm2.RoutedSitePanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.routing.style.RouteStyles;
import ui.views.fed.utils.FedUtils;
import ui.views.signals.SignalTablePanel;
import ui.resources.Strings2;

/**
 * Container panel for site property panels:
 * - cell pins
 * - cells
 * - BELs
 * - BEL pins
 * - site pins
 * 
 */
public class SitePropPanel extends PropertyPanelsDialog {

	/**
	 * Tab indices 0 to 8 are fixed and contiguous; createItemPanel, getItemTitle and
	 * getItemLabelKey all branch on these same values.
	 */
	public static final int GENERAL_TAB = 0;
	public static final int SUMMARY_TAB = 1;
	public static final int CELL_PINS_TAB = 2;
	public static final int CELLS_TAB = 3;
	public static final int IO_PORTS_TAB = 4;
	public static final int SITE_PINS_TAB = 5;
	public static final int BELS_TAB = 6;
	public static final int BEL_PINS_TAB = 7;
	public static final int SITE_WIRES_TAB = 8;
	/**
	 * ROUTED_SITE_TAB is -1 while no routed-site tab exists; no tab index is negative, so -1
	 * matches nothing. createRoutedSitePanel sets it to 9 and sets TAB_COUNT
	 * to 10, and removeRoutedSitePanel puts back -1 and 9. Both fields are
	 * static, so every instance of this dialog sees the same values.
	 */
	public static int ROUTED_SITE_TAB = -1;
	
	/**
	 * getItemCount returns this value directly, so the tab count follows whatever
	 * createRoutedSitePanel or removeRoutedSitePanel last stored.
	 */
	public static int TAB_COUNT = 9;

    // Panels
	private PlaceLocTablePanel belsPanel;
	private BelPinsPanel belPinsPanel;
	private SitePinTablePanel sitePinsPanel;
    private InstTermPinsPanel cellPinsPanel;
    private InstanceTablePanel cellsPanel;
    private SignalTablePanel ioPortsPanel;
	private SiteWireTablePanel siteWiresPanel;

    // General tab fields
	private ResourceTextField nameField;
	private RecordableLabel noteLabel;
	private ResourceTextField invalidProgrammingField;
	
	private ResourceTextField pinFunctionsField;
	private JLabel pinFunctionsLabel;
	private ResourceComboBox typeCombo;
	private ResourceTextField blockedField;
	private ResourceTextField cellPinsCountField;
	private ResourceTextField cellsCountField;
	private ResourceTextField portsCountField;
	private ResourceTextField belsCountField;
	private ResourceTextField belPinsCountField;
	private ResourceTextField sitePinsCountField;
	private ResourceTextField siteWiresCountField;
	
	private JLabel typesCountLabel;
	private ResourceTextField typesCountField;

	// Current feature
	private Site site;
	
	private StatisticsTablePanel generalPanel;
	private ResourceTextField rpmGridField;
	private JLabel packagePinsLabel;
	private JPanel packagePinsPanel;
	private FamilyEditor tilePanel;
	private RecordableLabel ioBankLabel;
	private PackageInfoEditor ioBankPanel;
	private JLabel clockRegionLabel;
	private ResourceEditor clockRegionPanel;
	private DeviceTypeEditor slrPanel;
	
	// Parent tab
	private FloorplanView floorplanTab;
	/**
	 * Site type used by the BEL, BEL pin, site pin and site wire queries; onObjectSet sets it from
	 * getSitePrimitive and the type combo replaces it through refreshSiteInstance.
	 */
	private SiteType siteInstance;
	private RoutedSitePanel routedSitePanel;
	
    /**
     * Constructor
     */
    public SitePropPanel(FloorplanView floorplanTab, Component parentComponent) {
        super(floorplanTab, parentComponent);
        
        this.floorplanTab = floorplanTab;
    }
    

	/**  
	 * Create sub-panels
	 */
	@Override
	protected void initContent() {
		createGeneralPanel();
		createSitePinsPanel();
		createBelsPanel();
		createBelPinsPanel();
		createCellPinsPanel();
		createCellsPanel();
		// createIoPortsPanel throws IllegalStateException when context2 is not a FloorplanView,
		// which stops initContent before the summary and routed-site panels are made.
		createIoPortsPanel();
		createSiteWiresPanel();
		createPanel(SUMMARY_TAB);
		// Returns at once unless route keeping is enabled, so the routed-site tab may not exist
		// after initialization.
		createRoutedSitePanel();
	}


    @Override
    public void onObjectSet(SelectableObject object)  {
        // The object must be a Site; any other type throws ClassCastException here.
        Site site = (Site) object;
        SiteType siteInstance = panelContext.getPlaceApi().getSitePrimitive(site);
        showSite(site, siteInstance);
    }

    private void showSite(Site site, SiteType siteInstance) {
    	this.site = site;
    	this.siteInstance = siteInstance;
        ensureInitialized();
    	updateGeneralFields();
    	refreshTypeCombo();
    	
    	// The lambda reads the site field, not the parameter, so if another site is shown before
    	// it runs, the tables are filled for the newer site.
    	SwingUtilities.invokeLater(() -> {
    		// Fill the tables later on the event thread
	    	updateSitePinsPanel();
	    	updateBelsPanel();
	    	updateBelPinsPanel();
	    	updateCellPinsPanel();
	    	updateCellsPanel();
	    	updateIoPortsPanel();
	    	updateSiteWiresPanel();
	    	updatePanelContent(this.site);
	    	updateRoutedSitePanel();
	    	// Note label
	    	CoordHolder fed = floorplanTab.getFedForObject(this.site); 
	    	boolean visible = false;
	    	if (fed != null && fed.isDrawingEnabled()) {
        		visible = !panelContext.getRouteApiOrCreate().hasValidRoutedSite(this.site);
        	}
	    	noteLabel.setVisible(visible);
	    	invalidProgrammingField.setVisible(visible);
    	});
    }
    
	/**
	 * Refills only the four tables whose queries take the site type; cells, cell pins and ports
	 * are read by site alone, and the General form keeps its values.
	 */
	private void refreshSiteInstance(SiteType siteInstance) {
		this.siteInstance = siteInstance;
    	SwingUtilities.invokeLater(() -> {
	    	updateSitePinsPanel();
	    	updateBelsPanel();
	    	updateBelPinsPanel();
	    	updateSiteWiresPanel();
    	});
	}
    /**
     * lineNumber is the form row. Column 0 holds labels and column 1 the value widgets. Where a
     * label is added separately, the label call leaves lineNumber unchanged and the widget call
     * advances it, so both land on the same row.
     */
    private void createGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel generalPanelForm = generalPanel.getTable();

        // Make a form
        int lineNumber = 0;
        nameField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Name: ", "", false);
        
		noteLabel = generalPanelForm.addLabel(0, lineNumber, "Note: ");
		noteLabel.setForeground(Color.RED);
		noteLabel.setVisible(false);
		// Placed in column 1 of the note row and kept hidden until showSite decides whether the
		// site lacks a valid routed site.
		invalidProgrammingField = generalPanelForm.addTextFieldWithLabel(1, lineNumber++, null, 
				"This site contains invalid programming",
				Strings2.SitePropPanels_THIS_SITE_CONTAINS_INVALID_PROGRAMMING, false, false);
		invalidProgrammingField.setForeground(Color.RED);
		invalidProgrammingField.setVisible(false);
        
        typeCombo = generalPanelForm.addComboBoxWithLabel(0, lineNumber++, "Type: ", 
        		Strings2.SitePropPanels_TYPE, null, false, false);
        rpmGridField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "RPM grid: ", "", false);

        blockedField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Is Blocked: ", "", false);
        pinFunctionsLabel = generalPanelForm.addLabel(0, lineNumber, "Pin functions: ");
        String text = "Pin functions";
        pinFunctionsField = generalPanelForm.addTextFieldWithLabel(1, lineNumber++, null, 
        		"", Strings2.SitePropPanels_PIN_FUNCTIONS, false, false);
        pinFunctionsLabel.setLabelFor(pinFunctionsField);
        packagePinsLabel = generalPanelForm.addLabel(0, lineNumber, "Package Pins: ");
		packagePinsPanel = new JPanel(new FlowLayout());
		generalPanelForm.addComponentRow(1, lineNumber++, packagePinsPanel, false);
        
        // This extra increment leaves one empty row before the Tile row.
        lineNumber++;
		generalPanelForm.addLabel(0, lineNumber, "Tile: ");
		tilePanel = new FamilyEditor(floorplanTab, parentComponent);
		generalPanelForm.addComponentRow(1, lineNumber++, tilePanel, false);

		ioBankLabel = generalPanelForm.addLabel(0, lineNumber, "I/O bank: ");
		ioBankPanel = new PackageInfoEditor(floorplanTab, parentComponent);
		generalPanelForm.addComponentRow(1, lineNumber++, ioBankPanel, false);
		ioBankLabel.setLabelFor(ioBankPanel);

        clockRegionLabel = generalPanelForm.addLabel(0, lineNumber, "Clock region: ");
		clockRegionPanel = new ResourceEditor(floorplanTab, parentComponent);
		generalPanelForm.addComponentRow(1, lineNumber++, clockRegionPanel, false);
		clockRegionLabel.setLabelFor(clockRegionPanel);
		
		// SLRs of the device
		if (getDeviceSettings().hasSlrs()) {
			generalPanelForm.addLabel(0, lineNumber, "SLR: ");
			slrPanel = new DeviceTypeEditor(floorplanTab, parentComponent);
			generalPanelForm.addComponentRow(1, lineNumber++, slrPanel, false);
		}
    
        cellPinsCountField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Number of cell pins: ", "", false);
        cellsCountField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Number of cells: ", "", false);
        portsCountField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Number of ports: ", "", false);
        typesCountLabel = generalPanelForm.addPlainLabel(0, lineNumber, "Number of types: ", false);
        typesCountField = generalPanelForm.addTextFieldWithLabel(1, lineNumber++, null, "", false);
        typesCountLabel.setLabelFor(typesCountField);
        sitePinsCountField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Number of site pins: ", "", false);
        belsCountField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Number of BELs: ", "", false);
        belPinsCountField = generalPanelForm.addTextFieldWithLabel(0, lineNumber++, "Number of BEL pins: ", "", false);
        // The last row does not advance lineNumber because nothing follows it.
        siteWiresCountField = generalPanelForm.addTextFieldWithLabel(0, lineNumber, "Number of site wires: ", "", false);
        
        typeCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Ignores events while refreshTypeCombo rebuilds the list, since it disables the
				// combo first, and ignores the single-type case, where there is nothing to switch
				// to.
				if (!typeCombo.isEnabled() || typeCombo.getItemCount() == 1) {
					return;
				}
				CoordHolder fed = floorplanTab.getFedForObject(site); 
				if (fed == null) {
					return;
				}
				// Acts only on plain String items, which refreshTypeCombo adds only for an unused
				// site with a fed; wrapped items stop here.
				if (!(typeCombo.getSelectedItem() instanceof String)) {
					return;
				}
				
				String newVariant = (String) typeCombo.getSelectedItem();
				// Cuts the label at the marker and trims it, so "TYPEA (primary)" becomes "TYPEA";
				// a label without either marker is only trimmed.
				int markerIndex = newVariant.indexOf("(primary)");
				if (markerIndex == -1) {
					markerIndex = newVariant.indexOf("(default)");
				}
				if (markerIndex != -1) {
					newVariant = newVariant.substring(0, markerIndex);
				}
				newVariant = newVariant.trim();
				
				// A null result means the name did not resolve, and nothing changes.
				SiteType newSiteType = panelContext.getPlaceApi().findSiteType(site, newVariant);
				if (newSiteType != null) {
					Pair2<Site, SiteType> pair = new Pair2<Site, SiteType>(site, newSiteType);
					// The new type's tables are refilled first, then event 283 is posted with the
					// fed as source and the (site, type) pair, and finally routing resources are
					// turned on.
					refreshSiteInstance(newSiteType);
					GuiEvent e2 = new GuiEvent(283, fed, pair);
					ColorScheme.getInstance().postEvent(e2);
					FedUtils.setRoutingResourcesShown(true, context2);
				}
			}
        });
    }
    
    /**
     * Fills the General form from the current site and sets which rows are visible. Pin functions
     * show whenever the site has a package pin. The package-pin labels and I/O bank show only when
     * the pin list is non-empty or a bank is found. The clock region shows only when one is found,
     * and the SLR only when the site has a chip.
     */
    private void updateGeneralFields() {
    	PackagePin packagePin = site.getPackagePin(panelContext);
    	boolean hasPackagePin = packagePin != null;
        nameField.setText(site.getSiteName());
        boolean isBankSet = false;
        boolean isClockRegionSet = false;
        boolean arePackagePinsSet = false;
        if (hasPackagePin) {
        	List<PackagePin> packagePins = site.getPackagePins(panelContext);
        	if (!packagePins.isEmpty()) {
        		pinFunctionsField.setText(packagePin.getPinFunctions());
        		// Clears the labels of the previous site so they do not pile up across selections.
        		packagePinsPanel.removeAll();
        		for (PackagePin pin : packagePins) {
        			DeviceLabel label = new DeviceLabel(floorplanTab, parentComponent);
        			label.setDevice(pin);
        			packagePinsPanel.add(label);
        		}
        		arePackagePinsSet = true;
        	}
        	IOBank bank = getPlaceService().getIOBankForSite(site);
            if (bank != null) {
            	ioBankPanel.setPackageInfo(bank);
            	ioBankLabel.setVisible(true);
            	ioBankPanel.setVisible(true);
            	isBankSet = true;
            }
        }

        String rpmGrid = site.getRpmGrid(getDeviceSettings());
        rpmGridField.setText(rpmGrid);
        
        // The field reads "True" or "False", but it is visible only when the site is blocked.
        blockedField.setText(site.isBlocked(getPlaceService()) ? "True" : "False");
        blockedField.setVisible(site.isBlocked(getPlaceService()));
        
        pinFunctionsLabel.setVisible(hasPackagePin);
        pinFunctionsField.setVisible(hasPackagePin);
        
        packagePinsLabel.setVisible(arePackagePinsSet);
        packagePinsPanel.setVisible(arePackagePinsSet);
        ioBankLabel.setVisible(isBankSet);
        ioBankPanel.setVisible(isBankSet);
        
		tilePanel.setFamily(site.getTile());
        // The fed lookup may return null for this site; the result is passed on as is.
        ClockRegion clockRegion = site.getClockRegion(getDeviceSettings(), floorplanTab.getFedForObject(site));
        if (clockRegion != null) {
        	clockRegionPanel.setResource(clockRegion);
        	isClockRegionSet = true;
        }
        clockRegionLabel.setVisible(isClockRegionSet);
        clockRegionPanel.setVisible(isClockRegionSet);
        // slrPanel is null when the device has no SLRs, so the SLR row is skipped.
        if (slrPanel != null) {
        	Chip chip = site.getChip();
        	if (chip != null) {
        		slrPanel.setDeviceType(chip);
        	}
        	
        	// Hidden when the site has no chip, so a chip shown for an earlier site is not left
        	// visible.
        	slrPanel.setVisible(chip != null);
        }
    }
    
	private void createBelsPanel() {
		belsPanel = new PlaceLocTablePanel(floorplanTab);
		belsPanel.setParentComponent(parentComponent);
	}
	
	private void createBelPinsPanel() {
		belPinsPanel = new BelPinsPanel(floorplanTab);
		belPinsPanel.setParentComponent(parentComponent);
	}
	
	private void createSitePinsPanel() {
		sitePinsPanel = new SitePinTablePanel(floorplanTab);
		sitePinsPanel.setParentComponent(parentComponent);
	}
	
	private void createSiteWiresPanel() {
		siteWiresPanel = new SiteWireTablePanel(floorplanTab);
		siteWiresPanel.setParentComponent(parentComponent);
	}
	
    private void createCellsPanel() {
        cellsPanel = new InstanceTablePanel(context2, true, false, false, true);
        cellsPanel.setParentComponent(parentComponent);
    }
    
    private void createCellPinsPanel() {
        cellPinsPanel = new InstTermPinsPanel(context2, true, true, true, true);
        cellPinsPanel.setParentComponent(parentComponent);
    }
    
    private void createIoPortsPanel() {
        // The ports table needs context2 to be a FloorplanView. Otherwise initContent fails with
        // IllegalStateException.
        if (context2 instanceof FloorplanView) {
        	ioPortsPanel = new SignalTablePanel((FloorplanView) context2);
        	ioPortsPanel.setParentComponent(parentComponent);
        } else {
        	throw new IllegalStateException("need a FloorplanTab in SitePropPanel");
        }
    }
    
    private void createRoutedSitePanel() {
		if (!isRoutedSiteEnabled()) {
			return;
		}
		// The panel takes the first index after the fixed tabs and grows the tab count by one;
		// removeRoutedSitePanel undoes both.
		ROUTED_SITE_TAB = SITE_WIRES_TAB + 1;
		TAB_COUNT = ROUTED_SITE_TAB + 1;
		String routedSiteTitle = "Routed Site Table Panel";
		routedSitePanel = new RoutedSitePanel(context2, Strings2.SitePropPanels_ROUTED_SITE_TABLE_PANEL);
		routedSitePanel.setParentComponent(parentComponent);
		// Runs after routedSitePanel is assigned, so this nested update finds the panel set, calls
		// setConfig and does not create another panel.
		updateRoutedSitePanel();
    }
	
	/**
	 * Resets the static tab fields only when a panel exists; calling it a second time does
	 * nothing.
	 */
	private void removeRoutedSitePanel() {
		if (routedSitePanel != null) {
			routedSitePanel.cleanup();
			routedSitePanel = null;
			ROUTED_SITE_TAB = -1;
			TAB_COUNT = SITE_WIRES_TAB + 1;
		}
    }
	
	/**
	 * Gets the site's BELs for the current siteInstance, sorts them by natural order, passes the
	 * iterator to removeRows and writes the list size into the BEL count field.
	 */
	private void updateBelsPanel() {
		ArrayList array = site.getBels(getDeviceSettings(), siteInstance, true, true);

		// Populate table
		Collections.sort(array);
		belsPanel.removeRows(array.iterator());
		belsCountField.setIntValueFormatted(array.size(), true);
	}

	/**
	 * Same steps as updateBelsPanel, using the site's BEL pins for the current site type.
	 */
	private void updateBelPinsPanel() {
		ArrayList array = site.getBelPins(getDeviceSettings(), siteInstance, true, true);
		// Populate table
		Collections.sort(array);
		belPinsPanel.removeRows(array.iterator());
		belPinsCountField.setIntValueFormatted(array.size(), true);
	}

	/**
	 * Sorts the site pins for the current site type, passes them to removeRows and shows their
	 * count.
	 */
	private void updateSitePinsPanel() {
		ArrayList array = site.getSitePins(getDeviceSettings(), siteInstance);

		// Populate table
		Collections.sort(array);
		sitePinsPanel.removeRows(array.iterator());
		sitePinsCountField.setIntValueFormatted(array.size(), true);
	}

	/**
	 * The count comes from getCellCount and the rows from getCellIterator, so these are two
	 * separate floorplan queries. Returns true when the site holds at least one cell.
	 */
	private boolean updateCellsPanel() {
		Floorplan floorplan = panelContext.getFloorplanConstraints();
		int cellsCount = floorplan.getCellCount(site);
		cellsCountField.setIntValueFormatted(cellsCount, true);
	
		cellsPanel.setInstances(getHierarchyModel(), null,
				getCellIterator());
		
		boolean enableCellsTab = (cellsCount != 0);
		return enableCellsTab;
	}
	
	/**
	 * Loads the floorplan's cell pins for this site into the cell-pins table, with no owning cell
	 * instance, and shows their count.
	 */
	private void updateCellPinsPanel() {
		Floorplan floorplan = panelContext.getFloorplanConstraints();
		ArrayList array = floorplan.getCellPins(site);
		cellPinsCountField.setIntValueFormatted(array.size(), true);
		
		cellPinsPanel.loadPartitionPins(getHierarchyModel(), array.iterator(),
				(CellInstance) null);
	}

	/**
	 * Terminal nets of the site come from the place API; their count fills the ports field before
	 * the table gets the rows.
	 */
	private void updateIoPortsPanel() {
		ArrayList array = panelContext.getPlaceApi().getSiteTerminalNets(site);
		portsCountField.setIntValueFormatted(array.size(), true);
		ioPortsPanel.removeRows(array.iterator());
	}

	/**
	 * Sorts the site wires for the current site type, passes them to removeRows and shows their
	 * count.
	 */
	private void updateSiteWiresPanel() {
		ArrayList array = site.getSiteWires(getDeviceSettings(), siteInstance);
		
		// Populate table
		Collections.sort(array);
		siteWiresPanel.removeRows(array.iterator());
		siteWiresCountField.setIntValueFormatted(array.size(), true);
	}

    
    /**
     * Handles three cases: with route keeping off, or with no routed-site data for the site, the
     * panel is removed; otherwise a missing panel is created and then given the data.
     */
    private void updateRoutedSitePanel() {
    	if (!isRoutedSiteEnabled()) {
    		removeRoutedSitePanel();
    		return;
    	}
    	TableConfig routedSiteData = panelContext.getRouteApiOrCreate().getRoutedSiteData(site);
    	if (routedSiteData == null) {
    		removeRoutedSitePanel();
    	} else {
			if (routedSitePanel == null) {
				createRoutedSitePanel();
			}
			routedSitePanel.setConfig(routedSiteData);
    	}
    }
	
	private Iterator<Bel> getSitePinIterator() {
    	return site.getBelIterator(getDeviceSettings());
	}

	/**
	 * Iterates a new list holding the floorplan's cells for this site.
	 */
	private Iterator getCellIterator() {
		Floorplan floorplan = panelContext.getFloorplanConstraints();
		ArrayList array = new ArrayList();
		array.addAll(floorplan.getCells(site));
		return array.iterator();
	}

    /**
     * Rebuilds the type combo from getSiteTypes and selects an entry. On a used site every entry
     * is a wrapper, and the primary-instance entry is selected and then disabled. On an unused
     * site, entries are plain strings when a fed exists and wrappers otherwise. The current type
     * from the fed, when it belongs to a site with this site's name, takes the selection last.
     */
    private void refreshTypeCombo() {
    	typeCombo.removeAllItems();
    	// Stays disabled while items are removed, added and selected, so the action listener
    	// returns early on those events; it is re-enabled at the end.
    	typeCombo.setEnabled(false);
		Floorplan floorplan = panelContext.getFloorplanConstraints();
    	boolean isInUse = floorplan.isSiteUsed(site);
    	ArrayList<SiteType> list = panelContext.getPlaceApi().getSiteTypes(site, true);
		CoordHolder fed = floorplanTab.getFedForObject(site); 
		// With a fed, the primary instance comes from the fed; without one, it comes from the
		// place API's site primitive.
		SiteType primaryInstance = fed != null ? fed.getSiteType(site) : panelContext.getPlaceApi().getSitePrimitive(site);
		SiteType currentInstance = null;
		Triple sitePair = fed != null ? fed.getSiteTypeInfo() : null;
		// The fed's current site-wire type counts only when its site has the same name in the part as
		// this site.
		if (sitePair != null && ((Site) sitePair.getFirst()).getNameIn(panelContext.getPart())
				.equals(site.getNameIn(panelContext.getPart()))) {
			currentInstance = (SiteType) sitePair.getSecond();
		}
    	int currentIndex = -1;
    	for (int i = 0; i < list.size(); i++) {
    		SiteType siteType = list.get(i);
    		String siteName = siteType.getName();
    		// Example: with types [A, B, C] on a used site whose primary instance is B, the labels
    		// are "A (primary)", "B (default)" and "C", and B is selected and disabled. If the
    		// primary instance were A, it would get only "(primary)" because of the else-if.
    		if (i == 0) {
        		siteName += " (primary)";
    		}
    		else if (isInUse && primaryInstance.equals(siteType)) {
        		siteName += " (default)";
    		}
    		if (currentInstance != null && currentInstance.equals(siteType)) {
    			currentIndex = i;
    		}
    		if (!isInUse) {
    			if (fed == null) {
    	    		typeCombo.addItem(new ResourceComboBox.ItemWrapper(siteName, false, false));
    			} else {
    	    		typeCombo.addItem(siteName);
    			}
    		} else {
        		if (primaryInstance.equals(siteType)) {
        			ResourceComboBox.ItemWrapper item = new ResourceComboBox.ItemWrapper(siteName, true, false);
        			typeCombo.addItem(item);
        			typeCombo.setSelectedIndex(i);
        			item.setEnabled(false);
        		} else {
        			typeCombo.addItem(new ResourceComboBox.ItemWrapper(siteName, false, false));
        		}
    		}
    	}
    	
    	// A match with the fed's current type overrides the primary-instance selection made in the
    	// loop.
    	if (currentIndex != -1) {
    		typeCombo.setSelectedIndex(currentIndex);
    	}

    	typesCountField.setIntValueFormatted(list.size(), true);
    	// The type count row is shown only when there are at least two types to choose from.
    	typesCountField.setVisible(list.size() > 1);
    	typesCountLabel.setVisible(list.size() > 1);
		typeCombo.setEnabled(true);
    }

    // Implementation of PropertyPanels methods
	@Override
	public int getItemCount() {
    	return TAB_COUNT;
	}

    /**
     * Maps a tab index to its panel. While ROUTED_SITE_TAB is -1, no valid index reaches that
     * branch. Indices with no panel here, such as SUMMARY_TAB, and null panels fall through to the
     * base class.
     */
    @Override
    public JPanel createItemPanel(int index)
    {
    	JPanel panel = null;
    	if (index == GENERAL_TAB) {
    		panel = generalPanel;
    	} else if (index == BELS_TAB) {
    		panel = belsPanel;
    	} else if (index == BEL_PINS_TAB) {
    		panel = belPinsPanel;
    	} else if (index == SITE_PINS_TAB) {
    		panel = sitePinsPanel;
    	} else if (index == CELLS_TAB) {
    		panel = cellsPanel;
    	} else if (index == CELL_PINS_TAB) {
    		panel = cellPinsPanel;
    	} else if (index == IO_PORTS_TAB) {
    		panel = ioPortsPanel;
    	} else if (index == SITE_WIRES_TAB) {
    		panel = siteWiresPanel;
    	} else if (index == ROUTED_SITE_TAB) {
    		panel = routedSitePanel;
    	}
    	
    	return panel != null ? panel : super.createItemPanel(index);
    }
	
    /**
     * The cells, cell pins, I/O ports and site wires titles come from each panel's getName; the
     * rest are fixed strings, and any other index falls back to the base class.
     */
    @Override
    public String getItemTitle(int index) {
    	String title = null;
    	if (index == GENERAL_TAB) {
    		title = "General";
    	} else if (index == BELS_TAB) {
    		title = "BELs";
    	} else if (index == BEL_PINS_TAB) {
    		title = "BEL Pins";
    	} else if (index == SITE_PINS_TAB) {
    		title = "Site Pins";
    	} else if (index == CELLS_TAB) {
    		title = cellsPanel.getName();
    	} else if (index == CELL_PINS_TAB) {
    		title = cellPinsPanel.getName();
    	} else if (index == IO_PORTS_TAB) {
    		title = ioPortsPanel.getName();
    	} else if (index == SITE_WIRES_TAB) {
    		title = siteWiresPanel.getName();
    	} else if (index == ROUTED_SITE_TAB) {
    		title = "Routed Site";
    	}
    	return title != null ? title : super.getItemTitle(index);
    }
    /**
     * Returns the resource key for each tab this class handles and defers to the base class
     * otherwise.
     */
    @Override
    public Resource2 getItemLabelKey(int index) {
    	Strings2 key = null;
    	String title = "";
    	if (index == GENERAL_TAB) {
    		title = "General";
    		key = Strings2.SitePropPanels_GENERAL;
    	} else if (index == BELS_TAB) {
    		title = "BELs";
    		key = Strings2.SitePropPanels_BELS;
    	} else if (index == BEL_PINS_TAB) {
    		title = "BEL Pins";
    		key = Strings2.SitePropPanels_BEL_PINS;
    	} else if (index == SITE_PINS_TAB) {
    		title = "Site Pins";
    		key = Strings2.SitePropPanels_SITE_PINS;
    	} else if (index == CELLS_TAB) {
    		title = "Cells";
    		key = Strings2.SitePropPanels_CELLS;
    	} else if (index == CELL_PINS_TAB) {
    		title = "Cell Pins";
    		key = Strings2.SitePropPanels_CELL_PINS;
    	} else if (index == IO_PORTS_TAB) {
    		title = "I/O Ports";
    		key = Strings2.SitePropPanels_IO_PORTS;
    	} else if (index == SITE_WIRES_TAB) {
    		title = "Site Wires";
    		key = Strings2.SitePropPanels_SITE_WIRES;
    	} else if (index == ROUTED_SITE_TAB) {
    		title = "Route Site";
    		key = Strings2.SitePropPanels_ROUTE_SITE;
    	}
    	return key != null ? key : super.getItemLabelKey(index);
    }
    @Override
    protected boolean supportsEditing() {
    	return true;
    }

	/**
	 * Checked on every routed-site update, so a change in route keeping adds or removes the routed
	 * tab when the next site is shown.
	 */
	private static boolean isRoutedSiteEnabled() {
		return RouteStyles.isKeepRoutes();
    }


	@Override
	public void cleanup() {
    	belsPanel.cleanup();
    	belPinsPanel.cleanup();
    	sitePinsPanel.cleanup();
    	cellsPanel.cleanup();
    	siteWiresPanel.cleanup();
    	cellPinsPanel.cleanup();
    	ioPortsPanel.cleanup();
    	// Also resets the static tab fields, which every instance of the dialog shares.
    	removeRoutedSitePanel();
    	super.cleanup();
	}
}
