/*
 * Table model for a view of transceiver links, where each row is an SioLinkNode holding a link or
 * a link group, and each of 39 fixed column ids gets a ColumnSpec from initColumns. Column names,
 * classes and the mapping between view order and column ids are delegated to a ColumnModel.
 * valueFor reads the string a Link gives for a column, and allSameValue and getPropertyName reuse
 * it. buildColumnMap ties columns to Link property keys, through which getHiddenColumnLabels and
 * getVisibleColumnIndices apply FilterSettings. The column count grows by two once any listed link
 * is attached, and isCellEditable decides editing from the node type, the column's editable flag
 * and FilterSettings.
 */
package ui.views.hardware2;

import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.LaneIterator;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;

public class TransceiverTableModel extends ExpandableTableModel implements ColumnDraggableSupport {    
    
    public static final int NAME_COLUMN         = 0; // link or group name
    public static final int TX_COLUMN           = 1;
    public static final int RX_COLUMN           = 2;
    public static final int STATUS_COLUMN       = 3; // Status
    public static final int BITS_COLUMN         = 4; // Bits
    public static final int ERRORS_COLUMN       = 5; // Errors
    public static final int BER_COLUMN          = 6; // BER
    public static final int PRE_FEC_BER_COLUMN  = 7; // Pre-FEC BER
    public static final int POST_FEC_BER_COLUMN = 8; // Post-FEC BER
    public static final int BERT_RESET_COLUMN   = 9; // BERT Reset    
    public static final int TX_PATTERN_COLUMN   = 10;
    public static final int RX_PATTERN_COLUMN   = 11;
    public static final int TX_PRE_CURSOR_COLUMN  = 12;
    public static final int TX_PRE_CURSOR2_COLUMN = 13;
    public static final int TX_POST_CURSOR_COLUMN = 14;
    public static final int TX_DIFF_SWING_COLUMN  = 15;
    public static final int DFE_ENABLED_COLUMN    = 16;
    public static final int INJECT_ERROR_COLUMN   = 17;
    public static final int TX_RESET_COLUMN       = 18;
    public static final int RX_RESET_COLUMN       = 19;
    public static final int RX_PLL_STATUS_COLUMN  = 20;
    public static final int TX_PLL_STATUS_COLUMN  = 21;
    public static final int LOOPBACK_MODE_COLUMN  = 22;
    public static final int TERMINATION_VOLTAGE_COLUMN  = 23;
    public static final int RX_COMMON_MODE_COLUMN = 24;
    public static final int TXUSERCLK_FREQ_COLUMN = 25;
    public static final int TXUSERCLK2_FREQ_COLUMN = 26;
    public static final int RXUSERCLK_FREQ_COLUMN = 27;
    public static final int RXUSERCLK2_FREQ_COLUMN = 28;
    public static final int TX_POLARITY_INVERT_COLUMN = 29;
    public static final int RX_POLARITY_INVERT_COLUMN = 30;
    public static final int CTLE_EXTERNAL_COLUMN = 31;
    public static final int CTLE_INTERNAL_COLUMN = 32;
    public static final int RX_FEC_RESET_COLUMN = 33;
    public static final int TX_FEC_RESET_COLUMN = 34;
    public static final int TX_PRE_CURSOR3_COLUMN = 35;
    public static final int TX_MAIN_CURSOR_COLUMN = 36;    
    public static final int TX_POLARITY_COLUMN = 37;
    public static final int RX_POLARITY_COLUMN = 38;
        
    /**
     * Number of columns that initColumns registers. columnCount starts here, and
     * setExtendedColumns raises it by two or restores it.
     */
    public static final int COLUMN_COUNT_BASE = 39;
    int columnCount = COLUMN_COUNT_BASE;
    
    /**
     * Holds every ColumnSpec; names, classes, index mapping and visibility all come from here.
     */
    protected ColumnModel columnModel;
    
    /**
     * Columns are built right after the superclass takes the rows, so a model built from an empty
     * list, as getPropertyName does, still has a full column map.
     */
    public TransceiverTableModel(List<SioLinkNode> rowData) {
        super(rowData);
        initColumns();
    }
    
