/*
 * Builds one panel holding the editor that matches a parameter's widget type, with its override
 * toggle placed before it. The same panel is returned both to draw and to edit the table cell.
 * Edits therefore happen directly in the live widgets rather than through the table's value. The
 * value reported back to the table is read from the model's parameter data, not from the widgets.
 */
package ui.data.coregen.editors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGPGuiParam;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceToggleButton;

public class ParamCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    private JPanel panel;

    private HACGCGuiParam guiParam;
    private HACGCJModel model;

    public ParamCellEditor(final HACGCJModel model, final HACGCGuiParam guiParam) {
        this.model = model;
        this.guiParam = guiParam;
        buildPanel();
        // A null background makes the panel inherit its parent's background, so it blends into the
        // cell.
        panel.setBackground(null);
    }

    protected HACGCGuiParam getGuiParam() {
        return guiParam;
    }

    /**
     * A null toggle is skipped, so editors without an override control add only themselves.
     */
    public void addWidget(final ResourceToggleButton actualToggle) {
        if (actualToggle != null) {
            panel.add(actualToggle);
        }
    }

    public void buildPanel() {
        // The column spec gives a 5-pixel gap between the toggle column and the editor column.
        panel = new JPanel(new MigLayout("center", "[]5[]"));

        // Get the type of gui parameter
        final HACGPGuiParam.HACGCGuiWidgetType widgetType = guiParam.getWidget();

        // Create the editor matching the widget type
        if (widgetType.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_TEXT_EDIT) || widgetType.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_SPIN_BOX)) {
            final ParamTextField3 component = new ParamTextField3(model, guiParam, (Resource2) null);
            addWidget(component.getOverrideButton());
            panel.add(component);
        } else if (widgetType.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX) || widgetType.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP)) {
            final ParamComboBox paramComboBox = new ParamComboBox(model, guiParam, (Resource2) null);
            addWidget(paramComboBox.getOverrideButton());
            panel.add(paramComboBox);
        } else if (widgetType.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_CHECK_BOX)) {
            final CheckBoxEditor checkBoxEditor = new CheckBoxEditor(model, guiParam, (Resource2) null);
            addWidget(checkBoxEditor.getOverrideToggle());
            panel.add(checkBoxEditor);
        } else if (widgetType.equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_HEX_EDIT)) {
            final BitStringEditor2 bitStringEditor = new BitStringEditor2(model, guiParam, (Resource2) null);
            addWidget(bitStringEditor.getOverrideToggle());
            panel.add(bitStringEditor);
        }
    }

    /**
     * This is measured on the panel after buildPanel has filled it, so it reflects the chosen
     * editor.
     */
    public int getPreferredWidth() {
        return panel.getPreferredSize().width;
    }

    public int getPreferredHeight() {
        return panel.getPreferredSize().height;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        return panel;
    }

    /**
     * @see TableCellEditor#getCellEditorValue()
     */
    public Object getCellEditorValue() {
        // The value comes from the parameter's stored current value, so it shows only what the
        // widgets have already committed.
        return getGuiParam().getXmlData(getGuiParam().getName()).getCurrentValue();
    }

    /**
     * @see TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int,
     * int)
     */
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
        return panel;
    }
}
