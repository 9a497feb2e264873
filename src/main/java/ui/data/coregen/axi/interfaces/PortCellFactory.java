/*
 * Supplies the table used by PortTableWidget, choosing a renderer and an editor for each column
 * from the owner's option lists. Columns 0 to 4 are name, connected-to, data byte count,
 * registered flag and DestID pins. A new renderer or editor is made on each call, so the options
 * always reflect the owner's current lists and the row's current category.
 */
package ui.data.coregen.axi.interfaces;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.TableCellEditors;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.views.propertyeditor.TableCells.HotspotRenderer;
import ui.views.propertyeditor.TableCells.TextCellEditor;

@SuppressWarnings("serial")
class PortCellFactory extends FilterableTable2 {
    /**
     * Read for its option maps and port list; those lists are shared with the widget, not copied.
     */
    final PortTableWidget owner;
    
    PortCellFactory(PortTableWidget owner, TableModel model, Resource2 resource) {
        super(model, resource);
        this.owner = owner;            
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        switch (column) {
            case 0: {
                return new HotspotRenderer();
            }
            case 1:
            case 2:{
                return new ComboBoxRenderer();
            }
            case 3: {
                // Column 3 is drawn with a true/false item list editor used as the renderer.
                return new TableCellEditors.ItemListEditor(new String[] {"true", "false"});
            }
            case 4: {
                return new TableCellEditors.ItemListEditor(owner.registeredOptions.values().toArray());
            }                   
            default:{
                return super.getCellRenderer(row, column);
            }
        }
    }
    @Override
    public TableCellEditor getCellEditor(final int row, int column) {
        switch (column) {
            case 0: {
                return new TextCellEditor();
            }
            case 1: {
                ComboCellEditor editor = new ComboCellEditor();
                // Each connected-to editor gets its own PortComboListener bound to this row.
                // Picking NOC there also sets the row's data byte count.
                editor.setModel3(new DefaultComboBoxModel<>(owner.connectedToOptions.values().toArray()));
                ((JComboBox) editor.getEditorComponent2()).addItemListener(new PortComboListener(this, editor, row));

                return editor;
            }
            case 2: {
                ComboCellEditor editor = new ComboCellEditor();

                // The data byte choices depend on the row's category as it stands when editing
                // starts. A NOC row offers only "16"; any other row offers "4", "8" and "16".
                if (owner.ports.get(row).category.equalsIgnoreCase("NOC")) {
                    editor.setModel3(new DefaultComboBoxModel<>(owner.nocDestIdOptions.toArray()));
                } else {
                    editor.setModel3(new DefaultComboBoxModel<>(owner.destIdPinOptions.toArray()));
                }
                return editor;
            }
            case 3: {
                return new TableCellEditors.ItemListEditor(new String[] {"true", "false"});
            }
            case 4: {
                ComboCellEditor editor = new ComboCellEditor();
                // The DestID column offers the owner's registered options, which are the Yes/No
                // pairs.
                editor.setModel3(new DefaultComboBoxModel<>(owner.registeredOptions.values().toArray()));
                return editor;
            }
            default: {
                return super.getCellEditor();
            }
        }
    }

}