    /**
     * Registers one ColumnSpec per column id in ascending order, 0 through 38. The fourth argument
     * passes through to ColumnInfo as the editable flag, and the fifth, where given, as the
     * optional flag. The Name column declares SioLinkNode as its class; the others declare String,
     * Double, Float or Integer.
     */
    protected void initColumns() {
        this.columnModel = new ColumnModel();
        
        columnModel.addColumn(new ColumnSpec(NAME_COLUMN, SioLinkNode.class, "Name"));
        columnModel.addColumn(new ColumnSpec(TX_COLUMN, String.class, "TX"));
        columnModel.addColumn(new ColumnSpec(RX_COLUMN, String.class, "RX", false));
        columnModel.addColumn(new ColumnSpec(STATUS_COLUMN, String.class, "Status", false));
        columnModel.addColumn(new ColumnSpec(BITS_COLUMN, Double.class, "Bits", false));
        columnModel.addColumn(new ColumnSpec(ERRORS_COLUMN, Double.class, "Errors",  false));
        String berTooltip = "BER (Bit Error Rate)";
        columnModel.addColumn(new ColumnSpec(BER_COLUMN, Double.class, "BER", false));
        columnModel.addColumn(new ColumnSpec(PRE_FEC_BER_COLUMN, Double.class, "Pre-FEC BER", false));
        columnModel.addColumn(new ColumnSpec(POST_FEC_BER_COLUMN, Double.class, "Post-FEC BER", false));
        columnModel.addColumn(new ColumnSpec(BERT_RESET_COLUMN, String.class, "BERT Reset", false));
        columnModel.addColumn(new ColumnSpec(TX_PATTERN_COLUMN, String.class, "TX Pattern", true));
        columnModel.addColumn(new ColumnSpec(RX_PATTERN_COLUMN, String.class, "RX Pattern", true));
        columnModel.addColumn(new ColumnSpec(TX_PRE_CURSOR_COLUMN, String.class, "TX Pre-Cursor", true));
        columnModel.addColumn(new ColumnSpec(TX_PRE_CURSOR2_COLUMN, String.class, "TX Pre-Cursor2", true));
        columnModel.addColumn(new ColumnSpec(TX_POST_CURSOR_COLUMN, String.class, "TX Post-Cursor", true));
        columnModel.addColumn(new ColumnSpec(TX_DIFF_SWING_COLUMN, String.class, "TX Diff Swing", true));
        columnModel.addColumn(new ColumnSpec(DFE_ENABLED_COLUMN, Integer.class, "DFE Enabled", true));
        columnModel.addColumn(new ColumnSpec(INJECT_ERROR_COLUMN, String.class, "Inject Error", false));
        columnModel.addColumn(new ColumnSpec(TX_RESET_COLUMN, String.class, "TX Reset", false));
        columnModel.addColumn(new ColumnSpec(RX_RESET_COLUMN, String.class, "RX Reset", false));     
        columnModel.addColumn(new ColumnSpec(RX_PLL_STATUS_COLUMN, String.class, "RX PLL Status", false));
        columnModel.addColumn(new ColumnSpec(TX_PLL_STATUS_COLUMN, String.class, "TX PLL Status", false));
        // From Loopback Mode through CTLE Internal the fifth argument is given, and Loopback Mode
        // is the only one of these passing false.
        columnModel.addColumn(new ColumnSpec(LOOPBACK_MODE_COLUMN, String.class, "Loopback Mode", true, false));
        columnModel.addColumn(new ColumnSpec(TERMINATION_VOLTAGE_COLUMN, Float.class, "Termination Voltage", true, true));
        columnModel.addColumn(new ColumnSpec(RX_COMMON_MODE_COLUMN, String.class, "RX Common Mode", true, true));
        columnModel.addColumn(new ColumnSpec(TXUSERCLK_FREQ_COLUMN, Double.class, "TXUSERCLK Freq", false, true));
        columnModel.addColumn(new ColumnSpec(TXUSERCLK2_FREQ_COLUMN, Double.class, "TXUSERCLK2 Freq", false, true));
        columnModel.addColumn(new ColumnSpec(RXUSERCLK_FREQ_COLUMN, Double.class, "RXUSERCLK Freq", false, true));
        columnModel.addColumn(new ColumnSpec(RXUSERCLK2_FREQ_COLUMN, Double.class, "RXUSERCLK2 Freq", false, true));
        columnModel.addColumn(new ColumnSpec(TX_POLARITY_INVERT_COLUMN, Integer.class, "TX Polarity Invert", true, true));
        columnModel.addColumn(new ColumnSpec(RX_POLARITY_INVERT_COLUMN, Integer.class, "RX Polarity Invert", true, true));
        columnModel.addColumn(new ColumnSpec(CTLE_EXTERNAL_COLUMN, String.class, "CTLE External", false, true));
        columnModel.addColumn(new ColumnSpec(CTLE_INTERNAL_COLUMN, String.class, "CTLE Internal", false, true));
        // The FEC reset columns are declared non-editable here; isCellEditable still opens them on
        // link and group rows through its fallback.
        columnModel.addColumn(new ColumnSpec(RX_FEC_RESET_COLUMN, String.class, "RX FEC Reset", false));
        columnModel.addColumn(new ColumnSpec(TX_FEC_RESET_COLUMN, String.class, "TX FEC Reset", false));
        columnModel.addColumn(new ColumnSpec(TX_PRE_CURSOR3_COLUMN, String.class, "TX Pre-Cursor3", true));
        columnModel.addColumn(new ColumnSpec(TX_MAIN_CURSOR_COLUMN, String.class, "TX Main-Cursor", true));
        columnModel.addColumn(new ColumnSpec(TX_POLARITY_COLUMN, String.class, "TX Polarity", true));
        columnModel.addColumn(new ColumnSpec(RX_POLARITY_COLUMN, String.class, "RX Polarity", true));
    }   
    
