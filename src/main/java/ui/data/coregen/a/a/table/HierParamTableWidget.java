/*
 * Edits a hierarchical parameter whose value is a string of interface segments, for example "IF1{A
 * 1 B 2}:IF2{A 3 B 4}:". It shows one table row per interface and one column per sub-parameter.
 * The string is parsed into entries on construction and on every model update, taking each entry's
 * value and type from the matching bus parameter when one exists, and then the table is rebuilt. A
 * cell edit goes through setValueAt, which fires a cell update. The model listener then pushes the
 * value to the bus parameter and writes the re-serialized entries back to the model. Column
 * headers and the column count come only from the first interface's entries.
 */
package ui.data.coregen.a.a.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.editors.ParamListener;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.table.FilterableTable2;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.views.propertyeditor.TableCells.HotspotRenderer;
import ui.views.propertyeditor.TableCells.TextCellEditor;
import ui.views.propertyeditor.TableCells.TextFieldRenderer;

public class HierParamTableWidget extends CustomWidgetBase implements ParamListener {

    /**
     * Both the table and its model are replaced on each refresh, so references to an old table
     * become stale after an update.
     */
    private FilterableTable2 table;
    private AbstractTableModel tableModel;
    private String hierParamName;
    /**
     * Holds the interface name and its ordered sub-parameter entries, in string order. Parsing
     * replaces the list, and the table model and renderers read it by row and by column minus one.
     */
    private ArrayList<Pair2<String, ArrayList<ParamEntry>>> entries;

    public HierParamTableWidget(HACGCJModel model, HACGCGuiCustomWidget widget) {
        super(model, widget);
        this.hierParamName = widget.getHierParamName();
        parseEntries(getCustomizer2().getParamValue(hierParamName));
        update(model);
        // Deferred to the event queue so it runs after construction finishes; the null checks skip
        // it when the customizer or its GUI data is absent.
        SwingUtilities.invokeLater(() -> {
            // By default open Symbol view
            if (this.model != null && this.model.getCustomizer() != null && this.model.getCustomizer().getGuiData() != null)
                this.model.getCustomizer().getGuiData().setIpSymbolVisible(true);
        });

    }

    /**
     * Produces the same format parseEntries reads. For IF1 with A=1 and B=2, "IF1{" + "A 1 " + "B
     * 2 " trims to "IF1{A 1 B 2" and becomes "IF1{A 1 B 2}:".
     */
    private String serializeEntries() {
        String ret = "";
        for (Pair2<String, ArrayList<ParamEntry>> params : entries) {
            ret += params.getFirst() + "{";
            for (ParamEntry entry : params.getSecond())
                ret += entry.toString();
            // Trimming removes the trailing space that each entry's toString leaves after the last
            // value.
            ret = ret.trim();
            ret += "}:";
        }
        return ret;
    }

    private void parseEntries(String s) {
        s = s.trim();
        entries = new ArrayList<Pair2<String, ArrayList<ParamEntry>>>();


        // A blank value leaves the entry list empty, which refreshTable renders as an empty panel.
        if (s.isEmpty())
            return;

        // Java's split drops the trailing empty piece after the final ':', and the check below
        // skips any other blank segment.
        for (String segment : s.split(":")) {
            if (!StringUtils2.hasText(segment))
                continue;

            // The interface name is everything before the first '{', and the rest, braces
            // included, is passed on as the parameter list.
            String name = segment.substring(0, segment.indexOf("{"));
            ArrayList<ParamEntry> params = parseParams(name, segment.substring(segment.indexOf("{")));
            entries.add(new Pair2<String, ArrayList<ParamEntry>>(name, params));
        }
    }

    private ArrayList<ParamEntry> parseParams(String interfaceName, String s) {
        ArrayList<ParamEntry> entries = new ArrayList<ParamEntry>();

        // Braces are stripped only when both ends are present.
        if (s.charAt(0) == '{' && s.charAt(s.length() - 1) == '}')
            s = s.substring(1, s.length() - 1);

        // Tokens come in pairs: name followed by value
        String[] paramParts = s.split(" ");
        int i = 0;
        while (i < paramParts.length) {
            // Tokens are split on single spaces, so "A 1 B 2" gives the pairs (A,1) and (B,2).
            // With an odd count such as "A 1 B", the last name gets an empty value.
            String displayName = paramParts[i++];
            String hint = "";

            if (i < paramParts.length) {
                hint = paramParts[i];
            }
            // The parsed token is the initial value, and createParam may replace it with the bus
            // parameter's value.
            entries.add(createParam(interfaceName, displayName, hint));
            i++;
        }
        return entries;
    }

