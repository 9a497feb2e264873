/*
 * Creates the cascade stall table, giving every column a StallCellRenderer. Stall columns get a
 * StallCellEditor bound to the dialog, and the other columns a plain string editor.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.StringCellEditor;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;

class StallTableFactory extends FilterableTreeTable
{
  final StallTableDialog dialog;

  StallTableFactory(StallTableDialog dialog, Resource2 icon)
  {
    super(icon);
    this.dialog = dialog;
  }

  @Override
  public String getLabel()
  {
    return "";
  }

  @Override
  public TableCellRenderer createColumnRenderer(int columnIndex)
  {
    return new StallCellRenderer(this, dialog);
  }

  @Override
  public TableCellEditor createColumnEditor(int columnIndex)
  {
    // StallCellEditor is an inner class, so it is created through the dialog instance and shares
    // that dialog's selectedObjects list.
    if (dialog.isStallColumn(columnIndex)) {
      return dialog.new StallCellEditor(columnIndex);
    }
    return new StringCellEditor();
  }
}