    @Override
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Gives 41 columns when extended and 39 otherwise. The structure event fires only when the
     * count actually changes, so repeated calls with the same flag leave the table untouched.
     */
    public void setExtendedColumns(boolean extended) {
        int count = COLUMN_COUNT_BASE + (extended ? 2 : 0);
        
        if (columnCount != count) {
            columnCount = count;
            fireTableStructureChanged();
        }
    }
    
    @Override
    public String getColumnName(int column) {
        return columnModel.getColumnName(column);
    }
    
    @Override
    public Class<?> getColumnClass(int column) {
        return columnModel.getColumnClass(column);
    }
    
    /**
     * Translate between the order in which columns currently appear and their fixed ids, as the
     * column model keeps them.
     */
    public int toModelIndex(int viewIndex) {
        return columnModel.toModelIndex(viewIndex);
    }
    public int toViewIndex(int modelIndex) {
        return columnModel.toViewIndex(modelIndex);
    }
    
    /**
     * Returns the String a Link gives for a column. Status and both PLL status columns break out
     * to null, and so do Name, TX, RX and any unknown id, because they have no case.
     */
    public static String valueFor(Link link, int modelColumn) {
        switch (modelColumn) {
            case STATUS_COLUMN:
                break;
            case BITS_COLUMN:
                return link.getBits();
            case ERRORS_COLUMN:
                return link.getErrors();
            case BER_COLUMN:
                return link.getBer();                
            case PRE_FEC_BER_COLUMN:
                return link.getPreFecBer();                
            case POST_FEC_BER_COLUMN:
                return link.getPostFecBer();                
            case BERT_RESET_COLUMN:
                return link.getBertReset();
            case TX_PATTERN_COLUMN:
                return link.getTxPattern();
            case RX_PATTERN_COLUMN:
                return link.getRxPattern();
            case TX_PRE_CURSOR_COLUMN:
                return link.getTxPreCursor();
            case TX_PRE_CURSOR2_COLUMN:
                return link.getTxPreCursor2();
            case TX_PRE_CURSOR3_COLUMN:
                return link.getTxPreCursor3();
            case TX_MAIN_CURSOR_COLUMN:
                return link.getTxMainCursor();
            case TX_POST_CURSOR_COLUMN:
                return link.getTxPostCursor();
            case TX_DIFF_SWING_COLUMN:
                return link.getTxDiffSwing();
            case DFE_ENABLED_COLUMN:
                return link.getDfeEnabled();
            case INJECT_ERROR_COLUMN:
                return link.getInjectError();
            case TX_RESET_COLUMN:
                return link.getTxReset();
            case RX_RESET_COLUMN:
                return link.getRxReset();
            case RX_PLL_STATUS_COLUMN:
                break;
            case TX_PLL_STATUS_COLUMN:
                break;
            case LOOPBACK_MODE_COLUMN:
                return link.getLoopbackMode();
            case TERMINATION_VOLTAGE_COLUMN:
                return link.getTerminationVoltage();                
            case RX_COMMON_MODE_COLUMN:
                return link.getRxCommonMode();
            case TXUSERCLK_FREQ_COLUMN:
                return link.getTxUserClkFreq();
            case TXUSERCLK2_FREQ_COLUMN:
                return link.getTxUserClk2Freq();
            case RXUSERCLK_FREQ_COLUMN:
                return link.getRxUserClkFreq();
            case RXUSERCLK2_FREQ_COLUMN:
                return link.getRxUserClk2Freq();
            case TX_POLARITY_INVERT_COLUMN:
                return link.getTxPolarityInvert();
            case RX_POLARITY_INVERT_COLUMN:
                return link.getRxPolarityInvert();
            case CTLE_EXTERNAL_COLUMN:
                return link.getCtleExternal();
            case CTLE_INTERNAL_COLUMN:
                return link.getCtleInternal();
            case RX_FEC_RESET_COLUMN:
                return link.getRxFecReset();
            case TX_FEC_RESET_COLUMN:
                return link.getTxFecReset();
            case TX_POLARITY_COLUMN:
                return link.getTxPolarity();
            case RX_POLARITY_COLUMN:
                return link.getRxPolarity();                
        }
        return null;
    }

