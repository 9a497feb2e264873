/*
 * The panel shows one row for each logical port of a bus interface's abstraction definition that
 * is legal for the interface's role. The user types a physical IP port name into the second
 * column, with completion hints. load() finds the bus interface by the name given to
 * setComponentName(), looks up its definition, and has reloadPorts() rebuild the shared maps and
 * the rows, so setComponentName must be called first. Edits go through PortNameListener into
 * currentMappings. The toolbar actions unmap ports or change which names are offered and which
 * rows are shown. applyMappingsTo() writes currentMappings into a component's bus interface.
 */
package ui.dlg.portmapping;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.hints.ListDataIntelliHints;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.StyleRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.coregen.BusInterface;
import ui.data.coregen.Component2;
import ui.data.coregen.AbstractionDefinitionPort;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.Port;
import ui.data.coregen.PortMap;
import ui.data.coregen.InterfaceRecord;
import ui.dlg.hacgp.PortMapCommands;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.PackagerEnums.Direction;
import ui.dlg.busycursor.PackagerEnums.InterfaceRole;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.ResourceMenuItem;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.TableCellEditors;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.PlanaheadTab;
import ui.views.ViewType;
import ui.views.ViewType2;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.resources.PAResource3;
import ui.e.icon.Icons;

/**
 * Panel that maps the logical ports of a bus interface to the physical
 * ports of the IP. Displays a tree table with the logical port names in the
 * first column and an editable physical port name, with completion hints,
 * in the second column.
 */

@SuppressWarnings("serial")
public class PortMappingPanel extends ScrollableTreePanel
{
	private ScrollPane                                          scrollPane;
	/**
	 * Component whose ports form the physical side of the mapping. It is set by load() and read
	 * again by unmapAllPorts() when the physical lists are rebuilt.
	 */
	private Component2                                     componentLibrary;
	/**
	 * Bus interface found in componentLibrary by componentName. Its interface mode picks the role,
	 * and the role decides which logical ports are legal and which direction each one has.
	 */
	private BusInterface                                             component;
	private String                                             componentName;
	
	/**
	 * Reassigned every time createCellComponent builds a value cell, so it always refers to the
	 * hints of the most recently built text field.
	 */
	private ListDataIntelliHints                           completionHints;
	/**
	 * Definition of the loaded bus interface, or null when none is found. load() and
	 * applyMappingsTo() compare its name with previousDefinition to detect a change of definition.
	 */
	private InterfaceRecord                       currentDefinition;
	private InterfaceRecord                       previousDefinition = null;
	private final IpCatalogActions                     definitionManager;
	
	private ToolBarPanel                                                toolBar;
	private ResourceMenuItem                                         allowMappedPortsItem;
	private ResourceToggleButton                                                   showMappedPortsItem;
	private ResourceJideButton2                                              unmapAllItem;
	private ResourceJideButton2                                             unmapPortItem;

	/**
	 * Static, so these flags are shared by every instance of the panel, and each new panel resets
	 * both to false.
	 */
	private static boolean                                                allowMappedPorts;
	private static boolean                                                  showMappedPorts;
	
	
	/**
	 * Logical port to physical name. refreshRows(true) stores "" for every legal port, and
	 * toggleShowMappedPorts lists only the entries that are not empty.
	 */
	private HashMap<AbstractionDefinitionPort, String>                    portPhysicalNames;
	/**
	 * Logical port name to definition port. It is filled only when refreshRows runs with loading
	 * set to true. Rows whose name is missing here are not editable and get no icon.
	 */
	private HashMap<String, AbstractionDefinitionPort>                           portsByName;
	/**
	 * Physical port name to port model, read for the direction when the hints are filtered. Every
	 * name in availablePortNames must have an entry, or createCellComponent dereferences null.
	 */
	private HashMap<String, Port>                                         portModelsByName;
	/**
	 * Every physical port name that may be mapped; for a monitor role, only the input ports.
	 * updateMapping accepts only names in this list.
	 */
	private ArrayList<String>                                               allPortNames;
	/**
	 * Logical port to physical name for the ports that are really mapped. getMappedPortCount()
	 * returns its size, and applyMappingsTo() writes it out.
	 */
	private HashMap<AbstractionDefinitionPort, String>                        currentMappings; 
	/**
	 * Completion list for the value cells. While allowMappedPorts is true, names that are already
	 * mapped are removed from it.
	 */
	private ArrayList<String>                                           availablePortNames;
	ArrayList<AbstractionDefinitionPort>                                 currentPorts;

	/**
	 * The final int fields initialised with constants are constant variables, which lets them
	 * serve as case labels in the switch statements below.
	 */
	private final int                                                      nameColumn = 0; 
	private final int                                                     valueColumn = 1;   
	

	/**
	 * Key handed to the search action created on the toolbar.
	 */
	final String                 portMappingTableExpKey= "_portMappingTableExp";
	