    /**
     * When the interface has a matching bus parameter, its current value and type replace the
     * parsed value. The type is upper-cased, so the type switch can match "BOOL" exactly. Otherwise
     * the type stays "Type" and the default renderer and editor apply.
     */
    private ParamEntry createParam(String interfaceName, String displayName, String hint) {
        ParamEntry entry = new ParamEntry(displayName, hint);
        // The entry keeps its parsed value and the default type when the interface or the
        // parameter is not found.
        BusInterface bi = this.model.getCustomizer().getXciBom().getBusInterface(interfaceName);
        if (bi != null) {
            if (bi.getBusParameter(displayName) != null) {
                BusParameter bp = bi.getBusParameter(displayName);
                entry.setValue(bp.getValue());
                entry.setType(bp.getParamType().toUpperCase());
            }
        }
        return entry;
    }

    /**
     * Update the table when overall params change from the customizer
     */
    @Override
    public void update(HACGCJModel model) {
        // Re-reading the model string discards any in-memory entry state that was not written
        // back.
        parseEntries(getCustomizer2().getParamValue(hierParamName));
        refreshTable();
    }

    /**
     * Rebuild the table from the current entries.
     */
    public void refreshTable() {
        removeAll();
        // The layout is reset on each rebuild. With no entries the panel stays empty and no table
        // is made.
        setLayout(new MigLayout("hidemode 3,fillx,insets 0"));

        if((entries.isEmpty()))
            return;

        createTable();
        TextPanel tablePanel = new TextPanel(new BorderLayout());
        tablePanel.setBorder(ComponentUtils.createLineBorderColor(ThemeColors.getBorderColor()));

        // The table is not inside a scroll pane, so Swing does not place its header automatically
        // and it is added here by hand.
        tablePanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
        tablePanel.add(table);

        add(tablePanel, "wrap,span,growx");
    }

    /**
     * Called when a table entry is changed
     *
     * @param interfaceName
     * @param columnName
     * @param newValue
     */
    private void onCellEdited(String interfaceName, String columnName, String newValue) {
        // The bus parameter changes only when it exists and its value differs. An equal value
        // returns early with no write to the model.
        BusInterface bi = this.model.getCustomizer().getXciBom().getBusInterface(interfaceName);
        if (bi != null) {
            if (bi.getBusParameter(columnName) != null) {
                BusParameter bp = bi.getBusParameter(columnName);
                if (bp == null)
                    return;
                if (bp.getValue().equals(newValue))
                    return;
                bp.setValue(newValue);
            }
        }
        // The entries already hold the new value because setValueAt stored it before firing the
        // event that led here.
        String allValues = serializeEntries();

        // Save all the entries to the Customizer
        getHacModel().setParamValue(hierParamName, allValues);
    }

    /**
     * Create the table
     */
    private void createTable() {
        tableModel = new ParamTableModel();
        // Renderers and editors are chosen per cell from that row's entry type, with column 0
        // reserved for the interface name.
        table = new FilterableTable2(tableModel, PaResource.BusParameterTableWidget_TABLE) {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                // Non editable cell
                if (column == 0)
                    return new TextFieldRenderer();
                // The column index is offset by one because column 0 holds the interface name.
                switch (entries.get(row).getSecond().get(column - 1).getType()) {
                    // Only BOOL gets a distinct renderer; every other listed type, "Type" and any
                    // unknown type share the hotspot renderer.
                    case "BOOL":
                        return new CheckBoxCellRenderer();

                    case "INT":
                    case "FLOAT":
                    case "ENUM":
                    case "STRING":
                    case "IP_DESC":
                    case "BINARY_STRING":
                    default:
                        return new HotspotRenderer();
                }
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                // Column 0 is never editable, so the model never asks for an editor there and the
                // offset stays valid.
                switch (entries.get(row).getSecond().get(column - 1).getType()) {
                    case "BOOL":
                        return new CheckBoxEditor();

                    case "INT":
                    case "FLOAT":
                    case "ENUM":
                    case "STRING":
                    case "IP_DESC":
                    case "BINARY_STRING":
                    default:
                        return new TextCellEditor();
                }
            }
        };

