/*
 * Shows a tree table of dual groups, their duals and each dual's data-pin rows, built from the
 * GTM_DUAL_INFO meta parameter, and lets the user enable duals and choose a REFCLK source and
 * RXRECCLKOUT buffer for each one. The panel and its inner node class share three maps: enabled
 * duals, REFCLK sources and RXRECCLK outputs. The nodes read these maps to render cells and update
 * them on every edit, then write the whole map back as a parameter string. Clock offsets taken
 * from the REFCLK_RESTRICTION meta parameter bound how many neighbouring duals' clocks the REFCLK
 * combo offers. loadParameters fills the maps, and it runs again after parseDualInfo has built the
 * rows, so a default dual can be enabled once rows exist.
 */
package ui.data.coregen.dualrefclk;

import com.jidesoft.grid.Node;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.customizerjni.HACGCPairStrStr;
import ui.data.coregen.editors.PairItem;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.views.propertyeditor.TableCells.TextCellEditor;
import ui.views.propertyeditor.TableCells.TextFieldRenderer;

public class DualRefclkPanel extends SearchPanel {
    /**
     * Meta parameter split on '|' into restriction entries; entries containing clk0 or clk1 plus a
     * signed number widen the offset ranges used by getCellOptions.
     */
    public static final String refclkRestrictionKey = "REFCLK_RESTRICTION";

    /**
     * Meta parameter holding '#'-separated dual records, each split on '|' into name, location,
     * group and location details by parseDualInfo.
     */
    public static final String gtmDualInfoKey = "GTM_DUAL_INFO";

    /**
     * Parameter read and written as whitespace-separated dual-name/source pairs.
     */
    public static final String refclkSourceKey = "REFCLK_SOURCE";
    /**
     * Parameter holding the whitespace-separated names of the enabled duals.
     */
    public static final String dualEnableLocKey = "DUAL_ENABLE_LOC";
    /**
     * Parameter read and written as whitespace-separated dual-name/output pairs.
     */
    public static final String rxRecclkOutputKey = "RX_RECCLK_OUTPUT";

    private final String mgtrefPrefix = "MGTREF";
    private static final String clk0Name = "clk0";
    private static final String clk1Name = "clk1";

    /**
     * Stored and shown as-is in the RXRECCLK column; it is also the first combo option.
     */
    private final String noValue = "No";

    public static final String whitespacePattern = "\\s+";
    /**
     * Lazy, so each parenthesized group in the location details is matched separately.
     */
    private final String parenthesizedPattern = "\\((.*?)\\)";

    /**
     * Column indices must match the ColumnInfo order in initColumns and the switch cases in the
     * renderers, editors and nodes.
     */
    private static final int columnDual = 0;
    private static final int columnEnable = 1;
    private static final int columnRefclk = 2;
    private static final int columnRxRecclk = 3;
    private static final int columnLocation = 4;

    DualRefclkTableModel dualModel;
    private FilterableTreeTable table;

    private DualRefclkEditor paramSource;

    private List<String> restrictions;
    /**
     * Used as a set keyed by dual name; values are always true. Writes back keys in HashMap
     * iteration order, not the order they were read in.
     */
    private HashMap<String, Boolean> enabledDuals;
    /**
     * Maps dual name to a source such as clk0, clk1 or an offset form like clk0+1; a missing entry
     * is rendered as clk0.
     */
    private HashMap<String, String> refclkSources;
    /**
     * Maps dual name to "No" or a lower-case clock name with the MGTREF prefix removed.
     */
    private HashMap<String, String> rxRecclkOutputs;

    /**
     * Set from the first name in DUAL_ENABLE_LOC, or from the last dual of row 0 when none is
     * enabled. It is re-enabled whenever the enabled set becomes empty.
     */
    private String defaultDual;

    /**
     * Max offsets stay at or above 0 and count previous siblings; min offsets stay at or below 0
     * and count next siblings. computeOffsets never resets them, so repeated loads can only widen
     * the range.
     */
    private int maxClk0Offset = 0;
    private int minClk0Offset = 0;
    private int maxClk1Offset = 0;
    private int minClk1Offset = 0;