    /**
     * True when every link in the group gives an equal value for the column; Objects.equals lets
     * two nulls match. The reference starts as an empty string and is retaken from each link while
     * it is still empty, so it settles on the first link whose value is null or non-empty.
     * Example: values "A", "A", "B" return false at the third link, and a group with no links
     * returns true.
     */
    public static boolean allSameValue(LinkGroup group, int column) {
        String value = "";
        LaneIterator lanes = group.linkIterator();
        while (lanes.hasNext()) {
            Link link = lanes.nextLink();
            if (value != null && value.isEmpty()) {
                value = valueFor(link, column);
            }
            if (!Objects.equals(value, valueFor(link, column))) {
                return false;
            }
        }
        return true;
    }
        
    /*
     * Construct a list of column labels that includes the column
     * labels which are mapped to a Link property name 
     * in FilterSettings(hiddenColumns) as well as the "Name", "TX", "RX" columns.
     * 
     * Column labels are appended with "..."
     */
    public Collection<String> getHiddenColumnLabels() {
        String ellipsis = "...";
        // Despite its name, this set collects the labels of hidden columns plus the three fixed
        // ones; being a set, a label added twice appears once.
        HashSet<String> visibleColumnLabels = new HashSet<>();
        Map<String, ColumnInfo> columnMap = buildColumnMap();
        // With no active filters, only the Name, TX and RX labels come back.
        if (FilterSettings.getFilterCount() > 0) {
            for (String propertyName : FilterSettings.getHiddenColumns()) {
                // Each hidden property key is turned back into its column label through the map
                // from buildColumnMap.
                visibleColumnLabels.add(columnMap.get(propertyName).getColumnName() + ellipsis);
            }
        }
        visibleColumnLabels.add("Name" + ellipsis);
        visibleColumnLabels.add("TX" + ellipsis);
        visibleColumnLabels.add("RX" + ellipsis);
        return visibleColumnLabels;
    }
    
    /** The link property of each column, by column id; filled once from the column map. */
    private static Map<Integer, String> propertyNames;

    /**
     * The name of the link property a column shows, such as "RX_BER" for the BER column; null for
     * the name, TX and RX columns, which show no property.
     */
    public static synchronized String getPropertyName(Link link, int col) {
        // Built lazily on the first call under the class lock. A throwaway model with no rows
        // supplies a column map, which is inverted from property key to column id.
        if (propertyNames == null) {
            Map<Integer, String> names = new HashMap<>();
            for (Map.Entry<String, ColumnInfo> e : new TransceiverTableModel(new java.util.ArrayList<SioLinkNode>()).buildColumnMap().entrySet()) {
                names.put(e.getValue().getId(), e.getKey());
            }
            propertyNames = names;
        }
        // A column whose link getter names a property the link holds (BERT Reset) shows that one.
        String name = link != null ? valueFor(link, col) : null;
        // The link's cell value is used only when it is non-null and names a property the link
        // holds. Otherwise, and always when link is null, the static lookup answers.
        return name != null && link.hasProperty(name) ? name : propertyNames.get(col);
    }

