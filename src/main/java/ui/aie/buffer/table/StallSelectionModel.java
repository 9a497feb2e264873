/*
 * Routes row clicks in the stall table to the shared selection state by selecting the one object
 * of the clicked row, and ignores clicks while the link editor has gathered objects in the
 * dialog's selectedObjects.
 */
package ui.aie.buffer.table;

import javax.swing.JTable;

import ui.data.SelectableObject;
import ui.dlg.selectable.SelectableTablePanel;

class StallSelectionModel extends SelectableTablePanel.RowSelectionModel
{
  final StallTableDialog dialog;

  StallSelectionModel(StallTableDialog dialog, JTable table)
  {
    dialog.super(table);
    this.dialog = dialog;
  }

  @Override
  public void setSelectionInterval(int index0, int index1)
  {
    // Only index0 is used, so at most one row is selected. A negative index or a non-empty
    // selectedObjects list changes nothing, not even anchor and lead.
    if (index0 >= 0) {
      if (dialog.selectedObjects == null || dialog.selectedObjects.size() == 0) {
        anchorRow = index0;
        leadRow = anchorRow;
        SelectableObject selectedItem = dialog.getObjectAtView(index0);
        if (selectedItem != null && !dialog.getSelectionState().isSelected(selectedItem)) {
          dialog.getSelectionState().clearSelection();
          dialog.getSelectionState().select(selectedItem, tableRef.get());
          dialog.getSelectionState().fireSelectionChanged(tableRef.get(), selectedItem);
        }
        fireChange();
      }
    }
  }
}
