package ui.dlg.clockdomain;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

/**
 * Tree model of the debug nets: the rows of a {@link DebugNetsTreePanel}, one
 * {@link SignalPropertyNode} each. The columns are those the rows answer in
 * {@link SignalPropertyNode#getRawValue(int)}.
 */
public class ColorTree extends ExpandableTableModel<SignalPropertyNode> {

  private static final String[] COLUMNS = {
    "Name", "Debug Core", "Debug Core Name", "Debug Port", "Net Name", "Driver Cell", "Net Path"
  };

  public ColorTree(List<SignalPropertyNode> rows) {
    super(rows);
  }

  @Override
  public int getColumnCount() {
    return COLUMNS.length;
  }

  @Override
  public String getColumnName(int column) {
    return COLUMNS[column];
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return column == 0 ? SignalPropertyNode.class : String.class;
  }
}