    /*
     * Maps Link property names to their columns; "Name", "TX" and "RX" are left out.
     */    
    private Map<String, ColumnInfo> buildColumnMap() {
        // Labels that have a Link constant are matched one by one. Any other label falls through
        // to a key built from the label itself. That rule keeps hyphens, and every hyphenated
        // label has an explicit case.
        Map<String, ColumnInfo> columnMap = new HashMap<>();
        for (ColumnInfo columnInfo : columnModel.getColumns()) {
            String columnLabel = columnInfo.getColumnName();
            if (columnLabel.equals("Name")) continue;
            if (columnLabel.equals("TX")) continue;
            if (columnLabel.equals("RX")) continue;
            else if (columnLabel.equals("Bits")) {
                columnMap.put(Link.BITS_PROPERTY, columnInfo);
            } else if (columnLabel.equals("Errors")) {
                columnMap.put(Link.ERRORS_PROPERTY, columnInfo);
            } else if (columnLabel.equals("Pre-FEC BER")) {
                columnMap.put(Link.PRE_FEC_BER_PROPERTY, columnInfo);
            } else if (columnLabel.equals("Post-FEC BER")) {
                columnMap.put(Link.POST_FEC_BER_PROPERTY, columnInfo);
            } else if (columnLabel.equals("TX Pre-Cursor")) {
                columnMap.put(Link.TX_PRE_CURSOR_PROPERTY, columnInfo);
            } else if (columnLabel.equals("TX Pre-Cursor2")) {
                columnMap.put(Link.TX_PRE_CURSOR2_PROPERTY, columnInfo);
            } else if (columnLabel.equals("TX Pre-Cursor3")) {
                columnMap.put(Link.TX_PRE_CURSOR3_PROPERTY, columnInfo);
            } else if (columnLabel.equals("TX Post-Cursor")) {
                columnMap.put(Link.TX_POST_CURSOR_PROPERTY, columnInfo);
            } else if (columnLabel.equals("TX Main-Cursor")) {
                columnMap.put(Link.TX_MAIN_CURSOR_PROPERTY, columnInfo);
            } else if (columnLabel.equals("Loopback Mode")) {
                columnMap.put(Link.LOOPBACK_MODE_PROPERTY, columnInfo);
            } else if (columnLabel.equals("Termination Voltage")) {
                columnMap.put(Link.TERMINATION_VOLTAGE_PROPERTY, columnInfo);
            } else if (columnLabel.equals("TXUSERCLK Freq")) {
                columnMap.put(Link.TXUSERCLK_FREQ_PROPERTY, columnInfo);
            } else if (columnLabel.equals("TXUSERCLK2 Freq")) {
                columnMap.put(Link.TXUSERCLK2_FREQ_PROPERTY, columnInfo);
            } else if (columnLabel.equals("RXUSERCLK Freq")) {
                columnMap.put(Link.RXUSERCLK_FREQ_PROPERTY, columnInfo);
            } else if (columnLabel.equals("RXUSERCLK2 Freq")) {
                columnMap.put(Link.RXUSERCLK2_FREQ_PROPERTY, columnInfo);
            } else if (columnLabel.equals("BER")) {
                columnMap.put(Link.BER_PROPERTY, columnInfo);
            } else if (columnLabel.equals("DFE Enabled")) {
                columnMap.put(Link.DFE_ENABLED_PROPERTY, columnInfo);
            } else if (columnLabel.equals("CTLE Internal")) {
                columnMap.put(Link.CTLE_INTERNAL_PROPERTY, columnInfo);
            } else if (columnLabel.equals("CTLE External")) {
                columnMap.put(Link.CTLE_EXTERNAL_PROPERTY, columnInfo);
            } else {
                // The fallback key replaces spaces with underscores and uppercases the label. For
                // example, "Inject Error" gives "INJECT_ERROR", and "Status", which has no space,
                // gives "STATUS".
                if (columnLabel.contains(" ")) {     
                    columnMap.put(columnLabel.replace(' ', '_').toUpperCase(), columnInfo);
                } else {
                    columnMap.put(columnInfo.getColumnName().toUpperCase(), columnInfo);
                }
            }
        }
        return columnMap;
    }
    
    
    /**
     * With filters active, hidden columns are taken out of a fresh map and marked invisible,
     * suppressed columns are taken out with their flag unchanged, and every column left is marked
     * visible. This order keeps the last loop from re-showing hidden or suppressed columns. Name,
     * TX and RX are never in the map, so their flags are not touched. With no filters, flags set
     * by earlier calls stay as they were.
     */
    public List<Integer> getVisibleColumnIndices() { 
        Map<String, ColumnInfo> columnMap = buildColumnMap();
        if (FilterSettings.getFilterCount() > 0) {
            for (String propName: FilterSettings.getHiddenColumns()) {
                columnMap.remove(propName).setVisible(false);
            }               
            for (String suppressTableColumn : FilterSettings.getSuppressedColumns()) {
                columnMap.remove(suppressTableColumn);
            }
            for (Map.Entry<String, ColumnInfo> entry : columnMap.entrySet()) {
                entry.getValue().setVisible(true);
            }
        }
        return columnModel.getVisibleColumnIndices();  
    }  
    