	/**
	 * Constructor
	 * 
	 * @param tab - window that owns this panel.
	 * @param resources - resource of this panel.
	 */
	public PortMappingPanel(ProjectDesignWindow tab, Resource2 resources) 
	{
		super(tab, false, resources);
		

		// Definition manager of the project model, used to resolve the abstraction type key of the
		// bus interface into a definition.
		definitionManager = GuiActions.getProjectModel().getDefinitionManager();
		
		allowMappedPorts = false;  // initially we can't map mapped ports.
		showMappedPorts  = false;
		
		portPhysicalNames      = new HashMap<AbstractionDefinitionPort, String>();
		allPortNames           = new ArrayList<String>();
		currentMappings        = new HashMap<AbstractionDefinitionPort, String>();
		availablePortNames     = new ArrayList<String>();
		portsByName            = new HashMap<String, AbstractionDefinitionPort>();
		portModelsByName       = new HashMap<String, Port>();
		// The tree model must exist before it is installed, because PortRow rows and createTable
		// both refer to treeModel.
		treeModel              = new PortColumnModel();
		    
		setModel4(treeModel);
		
			
		// The toolbar has to be built before it is added to the WEST side below, since toolBar is
		// null until then.
		initToolBar(tab);
		scrollPane = new ScrollPane(table3);
		
		PortMappingPanel.this.add(scrollPane, BorderLayout.CENTER);
		PortMappingPanel.this.add(toolBar, BorderLayout.WEST);
		
	}
	 // End of constructor
	//------------------------------------------------------------------------
	
    
	@SuppressWarnings("deprecation")
	private void initToolBar(PlanaheadTab tab) {

        // Vertical toolbar, placed on the WEST side of the panel by the constructor.
        toolBar = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, tab, JToolBar.VERTICAL);
     
        SearchPanel.createSearchAction(this, toolBar, this, portMappingTableExpKey);        
        
        toolBar.addSeparator();

