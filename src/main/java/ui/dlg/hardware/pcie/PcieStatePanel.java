/*
 * Shows a read-only, single-tab property view of a PCIe state. The General tab holds the name, the
 * LTSSM bit encoding and a warning message above a table of the state's substates. refreshView
 * sets the fields, hiding the encoding when it is empty and showing the message only when the
 * state is neither expected nor valid, and then installs a new StateTableModel. That model copies
 * the substates once, when it is built, and shortens substate names that begin with the state's
 * name.
 */
package ui.dlg.hardware.pcie;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.labtools.pcie.PcieStateData;
import ui.data.labtools.pcie.PcieSubstateData;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

/**
 * Property panel for PCIe state hierarchy.
 */
public class PcieStatePanel extends PropertyPanelsDialog {

    // Tabs
    private static final int TAB_GENERAL = 0;
    /**
     * One tab only, so TAB_GENERAL is the only item id handled here.
     */
    private static final int TAB_COUNT = 1;
    
    private PcieStateData stateData;
    
    private JPanel statePanel;
    private ResourceTextField nameField;
    private ResourceTextField encodingField;
    private ResourceTextField messageField;
    private FilterableTable2 stateTable;
    
    /**
     * Header texts for the substate table, indexed by column number.
     */
    private static final String[] COLUMN_NAMES = {"Substate",
        "LTSSM Bit Encoding"};
    
    
    /**
     * Constructs a new PCIe state property panel for an associated
     * design window and GUI component.
     * 
     * @param documentWindow The design window associated with this item
     * panel.  
     * @param owner The GUI component which invoked this panel.
     */
    public PcieStatePanel(ProjectDesignWindow documentWindow, Component owner) {
        super(documentWindow, owner);
    }

    
    /**
     * General tab
     */
    private void createGeneralPanel(){
        statePanel = new TextPanel(new BorderLayout());
        StatisticsTablePanel generalPanel = new StatisticsTablePanel();
        FormPanel form = generalPanel.getTable();
        
        int row = 0;
        nameField = form.addTextFieldWithLabel(0, row++, "Name: ", "", false);

        encodingField = form.addTextFieldWithLabel(0, row++, 
                "LTSSM bit encoding: ", "", false);
        
        // The message text is fixed at creation; refreshView only shows or hides it.
        messageField = form.addTextFieldWithLabel(0, row, "Message: ", 
               "Unexpected Transition", false);
                
        statePanel.add(generalPanel, BorderLayout.NORTH);
        
        // The overridden renderer lookup left-aligns any JLabel-based renderer the table returns.
        stateTable = new FilterableTable2(PAResource.HardwarePCIeStatePropPanels_HARDWARE_PCIE_STATE_TABLE) {
            @Override
            public TableCellRenderer getCellRenderer(int row, int col) {
                TableCellRenderer cellRenderer = super.getCellRenderer(row, col);
                if (cellRenderer instanceof JLabel) {
                    ((JLabel) cellRenderer).setHorizontalAlignment(SwingConstants.LEFT);
                }
                return cellRenderer;
            }
        };
        // Row and cell selection are turned off, so the table only displays.
        stateTable.setRowSelectionAllowed(false);
        stateTable.setCellSelectionEnabled(false);
        JScrollPane scrollPane = new JScrollPane(stateTable);
        statePanel.add(scrollPane, BorderLayout.CENTER);
    }
    
    
    /**
     * Fill data readings into the GUI widgets.
     */
    private void refreshView() {
        nameField.setText(stateData.getName());
        
        String encoding = stateData.getEncoding();
        encodingField.setText(encoding); 
        // An empty encoding hides the whole labelled field rather than showing a blank.
        encodingField.setVisible(!encoding.isEmpty());
        // The message shows only when both flags are false; an expected state or a valid one hides
        // it.
        messageField.setVisible(!stateData.isExpected() && 
                                !stateData.isValid());
                        
        // A new model on each refresh picks up the current substates, and updateColumns follows
        // because the column count depends on whether there are any substates.
        stateTable.setModel(new StateTableModel());
        stateTable.updateColumns();
    }
    
    
    @Override
    protected boolean supportsEditing() {
        return false;
    }
    
    
    // Dialog methods
    @Override
    protected void initContent() {
        createGeneralPanel();
    }
    
    
    @Override
    protected void onObjectSet(SelectableObject object) {
        stateData = (PcieStateData) object;
        // Widgets are built on first use, before refreshView touches them.
        ensureInitialized();
        refreshView();
    } 
    
    
    @Override
    public boolean isItemModified(int itemId) {
        // The view is read-only, so no tab ever reports changes.
        return false;
    }
    
    
    @Override
    public void onItemClosed(int itemId) {
        // A tab can close before any state has been set; then there is nothing to refresh.
        if (stateData == null) {
            return;
        }
        
        refreshView();
        onItemChanged(itemId);
    }

    
    // Item methods
    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    
    @Override
    public JPanel createItemPanel(int itemId) {
        switch (itemId) {
            case TAB_GENERAL:
                return statePanel;
            default:
                return super.createItemPanel(itemId);
        }
    }

    @Override
    public String getItemTitle(int itemId) {
        switch (itemId) {
            case TAB_GENERAL:
                // The title is the state panel's component name rather than a literal.
                return statePanel.getName();
            default:
                return super.getItemTitle(itemId);
        }
    }

    
    @Override
    public Resource2 getItemLabelKey(int itemId) {
        String label = null;
        PAResource resource = null;

        if (itemId == TAB_GENERAL) {
            label = "General";
            resource = PAResource.HardwarePCIeStatePropPanels_GENERAL;
        }

        // Any item id other than General uses the base class's label key.
        return resource != null ? resource : super.getItemLabelKey(itemId);
    }
    
    @Override
    public boolean canApply() {
        return false;
    }
    
    
    /**
     * A table model with 2 columns, substate name and its encoding.
     */
    private class StateTableModel extends AbstractTableModel {
        List<PcieSubstateData> substates;
        
        private StateTableModel() {
            substates = new ArrayList<>();
            
            // Substates are copied into a list so rows can be indexed; later changes to the
            // state's substates are not seen until a new model is built.
            for (PcieSubstateData substate : stateData.getSubstates()) {
                substates.add(substate);
            }
            
            // Marks the structure as changed, since the column count below depends on whether
            // substates exist.
            this.fireTableStructureChanged();
        }

        @Override
        public int getRowCount() {
            return substates.size();
        }
        
        @Override
        public String getColumnName(int columnIndex) {
            return COLUMN_NAMES[columnIndex];
        }
        
        @Override
        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public int getColumnCount() {
            // With no substates the table has no columns, so no headers show over an empty table.
            return substates.isEmpty() ? 0 : COLUMN_NAMES.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            PcieSubstateData substate = substates.get(rowIndex);
            
            if (columnIndex == 0) {
                String name = substate.getName();
                // The state name is stripped from the front of a substate name, so state
                // "Recovery" and substate "Recovery.Idle" show ".Idle". A name equal to the state
                // name ignoring case is kept whole, so the cell is never blanked; the prefix test
                // itself is case-sensitive.
                if (name.startsWith(stateData.getName()) && 
                    !name.equalsIgnoreCase(stateData.getName())) {
                    // Substate name includes PCIe state name. Strip off
                    // the prefix
                    name = name.substring(stateData.getName().length());
                }
                return name;
            } else if (columnIndex == 1) {
                return substate.getEncoding();
            }
            // Any column past the second gives an empty string.
            return "";
        }
        
    }
}
