/*
 * Shows a read-only property view of a PCIe link with a General tab and a Link tab built by the
 * base class. The General tab holds name, link info and lane reset fields above a table that maps
 * ranges of PCIe lanes to GT quad numbers. Link properties are read through a TclObjectView store
 * by object id; the string and int readers turn missing, mistyped or unreadable values into
 * fallbacks instead of throwing. Each refresh builds a new LaneTableModel, which computes its rows
 * once in its constructor from the link width, first quad and quad direction properties.
 */
package ui.dlg.hardware.pcie;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.DataException;
import ui.data.SelectableObject;
import ui.data.common.DataValue;
import ui.data.labtools.pcie.PcieLinkData;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.views.tclobject.TclObjectView;

/**
 * Property panel for PCIe link hierarchy.
 */
public class PcieLinkPanel extends PropertyPanelsDialog {

    // Tabs
    private static final int TAB_GENERAL = 0;
    /**
     * Tab indexes double as the item ids passed to the item methods; TAB_COUNT is one past the
     * highest index.
     */
    private static final int TAB_LINK = 1;
    private static final int TAB_COUNT = 2;
    
    /**
     * Property names read from the link object through the data store.
     */
    private static final String KEY_LINK_INFO = "LINK_INFO";
    private static final String KEY_LINK_WIDTH = "LINK_WIDTH";
    private static final String KEY_FIRST_QUAD = "FIRST_QUAD";
    private static final String KEY_QUAD_INCR = "QUAD_INCR";
    /**
     * Text removed from FIRST_QUAD before it is parsed as the starting quad number.
     */
    private static final String QUAD_PREFIX = "Quad_";
    
    private static final String[] COLUMN_NAMES = {"PCIe Lane", "GT Quad"};
    
    private PcieLinkData linkData;
    
    private JPanel pciePanel;
    private ResourceTextField nameField;  
    private ResourceTextField linkInfoField;
    private ResourceTextField laneResetField;
    /**
     * Store access used by getStringProperty and getIntProperty to read properties by object id.
     */
    private TclObjectView dataAccess;
    private FilterableTable2 laneTable;
    
    
    /**
     * Constructs a new PCIe link property panel for an associated
     * design window and GUI component.
     * 
     * @param documentWindow The design window associated with this item
     * panel.  
     * @param owner The GUI component which invoked this panel.
     */
    public PcieLinkPanel(ProjectDesignWindow documentWindow, Component owner) {
        super(documentWindow, owner);
        // Built from the design window's project base, so property reads use that project's store.
        dataAccess = new TclObjectView(documentWindow.getProjectBase());
    }
    
    
    /**
     * General tab
     */
    private void createGeneralPanel(){
        // The form sits at NORTH and the lane table fills the CENTER, so the table takes the
        // remaining height.
        pciePanel = new TextPanel(new BorderLayout());
        StatisticsTablePanel generalPanel = new StatisticsTablePanel();
        FormPanel form = generalPanel.getTable();
        
        int row = 0;
        //Name
        nameField = form.addTextFieldWithLabel(0, row++, "Name: ",  
                                               "", false);

        //Link info
        linkInfoField = form.addTextFieldWithLabel(0, row++, "Link info: ",
                                                    "", false);

        // Last form row, so row is not advanced.
        laneResetField = form.addTextFieldWithLabel(0, row,
                "GT Lane Reset status: ", "", false);
        pciePanel.add(generalPanel, BorderLayout.NORTH);
        
        
        // The overridden renderer preparation centres every cell rendered by a JLabel, which
        // covers the default table renderers.
        laneTable = new FilterableTable2(PAResource.HardwarePCIePropPanels_HARDWARE_PCIE_TABLE) {
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
                Component comp = super.prepareRenderer(renderer, row, col);
                if (comp instanceof JLabel) {
                    ((JLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);
                }
                return comp;
            }
        };
        
        // Turning off row and cell selection keeps the table display-only.
        laneTable.setRowSelectionAllowed(false);
        laneTable.setCellSelectionEnabled(false);
        JScrollPane scrollPane = new JScrollPane(laneTable);
        pciePanel.add(scrollPane, BorderLayout.CENTER);
    }
    
    
    /**
     * Fill data readings into the GUI widgets.
     */
    private void refreshView() {
        nameField.setText(linkData.getName());
        
        // An empty string is shown if the link info cannot be read or is not a string.
        String linkInfo = getStringProperty(KEY_LINK_INFO);
        
        linkInfoField.setText(linkInfo);          

        laneResetField.setText(linkData.getLaneResetStatus());
        
        // A new model is built on every refresh so the lane rows reflect the current link, and
        // updateColumns is called after it because the model replacement can change the columns.
        laneTable.setModel(new LaneTableModel());
        laneTable.updateColumns();
    }
    
    
    @Override
    protected boolean supportsEditing() {
        return false;
    }
    
    
    // Dialog methods
    @Override
    protected void initContent() {
        createGeneralPanel();
        // Only the Link tab is built by the base class; the General tab is built above.
        createPanel(TAB_LINK);
    }
    
    
    @Override
    protected void onObjectSet(SelectableObject object) {
        linkData = (PcieLinkData) object;
        // Widgets are built on first use, before refreshView touches them.
        ensureInitialized();
        refreshView();
        updatePanelContent(linkData);
    } 
    
    
    @Override
    public boolean isItemModified(int itemId) {
        // The General tab reports modified only through isLinkReady, which returns false.
        if (itemId == TAB_GENERAL) {
            return isLinkReady();
        }
        return super.isItemModified(itemId);
    }
    
    
    boolean isLinkReady() {
        return false;
    }
    
    
    @Override
    public void onItemClosed(int itemId) {
        // A tab can close before any link has been set, and then there is nothing to refresh.
        if (linkData == null) {
            return;
        }
        
        refreshView();
        updatePanelContent(linkData);
        onItemChanged(itemId);
    }
    
    
    @Override
    public void onItemSelected(int itemId) {
        // The Link tab is handled by the base class; selecting any other tab rereads the link
        // properties.
        if (itemId == TAB_LINK) {
            super.onItemSelected(itemId);
        } else {
            refreshView();
        }
    }

    
    // Item methods
    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    @Override
    public JPanel createItemPanel(int itemId) {
        // Only the General tab is supplied here; the Link tab falls through to the base class.
        switch (itemId) {
            case TAB_GENERAL:
                return pciePanel;
            default:
                return super.createItemPanel(itemId);
        }
    }

