/*
 * Supplies the drop-down editor for platform interface cells, filling it for each edit with the
 * choices that row's interface offers for the edited column. When Swing asks for the editor
 * component, the code finds the tree row at the edited index and turns the column header
 * identifier into an InterfaceParam. It then loads that row's options into a fresh model.
 * Parameters that accept custom values make the combo editable and keep the current value among
 * the choices.
 */
package ui.views.systembuilder.platform;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.grid.ExComboBoxCellEditor;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JTable;

import ui.utils.table.TreeRow;

class InterfaceComboEditor extends ExComboBoxCellEditor
{
    final PlatformInterfacesTable columnTable;

    InterfaceComboEditor(PlatformInterfacesTable table)
    {
        super();
        this.columnTable = table;
    }
    
    public ExComboBox createExComboBox()
    {
        return new ListExComboBox()
        {
            @Override
            protected void setupList(JList list)
            {
                super.setupList(list);
                // A prototype value makes the list size its cells from this one string instead of
                // measuring every item.
                list.setPrototypeCellValue("TROGDOR");
            }
        };
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        Component comp = super.getTableCellEditorComponent(table,  value,  isSelected,  row,  column);
        if (comp instanceof ExComboBox)
        {
            ExComboBox combo = (ExComboBox)comp;
            // The edited row index is looked up in the owning panel's tree model; group and anchor
            // rows are not PlatformInterfaceRow, so they end with an empty model.
            TreeRow genericRow = this.columnTable.owner.treeModel.getTypedRow(row);
            List options = null;
            if (genericRow instanceof PlatformInterfaceRow)
            {
                PlatformInterfaceRow rowItem = (PlatformInterfaceRow)genericRow;
                InterfaceParam param = InterfaceParam.findByName((String)table.getTableHeader().getColumnModel().getColumn(column).getIdentifier());
                options = rowItem.optionsFor(param);
                // optionsFor builds a new list on each call, so inserting here is allowed; e.g.
                // choices [a, b] with current value "x" become [x, a, b], letting the combo show
                // "x" as selected.
                if (param.allowsCustomValue() && !options.contains(value))
                {
                    options.add(0, value);
                }
                combo.setEditable(param.allowsCustomValue());
             }
            // Without this, toArray below would fail for rows that are not interface rows.
            if (options==null)
            {
                options = Collections.emptyList();
            }
            combo.setModel(new DefaultComboBoxModel<>(options.toArray()));
            combo.setSelectedItem(value);
            // Removing before adding keeps exactly one registration of this editor, even though
            // this method runs on every edit of the same combo.
            combo.removeActionListener(this);
            combo.addActionListener(this);
        }
        return comp;
    }
}
