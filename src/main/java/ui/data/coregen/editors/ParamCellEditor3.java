/*
 * Shows one parameter's choices in a table cell as a combo box, used both to render and to edit. A
 * ComboParamController fills the shared comboModel; the constructor refreshes it once through
 * onUpdate and then measures a combo holding the controller's items. Each configure call puts that
 * shared model into the cell component, copies the tooltip, and sizes and colours it either as a
 * label or through the default combo rendering. A user selection comes back through
 * actionPerformed, goes to the controller, and the controller is refreshed.
 */
package ui.data.coregen.editors;

import com.jidesoft.grid.StyledTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import ui.utils.swing.ComponentUtils;
import ui.utils.i.i.render.TableCellEditors;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.frmwork.resource.Resource2;

public class ParamCellEditor3 extends TableCellEditors.ComboEditorRenderer {
    private ComboParamController editor;
    private int preferredWidth;
    private int preferredHeight;
    private XPG_GuiParam param;
    private XPG_JModel model;
    private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
    private boolean renderAsLabel;

    public ParamCellEditor3(StyledTableCellRenderer c, XPG_JModel model, XPG_GuiParam param, boolean asLabel) {
        super(c);
        this.param = param;
        this.model = model;
        // The controller gets this editor and the shared comboModel, so both work on one item
        // list.
        editor = new ComboParamController(model, param, comboModel, this);
        editor.onUpdate(editor.getModel());
        computeSize();
        renderAsLabel = asLabel;

    }

    @Override
    public void configureTableCellEditorRendererComponent(JTable table, Component c, boolean isSelected, Object value, boolean isCombo, boolean hasFocus, int row, int column) {

        ((JComboBox) c).setModel(comboModel);
        
        String tooltip = editor.getParam().getTooltip();
        ((JComboBox) c).setToolTipText(tooltip);

        Object selectedItem = editor.getSelectedItem();
        if (renderAsLabel) {
            // In label mode the size comes from a throwaway label, not from the combo itself.
            JLabel tmpLabel = new JLabel(selectedItem.toString());
            tmpLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 3, 1, 1));
            Dimension labelSize = tmpLabel.getPreferredSize();
            // Adds a square the size of the text height beside the text; for example, an 80x18
            // label gives a 98x18 preferred size.
            c.setPreferredSize(new Dimension(labelSize.width + labelSize.height, labelSize.height));
            // Selection colours apply only to a selected combo cell; null lets the component take
            // its colours from its parent.
            c.setForeground(isCombo && isSelected ? table.getSelectionForeground() : null);
            c.setBackground(isCombo && isSelected ? table.getSelectionBackground() : null);
        } else {
            // The controller's selected item is passed as the value instead of the table value,
            // with isCombo forced to false.
            super.configureTableCellEditorRendererComponent(table, c, isSelected, selectedItem, false, hasFocus, row, column);
        }
        applyEnabledState(c);
        DialogUtils.refreshComponent(editor.getModel().getParentDialog(), (JComboBox)c);
        // Opaque so the disabled component paints its own background.
        if (!c.isEnabled()) {
           ((JComboBox)c).setOpaque(true);
        }
    }

    @Override
    public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
        JComboBox comboBox;
        if (renderAsLabel) {
            comboBox = new ComboParamField(model, param, (Resource2) null);
        } else {
            comboBox = new PlainComboBox();
        }
        // Swing's basic combo UI reads this client property to treat the box as a table cell
        // editor.
        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        comboBox.addActionListener(this);
        return comboBox;
    }

    private void applyEnabledState(Component c) {
        boolean enabled = false;

        if (param.getPropagation().isPropagated()) {
            // A propagated parameter is editable only when it can be overridden and is currently
            // overridden.
            enabled = editor.getParam().getEnabled() && !editor.getParam().getLocked() && param.getPropagation().canOverride() && param.getPropagation().isOverridden();
        } else {
            enabled = editor.getParam().getEnabled() && !editor.getParam().getLocked();
        }

        boolean visible = editor.getParam().getVisible();
        c.setEnabled(enabled);
        c.setVisible(visible);
    }


    public int getPreferredWidth() {
        return preferredWidth;
    }

    public int getPreferredHeight() {
        return preferredHeight;
    }

    private void computeSize() {
        // Measures a combo loaded with every controller item, so the reported size fits the items
        // in the list.
        DefaultComboBoxModel model = new DefaultComboBoxModel(editor.getItems().toArray());

        JComboBox combo = new JComboBox(model);

        preferredWidth = (int) combo.getPreferredSize().getWidth();
        preferredHeight = (int) combo.getPreferredSize().getHeight();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Events fired while the controller repopulates the model are ignored, so a programmatic
        // change is not pushed back as a user choice.
        if (editor.isUpdating()) {
            return;
        }
        super.actionPerformed(e);
        if (getCellEditorValue() != null) {
            // The chosen value goes to the controller first, then onUpdate refreshes the shared
            // model from it.
            editor.setSelection(getCellEditorValue());
            editor.onUpdate(editor.getModel());
        }
        if (_editorComponent != null) {
            applyEnabledState(_editorComponent);
            _editorComponent.requestFocus();
        }
    }

    public Object getRendererSelectedItem() {
        // Returns null when the renderer component is not a combo box.
        return _rendererComponent instanceof JComboBox ? ((JComboBox) _rendererComponent).getSelectedItem() : null;
    }

    public static class PlainComboBox extends TableCellEditors.ArrowComboBox {
        PlainComboBox() {
            setFocusable(true);
            setRequestFocusEnabled(true);
        }
    }
}