    @Override
    public String getItemTitle(int itemId) {
        switch (itemId) {
            case TAB_GENERAL:
                return "General";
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
            resource = PAResource.HardwarePCIePropPanels_GENERAL;
        }

        // Tabs other than General use the base class's label key.
        return resource != null ? resource : super.getItemLabelKey(itemId);
    }
    
    @Override
    public boolean canApply() {
        return true;
    }
    
    
    /**
     * Retrieves a String-valued property from the PCIe link.
     * 
     * @param propertyName The name of a property key whose associated String
     * value is requested.
     * @return String for the property, or an empty String ("") if
     * the request fails or the property value 
     * is an empty String
     */
    private String getStringProperty(String propertyName) {  
        String stringValue = "";
      
        try {
            DataValue value = dataAccess.getStore().getProperty(linkData.getObjectId(),
                    propertyName);
            // Missing values, values that are not strings, and failed reads all yield an empty
            // string, so callers never receive null.
            stringValue = (value != null && value.getType() == DataValue.TYPE_STRING) ?
                    value.getStringVal() : "";           
        } catch (DataException.PropertyReadException e) {
           
        }
       
        return stringValue;
    }
    
    
    /**
     * Retrieves an int-valued property from the PCIe link.
     * 
     * @param propertyName The name of a property key whose associated int
     * value is requested.
     * @return int for the property, -1 if the property is missing or not
     * an int, or 0 if the request fails
     */
    private int getIntProperty(String propertyName) {
        int intValue = 0;

        try {
            DataValue value = dataAccess.getStore().getProperty(linkData.getObjectId(),
                    propertyName);
            // A missing or non-int value gives -1; a failed read leaves the initial 0. Both are at
            // most 0, which LaneTableModel treats as no lanes.
            intValue = (value != null && value.getType() == DataValue.TYPE_INT) ?
                    value.getNumberVal().intValue() : -1;
        } catch (DataException.PropertyReadException e) {
           
        }
        
        return intValue;
    }
    
    
    /**
     * A table model with 2 columns - PCIe lane range
     * and GT Quad, which is given by the number in the quad name.
     */
    private class LaneTableModel extends AbstractTableModel {
        /**
         * One row per group of up to four lanes: a lane range text and its quad number.
         */
        List<Pair2<String, Integer>> lanes;
        
        private LaneTableModel() {
            lanes = new ArrayList<>();
            int width = getIntProperty(KEY_LINK_WIDTH);
            // A width of 0 or less, including the -1 and 0 fallbacks from getIntProperty, leaves
            // the table empty.
            if (width <= 0) {
                return;
            }
            // Only the exact text "1" means increasing quad numbers; anything else, an empty
            // string included, means decreasing.
            boolean incr = getStringProperty(KEY_QUAD_INCR).equals("1");
            
            // FIRST_QUAD must be the prefix followed by an integer. Otherwise the table is left
            // empty.
            int firstQuad;
            try {
                // Every occurrence of the prefix is removed before parsing, so "Quad_5" gives 5;
                // an empty or non-numeric remainder throws and leaves the table empty.
                firstQuad = Integer.parseInt(getStringProperty(KEY_FIRST_QUAD).replace(QUAD_PREFIX, ""));
            } catch (NumberFormatException e) {
                return;
            }
            if (incr) {
                // Lanes are grouped upward in fours, with the last group clipped to width-1, and
                // the quad number rising per group. Width 6 and first quad 5 give "0-3"→5 and
                // "4-5"→6, and the reverse puts the highest lanes first: "4-5"→6, then "0-3"→5.
                for (int initialLane = 0; initialLane < width; initialLane += 4) {
                    String laneRange = initialLane + "-" + Math.min(initialLane + 3, width - 1);
                    lanes.add(new Pair2<>(laneRange, firstQuad++));  
                }
                Collections.reverse(lanes);
            } else {
                // Lanes are grouped downward from width-1, with the quad number falling per group
                // and the last group clipped at 0. Width 6 and first quad 5 give "5-2"→5, then
                // "1-0"→4, already highest lanes first.
                for (int initialLane = width - 1; initialLane >= 0; initialLane -= 4) {
                    String laneRange = initialLane + "-" + Math.max(initialLane - 3, 0);
                    lanes.add(new Pair2<>(laneRange, firstQuad--));
                }
            }
            
            // Rows are fixed here; the model is never updated later, since refreshView replaces it
            // instead.
            this.fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return lanes.size();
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
            return COLUMN_NAMES.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Pair2<String, Integer> pair = lanes.get(rowIndex);
            // Column 0 is the lane range and any other column the quad number.
            return columnIndex == 0 ? pair.getKey() : pair.getValue();
        }
        
    }
}
