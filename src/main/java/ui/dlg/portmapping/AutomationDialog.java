package ui.dlg.portmapping;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

/**
 * Model of the interface tree: interface definitions, grouped under their bus definitions, in a
 * name column and a description column.
 */
public class AutomationDialog extends ExpandableTableModel {

  private static final String[] COLUMN_NAMES = { "Name", "Description" };

  @SuppressWarnings("unchecked")
  public AutomationDialog(List<?> rows) {
    super((List) rows);
  }

  @Override
  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  @Override
  public String getColumnName(int column) {
    return column >= 0 && column < COLUMN_NAMES.length ? COLUMN_NAMES[column] : "";
  }
}
