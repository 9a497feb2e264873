/*
 * Shows the visible parameters of a bit table as an editable grid. Each parameter is one row, or
 * one column when the bit table defines only row headers. loadParams reads each parameter's value
 * from the model and splits it on commas into cells, and ParamTableModel maps grid cells onto
 * those split values. ParamCellEditor both paints and edits each cell, and when its text field
 * loses focus, applyParams joins every parameter's cells back together and sends the changed
 * values to the model. Model notifications arrive in update, which reloads the parameters and
 * installs a fresh table model on the existing table.
 */
package ui.data.coregen.editors;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.OverlayableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.customizerjni.HACGCGuiBitTable;
import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HSTVectorHACGCGuiCommonPtrItr;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.table.JTableUtils;
import ui.views.propertyeditor.TableCells.TextFieldRenderer;

public class ParamTablePanel extends TextPanel
        implements ParamListener {

    /**
     * Cached visible parameters in bit-table order, rebuilt by loadParams; the table model,
     * tooltips, renderers and editors index it by row, or by column minus one when transposed.
     */
    private ArrayList<ParamValue> params;
    /**
     * Header labels from the bit table: the column headers, or the row headers when the column
     * list is empty.
     */
    private ArrayList<String> headers;
    private HACGCJModel model;
    private HACGCGuiBitTable bt;
    private SortableTable table;
    /**
     * When true, parameters are columns and column 0 shows the header labels; only loadParams sets
     * it.
     */
    private boolean transposed = false;

    public ParamTablePanel(HACGCJModel model, HACGCGuiBitTable bt){
        setLayout(new BorderLayout(5, 5));
        this.bt = bt;
        this.model = model;
        this.params = new ArrayList<>();
        // Registering before the table exists is allowed because update returns early while table
        // is still null.
        this.model.addListener(this);
        // loadParams must come first, since buildLayout decides from params and headers whether to
        // build a table at all.
        loadParams();
        buildLayout();
    }

    private void loadParams(){
        params.clear();
        // Hidden parameters and non-parameter elements are skipped, so grid indexes count only
        // visible parameters.
        HSTVectorHACGCGuiCommonPtrItr it = bt.getGuiElements().createIter();
        while (it.hasNext()){
            // The downcast yields the concrete wrapper, which the instanceof check below needs to
            // recognise a parameter.
            HACGCGuiCommon cm = (HACGCGuiCommon) HACGCJModel.HACGCGuiCommon_downcast(it.next());
            if( cm instanceof HACGCGuiParam){
                if (cm.getVisible()) {
                    String name = ((HACGCGuiParam) cm).getXMLParam().getName();
                    // The value is read from the model by XML parameter name; for example "1,0,1"
                    // becomes three cells.
                    String param = model.getParamValue(name);
                    boolean enabled = cm.getEnabled();
                    ParamValue pv = new ParamValue(name, param, enabled);
                    pv.setTooltip(cm.getTooltip());
                    pv.setDisplayName(cm.getDisplayName());
                    params.add(pv);
                }
            }
        }
        // Column headers are used if present, otherwise the row headers and the table is transposed
        headers = bt.getColumns().toList();
        if(headers.isEmpty()){
            // For example, no columns and rows ["b0","b1","b2"] give a transposed grid with three
            // rows.
            headers = bt.getRows().toList();
            if(!headers.isEmpty()){
                transposed = true;
            }
        }
    }

    @Override
    public void update(HACGCJModel data) {
        loadParams();
        // The table is created only by buildLayout, which skips it when there are no parameters or
        // no headers; until then an update only refreshes params.
        if(table == null){
            return;
        }
        // Because createTable turns off automatic column creation, the table keeps its existing
        // columns when this new model is installed.
        ParamTableModel model = new ParamTableModel();
        table.setModel(model);
        JTableUtils.installAutoResize(table);
    }

    @Override
    public void updateToolTip(HACGCJModel model) {

    }

    /**
     * Untransposed, row r is params[r] and column c is its c-th value; transposed, column c (c ≥
     * 1) is params[c-1], row r is its r-th value, and column 0 shows headers[r].
     */
    private class ParamTableModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            // Transposed rows follow the header count, falling back to the number of
            // comma-separated parts in the first parameter's name.
            if(transposed){
                if(!headers.isEmpty()){
                    return headers.size();
                } else {
                    if(!params.isEmpty()){
                        return params.get(0).getName().split(",").length;
                    }
                }
            } else {
                return params.size();
            }
            return 0;
        }

        @Override
        public String getColumnName(int column) {
            if(column == 0 && transposed){
                return "Address Bit";
            } else if (transposed){
                // Transposed column c is titled with the display name of params[c-1].
                return params.get(column - 1).getDisplayName();
            } else {
                // Untransposed columns beyond the header list get a single-space title.
                if(headers.size() > column){
                    return headers.get(column);
                }
            }
            return " ";
        }

        /**
         * For example, three parameters give four columns when transposed (one per parameter plus
         * the header column); otherwise the header count, or the name-part count when there are no
         * headers.
         */
        @Override
        public int getColumnCount() {
            int countHeaders = 0;
            if(params.isEmpty()){
                return 0;
            } else {
                countHeaders = params.get(0).getName().split(",").length;
            }
            if(transposed){
                return params.size() + 1;
            } else {
                if(!headers.isEmpty()){
                    return headers.size();
                } else {
                    return countHeaders;
                }
            }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Header labels in column 0 are never editable; any other cell follows its parameter's
            // enabled flag, so a disabled parameter is read-only across all its cells.
            if((transposed) && (column == 0)){
                return false;
            }
            return params.get((transposed ? column - 1: row)).getEnabled();
        }

        @Override
        public Object getValueAt(int row, int column) {
            // For example, untransposed row 1, column 2 reads params[1].getValueAt(2).
            if(column == 0 && transposed) {
                return headers.get(row);
            } else if(transposed){
                return params.get(column - 1).getValueAt(row);
            } else {
                return params.get(row).getValueAt(column);
            }
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            // Only the cached split value changes here; the model sees it when applyParams sends
            // the joined string. Transposed column 0 never arrives, because isCellEditable rejects
            // it.
            if(transposed){
                params.get(column - 1).setValueAt(row, (String) aValue);
            } else {
                params.get(row).setValueAt(column, (String) aValue);
            }
        }
    }

    /**
     * One parameter and its value split on commas. For example, "1,0,1" becomes ["1","0","1"] and
     * getValue() joins it back to "1,0,1". Trailing empty parts are kept, so "1,," gives
     * ["1","",""].
     */
    public class ParamValue{
        private boolean enabled = true;
        private String displayName = "";
        private String name = "";
        /**
         * The array length is fixed at construction, so setValueAt can replace a part but cannot
         * add one.
         */
        private String[] values;
        private String tooltip = ""; // holder for help tooltip set in layout

        ParamValue(String name, String value, boolean enabled){
            this.name = name;
            this.values = value.split(",", -1);
            this.enabled = enabled;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getValue() {
            String value = String.join(",", values);
            return value;
        }

        public String getTooltip() {
            return tooltip;
        }

        public void setTooltip(String tooltip) {
            this.tooltip = tooltip;
        }

        /**
         * The index must lie within the split count, or Java's array access throws.
         */
        public String getValueAt(int index){
            return values[index];
        }

        public void setValueAt(int index, String value){
            this.values[index] = value;
        }

        @Override
        public String toString() {
            return (displayName + ": " + getValue());
        }
    }

    /**
     * Replaces the panel's content; with no parameters or no headers the panel is left empty.
     */
    public void buildLayout(){
        removeAll();
        if(params.isEmpty() || headers.isEmpty()){
            return;
        }
        createTable();

        JTableUtils.installAutoResize(table);

        // Every column starts at a preferred width of 20 pixels with a floor of 10.
        for(int i = 0; i < table.getColumnCount(); i++){
            TableColumn c = JTableUtils.getTableColumnByIndex(table, i);
            c.setPreferredWidth(20);
            c.setMinWidth(10);
        }

        TextPanel container = new TextPanel(new BorderLayout(5, 5));
        TextPanel tableWrapper = new TextPanel(new BorderLayout());
        tableWrapper.setBorder(ComponentUtils.createLineBorderColor(ThemeColors.getBorderColor()));
        // table header
        tableWrapper.add(table.getTableHeader(), BorderLayout.PAGE_START);
        tableWrapper.add(table, BorderLayout.CENTER);
        // PAGE_START keeps the table at its natural height instead of stretching it to fill the
        // panel.
        container.add(tableWrapper, BorderLayout.PAGE_START);
        this.add(container, BorderLayout.CENTER);

    }

    private void createTable(){
        ParamTableModel ptm = new ParamTableModel();
        table = new SortableTable(ptm){
            @Override
            public String getToolTipText(MouseEvent e) {
                // Column 0 and points outside the table (index -1) give no tooltip; otherwise the
                // owning parameter's tooltip is wrapped in HTML when non-empty.
                int col = columnAtPoint(e.getPoint());
                int row = rowAtPoint(e.getPoint());
                if(col <= 0){
                    return null;
                }
                if(StringUtils2.isNotEmpty( params.get( (transposed ? (col - 1): row)).getTooltip())){
                    return "<html>" + HtmlUtils2
                            .wrapHtml(this, params.get(
                                    (transposed ? (col - 1): row)).getTooltip())
                            + "</html>";
                }
                return null;
            }
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                // Transposed column 0 holds header labels, so it is painted as plain text rather
                // than with a parameter editor.
                if(transposed && column == 0){
                    return new TextFieldRenderer();
                }
                // A new ParamCellEditor bound to the cell's parameter is created on each call and
                // also serves as the renderer, so cells look like text fields.
                return new ParamCellEditor(
                        (transposed ? params.get(column - 1) : params.get(row)));
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                return new ParamCellEditor(
                        (transposed ? params.get(column - 1) : params.get(row)));
            }
        };
        table.setAutoSelectTextWhenStartsEditing(false);
        table.setAlwaysRequestFocusForEditor(true);
        table.setAutoStartCellEditing(true);
        table.setRowSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        // Standard JTable client property that stops editing when focus moves to another
        // component.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Keeps the columns from the first model, so the setModel call in update does not rebuild
        // them.
        table.setAutoCreateColumnsFromModel(false);
        table.setRowHeight(28);
        // Sorting is off because the model maps rows directly to params indexes.
        table.setSortable(false);
    }

    /**
     * Stopping the editor makes JTable call setValueAt, so the text being typed reaches params
     * before it is read.
     */
    private void stopEditing() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Binds one ParamValue to an OverlayTextField2 that is used both to paint and to edit a cell.
     */
    private class ParamCellEditor extends AbstractCellEditor
            implements FocusListener, TableCellEditor, TableCellRenderer{

        private OverlayTextField2 textField;
        private ParamValue entry;

        private ParamCellEditor(ParamValue entry){
            this.entry = entry;
            textField = new OverlayTextField2(null);

            textField.getTextField().setLockedBorderEnabled(false);

            textField.getTextField().setMinimumSize(
                    new Dimension(10, textField.getTextField().getMinimumSize().height));

            // Empty text is invalid and gets the attention icon; any non-empty text passes.
            textField.setValidator((text, field) -> {
                boolean isValid = StringUtils2.isNotEmpty(text);
                if(!isValid) {
                    field.getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_attention.png"));
                }
                return isValid;
            });

            // The invalid-value tooltip uses the parameter's internal name, not its display name.
            textField.setToolTipProvider(() -> "<html>Invalid value specified for " + entry.getName() + "</html>");
            textField.addFocusListener(this);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
            // Rendering mirrors editability, so cells of disabled parameters and the header column
            // show read-only fields.
            textField.getTextField().setEditable(table.isCellEditable(row, column));
            textField.setText((String) value);
            return textField;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            textField.setText((String) value);
            return textField;
        }

        @Override
        public Object getCellEditorValue() {
            return textField.getText();
        }

        @Override
        public void focusGained(FocusEvent e) {

        }

        @Override
        public void focusLost(FocusEvent e) {
            // Leaving the field commits every parameter's current value to the model.
            applyParams();
        }
    }

    /**
     * Builds a batch of name/value pairs from params, with each value joined back into its
     * comma-separated form.
     */
    private void applyParams(){
        stopEditing();
        HACGCVectorPairStrStr pairs = new HACGCVectorPairStrStr();
        for(int i = 0; i < params.size(); i++){
            HACGCPairStrStr pair = new HACGCPairStrStr();
            String name = params.get(i).getName();
            String value = params.get(i).getValue();
            // only values that differ from the model are sent
            if(!value.equalsIgnoreCase(model.getParamValue(name))){
                pair.setFirst(name);
                pair.setSecond(value);
                pairs.push_back(pair);
            }
        }
        // All changes go to the model in a single call, which is made even when no pair was added.
        model.setParamValues(pairs, true);
    }

    @Override
    public String getValueText() {
        return null;
    }

    @Override
    public void apply(Cell cell, boolean concurrent, boolean updateEntities, boolean forceValue, String newPass, String newExpr, String newOpcode) {

    }
}
