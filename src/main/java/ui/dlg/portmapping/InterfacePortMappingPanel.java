/*
 * A Swing panel for pairing an interface's logical ports with an IP's physical ports and writing
 * the pairs back as port maps. loadInterface reads the bus interface named by setInterfaceName
 * from a Component2. It fills the logical list with the ports whose requirement for the
 * interface's role is not ILLEGAL, and fills the physical list with the component's ports. It then
 * loads the stored port maps into the mapping table, after dropping those whose directions do not
 * fit. The user edits pairs with the map and un-map buttons, and the renderers, list filters and
 * button states all read the pairs from the table's rows. applyPortMappings copies those rows onto
 * the bus interface, and it relies on state set by an earlier loadInterface call.
 */
package ui.dlg.portmapping;

import com.jidesoft.grid.AbstractTableFilter;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.list.AbstractListFilter;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.SearchableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

import ui.data.coregen.AbstractionDefinitionPort;
import ui.data.coregen.BusInterface;
import ui.data.coregen.Component2;
import ui.data.coregen.InterfaceRecord;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.Port;
import ui.data.coregen.PortMap;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.hacgp.PortMapCommands;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.interfacedef.model.ComponentListModel;
import ui.dlg.interfacedef.model.ElementListModel;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.PAResource2;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTable2;
import ui.views.ViewType2;

/**
 * The panel holds the two port lists, the map button, the list options and the mapping summary
 * table; every current pairing lives only in the rows of mappedPortsTable.
 */
public class InterfacePortMappingPanel extends TextPanel {

    /**
     * Source of interface records; it is fetched after the widgets are built, and loadInterface
     * and applyPortMappings use it to find the record for the interface's abstraction type key.
     */
    private final IpCatalogActions coreGenManager;
    
    /**
     * Name of the bus interface to edit; set it before loadInterface or applyPortMappings, which
     * look the interface up by this name and do nothing when none matches.
     */
    private String interfaceName;
    /**
     * Filtering wrappers around the list contents; they are null until the first loadInterface,
     * which builds new ones on every call so filters added by addFilters do not pile up across
     * loads.
     */
    private FilterableListModel physicalPortModel;
    private FilterableListModel logicalPortModel;
    /**
     * Interface record for the current interface's abstraction type, or null when the manager has
     * none.
     */
    private InterfaceRecord module;
    /**
     * Bus interface being edited; it is null before loading or when the named interface is absent,
     * and then the logical renderer draws plain labels and isCompatible accepts every port.
     */
    private BusInterface component;
    /**
     * Record seen by the previous loadInterface; if the next load finds a record with a different
     * name, or no record at all, the definition has changed and the table is emptied.
     */
    private InterfaceRecord previousModule = null;
    
    private JideSplitPane splitPane;    
    private FilterableList physicalPortList;    
    private FilterableList logicalPortList;    
    private JPanel listOptionsPanel;
    private CheckBox filterIncompatibleCheck;
    private CheckBox hideMappedCheck;
    
    private ResourceJButton mapButton;
    private ResourceJideButton2 unmapButton;
    private ResourceJideButton2 unmapAllButton;

    private ToolBarPanel mapActionsBar;

    private ToolBarPanel logicalPortsToolbar;
    private ToolBarPanel physicalPortsToolbar;

    /**
     * Each row is a (logical name, physical name) pair; the renderers, filters, map button and
     * applyPortMappings all read mappings from here.
     */
    private MappingTable mappedPortsTable;
    /**
     * Logical ports of the current interface, keyed by name and refilled by loadPorts;
     * getSelectedLogicalPort, getSelectedPort and cleanUpMappings resolve names through this map.
     */
    private HashMap<String, AbstractionDefinitionPort> logicalPortsByName;
    /**
     * Kept so the next loadInterface can detach the previous listener before adding a new one,
     * which leaves one listener per search field.
     */
    private PropertyChangeListener logicalSearchListener;
    private PropertyChangeListener physicalSearchListener;

    /** Creates new form InterfacePortMappingPanel */
    public InterfacePortMappingPanel() {
        // initComponents must run first because setupLists configures the lists it creates. The
        // updateMapButton call inside setupLists also needs the table, and with nothing selected
        // it leaves the map button disabled.
        initComponents();
        setupLists();
        coreGenManager = GuiActions.getProjectModel().getCoreGenManager();
    }
        
    public void setInterfaceName(String busInterfaceName) {
        this.interfaceName = busInterfaceName;
    }
    