    @Override
    public boolean isCellEditable(int row, int column) {
        SioLinkNode linkNode = (SioLinkNode) getRowAt(row);
        // Rows that are neither a link nor a group are never editable.
        if (linkNode.isLink() || linkNode.isGroup()) {
            // For a column whose spec exists and is editable, the answer is settled inside this
            // block. A link needs the column to apply to it and FilterSettings to allow editing
            // it. A group needs a link chosen for that column, and every link in the group must be
            // editable.
            if (columnModel.getColumn(column) != null && columnModel.getColumn(column).isEditable()) {
                if (linkNode.isLink()) {
                    return SioLinkNode.isColumnApplicable(column, (Link) linkNode.getData()) && FilterSettings.isLinkEditable((Link) linkNode.getData());
                } else if (linkNode.isGroup()) {    // the link modified in a group depends on the column
                    if (linkNode.getLinkFor(column) == null)
                        return false;
                    LaneIterator li = ((LinkGroup) linkNode.getData()).linkIterator();
                    while (li.hasNext()) {
                        if (!FilterSettings.isLinkEditable(li.nextLink())) {
                            return false;
                        }
                    }
                    return true;
                }
            }
            
            // Reached only when the column has no spec or its spec is not editable. The reset,
            // inject-error and CTLE columns are all declared non-editable, yet they open on any
            // link or group row.
            if (column == RX_RESET_COLUMN || column == TX_RESET_COLUMN ||
                    column == BERT_RESET_COLUMN ||
                    column == INJECT_ERROR_COLUMN ||
                    column == CTLE_EXTERNAL_COLUMN ||
                    column == CTLE_INTERNAL_COLUMN) {
                if (linkNode.isLink() || linkNode.isGroup()) {
                    return true;
                }
            }
            
            // The two FEC reset columns get the same treatment.
            if (column == RX_FEC_RESET_COLUMN || column == TX_FEC_RESET_COLUMN) {
                if (linkNode.isLink() || linkNode.isGroup()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Turns the two extra columns on as soon as one link row among getRows(true) holds an attached
     * Link, and off when none does. The scan skips objects that are not SioLinkNodes and stops at
     * the first match.
     */
    public void updateExtendedColumns() {
        boolean isAttached = false;
        for (Object o : getRows(true)) {
            if (!(o instanceof SioLinkNode)) 
                continue;
            SioLinkNode linkNode = (SioLinkNode)o;
            if (linkNode.isLink() && ((Link) linkNode.getData()).isAttached()) {
                isAttached = true;
                break;
            }
        }
        setExtendedColumns(isAttached);
    }

    public void fireRowUpdated(SioLinkNode linkNode) {
        // A node that is not found gives a negative index, and then no event fires.
        int row = getRowIndex(linkNode);
        if (row >= 0) {
            fireTableRowsUpdated(row, row);
        }
    }
    
    @Override
    public boolean isColumnDraggable(int modelColumn) {
        // Column 0, the Name column, stays in place; every other column can be dragged.
        return modelColumn != 0;
    }

    /**
     * Column description added to the column model. Its constructors pass their arguments through
     * to ColumnInfo. It also keeps its own visible field, which starts true and changes only
     * through setVisibleFlag.
     */
    private class ColumnSpec extends ColumnInfo {
        
        private boolean visible = true;
        
        public ColumnSpec(int modelIndex, Class clazz, String name) {
            super(modelIndex, clazz, name);
        } 
        
        public ColumnSpec(int modelIndex, Class clazz, String name, boolean editable) {
            super(modelIndex, clazz, name, editable);
        } 
        
        public ColumnSpec(int modelIndex, Class clazz, String name, boolean editable, boolean optional) {
            super(modelIndex, clazz, name, editable, optional);
        } 
        
        public ColumnSpec(int modelIndex, Class clazz, String name, String tooltip, boolean editable) {
            super(modelIndex, clazz, name, tooltip, editable);
        }  
        
        public boolean isVisible() {
            return visible;
        }
        
        public void setVisibleFlag(boolean visible) {
            this.visible = visible;
        }
    }
}