        table.setAutoSelectTextWhenStartsEditing(false);
        table.setAlwaysRequestFocusForEditor(true);
        table.setAutoStartCellEditing(true);
        table.setRowSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        // The columns were built when the table was created with its model; turning this off keeps
        // them from being rebuilt on later structure events.
        table.setAutoCreateColumnsFromModel(false);
        table.setRowHeight(ComponentUtils.scaleFloat(28));

        table.setIntercellSpacing(new Dimension(ComponentUtils.scaleFloat(3), ComponentUtils.scaleFloat(3)));
        table.setSortable(false);
    }

    /**
     * One sub-parameter of an interface. Only the display name, value and type feed the table, the
     * renderers and the serialized string.
     */
    public class ParamEntry {
        private String displayName = "Display Name";

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * The default "Type" matches no case in the type switches, so entries without a bus
         * parameter use the default renderer and editor.
         */
        private String type = "Type";
        private String group = "NONE";
        private String unit = "NONE";
        private String visible = "True";

        private String value = "";

        ParamEntry(String displayName, String value) {
            super();
            this.displayName = displayName;
            this.value = value;
        }

        @Override
        public String toString() {
            // This is the serialized form, for example "A 1 ", and its trailing space separates it
            // from the next entry.
            return displayName + " " + value + " ";
        }

    }

    /**
     * Table Model
     */
    private class ParamTableModel extends AbstractTableModel {

        ParamTableModel() {
            // Add listener to handle cell edit events
            addTableModelListener(new TableModelListener() {

                // Every model event reaches here, including those fired by setValueAt. The new
                // value is read back through getValueAt, so a BOOL cell gives a Boolean that
                // becomes "true" or "false".
                public void tableChanged(TableModelEvent e) {
                    String interfaceName = (String) getValueAt(e.getFirstRow(), 0);
                    // The header name, taken from the first interface, is used as the bus
                    // parameter name for whichever row was edited.
                    String displayName = getColumnName(e.getColumn());
                    String newValue = String.valueOf(getValueAt(e.getFirstRow(), e.getColumn()));
                    onCellEdited(interfaceName, displayName, newValue);
                }
            });
        }

        @Override
        public int getRowCount() {
            return entries.size();
        }

        @Override
        public String getColumnName(int column) {
            if (column == 0) {
                return "Interface Name";
            } else {
                // Headers come from the first interface only, so other rows are read by position
                // under those names.
                return entries.get(0).getSecond().get(column - 1).getDisplayName();
            }
        }

        @Override
        public int getColumnCount() {
            // The extra column holds the interface name; an empty list gives zero columns.
            return entries.isEmpty() ? 0 : entries.get(0).getSecond().size() + 1;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            if (column == 0) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            Pair2<String, ArrayList<ParamEntry>> byColumn = entries.get(row);
            if (column == 0) {
                return byColumn.getFirst();
            } else {
                ParamEntry buField;
                buField = byColumn.getSecond().get(column - 1);
                // BOOL values are returned as Boolean so the checkbox renderer can show them, and
                // any text other than "true" in any case reads as false.
                if (buField.getType().equalsIgnoreCase("BOOL")) {
                    return buField.getValue().equalsIgnoreCase("true");
                } else {
                    return buField.getValue();
                }
            }

        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            // String.valueOf turns the checkbox editor's Boolean into "true" or "false" before it
            // is stored.
            String stringValue = String.valueOf(aValue);
            ParamEntry buField = entries.get(row).getSecond().get(column - 1);
            // The comparison ignores case, so a change of case alone, such as "True" to "true", is
            // neither stored nor fired and so never reaches the model.
            if (!buField.getValue().equalsIgnoreCase(stringValue)) {
                buField.setValue(stringValue);
                // Firing the cell update is what triggers the listener above and so writes the
                // whole serialized value back to the model.
                fireTableCellUpdated(row, column);
            }
        }
    }

}
