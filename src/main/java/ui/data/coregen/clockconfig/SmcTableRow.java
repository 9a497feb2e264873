/*
 * Row of the timing table that returns itself as the value of every in-range cell when it holds a
 * parameter, and otherwise asks its group node for the column value. Only the CS0 and CS1 columns
 * are editable.
 */
package ui.data.coregen.clockconfig;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

@SuppressWarnings("serial")
public class SmcTableRow extends ParamRow2 {

  public SmcTableRow(MioFolder node, ExpandableTableModel model) {
    super(node, model);
  }

  public SmcTableRow(BaseRow param, ExpandableTableModel model) {
    super(param, model);
  }

  @Override
  public Object getRawValue(int column) {
    // Indices outside the TimingColumn range give null instead of a value.
    if (column < 0 || column >= TimingColumns.TimingColumn.getAllColumns().size()) {
      return null;
    }
    if (hasParamNode()) {
      // Parameter rows hand back the row itself, so renderers and editors read the cell content
      // from the row.
      return this;
    } else {
      return groupNode.getColumnValue(column);
    }
  }

  @Override
  public boolean isCellEditable(int column) {
    TimingColumns mptModel = (TimingColumns) model;
    List<TimingColumns.TimingColumn> allColumns = TimingColumns.getAllColumns();
    TimingColumns.TimingColumn col = allColumns.get(column);

    switch (col) {

      case CS0:
        return true;
      case CS1:
        return true;
      default:
        return false;
    }
  }
}