        // This item is a menu item, not a toolbar button; populateMenu puts it into the popup
        // menu.
        allowMappedPortsItem = new ResourceMenuItem
                ("Allow mapping of mapped ports",
                        PAResource3.PortMappingPanel_ALLOW_MAPPING_OF_MAPPED_PORTS);
        allowMappedPortsItem.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent e) {
                toggleAllowMappedPorts();
            }
        });

  
        unmapPortItem = new ResourceJideButton2(Icons.CLEAN_UP_THIS_CODE.getIcon(), "Unmap Port", 
                PAResource3.PortMappingPanel_UNMAP_PORT);
        unmapPortItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e) {
                unmapSelectedPorts();
            }
        });
        toolBar.addButton(unmapPortItem);
        
        // The icon for unmapping all ports is the clean-up icon with a small remove icon drawn
        // over its corner by overlayIcon.
        unmapAllItem = new ResourceJideButton2(
        		overlayIcon(
        				Icons.CLEAN_UP_THIS_CODE.asImageIcon(), 
        				Icons.REMOVE.getImageIcon()), 
        				
        		        "Unmap all ports", 
                
                PAResource3.PortMappingPanel_UNMAP_ALL_PORTS);
        
        unmapAllItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e) {
                unmapAllPorts();
            }
        });
        toolBar.addButton(unmapAllItem);
        
        // Toggle button. load() reads its selected state to apply the showing of mapped ports
        // again after a reload.
        showMappedPortsItem = new ResourceToggleButton(
                Icons.BUS_PORT_INPUT_PLACED.asImageIcon(),
                "Show mapped ports",
                PAResource3.PortMappingPanel_SHOW_MAPPED_PORTS);
        showMappedPortsItem.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent e) {
                toggleShowMappedPorts();
            }
        });
        toolBar.addButton(showMappedPortsItem);

    }    

	
	//------------------------------------------------------------------------
	/**
     * Toggle the ability to map ports that are already mapped.
     */
    private void toggleAllowMappedPorts() {
        
        // The flag flips first, and availablePortNames is then rebuilt from allPortNames according
        // to its new value.
        allowMappedPorts = !allowMappedPorts;
        
        availablePortNames.clear();
        
        // For example, with allPortNames [a, b, c] and one logical port mapped to b, setting the
        // flag to true leaves [a, c]; setting it to false restores [a, b, c].
        if (allowMappedPorts) {
            for (int i=0; i < allPortNames.size(); i++) {
                if (!currentMappings.containsValue(allPortNames.get(i))) {
                    availablePortNames.add(allPortNames.get(i));
                }
            }
        }
        else {
            availablePortNames.addAll(allPortNames);
        }
        
        // Value cells read availablePortNames when they are built, so cells built after this call
        // use the rebuilt list.
        table3.revalidate();
    }
    
	//------------------------------------------------------------------------
    /**
     * Unmap all selected ports
     */
    private void unmapSelectedPorts() {
        
        String name;
        AbstractionDefinitionPort port;
        // Column 0 of each selected row holds the logical port name, which portsByName turns back
        // into the definition port.
        for (int r : table3.getSelectedRows()) {
            name = (String) table3.getValueAt(r, 0);
            port = portsByName.get(name);
            if (currentMappings.containsKey(port)) {
                // name now holds the physical name that was freed, so it can be offered again
                // below.
                name = currentMappings.get(port);
                currentMappings.remove(port);
                portPhysicalNames.remove(port);
                if (allowMappedPorts) {
                    // We're allowing mapped ports to be mapped to, so since
                    // we just removed one, add name to the port list
                    if (!currentMappings.containsValue(name)) {
                        availablePortNames.add(name);
                    }
                }
            }
        }
        // The repaint makes the value column read currentMappings again through getRawValue, so
        // unmapped rows show empty.
        table3.clearSelection();
        table3.repaint();
    }

	//------------------------------------------------------------------------
	/**
     * Unmap all ports.
     */
    private void unmapAllPorts() {
        
        // All rows and physical lists are rebuilt from componentLibrary. The stored port maps of
        // the bus interface are left as they are; applyMappingsTo later removes them because their
        // ports are no longer in currentMappings.
        onCleanup();
        
        portModelsByName.clear();
        allPortNames.clear();
        availablePortNames.clear();
        currentMappings.clear();
        portPhysicalNames.clear();      // Reset all of our maps and lists!
        
        // The same filter as in reloadPorts: with the monitor role, only ports whose direction is
        // IN are kept.
        boolean monitor = InterfaceRole.fromCode(component.getInterfaceMode()) == InterfaceRole.MONITOR;
        for (Port port : componentLibrary.getPorts()) {
            // a monitor only maps input ports
            if (monitor && Direction.fromNameIgnoreCase(port.getDirection()) != Direction.IN) {
                continue;
            }
            portModelsByName.put(port.getName(), port);
            allPortNames.add(port.getName());
            availablePortNames.add(port.getName());
        }
        
        // loading is false, so portsByName keeps its entries. portPhysicalNames stays empty, so a
        // later showing of mapped ports finds nothing.
        refreshRows(false);
    }
    
	//------------------------------------------------------------------------
    /**
     * Toggle the ability to show mapped ports.
     */
    private void toggleShowMappedPorts() {

    	// With nothing mapped and mapped ports not shown, the flag stays as it is and the rows are untouched.
    	if (currentMappings.isEmpty() == true && !showMappedPorts) return;
    	
        // Old rows are removed before new ones are added, because every branch below adds rows.
        onCleanup();
        
        showMappedPorts = !showMappedPorts;
        
        // When switched on, the table keeps only the legal ports that have a physical name that is
        // not empty. When switched off, every legal port gets a row again.
        if (showMappedPorts) {
            InterfaceRole role = InterfaceRole.fromCode(component.getInterfaceMode());
            
            String name;
            
            // Iterates currentPorts, so the rows keep the order of the definition.
            for (AbstractionDefinitionPort port : currentPorts) {
                name = portPhysicalNames.get(port);
                // This skips the "" placeholders that refreshRows(true) stores for unmapped ports.
                if (name != null && !name.equals("")) {
                    ComponentLookup.LookupResult result = null;
                    // The roles are matched exactly here. A role outside these five cases leaves
                    // result null, and the port gets no row.
                    switch (role) {
                        case MASTER:
                        case MIRROREDMASTER:
                            result = ComponentLookup.LookupResult.lookup(port.getMasterKey());
                            break;
                        case SLAVE:
                        case MIRROREDSLAVE:
                            result = ComponentLookup.LookupResult.lookup(port.getSlaveKey());
                            break;
                        case MONITOR:
                            result = ComponentLookup.LookupResult.lookup(port.getMonitorKey());
                            break;
                        default:
                            break;
                    }
                    // ILLEGAL means the port does not take part in this role. The same test
                    // appears in refreshRows, so both views list only legal ports.
                    if (result != null && result != ComponentLookup.LookupResult.ILLEGAL) {
                        name = port.getName();
                        
                        final PortItem item = new PortItem(name);
                        
                        addRowAfter((TreeRow) null, (new PortRow(item)));
                    }
                }
            }
    
            table3.revalidate();
        }
        else {
            refreshRows(false);
        }
    }
	
	//------------------------------------------------------------------------
	//
	@Override
	public void onCleanup() 
	{
		// Only the rows are removed; the maps and lists stay. Every rebuild of the rows calls this
		// first, so rows are not added twice.
		if (treeModel != null)
		{
			treeModel.clear();
		}
	}
	
	
	//------------------------------------------------------------------------
	//
	@Override
	protected SortableTable createTable() 
	{
		final String title = "Tree Table";
		
		// The table is a PortTreeTable over the shared treeModel, which supplies its own renderers
		// and editors for each column.
		table3 = new PortTreeTable(treeModel, PAResource3.PortMappingPanel_TREE_TABLE);
		table3.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);   
		
		return table3;
	}

	
	//------------------------------------------------------------------------
    //
    private void reloadPorts() 
    {
    	Iterator iterator;
        Port     port;

    	// A null definition gives an empty port list, so the table gets no rows and no mapping can
    	// be resolved.
    	currentPorts = (currentDefinition == null) ? new ArrayList<AbstractionDefinitionPort>() : ComponentLookup.portsFor(currentDefinition);

		// Mappings and physical lists start empty. portModelsByName and portsByName are not
		// cleared here; their entries are overwritten key by key.
		availablePortNames.clear();      // Reset all of our maps and lists!
		currentMappings.clear();
		allPortNames.clear();
		portPhysicalNames.clear();
		
	    iterator = componentLibrary.getPorts().iterator();
	    // The role is tested once, before the loop, and selects one of two copies of the loop.
	    if (InterfaceRole.fromCode(component.getInterfaceMode()) == InterfaceRole.MONITOR)
	    {
	    	// a monitor only maps input ports
	    	while (iterator.hasNext())
	    	{
	    		port = (Port) iterator.next();
	    		if (Direction.fromNameIgnoreCase(port.getDirection()) == Direction.IN)
	    		{
	    			portModelsByName.put(port.getName(), port);
	    			allPortNames.add(port.getName());
	    			availablePortNames.add(port.getName());
	    		}
	    	}
	    }
	    else 
	    {
	    	while (iterator.hasNext())
	    	{
	    		port = (Port)iterator.next();
	    		portModelsByName.put(port.getName(), port);
	    		allPortNames.add(port.getName());
	    		availablePortNames.add(port.getName());
	    	}
	    }
		
		// create rows in tree model to accommodate current ports
		refreshRows(true);		

	    // Populate existing mappings:
        Iterator mappingIter = ComponentLookup.mappingsOf(component).iterator();
        String physName;              // name of the physical port

        while (mappingIter.hasNext()) {
            PortMap map = (PortMap) mappingIter.next();
            AbstractionDefinitionPort mappedPort = portsByName.get(map.getLogicalName());
            physName = map.getPhysicalName();
            
            // A logical name with no legal port in the current definition resolves to null and is
            // skipped, so that mapping is not counted by getMappedPortCount.
            if (mappedPort == null) continue;
            // Both maps get the stored physical name, so the value cell shows it and
            // getMappedPortCount counts it.
            portPhysicalNames.put(mappedPort, physName);
            currentMappings.put(mappedPort, physName);
        }

    }
    
	
	//------------------------------------------------------------------------
	//
	private void refreshRows(boolean loading)
	{
		ComponentLookup.LookupResult result = null;
		// The role is read once for all ports.
		InterfaceRole            role       = InterfaceRole.fromCode(component.getInterfaceMode());
		
		for (AbstractionDefinitionPort port : currentPorts) 
		{
		    result = null;
		    // isMaster, isSlave and isMonitor choose the key. A role for which all three are false
		    // leaves result null, and its ports get no row.
		    if (role.isMaster())
		    {
		        result = ComponentLookup.LookupResult.lookup(port.getMasterKey());
		    }
		    else if (role.isSlave())
		    {
		        result = ComponentLookup.LookupResult.lookup(port.getSlaveKey());
		    }
		    else if (role.isMonitor())
		    {
		        result = ComponentLookup.LookupResult.lookup(port.getMonitorKey());
		    }
		    
		    if (result != null && result != ComponentLookup.LookupResult.ILLEGAL) 
		    {
		    	// Only a reload registers names and placeholders. Calls from unmapAllPorts and
		    	// toggleShowMappedPorts pass false, so portsByName is left as it is.
		    	if (loading)
		    	{
		    		portsByName.put(port.getName(), port); 
		    		portPhysicalNames.put(port, "");
		    	}

		        String name = port.getName();
		        
		        final PortItem item = new PortItem(name);

		        // Each legal port gets a fresh PortItem and a fresh row in treeModel.
		        addRowAfter((TreeRow) null, (new PortRow(item)));
		    }
			
		}
		
		table3.revalidate();
		
	}

	
	//------------------------------------------------------------------------
	//
	public void load(Component2 componentLibrary, boolean unbound) 
	{
        // The field is assigned before the null test, so passing null clears the component and
        // loads nothing.
        this.componentLibrary = componentLibrary; 
        
	    if (this.componentLibrary == null) return;     // nothing to load without a component.
        
		onCleanup();
		
		// Uses the name set by setComponentName. When no bus interface has that name, the method
		// returns with the rows already cleared.
		this.component = this.componentLibrary.findBusInterface(componentName);
		if (component == null)
        {
            return;
        }
        
		// Looked up by the key of the abstraction type, and it may be null.
		currentDefinition = this.definitionManager.findDefinition(this.component.getAbstractionTypeVlnv().getKey());

        // This reads as (previous is set and the names differ) or unbound. For example, previous A
        // and current B clears the mappings. On the first load previous is null, so only unbound
        // clears. A null current definition counts as a different name.
        if (previousDefinition != null && !previousDefinition.getName().equals(currentDefinition == null ? null : currentDefinition.getName()) || unbound) {
            // We need to clear our map and the IPI file's map
            onCleanup();
            currentMappings.clear();
            portPhysicalNames.clear();
            // The stored port maps are removed from the bus interface itself, so reloadPorts finds
            // none to restore.
            component.removeAllPortMap();
        }
        // Recorded so that the next load or applyMappingsTo can detect a change of definition.
        previousDefinition = currentDefinition;
        
        reloadPorts();
        
        // First, set allowMappedPorts to false so that 
        // mapping already mapped ports is not allowed. Then, if necessary, 
        // call toggleAllowMappedPorts() to update the GUI and everything.
        if (allowMappedPortsItem.isSelected()) {
            allowMappedPorts = false;
            toggleAllowMappedPorts();
        }
        
        
        // The flag is reset first so that the toggle sets it to true and shows only mapped ports.
        // If nothing is mapped, the early return in the toggle leaves every row showing.
        if (showMappedPortsItem.isSelected()) {
            showMappedPorts = false;
            toggleShowMappedPorts();
        }
        
	}
	
	
	//------------------------------------------------------------------------
	//
	public void setComponentName(String componentName) 
	{
		// Must be called before load() and applyMappingsTo(); both look up the bus interface by
		// this name.
		this.componentName = componentName;
	}
	
	//------------------------------------------------------------------------
	/**
     * Writes the current mappings into the bus interface of the given
     * component that has this panel's component name.
     */
    public void applyMappingsTo(Component2 companion) {
	
		// Without a name no bus interface can be found, so nothing is written.
		if (!StringUtils2.hasText(componentName)) {
	           return;
	    }
		
	    // The bus interface is looked up in the component passed in, by the same name that load()
	    // used.
	    BusInterface busInterface = companion.findBusInterface(componentName);
		if (busInterface == null) {
	        return;
	    }
		
        ArrayList<String> mapped = new ArrayList<String>(busInterface.getAllPortMap().size());
        ArrayList<String> unmapped = new ArrayList<String>();
        
        // First pass over the stored maps: rename the ones that changed, and collect the logical
        // names for the second pass.
        Iterator mapIter = ComponentLookup.mappingsOf(busInterface).iterator();
        
        AbstractionDefinitionPort p;
        // The port is already mapped in the IPI file; therefore, see if we've
        // changed the name.
        while (mapIter.hasNext()) {
            PortMap map = (PortMap) mapIter.next();
            
            // mapped collects every logical name already stored, so the next loop adds only new
            // mappings. Names of current ports with no mapping are collected and removed after both loops.
            p = portsByName.get(map.getLogicalName());
            String name = map.getPhysicalName();
            // The names are compared ignoring case, so a change from "Clk" to "clk" is not
            // written. A logical name that portsByName does not know gives p null, and it is not
            // renamed.
            if (currentMappings.containsKey(p) && !name.equalsIgnoreCase(currentMappings.get(p))) {
                PortMapCommands.setPhysicalName(map, currentMappings.get(p));
            }
            if (p != null && !currentMappings.containsKey(p)) {
                unmapped.add(p.getName());
            }
            mapped.add(map.getLogicalName());
        }
        
        // Now, add all the new mappings to the IPI file
        for (Map.Entry<AbstractionDefinitionPort, String> entry : currentMappings.entrySet()) {
            // Null keys and blank names are skipped, because a port map is created from the
            // logical name.
            if (entry.getKey() != null && StringUtils2.hasText(entry.getKey().getName())) {
                if (mapped.contains(entry.getKey().getName())) {
                    continue;
                }
                
                // The map is created with the logical name first, and the physical name is set on
                // it afterwards.
                PortMap map = PackagerActions.addPortMap(busInterface, entry.getKey().getName());
                PortMapCommands.setPhysicalName(map, entry.getValue());
            }
        }
        
        // Removals happen only after the stored maps have been walked and the new maps added.
        for (String s : unmapped) {
            PackagerActions.removePortMap(busInterface, s);
        }
        
        // This looks up the definition again through the panel's own bus interface, not through
        // the argument.
        currentDefinition = this.definitionManager.findDefinition(this.component.getAbstractionTypeVlnv().getKey());
        
        // We need to check to see if definitions have changed because ports will not 
        // match up.
        if (previousDefinition != null && !previousDefinition.getName().equals(currentDefinition.getName())) {
            // We need to (essentially unbind)
            onCleanup();
            currentMappings.clear();
            portPhysicalNames.clear();
            component.removeAllPortMap();
        }
	

	
	}
	 // End of applyMappingsTo()
	//------------------------------------------------------------------------


	//------------------------------------------------------------------------
    // Draws a small copy of the second icon over the bottom right corner of the first.
    private ImageIcon overlayIcon(ImageIcon baseIcon, ImageIcon iconToDraw) {
        // The canvas is as large as the larger of the two icons in each dimension.
        int width = Math.max(baseIcon.getIconWidth(), iconToDraw.getIconWidth());
        int height = Math.max(baseIcon.getIconHeight(), iconToDraw.getIconHeight());
        BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = canvas.getGraphics();
        graphics.drawImage(baseIcon.getImage(), 0, 0, null);
        // The destination runs from (width-9, height-9) to (width, height), so the second image is
        // scaled into a 9 by 9 corner. With two 16x16 icons it covers (7,7) to (16,16).
        graphics.drawImage(iconToDraw.getImage(), width - 9, height - 9, width, height, 0, 0, width, 
                height, null);
        return new ImageIcon(canvas);
    }
	 // End of overlayIcon()
	//------------------------------------------------------------------------

	
    //------------------------------------------------------------------------
    //
    private Direction getPortDirection(String portName)
    {
	  // Stays null when the name is not a known logical port or the role is not one of the cases
	  // below. createCellComponent then offers every available name.
	  Direction     direction = null;
      InterfaceRole role = InterfaceRole.fromCode(this.component.getInterfaceMode());
      AbstractionDefinitionPort   port = this.portsByName.get(portName);
      
      if (port != null)
      {
	      switch (role)
	      {
	           case MASTER: 
	           case MIRROREDMASTER:
					direction = Direction.fromNameIgnoreCase(port.getMasterDirection());
					break;
	           case SLAVE:
	           case MIRROREDSLAVE:
					direction = Direction.fromNameIgnoreCase(port.getSlaveDirection());
					break;					
	           case MONITOR:
					// For the monitor role the result is always IN, without reading the port. The
					// cell renderer reads the monitor direction of the port instead.
					direction = Direction.IN;		// monitor -> input only	
					break;
	           default:
					break;
	      }
      }
      
      
      return(direction);
    	
    }

	//------------------------------------------------------------------------
	//
	public int getMappedPortCount() 
	{
		// Only real mappings are counted; the "" placeholders in portPhysicalNames are not.
		return this.currentMappings.size();
	}
	 // End of getMappedPortCount()
	//------------------------------------------------------------------------
	
    
    //------------------------------------------------------------------------
    //
    @Override
    protected void populateMenu(JPopupMenu menu)
    {
    	// This is the only place where the item for allowing mapped ports is shown.
    	menu.add(allowMappedPortsItem);
    }
    
    
    //------------------------------------------------------------------------
    /**
     * No icon is shown for the items of this panel.
     */
    @Override
    public Icon getIcon3(SelectableObject object)
    {
		return null;
    }
    
    protected static class PortColumnModel extends ExpandableTableModel 
    {		
		/**
		 * The two titles set the column count to 2. Asking getColumnName for any other index
		 * throws ArrayIndexOutOfBoundsException.
		 */
		protected final String[] columnTitles = new String[] {"Interface Ports (Logical Ports)","IP Ports (Physical Ports)"};	
		
		@Override
		public int getColumnCount() 
		{
			return columnTitles.length;
		}
		
		@Override
		public String getColumnName(int columnIndex)
		{
			return columnTitles[columnIndex];
		}
    }

    
    /**
     * Exactly one of the two items is set, chosen by the constructor, and isBusInterfaceRow and
     * isPortRow tell which one. Label, value and cell component all use that item's name.
     */
    protected class PortRow extends TreeRow
    {
    	private BusInterfaceItem busInterfaceItem;
    	private PortItem         portItem;
    	
		PortRow(PortItem portItem)
    	{
    		// The row belongs to the panel's treeModel.
    		super(treeModel);                           // define this item as a tree row
    		this.portItem = portItem;
    	}

		PortRow(BusInterfaceItem busInterfaceItem)
    	{
    		super(treeModel);                           // define this item as a tree row
    		this.busInterfaceItem = busInterfaceItem;
    	}
		
		boolean isBusInterfaceRow()
		{
			return (busInterfaceItem != null);
		}
		
		boolean isPortRow()
		{
			return (portItem != null);
		}
    	
		@Override
		public SelectableObject getValue2()
		{
			if (isBusInterfaceRow())
				return busInterfaceItem;
			else
				return portItem;
		}
		
		public boolean isEnabled()
		{
			return true;
		}
		
		@Override
		public String getLabel(boolean shortNameUsed) 
		{ 
			if (isPortRow())
				return portItem.getName(); 
			else 
				return busInterfaceItem.getName();
		}

		/**
		 * Column 0 gives the name. Column 1 resolves the name to a port and then to its mapping,
		 * so an unmapped port gives null. Any other index gives the row itself.
		 */
		@Override
		public Object getRawValue(int columnIndex) 
		{
			String portName = null;
			
			if (isBusInterfaceRow())
				portName = busInterfaceItem.getName();
			
			if (isPortRow())
				portName = portItem.getName();
			
			
			switch (columnIndex)
			{
				case nameColumn:
					return (portName);
				case valueColumn:
					return (PortMappingPanel.this.currentMappings.get(PortMappingPanel.this.portsByName.get(portName)));
				default:
					return (this);
			}
		}
    	
		/**
		 * A new component is built on every call. Both the renderer and the editor call this, so
		 * each call also adds new listeners and replaces completionHints.
		 */
		public JComponent createCellComponent(int columnIndex) 
		{
			JComponent comp = null;
			String portName;
			
			if (isBusInterfaceRow())
				portName = busInterfaceItem.getName();
			else
				portName = portItem.getName();
			
			switch (columnIndex)
			{
				case nameColumn:
					comp = new RecordableLabel(portName);
					break;
					
				case valueColumn:
				
					// The field starts with the current mapping; for an unmapped port the mapping
					// is null and the field starts empty.
					JTextField tf = new JTextField(currentMappings.get(portsByName.get(portName)));
	                tf.setBorder(null);  
	                
	                // The hints start with an empty list, which is replaced below by a list that
	                // depends on the port's direction.
	                completionHints = new ListDataIntelliHints(tf, Collections.emptyList());
	                
	                Direction direction = getPortDirection(portName);
	                
	                // IN or OUT ports are offered only physical names with the same direction;
	                // INOUT or unknown directions get the whole list. For example, a logical IN
	                // port with available a (IN) and b (OUT) is offered only [a].
	                if (direction == Direction.IN || direction == Direction.OUT)
	                {
	                	// only offer physical ports with the same direction
	                	ArrayList<String> includedPorts = new ArrayList<String>();
	                	
	                	for (String pname : availablePortNames)
	                	{
	                		// A physical name without an entry in portModelsByName would make this
	                		// line throw NullPointerException.
	                		if (direction == Direction.fromNameIgnoreCase(portModelsByName.get(pname).getDirection()))
	                		{
	                			includedPorts.add(pname);
	                		}
	                	}
	                	
	                	completionHints.setCompletionList(includedPorts);
	                }
	                else
	                {
	                	completionHints.setCompletionList(availablePortNames);
	                }
	         
	                completionHints.setCaseSensitive(false);
	                completionHints.setHintsEnabled(true);
	                completionHints.setAutoPopup(true);
	                
	                // Every change to the text updates currentMappings for this logical port while
	                // the user types.
	                completionHints.getTextComponent().getDocument().addDocumentListener(new PortNameListener(portName));
	                // When the mouse leaves the field, text that is neither an available name nor
	                // the current mapping is erased. The erase fires removeUpdate, which calls
	                // updateMapping with "".
	                PortMappingPanel.this.completionHints.getTextComponent().addMouseListener(new MouseAdapter()
	                {
	                    @Override
	                    public void mouseExited(MouseEvent e)
	                    {
	                        String txt = completionHints.getTextComponent().getText();
	                        if (!availablePortNames.contains(txt)
	                                && !txt.equals(currentMappings.get(portsByName.get(getLabel(false)))))
	                            completionHints.getTextComponent().setText("");
	                    }
	                }); 
	                
	                completionHints.setFollowCaret(true);
	                if (completionHints.isAutoPopup())
	                {
	                    // Show the hints once the editor is up, keeping the current text
	                    SwingUtilities.invokeLater(new Runnable()
	                    {
		                    public void run()
		                    {
		                        String s = completionHints.getTextComponent().getText();
		                        completionHints.getTextComponent().setText("");
		                        completionHints.showHints(true);
		                        completionHints.getTextComponent().setText(s); 
		                    }
	                    });
	                }
					comp = tf;
					break;
					
				default:
				{	
					comp = null;
				}
			}

			return(comp);
		}	
    }
   
    
    /**
     * Selectable object that holds only a name. Every accessor returns it, and its object type is
     * PORT.
     */
    protected static class PortItem implements SelectableObject
    {
    	private String m_name;
    	
    	PortItem(String name)
    	{
    		this.m_name = name;
    	}
    	
    	private String getPortName() 
    	{
    		return m_name;
    	}
    	
    	private boolean isEnabled() 
    	{
    		return true;
    	}

    	@Override
    	public ObjectType2 getObjectType() 
    	{
    		return ObjectType.PORT;
    	}

    	@Override
    	public String getTypeName() 
    	{
    		return null; 
    	}
   
    	@Override
    	public String getSelectableName(Object obj) 
    	{
    		return getPortName();
    	}
   
    	@Override
    	public String getInfo(boolean longVersion) 
    	{
    		return getPortName();
    	}

        @Override
        public String getName()
        {
            return getPortName();
        }
        
        @Override
        public String toString() {
            return getPortName();
        }
    }  // End nested class
    
    
    /**
     * Same as PortItem, but with the object type IP_BUS_INTERFACE.
     */
    protected static class BusInterfaceItem implements SelectableObject
    {
    	private String m_name;
    	
    	BusInterfaceItem(String name)
    	{
    		this.m_name = name;
    	}
    	
    	private String getPortName() 
    	{
    		return m_name;
    	}
    	
    	@Override
    	public ObjectType2 getObjectType() 
    	{
    		return ObjectType.IP_BUS_INTERFACE;
    	}

    	@Override
    	public String getTypeName() 
    	{
    		return null; 
    	}
   
    	@Override
    	public String getSelectableName(Object obj) 
    	{
    		return getPortName();
    	}
   
    	@Override
    	public String getInfo(boolean longVersion) 
    	{
    		return getPortName();
    	}

        @Override
        public String getName()
        {
            return getPortName();
        }
        
        @Override
        public String toString() {
            return getPortName();
        }
    }  // End nested class

    
    //------------------------------------------------------------------------
    //
    @SuppressWarnings("rawtypes")
	protected class PortTreeTable extends FilterableTreeTable 
    {
        public PortTreeTable(TableModel model, Resource2 resources) 
        {
            super(model, resources);
        }
        

        /**
         * Create a cell renderer for the given column.
         */
        
        @Override
        public TableCellRenderer createColumnRenderer(int column) 
        {
            // Column 0 gets the renderer with direction and warning icons, column 1 the styled
            // label renderer, and any other column the base renderer.
            if (column == 0) 
            {
                return  new PortCellRenderer(PortMappingPanel.this);
            }
            else if (column == 1)
            {
                return new StyledLabelRenderer();
            }
                
        	return new SelectableTablePanel.BaseCellRenderer(PortMappingPanel.this); 
        }
        
        /**
         * Only column 1 is editable, and only on rows whose name is a known logical port.
         */
        @Override
        public boolean isCellEditable(int row, int column)
        {
            String name = ((String) table3.getValueAt(row, 0));
            if (portsByName.get(name) == null && column == 1)
                return false;
            
            if (column == 1) {
                return true;
            }
            else {
                return false;
            }
        }

        @Override
	    public TableCellEditor getCellEditor(int rowIndex, int columnIndex) 
        {
        	super.getCellEditor(rowIndex, columnIndex);
        	
    		Row         row      =  getRowAt(rowIndex);
    		final JComponent comp;

    		// The assert is checked only when assertions are enabled. Otherwise a row of another
    		// type fails at the cast with ClassCastException.
    		assert (row instanceof PortRow);
    		
    		comp = ((PortRow) row).createCellComponent(columnIndex);
            
    		switch (columnIndex)
    		{
            	case nameColumn:
            		return new DefaultCellEditor((JTextField) comp);
            
            	// The editor adds a second PortNameListener to a field that createCellComponent
            	// already gave one. The second call is harmless: once the first call has stored
            	// newName, oldName equals newName and no branch in updateMapping changes anything.
            	case valueColumn: 
            		String name = (String) table3.getValueAt(rowIndex, 0);
            		return new PortCellEditor((JTextField) comp, name);
            	
    	    	default:
    	    		return getCellEditor(); 
    		}
	    }
    }
    

    
   
    //------------------------------------------------------------------------
    //
    protected class PortCellRenderer extends SelectableTablePanel.BaseCellRenderer {
        Color selectionColor = UIDefaultsLookup.getColor("Table.selectionBackground");

        public PortCellRenderer(SelectableTablePanel view) {
            super(view);
        }

        //------------------------------------------------------------------------
        //
        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object object, boolean isSelected, 
                        boolean hasFocus, int row, int col) 
        {
            JLabel label;

            // The base renderer gives the label, and this method then sets its text and icon for a
            // known port.
            label = (JLabel)super.getTableCellRendererComponent(
                    table, object, isSelected, hasFocus, row, col);
            
    		FilterableTreeTable tmTable = ((FilterableTreeTable) table);
    		Row           baseRow  = tmTable.getRowAt(row);
    		final JComponent comp;

    		assert (baseRow instanceof PortRow);
    		
    		// A fresh cell component, returned instead of the label only when the value is not a
    		// known logical port.
    		comp = ((PortRow) baseRow).createCellComponent(col);
            
            // The value is the name from getRawValue(0), so toString gives the logical port name.
            AbstractionDefinitionPort port = PortMappingPanel.this.portsByName.get(object.toString());       

            if (port == null) return(comp);
            
            label.setText(port.getName());
            
            InterfaceRole          role   = InterfaceRole.fromCode(PortMappingPanel.this.component.getInterfaceMode());
            ComponentLookup.LookupResult result = null;
            Direction       direction = null;
            
            // The role picks both the legality key and the direction field of the port.
            switch (role) 
            {
            	case MASTER:
            	case MIRROREDMASTER:
            		result = ComponentLookup.LookupResult.lookup(port.getMasterKey());
            		direction = Direction.fromNameIgnoreCase(port.getMasterDirection());
            		break;
            	
            	case SLAVE:
            	case MIRROREDSLAVE:
            		result = ComponentLookup.LookupResult.lookup(port.getSlaveKey());
            		direction = Direction.fromNameIgnoreCase(port.getSlaveDirection());
            		break;
            		
            	case MONITOR:
            		result = ComponentLookup.LookupResult.lookup(port.getMonitorKey());
            		direction = Direction.fromNameIgnoreCase(port.getMonitorDirection());
            		break;
            		
            	default:
            		break;
            }
            
            ImageIcon directionIcon = null;

            if (direction != null)
            {
	            switch (direction) 
	            {
		            case IN:
		                directionIcon = Icons.PORT_INPUT.asImageIcon();
		                break;
		                
		            case OUT:
		                directionIcon = Icons.PORT_OUTPUT.asImageIcon();
		                break;
		                
		            case INOUT:
		            	directionIcon = Icons.PORT_INOUT.asImageIcon();
		                break;
		                
		            // Directions other than IN, OUT and INOUT get the generic interface icon.
		            default:
		            	directionIcon = Icons.PORT_INTERFACE.asImageIcon();
		                break;
	            }
            }
            
            // A REQUIRED port gets the warning overlay whether it is mapped or not. Any other
            // legal result shows just the direction icon, and a null result or null direction
            // leaves the icon unchanged.
            if (result != null && directionIcon != null) 
            {
               	if (result == ComponentLookup.LookupResult.REQUIRED)
               	{
               		label.setIcon(overlayIcon(directionIcon, Icons.WARNING.asImageIcon()));
               	}
               	else
               	{
               		label.setIcon(directionIcon);
               	}
            }
            
            return label;
        }

        //------------------------------------------------------------------------
        //
        @Override
        protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, 
        		boolean hasFocus, int row, int column)
        {
    		FilterableTreeTable tmTable = ((FilterableTreeTable) table);
    		Row         baseRow =  tmTable.getRowAt(row);
    		
    		assert (baseRow instanceof PortRow);
    		PortRow portRow = (PortRow) baseRow;

            super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

            // After the base styling, a black style range is added starting at index 0.
            addStyleRange(new StyleRange(0, Color.black));

        }
    }
    
    
    //------------------------------------------------------------------------
    //
    protected class StyledLabelRenderer extends TableCellEditors.ComboEditorRenderer 
    {
        public StyledLabelRenderer() {
            // The column 1 renderer wraps a styled table cell renderer in the combo editor
            // renderer.
            super(new StyledTableCellRenderer());
        }
    	
    }
    
    
    //------------------------------------------------------------------------
    //
    protected class PortCellEditor extends DefaultCellEditor 
    {	
        
        public PortCellEditor(JTextField field, String name) 
        {
            super(field);
            
            // The listener is tied to the logical name of the edited row, so edits update that
            // port's mapping.
            field.getDocument().addDocumentListener(new PortNameListener(name));
            
            // A single click starts editing, instead of the default of two clicks for a text field
            // in DefaultCellEditor.
            clickCountToStart = 1;
            
            return;
        }

       
    }
    
    
    //------------------------------------------------------------------------
    //
    private class PortNameListener implements DocumentListener
    {
        /**
         * Logical port name whose mapping this listener updates.
         */
        String portName;
       
        PortNameListener(String name) 
        {
            this.portName = name;
        }
        
        
        //------------------------------------------------------------------------
        //
        public void insertUpdate(DocumentEvent ev)  
        {
            String newName = "";
            
            try 
            {
                // The whole text is read, not just the change. Typing "clk" calls updateMapping
                // with "c", "cl" and then "clk", and only a full name in allPortNames creates a
                // mapping.
                newName = ev.getDocument().getText(0, ev.getDocument().getLength());
            } 
            catch (BadLocationException ble) 
            {
                // On failure newName stays "", so updateMapping handles it as if the field had
                // been cleared.
                ble.printStackTrace();
            }
            
            updateMapping(newName);
            
            return;
        }
        
        
        //------------------------------------------------------------------------
        //
        public void removeUpdate(DocumentEvent e)  
        {
            String newName = "";
            
            try {
                newName = e.getDocument().getText(0, e.getDocument().getLength());
            } catch (BadLocationException ble) {
                ble.printStackTrace();
            }
            
            updateMapping(newName);
            
            return;
        }
        
        
        //------------------------------------------------------------------------
        //
        public void changedUpdate(DocumentEvent e) 
        {
            String newName = "";
            
            try {
                newName = e.getDocument().getText(0, e.getDocument().getLength());
            } catch (BadLocationException ble) {
                ble.printStackTrace();
            }
            
            updateMapping(newName);
            
            return;
        }
        
        
        //------------------------------------------------------------------------
        //
        private void updateMapping(String newName) 
        {
            // oldName is null when the port has no mapping. The three tests below run one after
            // another, not as else-if branches.
            String oldName = currentMappings.get(portsByName.get(portName));
            
            AbstractionDefinitionPort p = portsByName.get(portName);
            
            // We weren't mapped to anything before, but we are now
            if (oldName == null && allPortNames.contains(newName)) {
                portPhysicalNames.put(p, newName);
                currentMappings.put(p, newName);
                if (allowMappedPorts) {
                    availablePortNames.remove(newName);
                }
            }
            // The mapping was cleared
            if (newName.equals("") && allPortNames.contains(oldName)) {
                portPhysicalNames.remove(p);
                currentMappings.remove(p);
                if (allowMappedPorts) {
                    // In order to not "flicker", do this check
                    if (!currentMappings.containsValue(oldName)) {
                        availablePortNames.add(oldName);
                    }
                }
            }
            // If we have swapped the mappings between two physical ports,
            // things get tricky if mapped ports can be re-mapped (i.e. allowMappedPorts
            // is set to true), so we have to do some odd maneuvers.
            if (!newName.equals(oldName) && allPortNames.contains(newName)
                        && allPortNames.contains(oldName)) {
                portPhysicalNames.remove(p);
                currentMappings.remove(p);
                portPhysicalNames.put(p, newName);
                currentMappings.put(p, newName);
                if (allowMappedPorts) {
                    availablePortNames.remove(newName);
                    if (!currentMappings.containsValue(oldName) && !availablePortNames.contains(oldName)) {
                        availablePortNames.add(oldName);
                    }
                }
            }
            
            // The table lays out again so the value column shows the new mapping.
            table3.revalidate();
       
        }
    }  // End nested class
}