    /**
     * Installs renderers and selection listeners on both lists; the renderers consult the mapping
     * table and the selected logical port on every repaint, so after changing either, callers
     * refresh the models and repaint.
     */
    private void setupLists() {
        logicalPortList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        physicalPortList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        logicalPortList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                // The superclass call resets text and icon for each cell because the renderer is
                // reused, so a row that gets no icon below shows none.
                JLabel label = (JLabel) super.getListCellRendererComponent(
                            list, value, index, isSelected, cellHasFocus);
                
                // With no interface loaded, roles and requirements are unknown, so the default
                // text is kept.
                if (component == null) {
                    return label;
                }

                if ((value == null) || !StringUtils2.isUsable(value)) {
                    return label;
                }
                
                AbstractionDefinitionPort port = (AbstractionDefinitionPort) value;
                
                if (port == null) {
                    return label;
                }

                label.setText(port.getName());

                // The requirement and direction come from the columns that match the interface
                // role; mirrored roles read their base role's direction here without flipping it,
                // while isCompatible does flip it.
                ComponentLookup.Requirement requirement = null;
                PackagerEnums.Direction direction = null;
                PackagerEnums.InterfaceRole role = PackagerEnums.InterfaceRole.fromCode(component.getInterfaceMode());
                switch (role) {
                    case MASTER:
                    case MIRROREDMASTER:
                        requirement = ComponentLookup.Requirement.find(port.getMasterRequirement());
                        direction = PackagerEnums.Direction.fromNameIgnoreCase(port.getMasterDirection());
                        break;
                    case SLAVE:
                    case MIRROREDSLAVE:
                        requirement = ComponentLookup.Requirement.find(port.getSlaveRequirement());
                        direction = PackagerEnums.Direction.fromNameIgnoreCase(port.getSlaveDirection());
                        break;
                    case MONITOR:
                        requirement = ComponentLookup.Requirement.find(port.getMonitorRequirement());
                        direction = PackagerEnums.Direction.fromNameIgnoreCase(port.getMonitorDirection());
                        break;
                }

                // A null direction leaves the icon null, and then no icon is set at all; any
                // Direction value other than IN, OUT or INOUT gets the generic interface icon.
                ImageIcon icon = null;
                if (direction != null) {
                    switch(direction) {
                        case IN:
                            icon = Icons.PORT_INPUT.getImageIcon();
                            break;
                        case OUT:
                            icon = Icons.PORT_OUTPUT.getImageIcon();
                            break;
                        case INOUT:
                            icon = Icons.PORT_INOUT.getImageIcon();
                            break;
                        default:
                            icon = Icons.PORT_INTERFACE.getImageIcon();
                            break;
                    }
                }

                // Icon priority: a mapped port gets the green check overlay, an unmapped REQUIRED
                // port gets the warning overlay, and any other port gets the plain direction icon.
                // For example, an unmapped required input shows the input icon with a warning
                // badge.
                if ((requirement != null) && (icon != null)) {
                    if (getMappedTable().isMapped(port.getName())) {
                        label.setIcon(overlayIcon(icon, Icons.CHECKMARK_GREEN.getImageIcon()));
                    } else if (requirement  == ComponentLookup.Requirement.REQUIRED){
                        label.setIcon(overlayIcon(icon, Icons.WARNING.getImageIcon()));
                    } else {
                        label.setIcon(icon);
                    }
                }

                return label;
            }
        });
        
        physicalPortList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(
                            list, value, index, isSelected, cellHasFocus);
                
                if (value == null) {
                    return label;
                }
                
                // Name and direction come from the physical Port; a direction that does not parse
                // to IN, OUT or INOUT gets the generic interface icon.
                Port port = (Port) value;
                label.setText(port.getName());
                
                ImageIcon icon = null;
                PackagerEnums.Direction direction = PackagerEnums.Direction.fromNameIgnoreCase(port.getDirection());
                if (direction == PackagerEnums.Direction.IN){
                    icon = Icons.PORT_INPUT.getImageIcon();
                } else if (direction == PackagerEnums.Direction.OUT){
                    icon = Icons.PORT_OUTPUT.getImageIcon();
                } else if (direction == PackagerEnums.Direction.INOUT){
                    icon = Icons.PORT_INOUT.getImageIcon();
                } else {
                    icon = Icons.PORT_INTERFACE.getImageIcon();
                }
                
                // A name counts as mapped here if it appears as the physical side of any row, or
                // as a logical name with a physical value.
                if (getMappedTable().isMapped(port.getName()) && (icon != null)) {
                    label.setIcon(overlayIcon(icon, Icons.CHECKMARK_GREEN.getImageIcon()));
                } else if (icon != null) {
                    label.setIcon(icon);
                }
                
                // Compatibility is judged against the currently selected logical port, so a port
                // drawn gray and disabled for one selection can turn black for another.
                boolean compatible = isCompatible(port);
                label.setForeground(compatible ? Color.BLACK : Color.GRAY);
                label.setEnabled(compatible);
                
                return label;
            }
        });
        
        // Changing the logical selection changes which physical ports are compatible. The physical
        // model is therefore refreshed to re-run its incompatibility filter, and the list is
        // repainted with the new colors, before the map button is rechecked.
        logicalPortList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                physicalPortModel.refresh();
                physicalPortList.updateUI();
                updateMapButton();
            }         
        });
        
        // Only the map button depends on the physical selection; compatibility coloring depends on
        // the logical selection alone.
        physicalPortList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {

                updateMapButton();
            }           
        });
        
        // No selection exists yet, so this disables the map button from the start.
        updateMapButton();
    }
    
    /**
     * Looks the selection up by name in logicalPortsByName, so it returns the stored instance for
     * that name, or null when nothing is selected or the name is not stored.
     */
    public AbstractionDefinitionPort getSelectedLogicalPort() {
        if (!logicalPortList.getSelectionModel().isSelectionEmpty()) {
            if (logicalPortList.getSelectedValue() != null) {
                String selectedPort = 
                        ((AbstractionDefinitionPort) logicalPortList.getSelectedValue()).getName();
                return logicalPortsByName.get(selectedPort);
            }
        }
        return null;
    }    
    
    /**
     * Recomputes whether the map button is enabled from both selections, the table's mappings and
     * compatibility. Worked cases: logical CLK unmapped with a compatible unmapped clk_a enables
     * it; clk_a already mapped to RST with CLK unmapped disables it; CLK already mapped to clk_a
     * with clk_a selected enables it, so the same pair can be entered again.
     */
    private void updateMapButton() {
        AbstractionDefinitionPort logicalPort = getSelectedLogicalPort();
        Port physicalPort = (Port) physicalPortList.getSelectedValue();
        
        String logicalPortName = (logicalPort != null) ? logicalPort.getName() : "";
        boolean isLogicalMapped = getMappedTable().isMapped(logicalPortName);
        
        String physicalPortName = (physicalPort != null) ? physicalPort.getName() : "";
        boolean isPhysicalMapped = getMappedTable().isMapped(physicalPortName);
        
        // isCompatible also reads the logical selection through getSelectedLogicalPort; a null
        // physical port returns true, but the empty-name check still disables the button.
        boolean isCompatible = isCompatible(physicalPort);
        
        // Both ports must be selected.  If the logical port is mapped then compatibility does not matter.
        // If not mapped then the physical port must be compatible.
        // If physical port is mapped then logical port must be the same port physical is mapped to.        
        mapButton.setEnabled((StringUtils2.isEmpty(logicalPortName) || StringUtils2.isEmpty(physicalPortName)) ? 
            false : 
            (isLogicalMapped || isCompatible) && (!isPhysicalMapped || (isLogicalMapped && getMappedTable().getMappingsAsMap().get(logicalPortName).equalsIgnoreCase(physicalPortName))));
    }
    
    /**
     * Decides whether a physical port's direction fits the selected logical port for the interface
     * role. It returns true whenever either side is unknown: no interface, no port, an empty or
     * unparsed physical direction, no logical selection, or no logical direction.
     */
    private boolean isCompatible(Port physPort) {
        if (component == null) {
            return true; // All are compatible if no interface is loaded
        }

        if ((physPort == null) || physPort.getDirection().isEmpty()) {
            return true;
        }

        PackagerEnums.Direction physicalPortDirection =
                PackagerEnums.Direction.fromNameIgnoreCase(physPort.getDirection());
        
        if (physicalPortDirection == null) {
            return true;
        }
        
        AbstractionDefinitionPort logicalPort = getSelectedLogicalPort();
        if (logicalPort == null) {
            return true; // All are compatible if no port selected
        }

        PackagerEnums.Direction logicalPortDirection = null;
        
        // Mirrored roles take their base role's direction and flip it with opposite(); MASTER,
        // SLAVE and MONITOR use the logical direction as given.
        PackagerEnums.InterfaceRole role =
                PackagerEnums.InterfaceRole.fromCode(component.getInterfaceMode());
        switch (role) {
            case MASTER:
                logicalPortDirection =
                        PackagerEnums.Direction.fromNameIgnoreCase(logicalPort.getMasterDirection());
                break;
            case MIRROREDMASTER:
                logicalPortDirection =
                        PackagerEnums.Direction.fromNameIgnoreCase(logicalPort.getMasterDirection());
                logicalPortDirection = (logicalPortDirection != null) ? logicalPortDirection.opposite() : null;
                break;
            case SLAVE:
                logicalPortDirection =
                        PackagerEnums.Direction.fromNameIgnoreCase(logicalPort.getSlaveDirection());
                break;
            case MIRROREDSLAVE:
                logicalPortDirection =
                        PackagerEnums.Direction.fromNameIgnoreCase(logicalPort.getSlaveDirection());
                logicalPortDirection = (logicalPortDirection != null) ? logicalPortDirection.opposite() : null;
                break;
            case MONITOR:
                logicalPortDirection =
                        PackagerEnums.Direction.fromNameIgnoreCase(logicalPort.getMonitorDirection());
                break;
        }
        
        if (logicalPortDirection == null) {
            return true;
        } else if (logicalPortDirection == physicalPortDirection) {
            return true;
        }
        
        // An INOUT physical port may serve an IN or OUT logical port. Example: in MASTER mode, a
        // logical port whose master direction is OUT fits a physical OUT or INOUT port but not an
        // IN port.
        if ((physicalPortDirection == PackagerEnums.Direction.INOUT) &&
                (logicalPortDirection == PackagerEnums.Direction.IN || logicalPortDirection == PackagerEnums.Direction.OUT)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Builds a new icon sized to the larger of the two icons in each dimension; the original is
     * drawn at the top-left and the overlay is scaled into the bottom-right corner.
     */
    private ImageIcon overlayIcon(ImageIcon original, ImageIcon overlay) {
        int width = Math.max(original.getIconWidth(), overlay.getIconWidth());
        int height = Math.max(original.getIconHeight(), overlay.getIconHeight());
        
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = image.getGraphics();
        graphics.drawImage(original.getImage(), 0, 0, null);
        // The source rectangle is the size of the canvas, and the destination is the 9-by-9 square
        // in the bottom-right corner; for a 16x16 canvas that square runs from (7,7) to (16,16).
        graphics.drawImage(overlay.getImage(), width - 9, height - 9, width, height, 0, 0, width, height, null);
        
        return new ImageIcon(image);
    }
    
    /**
     * Attaches filters to the model instances that loadInterface has just built; each filter
     * returns true for an item that should be hidden.
     */
    private void addFilters() {
        logicalPortModel.addFilter(new AbstractTableFilter("Mapped") {
            
            @Override
            public boolean isValueFiltered(Object value) {
                // Hides mapped logical ports only while Hide Mapped Ports is checked; every other
                // value passes.
                if (!hideMappedCheck.isSelected() || !(value instanceof AbstractionDefinitionPort)) {
                    return false;
                }

                return getMappedTable().isMapped(((AbstractionDefinitionPort) value).getName());
            }            
        });
        
        // Hides logical ports whose requirement for the current role is ILLEGAL, choosing the
        // requirement column by role in the same way as the logical renderer.
        logicalPortModel.addFilter(new AbstractTableFilter("Valid Direction") {
            
            @Override
            public boolean isValueFiltered(Object value) {
                if ((value == null) || !StringUtils2.isUsable(value)) {
                    return false;
                }
                
                AbstractionDefinitionPort port = 
                        (AbstractionDefinitionPort) value;
                if (port == null) {
                    return true;
                }

                ComponentLookup.Requirement requirement = null;
                PackagerEnums.InterfaceRole role =
                        PackagerEnums.InterfaceRole.fromCode(component.getInterfaceMode());
                switch (role) {
                    case MASTER:
                    case MIRROREDMASTER:
                        requirement = ComponentLookup.Requirement.find(port.getMasterRequirement());
                        break;
                    case SLAVE:
                    case MIRROREDSLAVE:
                        requirement = ComponentLookup.Requirement.find(port.getSlaveRequirement());
                        break;
                    case MONITOR:
                        requirement = ComponentLookup.Requirement.find(port.getMonitorRequirement());
                        break;
                }

                return (requirement == ComponentLookup.Requirement.ILLEGAL);
            }            
        });
        
        // A case-insensitive substring search on the port name, using the quick filter text. With
        // no text nothing is hidden; while there is text, any value that is not a logical port is
        // hidden. Example: the text "clk" keeps "S_CLK" and hides "RESET".
        logicalPortModel.addFilter(new AbstractTableFilter("Search Logical Filter") {
            
            @Override
            public boolean isValueFiltered(Object value) {
                if ((value == null) || !StringUtils2.isUsable(value) || !StringUtils2.hasText(logicalPortList.getQuickFilterField().getText())) {
                    return false;
                }
                
                if (value instanceof AbstractionDefinitionPort) {
                    return !((AbstractionDefinitionPort) value).getName().toLowerCase().contains(logicalPortList.getQuickFilterField().getText().toLowerCase());
                } else {
                    return true;
                }
            }
        });
        
        // The filters added above take effect only once filtering is switched on for the model.
        logicalPortModel.setFiltersApplied(true);
        
        // The same hide-mapped rule for physical ports, driven by the same checkbox.
        physicalPortModel.addFilter(new AbstractListFilter("Mapped") {
            
            @Override
            public boolean isValueFiltered(Object value) {
                if (!hideMappedCheck.isSelected() || !(value instanceof Port)) {
                    return false;
                }
                
                return getMappedTable().isMapped(((Port) value).getName());
            }            
        });
        
        // While Filter Incompatible Physical Ports is checked, hides ports that isCompatible
        // rejects for the current logical selection; with no logical selection nothing is hidden.
        physicalPortModel.addFilter(new AbstractListFilter("Filter") {
            
            @Override
            public boolean isValueFiltered(Object value) {
                if (!filterIncompatibleCheck.isSelected() || !(value instanceof Port)) {
                    return false;
                }
                
                Port port = (Port) value;
                return !isCompatible(port);
            }            
        });
        
        // Physical counterpart of the logical search filter; it reads the physical list's quick
        // filter text.
        physicalPortModel.addFilter(new AbstractTableFilter("Search Physical Filter") {
            
            @Override
            public boolean isValueFiltered(Object value) {
                if ((value == null) || !StringUtils2.isUsable(value) || !StringUtils2.hasText(physicalPortList.getQuickFilterField().getText())) {
                    return false;
                }
                
                if (value instanceof Port) {
                    return !((Port) value).getName().toLowerCase().contains(physicalPortList.getQuickFilterField().getText().toLowerCase());
                } else {
                    return true;
                }
            }
        });
        
        physicalPortModel.setFiltersApplied(true);
    }
    
    /**
     * Rebuilds both lists, the name map, the filters, the search listeners and the table for the
     * interface named interfaceName. A null component returns at once. A missing bus interface
     * returns after clearing the selections and setting component to null, and the old models stay
     * in place.
     */
    public void loadInterface(Component2 currentHDL, boolean currentHDLChanged) {
        if (currentHDL == null) {
            return;
        }
        
        // Both selections are emptied before the models are swapped, so no item selected under the
        // previous interface stays selected.
        physicalPortList.clearSelection();
        logicalPortList.clearSelection();
        
        component = currentHDL.getBusInterface(interfaceName);
        if (component == null) {
            return;
        }
        
        // With no matching record the definitions list is empty, so the logical list starts empty.
        module = coreGenManager.findInterfaceRecord(component.getAbstractionTypeVlnv().getKey());
        
        ArrayList<AbstractionDefinitionPort> definitions =
                (module == null) ? new ArrayList<AbstractionDefinitionPort>() : ComponentLookup.getDefinitionsFor(module);
        
        // Separate out our valid definitions
        ArrayList<AbstractionDefinitionPort> validPorts = new ArrayList<AbstractionDefinitionPort>();
        PackagerEnums.InterfaceRole role =
                PackagerEnums.InterfaceRole.fromCode(component.getInterfaceMode());
        
        // A port is kept only when its requirement for the role is found and is not ILLEGAL.
        // Example: in SLAVE mode, a port with an ILLEGAL slave requirement is dropped even if its
        // master requirement is REQUIRED; a port for which Requirement.find returns null is
        // dropped too.
        for (AbstractionDefinitionPort port : definitions) {
            ComponentLookup.Requirement requirement = null;
            switch (role) {
                case MASTER:
                case MIRROREDMASTER:
                    requirement = ComponentLookup.Requirement.find(port.getMasterRequirement());
                    break;
                case SLAVE:
                case MIRROREDSLAVE:
                    requirement = ComponentLookup.Requirement.find(port.getSlaveRequirement());
                    break;
                case MONITOR:
                    requirement = ComponentLookup.Requirement.find(port.getMonitorRequirement());
                    break;
            }
            
            if (requirement != null && requirement != ComponentLookup.Requirement.ILLEGAL) {
                validPorts.add(port);
            }
        }
        
        // New wrappers are built on every load; the physical list shows all of the component's
        // ports, the logical list only validPorts.
        physicalPortModel = new FilterableListModel(new ElementListModel(currentHDL.getPortList()));
        logicalPortModel = new FilterableListModel(new ComponentListModel(validPorts));
        
        // The list models must be set before cleanUpMappings below, because findPhysicalPort scans
        // physicalPortList's items; loadPorts must also run first, to refill logicalPortsByName
        // for the direction lookups.
        logicalPortList.setModel(logicalPortModel);
        logicalPortList.updateUI();
        physicalPortList.setModel(physicalPortModel);
        physicalPortList.updateUI();
        
        // Load in our interface's data.
        mappedPortsTable.loadPorts(validPorts);
        
        // Add filters.
        addFilters();

        // The listener is detached while the model is refreshed so the refresh does not retrigger it.
        logicalPortList.getQuickFilterField().removePropertyChangeListener(logicalSearchListener);
        // Only searchText changes re-run the filters; the search filters read the quick filter
        // text directly on each refresh.
        logicalSearchListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent pcl) {
                if ("searchText".equals(pcl.getPropertyName())) {
                    logicalPortList.getQuickFilterField().removePropertyChangeListener(this);  
                    logicalPortModel.refresh();
                    logicalPortList.setModel(logicalPortModel);
                    logicalPortList.updateUI();
                    logicalPortList.getQuickFilterField().addPropertyChangeListener(this);
                }
            }            
        };
        logicalPortList.getQuickFilterField().addPropertyChangeListener(logicalSearchListener);

        physicalPortList.getQuickFilterField().removePropertyChangeListener(physicalSearchListener);
        physicalSearchListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent pcl) {
                if ("searchText".equals(pcl.getPropertyName())) {
                    physicalPortList.getQuickFilterField().removePropertyChangeListener(this);
                    physicalPortModel.refresh();
                    physicalPortList.setModel(physicalPortModel);
                    physicalPortList.updateUI();
                    physicalPortList.getQuickFilterField().addPropertyChangeListener(this);
                }
            }            
        };
        physicalPortList.getQuickFilterField().addPropertyChangeListener(physicalSearchListener);
        
        // Drop stored mappings that no longer match a compatible physical port.
        cleanUpMappings();
        
        // A change in the record's name, or the loss of the record, empties the table, including
        // the rows cleanUpMappings has just loaded; the port maps stored on the interface are not
        // changed here.
        if ((previousModule != null) && ((module == null) || !previousModule.getName().equals(module.getName()))) {
            // The interface definition changed, so clear the mappings.
            clearMappings();
        }
        // Remembers this record for the next comparison in loadInterface or applyPortMappings.
        previousModule = module;
        updateButtons();
                
        // The models are set again and repainted so the lists redraw with the mapping icons now in
        // the table.
        logicalPortList.setModel(logicalPortModel);
        logicalPortList.updateUI();
        
        physicalPortList.setModel(physicalPortModel);
        physicalPortList.updateUI();
    }

    /**
     * Counts the logical ports that have a non-empty physical name in the table.
     */
    public int getMappedCount() {
        if (getMappedTable() != null) {
            return getMappedTable().getMappingsAsMap().size();
        }
        
        return 0;
    }
    
    /**
     * Writes the table back to the named bus interface. Existing maps take the table's physical
     * name, maps missing from the table are removed, and table entries without a map are added.
     * Example: if the interface maps A→x and B→y and the table has A→z and C→w, A becomes z, C→w
     * is added and B is removed.
     */
    public void applyPortMappings(Component2 currentHDL) {
        if (!StringUtils2.hasText(interfaceName)) {
            return;
        }
        
        BusInterface iface = currentHDL.getBusInterface(interfaceName);
        if (iface == null) {
            return;
        }
        
        // Logical names of all existing maps, used below to find table entries that still need a
        // new map.
        ArrayList<String> existingMaps = new ArrayList<String>(iface.getAllPortMap().size());
        ArrayList<String> portMapsToRemove = new ArrayList<String>();
        
        HashMap<String, String> mappedPorts = getMappedTable().getMappingsAsMap();
        
        for (PortMap portMap : ComponentLookup.getPortMaps(iface)) {
            String logicalName = portMap.getLogicalName();
            
            if (mappedPorts.containsKey(logicalName)) {
                // A difference in case alone does not cause an update, so a stored "CLK_A" stays
                // when the table holds "clk_a".
                if (!portMap.getPhysicalName().equalsIgnoreCase(mappedPorts.get(logicalName))) {
                    PortMapCommands.setPhysicalName(portMap, mappedPorts.get(logicalName));
                }
            }
            
            if (!mappedPorts.containsKey(logicalName)) {
                portMapsToRemove.add(logicalName);
            }
            
            existingMaps.add(portMap.getLogicalName());
        }
        
        // Each table entry with no existing map gets a new map on iface that carries the table's
        // physical name.
        for (Map.Entry<String, String> entry : mappedPorts.entrySet()) {
            if (!existingMaps.contains(entry.getKey())) {
                PortMap newPortMap = PackagerActions.addPortMap(iface, entry.getKey());
                PortMapCommands.setPhysicalName(newPortMap, entry.getValue());
            }
        }
        
        // Removals are applied after the loops, so the port maps being walked do not change during
        // the walk.
        for (String toRemove : portMapsToRemove) {
            PackagerActions.removePortMap(iface, toRemove);
        }
        
        // This reads the component field set by loadInterface, not iface, so loadInterface must
        // have run first; if the record's name has changed, the table is emptied and every port
        // map on component is dropped.
        module = coreGenManager.findInterfaceRecord(component.getAbstractionTypeVlnv().getKey());
        
        // If the interface definition changed, clear the mappings and the stored port maps.
        if ((previousModule != null) && !previousModule.getName().equals(module.getName())) {
            clearMappings();
            component.removeAllPortMap();
        }
    }
    
    /**
     * With isAdd, pairs the selected logical and physical ports and replaces the logical port's
     * previous row; otherwise removes the selected table row. In both cases the map button, both
     * filter models and the panel are then refreshed, so the mapped icons and hide filters follow
     * the change.
     */
    private void addOrRemoveMapping(boolean isAdd) {        
        if (isAdd == true) {
            // Retrieve the selected ports
            AbstractionDefinitionPort logicalPort = getSelectedLogicalPort();
            Port physicalPort = (Port) physicalPortList.getSelectedValue();
            if ((logicalPort == null) || (physicalPort == null)) {
                return;
            }

            // Remove old mapping.
            MappingTable.MappingTableModel tableModel = getMappedTable().getTableModel();
            String logicalPortName = logicalPort.getName();
            String physicalPortName = physicalPort.getName();

            //If logical port already mapped
            if (getMappedTable().isMapped(logicalPortName)) {
                for (int row = 0; row < getMappedTable().getRowCount(); ++row) {
                    String logicalPortTest = tableModel.getValueAt(row, 0).toString(); // 0 = Column Logical Port Name
                    if (logicalPortTest.equals(logicalPortName)) {
                        tableModel.removeRow(row);
                        break;
                    }
                }
            }
            mappedPortsTable.getTableModel().addRow(new String[]{ logicalPortName, physicalPortName });           
        } else {
            // There is nothing to remove when the table is empty or no row is selected;
            // getSelectedPort also returns null when the selected row's logical name is not in
            // logicalPortsByName.
            if (getMappedTable().getTableModel().getRowCount() == 0) {
                return;
            }

            if (getMappedTable().getSelectedPort() == null) {
                return;
            }

            // The selected row index refers to the filtered view, so it is converted to the
            // underlying MappingTableModel row before removal.
            getMappedTable().getTableModel().removeRow(TableModelWrapperUtils.getActualRowAt(
                    getMappedTable().getModel(), getMappedTable().getSelectedRow(), MappingTable.MappingTableModel.class));
        }

        // Refresh our button status and list colorings (mapped or not)
        updateMapButton();
        physicalPortModel.refresh();
        logicalPortModel.refresh();
        updateUI();  
    }
    
    /**
     * Used by the incompatibility checkbox, which affects only the physical list; the guard covers
     * clicks before the first loadInterface.
     */
    private void refreshPhysicalFilter() {        
        if (physicalPortModel == null) {
            return;
        }
        physicalPortModel.refresh();
    }

    /**
     * loadInterface creates both models together, so one null check covers both.
     */
    private void refreshFilters() {
        if (physicalPortModel == null) {
            return;
        }
        physicalPortModel.refresh();
        logicalPortModel.refresh();
    }
    
    /**
     * Blanks both columns, then removes every row; the row count is read once because each
     * removeRow(0) shortens the table. Afterwards the table's filter wrapper and both list models
     * are refreshed so the mapped markers disappear.
     */
    public void clearMappings(){
        getMappedTable().clearColumns();
        int rowCount =  getMappedTable().getTableModel().getRowCount();
        for(int x = 0; x < rowCount; ++x) {
            getMappedTable().getTableModel().removeRow(0);
        }
        getMappedTable().getFilterableModel().refresh();
        logicalPortModel.refresh();
        physicalPortModel.refresh();
        this.updateUI();
    }

    private MappingTable getMappedTable() {
        return mappedPortsTable;
    }
    
    /**
     * Builds the widgets and layout: a proportional split pane with the logical ports in the first
     * half and the physical ports in the second, then the map button, the list options and the
     * mapping summary with its un-map toolbar.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        splitPane = new ProportionalSplitPane();
        splitPane.setProportionalLayout(true);

        // -----------------------------------------------------
        
        JPanel logicalToolbarPanel = new JPanel();
        logicalToolbarPanel.setBorder(new TitledBorder2("Interface's Logical Ports", false));
        logicalToolbarPanel.setBackground(UIManager.getColor("TextField.inactiveBackground"));

        ScrollPane logicalPortScroll = new ScrollPane();
        logicalPortsByName = new HashMap<String, AbstractionDefinitionPort>();
        
        // Returning -1 from getNextMatch turns off JList's built-in prefix navigation, so typing a
        // letter does not move the selection.
        logicalPortList = new FilterableList(PAResource2.InterfacePortMappingPanel_INTERFACES_LOGICAL_PORTS) {

            @Override
            public int getNextMatch(String string, int i, Position.Bias bias) {
                return -1;
            }
        };
        
        SearchableUtils.installSearchable(logicalPortList);
        
        // -----------------------------------------------------
        
        JPanel physicalToolbarPanel = new JPanel();
        physicalToolbarPanel.setBorder(new TitledBorder2("IP's Physical Ports", false));
        physicalToolbarPanel.setBackground(UIManager.getColor("TextField.inactiveBackground"));

        
        ScrollPane physicalPortScroll = new ScrollPane();
        
        physicalPortList = new FilterableList(PAResource2.InterfacePortMappingPanel_IPS_PHYSICAL_PORTS) {

            @Override
            public int getNextMatch(String string, int i, Position.Bias bias) {
                return -1;
            }
        };        
        SearchableUtils.installSearchable(physicalPortList);        
        
        physicalPortsToolbar = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, GuiActions.getCurrentView());        

        listOptionsPanel = new TextPanel(new BorderLayout());

        // -----------------------------------------------------
        
        filterIncompatibleCheck = new CheckBox(PAResource2.InterfacePortMappingPanel_FILTER_INCOMPATIBLE_PHYSICAL_PORTS);
        hideMappedCheck = new CheckBox(PAResource2.InterfacePortMappingPanel_HIDE_MAPPED_PORTS);

        // -----------------------------------------------------         

        setLayout(new MigLayout("fill"));

        logicalToolbarPanel.setLayout(new MigLayout("insets 0, fill"));

        logicalPortScroll.setBackground(UIManager.getColor("TextField.inactiveBackground"));

        logicalPortList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        logicalPortScroll.setViewportView(logicalPortList);

        logicalPortsToolbar = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, GuiActions.getCurrentView(), JToolBar.VERTICAL);

        String searchTitle = "Interface Port Mapping Logical Searchable Panel";
        SearchPanel logicalSearchPanel = new SearchPanel(PAResource2.InterfacePortMappingPanel_INTERFACE_PORT_MAPPING_LOGICAL_SEARCHABLE){

            @Override
            public FilterController getFilterController() {
                return logicalPortList;
            }
        };

        logicalSearchPanel.setBackground(null);
        logicalSearchPanel.setSearchShown(true);

        SearchPanel.createSearchAction(logicalSearchPanel, logicalPortsToolbar, logicalPortList, "_find_in_ip_ports");
        SearchableUtils.installSearchable(logicalPortList);

        // ------------------------------------------------------

        TextPanel physicalPanel2 = new TextPanel(new MigLayout("insets 0, fill"));
        physicalPanel2.add(logicalPortScroll, "span, grow");

        logicalToolbarPanel.add(logicalSearchPanel, "wrap");
        logicalToolbarPanel.add(physicalPanel2, "pushy, grow");
        
        splitPane.add(logicalToolbarPanel);
        
        // -----------------------------------------------------

        physicalToolbarPanel.setLayout(new MigLayout("insets 0, fill"));

        physicalPortScroll.setBackground(UIManager.getColor("TextField.inactiveBackground"));

        physicalPortList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        physicalPortScroll.setViewportView(physicalPortList);

        listOptionsPanel.setBorder(new TitledBorder2("List Options "));
        listOptionsPanel.setBackground(UIManager.getColor("TextField.inactiveBackground"));

        filterIncompatibleCheck.setText("Filter Incompatible Physical Ports", PAResource2.InterfacePortMappingPanel_FILTER_INCOMPATIBLE_PHYSICAL_PORTS);        
        ToolTipUtils.setDescriptionTip(filterIncompatibleCheck, PAResource2.InterfacePortMappingPanel_FILTER_INCOMPATIBLE_PHYSICAL_PORTS);        
        filterIncompatibleCheck.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        // Only the physical list carries the incompatibility filter, so only its model is
        // refreshed.
        filterIncompatibleCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                refreshPhysicalFilter();
            }
        });

        listOptionsPanel.add(filterIncompatibleCheck, BorderLayout.WEST);

        hideMappedCheck.setText("Hide Mapped Ports", PAResource2.InterfacePortMappingPanel_HIDE_MAPPED_PORTS);
        ToolTipUtils.setDescriptionTip(hideMappedCheck, PAResource2.InterfacePortMappingPanel_HIDE_MAPPED_PORTS);
        hideMappedCheck.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        // The hide-mapped filters sit on both lists, so both models are refreshed.
        hideMappedCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                refreshFilters();
            }
        });

        listOptionsPanel.add(hideMappedCheck, BorderLayout.CENTER);

        physicalPortsToolbar = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, GuiActions.getCurrentView(), JToolBar.VERTICAL);

        String searchPhysicalTitle = "Interface Port Mapping Physical Searchable Panel";
        SearchPanel physicalSearchPanel = new SearchPanel(PAResource2.InterfacePortMappingPanel_INTERFACE_PORT_MAPPING_PHYSICAL_SEARCHABLE){

            @Override
            public FilterController getFilterController() {
                return physicalPortList;
            }
        };

        physicalSearchPanel.setBackground(null);
        physicalSearchPanel.setSearchShown(true);

        SearchPanel.createSearchAction(physicalSearchPanel, physicalPortsToolbar, physicalPortList, "_find_in_ip_ports");

        TextPanel physicalPanel = new TextPanel(new MigLayout("insets 0, fill"));
        physicalPanel.add(physicalPortScroll, "span, grow");

        physicalToolbarPanel.add(physicalSearchPanel, "wrap");
        physicalToolbarPanel.add(physicalPanel, "pushy, grow");
        
        splitPane.add(physicalToolbarPanel);

        // -----------------------------------------------------
        
        add(splitPane, "grow, pushy, wrap");

        // -----------------------------------------------------
        
        mapButton = new ResourceJButton("Map Ports", PAResource2.InterfacePortMappingPanel_MAP_PORTS);
        // After a row is added the un-map buttons are re-evaluated, because their state depends on
        // the table having rows.
        mapButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addOrRemoveMapping(true);
                updateButtons();
            }
        });        
        add(mapButton, "align center, wrap");

        // -----------------------------------------------------

        add(listOptionsPanel, "grow, wrap");
        
        mapActionsBar = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, GuiActions.getCurrentView() , JToolBar.VERTICAL);

        unmapButton = new ResourceJideButton2(Icons.REMOVE.getIcon(), "Un-map ports",PAResource2.InterfacePortMappingPanel_UN_MAP_PORTS);
        // The un-map-all icon is the port map icon with the small remove icon laid over its
        // bottom-right corner.
        unmapAllButton = new ResourceJideButton2(overlayIcon(Icons.PACKAGER_PORT_MAP.getImageIcon(), Icons.REMOVE.getSmallIcon()), "Un-map all ports",PAResource2.InterfacePortMappingPanel_UN_MAP_ALL_PORTS);
        mapActionsBar.addButton(unmapButton);
        mapActionsBar.addButton(unmapAllButton);

        unmapButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addOrRemoveMapping(false);
                updateButtons();
            }
        });

        // Empties the table through clearMappings; nothing is written to the interface until
        // applyPortMappings runs.
        unmapAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearMappings();
                updateButtons();
            }
        }); 

        // -----------------------------------------------------
        
        String mappedPortsName = "Table";
        mappedPortsTable = new MappingTable(PAResource2.InterfacePortMappingPanel_TABLE);
        
        ScrollPane tablePane = new ScrollPane(mappedPortsTable,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        TextPanel summaryPanel = new TextPanel(new MigLayout("insets 0, fill"));
        summaryPanel.setBorder(new TitledBorder2("Mapped Ports Summary", false));
        summaryPanel.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        
        TextPanel summaryPanel2 = new TextPanel(new MigLayout("insets 0, fill"));
        summaryPanel2.add(
                ComponentUtils.wrapWithHeader(
                mapActionsBar,
                        tablePane),
                "pushx,grow");

        // The table exists but is still empty here, so both un-map buttons start disabled.
        updateButtons();

        summaryPanel.add(summaryPanel2, "South"); 
        
        add(summaryPanel, "South");
        
        // -----------------------------------------------------

        setBorder(FormPanel.createDefaultBorder());
    }
    
    /**
     * Returns the first physical list item whose name matches exactly, case included, or null;
     * cleanUpMappings drops the stored map when the result is null.
     */
    private Port findPhysicalPort(String name) {
        for (Port port : (Vector<Port>) (Vector) physicalPortList.getItems()) {
            if (port.getName().equals(name)) {
                return port;
            }
        }
        
        return null;
    }
    
    /**
     * Returns the logical port's direction text for the interface mode. Mirrored modes give the
     * opposite of their base role's direction; any other mode, or a null port, gives null.
     */
    private String getPhysicalNameFor(AbstractionDefinitionPort logical_port) {
        String physicalDirection = null;
 
        if (logical_port != null) {
            if (component.getInterfaceMode() == BusInterface.INTERFACE_MODE_MASTER){
                physicalDirection = logical_port.getMasterDirection();
            } else if (component.getInterfaceMode() == BusInterface.INTERFACE_MODE_SLAVE){
                physicalDirection = logical_port.getSlaveDirection();
            } else if (component.getInterfaceMode() == BusInterface.INTERFACE_MODE_MONITOR) {
                physicalDirection = logical_port.getMonitorDirection();
            } else {
                PackagerEnums.InterfaceRole role = PackagerEnums.InterfaceRole.fromCode(component.getInterfaceMode());
                String baseDirection = null;
                if (role == PackagerEnums.InterfaceRole.MIRROREDMASTER) {
                    baseDirection = logical_port.getMasterDirection();
                } else if (role == PackagerEnums.InterfaceRole.MIRROREDSLAVE) {
                    baseDirection = logical_port.getSlaveDirection();
                }
                PackagerEnums.Direction direction = (baseDirection == null) ? null : PackagerEnums.Direction.fromNameIgnoreCase(baseDirection);
                // The flipped direction is returned as its enum toString text, which
                // cleanUpMappings compares with the physical port's direction, ignoring case.
                if ((direction != null) && (direction.opposite() != null)) {
                    physicalDirection = direction.opposite().toString();
                }
            }
        }
        return physicalDirection;
    }
    
    /**
     * Keeps a stored port map only if its physical port is in the physical list and the port's
     * direction text equals the logical direction in any case, or the physical port is INOUT in any
     * case. Kept maps are loaded into the table; the rest are removed from component. A null
     * logical direction drops the map; this happens for a logical name missing from
     * logicalPortsByName or an interface mode without a direction.
     */
    private void cleanUpMappings() {
        // Names are collected first and removed after the loop, so the port maps being walked do
        // not change during the walk.
        final Vector<String> toRemove = new Vector<String>();
        for (PortMap portMap : ComponentLookup.getPortMaps(component)) {
            String physical_name = portMap.getPhysicalName();            
            String logical_name = portMap.getLogicalName();
            
            // check to see if name is valid
            Port ip_port = findPhysicalPort(physical_name);
            // check to see if compatible
            String if_direction = getPhysicalNameFor(logicalPortsByName.get(logical_name));
            
            // Example: with the logical direction text "in", a physical port whose direction reads
            // "IN" is kept and one that reads "out" is dropped; a physical name not found in the
            // list drops the map whatever the directions are.
            if (ip_port != null && if_direction != null && ((ip_port.getDirection().equalsIgnoreCase(if_direction) || ip_port.getDirection().equalsIgnoreCase(PackagerEnums.Direction.INOUT.toString())))) {
                // Kept maps go through addOrUpdateMapping, so a logical name that is already in
                // the table has its physical name overwritten and does not gain a second row.
                mappedPortsTable.addOrUpdateMapping(portMap);
                continue;
            }
            toRemove.add(logical_name);
        }
        
        for (String logical_name : toRemove) {
            PackagerActions.removePortMap(component, logical_name);
        }
    }
    
    /**
     * Mapping summary table. The JTable shows a FilterableTableModel that wraps a
     * MappingTableModel; getTableModel unwraps it so edits go to the base rows, while indexes of
     * view rows must be converted first.
     */
    private class MappingTable extends FilterableTable2 {
        /**
         * Column indexes in MappingTableModel: logical names are in column 0 and physical names in
         * column 1.
         */
        private static final int LOGICAL_COLUMN = 0;
        private static final int PHYSICAL_COLUMN = 1;
        
        private FilterableTableModel filterableModel;

        private MappingTable(Resource2 resource) {
            super(resource);
            
            createModel();
            
            // Single selection lets getSelectedRow name the one row that the un-map button
            // removes.
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }
        
        private void createModel() {
            filterableModel = new FilterableTableModel(new MappingTableModel());            
            setModel(filterableModel);
        }

        public FilterableTableModel getFilterableModel() {
            return filterableModel;
        }
                
        /**
         * Resets the table and the name map, then records each given port in logicalPortsByName
         * and passes it to addLogicalPort. The viewport height is set to five row heights and also
         * used as the maximum size, which keeps the summary table short.
         */
        public void loadPorts(ArrayList<AbstractionDefinitionPort> ports) {
            clearRows();
            
            MappingTableModel model = getTableModel();            
            
            for (AbstractionDefinitionPort port : ports) {
                model.addLogicalPort(port);
                logicalPortsByName.put(port.getName(), port);
            }
            
            setPreferredScrollableViewportSize(new Dimension(getPreferredScrollableViewportSize().width, getRowHeight() * 5));
            setMaximumSize(getPreferredScrollableViewportSize());
            revalidate();
        }
        
        /**
         * Converts the selected view row to the base model row and resolves that row's logical
         * name through logicalPortsByName; returns null with no selection or an unknown name.
         */
        public AbstractionDefinitionPort getSelectedPort() {
            if (!getSelectionModel().isSelectionEmpty()) {
                int tableRow = getSelectedRow();
                int modelRow = TableModelWrapperUtils.getActualRowAt(getModel(), tableRow, MappingTableModel.class);
                
                String name = (String)getTableModel().getValueAt(modelRow, LOGICAL_COLUMN);
                return logicalPortsByName.get(name);
            }
            
            return null;
        }
        
        /**
         * A plain two-column model of string pairs; every cell is read-only, so changes go through
         * the panel's buttons.
         */
        protected class MappingTableModel extends DefaultTableModel {
            
            public MappingTableModel() {
                super(0, 2); // 2 columns, no rows
            }
            
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
            
            @Override
            public String getColumnName(int column) {
                switch (column) {
                    case LOGICAL_COLUMN:
                        return "Logical Port";
                    case PHYSICAL_COLUMN:
                        return "Physical Port";
                }
                
                return "";
            }
                        
            /**
             * Adds a row with an empty physical cell only when the name already counts as mapped
             * by isMapped.
             */
            public void addLogicalPort(AbstractionDefinitionPort logicalPort) {
                if (isMapped(logicalPort.getName())) {
                    addRow(new String[] { logicalPort.getName(), "" });
                }
            }
            
            /**
             * Builds a logical-to-physical map from every row whose physical cell has text; blank
             * rows are skipped, and when two rows share a logical name the later row wins.
             * Example: rows (A,x), (B,""), (A,y) give {A=y}.
             */
            public HashMap<String, String> getMappings() {
                Vector rows = getDataVector();
                HashMap<String, String> mappings = new HashMap<String, String>(rows.size());
                for (Vector row : (Vector<Vector>) rows) {
                    String key = row.elementAt(LOGICAL_COLUMN).toString();
                    String value = row.elementAt(PHYSICAL_COLUMN).toString();
                    
                    if (StringUtils2.hasText(value)) {
                        mappings.put(key, value);
                    }
                }
                
                return mappings;
            }
            
            /**
             * Returns the first row whose logical cell equals the name exactly, case included, or
             * -1 if there is none.
             */
            public int indexOfLogicalPort(String portName) {
                Vector rows = getDataVector();
                for (int idx = 0; idx < rows.size(); ++idx) {
                    Vector row = (Vector) rows.elementAt(idx);
                    if (row.elementAt(LOGICAL_COLUMN).toString().equals(portName)) {
                        return idx;
                    }
                }
                
                return -1;
            }
            
            /**
             * Sets every cell of the column to an empty string and keeps the rows.
             */
            public void clearColumn(int column) {
                Vector rows = getDataVector();                
                for (int row = 0; row < rows.size(); row++) {
                    setValueAt("", row, column);
                }                
            }
        }
        
        /**
         * Unwraps the filterable wrapper to the MappingTableModel, so rows added or removed
         * through it change the base data that the wrapper shows.
         */
        public MappingTableModel getTableModel() {
            return (MappingTableModel)TableModelWrapperUtils.getActualTableModel(getModel(), MappingTableModel.class);
        }
        
        /**
         * Returns the stored logical port for a non-blank name, or null otherwise.
         */
        public AbstractionDefinitionPort findPort(String targetPort) {
            if (StringUtils2.hasText(targetPort) && logicalPortsByName.containsKey(targetPort)) {
                return logicalPortsByName.get(targetPort);
            }            
            
            return null;
        }
        
        /**
         * Keeps one row per logical name: adds a new pair when no row exists, otherwise overwrites
         * the physical name of the first matching row.
         */
        public void addOrUpdateMapping(PortMap portMap) {
            if (getTableModel().indexOfLogicalPort(portMap.getLogicalName()) == -1) {
                getTableModel().addRow(new String[] { portMap.getLogicalName(), portMap.getPhysicalName() });
            } else {
                updatePhysicalName(portMap.getLogicalName(), portMap.getPhysicalName());
            }
        }

        
        /**
         * The logical port must already have a row; otherwise indexOfLogicalPort returns -1, which
         * setValueAt cannot accept as a row.
         */
        public void updatePhysicalName(String logicalPort, String newPhysicalPort) {
            MappingTableModel tableModel = getTableModel();

            // Set the physical name for this logical
            tableModel.setValueAt(newPhysicalPort, tableModel.indexOfLogicalPort(logicalPort), PHYSICAL_COLUMN);
        }
        
        /**
         * Treats the name as either side of a pair: true when some row has it as the physical
         * name, or when it is a logical name with a non-blank physical name. Because getMappings
         * drops blank rows, a logical row with an empty physical cell does not count. Example: the
         * row (CLK,clk_a) makes both CLK and clk_a mapped.
         */
        public boolean isMapped(String portName) {
            HashMap<String, String> mappings = getTableModel().getMappings();
            return mappings.containsValue(portName) || (mappings.containsKey(portName) && StringUtils2.hasText(mappings.get(portName)));
        }
        
        /**
         * Clears the base data vector directly, which fires no table event, so the filterable
         * wrapper is refreshed by hand; the name map is emptied too, and loadPorts must refill it.
         */
        public void clearRows() {
            getTableModel().getDataVector().clear();
            filterableModel.refresh();
            logicalPortsByName.clear();
        }

        /**
         * Blanks both columns but keeps the rows, so getMappings then returns an empty map while
         * the row count is unchanged.
         */
        public void clearColumns(){
            getTableModel().clearColumn(PHYSICAL_COLUMN);
            getTableModel().clearColumn(LOGICAL_COLUMN);
        }
                
        public HashMap<String, String> getMappingsAsMap() {
            return getTableModel().getMappings();
        }        
    }

    /**
     * Both un-map buttons follow the row count of the table's view model: they are enabled when at
     * least one row is shown, even if no row is selected.
     */
    private void updateButtons() {
        if ((mappedPortsTable != null) && (mappedPortsTable.getModel().getRowCount() > 0)) {
            unmapButton.setEnabled(true);
            unmapAllButton.setEnabled(true);
        } else {
            unmapButton.setEnabled(false);
            unmapAllButton.setEnabled(false);
        }
    }
}