    public DualRefclkPanel(Resource2 localize, DualRefclkEditor paramSource) {
        super(localize);

        // The maps must exist before loadParameters fills them; dualModel is still null here, so
        // the default-dual fallback is skipped until initModel runs it again.
        this.paramSource = paramSource;
        restrictions = new ArrayList<>();
        enabledDuals = new HashMap<>();
        refclkSources = new HashMap<>();
        rxRecclkOutputs = new HashMap<>();

        loadParameters();

        createTable();
        initModel();

        setSearchShown(true);
        add(new ScrollPane(table));
    }

    /**
     * Reloads all four parameter sources into the shared maps; cell values are rendered from those
     * maps.
     */
    public void loadParameters() {
        // REFCLK_RESTRICTION
        restrictions = StringUtils2.splitToList(paramSource.getCustomizer2().getMetaParamValue(refclkRestrictionKey, false).trim(), "|");
        // Offsets must be derived before any combo options are built from them.
        computeOffsets();

        // DUAL_ENABLE_LOC
        String[] enabledDualParams = paramSource.getCustomizer2().getParamValue(dualEnableLocKey).trim().split(whitespacePattern);
        // Cleared first so duals no longer listed in the parameter are dropped.
        enabledDuals.clear();
        for (String name : enabledDualParams) {
            // Splitting an empty trimmed string yields one empty token, which is skipped.
            if (name.isEmpty()) {
                continue;
            }
            enabledDuals.put(name, true);

            // Only fills defaultDual when it is still empty, so the first name from the first load
            // that has one is kept across reloads.
            if(!StringUtils2.isNotEmpty(defaultDual)) {
                defaultDual = name;
            }
        }
        // With nothing enabled and rows present, the last dual of row 0 becomes the default and is
        // enabled through setValueAt, which also writes DUAL_ENABLE_LOC; for duals A, B, C the
        // parameter becomes "C".
        if (enabledDuals.isEmpty() && dualModel != null) {
            DualRefclkNode group = dualModel.getTypedRow(0);
            if (group != null) {
                List<DualRefclkNode> duals = (List<DualRefclkNode>) group.getChildren();
                if (!duals.isEmpty()) {
                    DualRefclkNode defaultNode = duals.get(duals.size() - 1);
                    defaultDual = defaultNode.getName();
                    defaultNode.setValueAt(true, columnEnable);
                }
            }
        }

        // REFCLK_SOURCE
        String[] refclkSourcesParams = paramSource.getCustomizer2().getParamValue(refclkSourceKey).trim().split(whitespacePattern);
        // Tokens pair up as name then source: "A clk0 B clk1+1" gives {A: clk0, B: clk1+1}, and an
        // odd trailing token is ignored.
        refclkSources.clear();
        for (int i = 1; i < refclkSourcesParams.length; i += 2) {
            refclkSources.put(refclkSourcesParams[i - 1], refclkSourcesParams[i]);
        }

        // RX_RECCLK_OUTPUT
        String[] rxRecclkOutputParams = paramSource.getCustomizer2().getParamValue(rxRecclkOutputKey).trim().split(whitespacePattern);
        // Same pairing as REFCLK_SOURCE; a dual with no entry shows as "No".
        rxRecclkOutputs.clear();
        for (int i = 1; i < rxRecclkOutputParams.length; i += 2) {
            rxRecclkOutputs.put(rxRecclkOutputParams[i - 1], rxRecclkOutputParams[i]);
        }
    }

    /**
     * Example: entries clk0+2, clk1-1 and clk0 give maxClk0Offset 2, minClk0Offset 0,
     * maxClk1Offset 0 and minClk1Offset -1. clk0 is tested first, so an entry containing both
     * names counts only for clk0.
     */
    public void computeOffsets() {
        for(String restriction : restrictions) {
            if (restriction.contains(clk0Name)) {
                maxClk0Offset = Math.max(maxClk0Offset, parseClockOffset(restriction));
                minClk0Offset = Math.min(minClk0Offset, parseClockOffset(restriction));
            } else if (restriction.contains(clk1Name)) {
                maxClk1Offset = Math.max(maxClk1Offset, parseClockOffset(restriction));
                minClk1Offset = Math.min(minClk1Offset, parseClockOffset(restriction));
            }
        }
    }

    /**
     * Removes every occurrence of the clock name and parses the rest: "clk0+2" leaves "+2" and
     * gives 2, "clk1-1" gives -1, and a bare "clk0" leaves "", which fails to parse and gives 0.
     * Text naming neither clock also gives 0.
     */
    public static int parseClockOffset(String restriction) {
        int offset = 0;

        if (restriction.contains(clk0Name)) {
            String offsetString = restriction.replace(clk0Name, "");

            try {
                offset = Integer.parseInt(offsetString);
            } catch (NumberFormatException ignored) {
                // no offset exists at value 0
            }
        } else if (restriction.contains(clk1Name)) {
            String offsetString = restriction.replace(clk1Name, "");

            try {
                offset = Integer.parseInt(offsetString);
            } catch (NumberFormatException ignored) {
                // no offset exists at value 0
            }
        }

        return offset;
    }

    /**
     * Picks renderers and editors by column index: a checkbox for Enable, combos for the two clock
     * columns, and text for the rest.
     */
    private void createTable() {
        table = new FilterableTreeTable(getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int col) {
                switch (col) {
                    case columnEnable:
                        return new CheckBoxCellRenderer();
                    case columnRefclk:
                    case columnRxRecclk:
                        return new ComboBoxRenderer();
                    default:
                        return new TextFieldRenderer();
                }
            }

            @Override
            public TableCellEditor createColumnEditor(int col) {
                switch (col) {
                    case columnEnable:
                        return new CheckBoxEditor();
                    case columnRefclk:
                    case columnRxRecclk:
                        return new ComboCellEditor() {
                            @Override
                            public Component getTableCellEditorComponent(JTable table, Object value, boolean
                                    selected, int row, int col) {
                                // The combo model is rebuilt on every edit from that row's
                                // getCellOptions, because the options depend on the row's
                                // neighbours and on its other clock column; the current value is
                                // selected only after the new model is in place.
                                Component comp = super.getTableCellEditorComponent(table, value, selected, row, col);
                                if (comp instanceof JComboBox) {
                                    DefaultComboBoxModel items = new
                                            DefaultComboBoxModel(dualModel.getRowValues(row, col));
                                    ((JComboBox) comp).setModel(items);
                                    ((JComboBox) comp).setSelectedItem(value);
                                }
                                return comp;
                            }
                        };
                    default:
                        return new TextCellEditor();
                }
            }
        };
    }

    @Override
    public FilterController getFilterController() {
        // The table itself handles the search panel's filtering.
        return table;
    }

    public class DualRefclkTableModel extends ExpandableTableModel<DualRefclkNode> {
        private ColumnModel columns;

        public DualRefclkTableModel() {
            super();
            initColumns();
        }

        private void initColumns() {
            columns = new ColumnModel();
            columns.addColumn(new ColumnInfo(columnDual, String.class, "Dual"));
            columns.addColumn(new ColumnInfo(columnEnable, Boolean.class, "Enable"));
            columns.addColumn(new ColumnInfo(columnRefclk, String.class, "REFCLK Source"));
            columns.addColumn(new ColumnInfo(columnRxRecclk, String.class, "RXRECCLKOUT buffer"));
            columns.addColumn(new ColumnInfo(columnLocation, String.class, "Location Details"));
        }

        @Override
        public int getColumnCount() {
            return columns.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            return columns.getColumnName(column);
        }

        @Override
        public Class getColumnClass(int column) {
            return columns.getColumnClass(column);
        }

        /**
         * Delegates to the node so the options reflect that row's current state.
         */
        public Object[] getRowValues(int row, int column) {
            return getTypedRow(row).getCellOptions(column);
        }
    }

    /**
     * Has three kinds (group, dual and data pin), fixed by which constructor is used; the flags
     * are never changed afterwards.
     */
    public class DualRefclkNode extends TreeRow {
        private boolean isDualLine;
        private boolean isGroupLine;
        private boolean isDataPinLine;

        private String name;
        private String parentDualName;
        private String displayText;
        /**
         * Defaults to empty, so rows without parsed location details show a blank location.
         */
        private String location = "";

        // Constructor for Group nodes
        public DualRefclkNode(String name) {
            this.name = name;
            this.isGroupLine = true;
        }

        // Constructor for Dual nodes
        public DualRefclkNode(String name, String parentDualName) {
            this.name = name;
            this.parentDualName = parentDualName;
            this.isDualLine = true;
        }

        // Constructor for data pin nodes
        public DualRefclkNode(String name, String displayText, String location) {
            this.name = name;
            this.displayText = displayText;
            this.location = location;
            this.isDataPinLine = true;
        }

        @Override
        public String getLabel(boolean b) {
            return name;
        }

        // Get name to be displayed in the table
        public String getDisplayName() {
            // A group row counts its children found in enabledDuals: group "G" with three duals,
            // one of them enabled, shows "G (1/3 duals used)".
            if (isDataPinLine) {
                return displayText;
            } else if(isDualLine) {
                return "Dual " + getLabel(false) + " in " + parentDualName;
            } else if(isGroupLine) {
                String dualAmount = getLabel(false);
                List<DualRefclkNode> children = (List<DualRefclkNode>) getChildren();
                int selected = 0;
                for (DualRefclkNode child : children) {
                    if (enabledDuals.containsKey(child.getName())) {
                        ++selected;
                    }
                }
                dualAmount += " (" + selected + "/" + children.size() + " duals used)";
                return dualAmount;
            } else {
                return getLabel(false);
            }
        }

        public void setLocation(String location) {
            this.location = location;
        }

        @Override
        public Object getRawValue(int column) {
            switch (column) {
                case columnDual:
                    return getDisplayName();
                case columnEnable:
                    // Group and data-pin rows never report as enabled, so every column that tests
                    // this value stays blank for them.
                    return isDualLine ? enabledDuals.containsKey(name) : false;
                // A dual with no stored source is shown as clk0.
                case columnRefclk:
                    // Determine clock pin
                    String clkMgtref = refclkSources.get(name) != null ? refclkSources.get(name) : clk0Name;
                    String type = mgtrefPrefix + clkMgtref.toUpperCase();
                    // The plain clk0 and clk1 sources are labelled without a dual name; offset
                    // forms name the sibling they point to.
                    if (!clkMgtref.equalsIgnoreCase(clk0Name) && !clkMgtref.equalsIgnoreCase(clk1Name)) {
                        // Positive offsets come from previous siblings, negative ones from next siblings.
                        int offset = parseClockOffset(clkMgtref);
                        // Walks |offset| siblings: for "clk1+2" it takes the previous sibling and
                        // then one more previous one, giving "MGTREFCLK1+2 of dual P". If the walk
                        // runs out of siblings, or the offset is 0, the label falls back to this
                        // dual's own name.
                        Node neighbour = offset == 0 ? null : (offset > 0 ? getPreviousSibling() : getNextSibling());
                        for (int i = 1; i < Math.abs(offset) && neighbour != null; ++i) {
                            neighbour = offset > 0 ? neighbour.getPreviousSibling() : neighbour.getNextSibling();
                        }
                        type += " of dual " + (neighbour != null ? ((DualRefclkNode) neighbour).getName() : name);
                    }

                    HACGCPairStrStr clkPair = new HACGCPairStrStr();
                    clkPair.setFirst(clkMgtref);
                    clkPair.setSecond(type);

                    // Disabled duals show an empty cell instead of a pair.
                    return (Boolean) getRawValue(columnEnable) ? new PairItem(clkPair) : "";
                case columnRxRecclk:
                    // Determine output buffer to be used for the RXRECLKOUT pin
                    String recclkMgtref = rxRecclkOutputs.get(name) != null ? rxRecclkOutputs.get(name) : noValue;
                    // For example, "clk1" becomes "MGTREFCLK1".
                    String outputBuffer = mgtrefPrefix + recclkMgtref.toUpperCase();
                    if (recclkMgtref.equalsIgnoreCase(noValue)) {
                        outputBuffer = noValue;
                    }
                    return (Boolean) getRawValue(columnEnable) ? outputBuffer : "";
                case columnLocation:
                    // Data-pin rows always show their location; dual rows show theirs only when
                    // enabled.
                    return (Boolean) getRawValue(columnEnable) || isDataPinLine ? location : "";
                default:
                    return "";
            }
        }

        @Override
        public void setValueAt(Object newValue, int column) {
            // Each edit updates the shared map and then rewrites that parameter in full from the
            // map.
            switch (column) {
                case columnEnable:
                    if ((boolean) newValue) {
                        enabledDuals.put(name, true);
                    } else {
                        enabledDuals.remove(name);
                    }

                    // at least one dual must stay enabled
                    if (enabledDuals.isEmpty()) {
                        // Replaces the just-removed last entry with the default, so unchecking the
                        // only enabled non-default dual enables the default instead.
                        enabledDuals.put(defaultDual, true);
                    }
                    paramSource.getCustomizer2().setParamValue(dualEnableLocKey, String.join(" ", enabledDuals.keySet()));
                    break;

                case columnRefclk:
                    // Only a PairItem from the combo is accepted; its first value, such as clk0+1,
                    // is what gets stored.
                    if (newValue != null && newValue instanceof PairItem) {
                        HACGCPairStrStr pair = ((PairItem) newValue).getPair();
                        refclkSources.put(name, pair.getFirst());

                        List<String> refclkSourceValues = new ArrayList<>();
                        for (Map.Entry<String, String> entry : refclkSources.entrySet()) {
                            refclkSourceValues.add(entry.getKey());
                            refclkSourceValues.add(entry.getValue());
                        }

                        paramSource.getCustomizer2().setParamValue(refclkSourceKey, String.join(" ", refclkSourceValues));
                    }
                    break;

                case columnRxRecclk:
                    if (newValue != null) {
                        // Lower-casing and removing the prefix turns "MGTREFCLK1" into "clk1", the
                        // same form getCellOptions compares against.
                        String stringValue = newValue.toString().toLowerCase();
                        if (stringValue.equalsIgnoreCase(noValue)) {
                            rxRecclkOutputs.put(name, noValue);
                        } else {
                            rxRecclkOutputs.put(name, stringValue.replaceFirst(mgtrefPrefix.toLowerCase(), ""));
                        }
                        List<String> rxRecclkOutputValues = new ArrayList<>();
                        for (Map.Entry<String, String> entry : rxRecclkOutputs.entrySet()) {
                            rxRecclkOutputValues.add(entry.getKey());
                            rxRecclkOutputValues.add(entry.getValue());
                        }

                        paramSource.getCustomizer2().setParamValue(rxRecclkOutputKey, String.join(" ", rxRecclkOutputValues));
                    }
                    break;
            }
        }

        @Override
        public boolean isCellEditable(int column) {
            if (isDualLine) {
                // Enable can be edited unless this dual is the default and the only enabled one,
                // so the last default cannot be unchecked; the two clock columns can be edited
                // only on enabled duals.
                return (column == columnEnable && !(enabledDuals.size() == 1 && enabledDuals.containsKey(defaultDual) && name.equalsIgnoreCase(defaultDual)))
                        || ((column == columnRefclk || column == columnRxRecclk) && enabledDuals.containsKey(name));
            } else {
                return false;
            }
        }

        /**
         * Rows call this only for the two combo columns; anything other than the RXRECCLK column
         * gets the REFCLK options.
         */
        public Object[] getCellOptions(int column) {
            if (column == columnRxRecclk) {
                List<String> items = new ArrayList<>();
                // first option must always be 'No'
                items.add(noValue);
                // exclude options that are directly used by this dual as REFCLKs
                String currentDualClref = refclkSources.get(name);
                // For a dual whose REFCLK source is clk0, the result is ["No", "MGTREFCLK1"]; an
                // offset source such as clk0+1 removes neither clock.
                if ((currentDualClref == null || !currentDualClref.equalsIgnoreCase(clk0Name))) {
                    items.add(mgtrefPrefix + clk0Name.toUpperCase());
                }
                if (currentDualClref == null || !currentDualClref.equalsIgnoreCase(clk1Name)) {
                    items.add(mgtrefPrefix + clk1Name.toUpperCase());
                }
                return items.toArray();
            } else {
                List<PairItem> pairItems = new ArrayList<>();

                // add clk0 offset dual clocks from previous dual sibling to pairItems
                Node previousNode = this.getPreviousSibling();
                // Option order is previous siblings' clk0 then clk1, this dual's own clocks, and
                // then next siblings' clk0 then clk1. Example: with maxClk0Offset 2 and one
                // previous sibling P, only clk0+1 ("MGTREFCLK0+1 of dual P") is added, because
                // later iterations find no node.
                for (int i = 1; i <= maxClk0Offset; ++i) {
                    // skip when there is no further previous sibling
                    if (previousNode != null) {
                        DualRefclkNode previousSiblingNode = (DualRefclkNode) previousNode;
                        String pinName = clk0Name + "+" + i;

                        HACGCPairStrStr clkPair = new HACGCPairStrStr();
                        clkPair.setFirst(pinName);
                        clkPair.setSecond(mgtrefPrefix + pinName.toUpperCase() + " of dual " + previousSiblingNode.getName());
                        pairItems.add(new PairItem(clkPair));

                        // update node for next iteration
                        previousNode = previousNode.getPreviousSibling();
                    }
                }

                // add clk1 offset dual clocks from previous dual sibling to pairItems
                Node previousNode1 = this.getPreviousSibling();
                for (int i = 1; i <= maxClk1Offset; ++i) {
                    // skip when there is no further previous sibling
                    if (previousNode1 != null) {
                        DualRefclkNode previousSiblingNode = (DualRefclkNode) previousNode1;
                        String pinName = clk1Name + "+" + i;

                        HACGCPairStrStr clkPair = new HACGCPairStrStr();
                        clkPair.setFirst(pinName);
                        clkPair.setSecond(mgtrefPrefix + pinName.toUpperCase() + " of dual " + previousSiblingNode.getName());
                        pairItems.add(new PairItem(clkPair));

                        // update node for next iteration
                        previousNode1 = previousNode1.getPreviousSibling();
                    }
                }

                // add clk0 of current dual if not already used as RXRECCLK output
                String currentDualRecclk = rxRecclkOutputs.get(name);
                // Values in rxRecclkOutputs are stored in lower case without the prefix, so "clk0"
                // matches here.
                if ((currentDualRecclk == null || !currentDualRecclk.equalsIgnoreCase(clk0Name))) {
                    HACGCPairStrStr clkPair = new HACGCPairStrStr();
                    clkPair.setFirst(clk0Name);
                    clkPair.setSecond(mgtrefPrefix + clk0Name.toUpperCase());
                    pairItems.add(new PairItem(clkPair));
                }

                // add clk1 of current dual if not already used as RXRECCLK output
                if (currentDualRecclk == null || !currentDualRecclk.equalsIgnoreCase(clk1Name)) {
                    HACGCPairStrStr clkPair = new HACGCPairStrStr();
                    clkPair.setFirst(clk1Name);
                    clkPair.setSecond(mgtrefPrefix + clk1Name.toUpperCase());
                    pairItems.add(new PairItem(clkPair));
                }

                // add clk0 offset dual clocks from next dual sibling
                Node nextNode = this.getNextSibling();
                // Counts down from -1, so the codes read clk0-1, clk0-2 and so on, matching what
                // parseClockOffset reads back as negative offsets.
                for (int i = -1; i >= minClk0Offset; --i) {
                    // skip when there is no further next sibling
                    if (nextNode != null) {
                        DualRefclkNode nextSiblingNode = (DualRefclkNode) nextNode;
                        String pinName = clk0Name + i;

                        HACGCPairStrStr clkPair = new HACGCPairStrStr();
                        clkPair.setFirst(pinName);
                        clkPair.setSecond(mgtrefPrefix + pinName.toUpperCase() + " of dual " + nextSiblingNode.getName());
                        pairItems.add(new PairItem(clkPair));

                        // update node for next iteration
                        nextNode = nextNode.getNextSibling();
                    }
                }

                // add clk1 offset dual clocks from next dual sibling
                Node nextNode1 = this.getNextSibling();
                // Mirrors the clk0 loop above for clk1 on the following siblings.
                for (int i = -1; i >= minClk1Offset; --i) {
                    // skip when there is no further next sibling
                    if (nextNode1 != null) {
                        DualRefclkNode nextSiblingNode = (DualRefclkNode) nextNode1;
                        String pinName = clk1Name + i;

                        HACGCPairStrStr clkPair = new HACGCPairStrStr();
                        clkPair.setFirst(pinName);
                        clkPair.setSecond(mgtrefPrefix + pinName.toUpperCase() + " of dual " + nextSiblingNode.getName());
                        pairItems.add(new PairItem(clkPair));

                        // update node for next iteration
                        nextNode1 = nextNode1.getNextSibling();
                    }
                }

                return pairItems.toArray();
            }
        }
    }

    private void initModel() {
        dualModel = new DualRefclkTableModel();

        // dualModel must exist before parseDualInfo adds rows; loading again afterwards lets the
        // default-dual fallback see those rows.
        parseDualInfo();
        loadParameters();

        table.setModel(dualModel);
        // Expands the groups so their duals are visible at once.
        table.expandFirstLevel();
        table.refreshLayout();
    }

    /**
     * A record such as "GTM_DUAL_N|L|G|A:x (B:y)" becomes dual "N" at location "L" under group
     * "G", with location "A" and a data-pin child named "NB" whose display text is "Data Pins:y".
     */
    private void parseDualInfo() {
        String dualInfo = paramSource.getCustomizer2().getMetaParamValue(gtmDualInfoKey, false).trim();
        String[] lines = dualInfo.split("#");
        HashMap<String, DualRefclkNode> groups = new HashMap<>();

        for (String line : lines) {
            String[] parameters = StringUtils2.splitToList(line, "|").toArray(new String[0]);
            // Records with three fields or fewer are skipped.
            if (parameters.length > 3) {
                String dualName = parameters[0].replaceAll("GTM_DUAL_", "");
                String dualLocation = parameters[1];
                String paramGroupName = parameters[2];
                String locationDetails = parameters[3];

                // add parent group node if it does not exist
                if (!groups.containsKey(paramGroupName)) {
                    // Groups are created on first sight, so groups and their duals appear in the
                    // order they occur in the meta parameter.
                    DualRefclkNode group = new DualRefclkNode(paramGroupName);
                    dualModel.addRow(group);
                    groups.put(paramGroupName, group);
                }

                DualRefclkNode group = groups.get(paramGroupName);

                DualRefclkNode node = new DualRefclkNode(dualName, dualLocation);
                group.addChild(node);

                // location details are only parsed when they contain a ':'
                if (locationDetails.contains(":")) {
                    // The dual's own location is the text before the first ':' in the details.
                    node.setLocation(locationDetails.substring(0, locationDetails.indexOf(":")));
                    Matcher matcher = Pattern.compile(parenthesizedPattern).matcher(locationDetails);
                    while (matcher.find()) {
                        String value = matcher.group().replaceAll("[()]", "");
                        // Only parenthesized values containing ':' become data-pin rows.
                        if (value.contains(":")) {
                            String location = value.substring(0, value.indexOf(":"));
                            String displayText = "Data Pins" + value.substring(value.indexOf(":"));
                            node.addChild(new DualRefclkNode(dualName + location, displayText, location));
                        }
                    }
                }
            }

        }
    }
}
