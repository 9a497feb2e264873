package ui.table.header;

import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class GroupedTableHeader extends NestedTableHeader {

  public GroupedTableHeader(JTable table) {
    super(table);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.jidesoft.grid.NestedTableHeader#tableModelChanged(javax.swing.JTable)
   */
  @Override
  public void tableModelChanged(JTable table) {
    // Groups are rebuilt from scratch on every model change, so earlier groups must be dropped
    // first or they would be added twice.
    clearColumnGroups();
    // Holds the group chain of the previous column, so neighbouring columns with the same prefixes
    // share groups. For example, "A.B.x", "A.B.y" and "A.z" give one group A holding B, and B
    // holds x and y.
    TableColumnGroup prevGrp[] = null;
    for (int i = 0; i < getColumnCount(); i++) {
      TableColumn col = getColumnModel().getColumn(i);
      prevGrp = buildColumnGroups(prevGrp, col);
    }

    super.tableModelChanged(table);
  }

  /**
   * Splits the column identifier at each dot and nests the column under one
   * group per prefix part, reusing the previous column's groups while the
   * prefix parts match.
   *
   * @return the groups the column was placed under
   */
  private TableColumnGroup[] buildColumnGroups(TableColumnGroup prevGroup[],
      TableColumn col) {
    if (_columnGroups == null) {
      _columnGroups = new Vector<Object>();
    }
    String id = col.getIdentifier().toString();
    String partIds[] = id.split("\\.");
    List<TableColumnGroup> list = new ArrayList<TableColumnGroup>();
    // An identifier with no dot gets no group. The empty result also makes the next column start a
    // new chain.
    if (partIds.length == 1) {
      return list.toArray(new TableColumnGroup[0]);
    }

    for (int i = 0; i < partIds.length; i++) {
      Object root;
      Object parent = null;
      if (i == partIds.length - 1) {
        root = col;
        // The leaf column goes under the deepest group built or reused for this identifier.
        parent = (i == 0) ? null : list.get(list.size() - 1);

        if (parent == null) {
          _columnGroups.add(root);
        } else {
          ((TableColumnGroup) parent).add(root);
        }

      } else {
        // Reuse is by position: part i is compared with the previous column's group at depth i,
        // and only while every shallower group was reused as well.
        if (prevGroup == null || prevGroup.length <= i
            || (i > 0 && list.get(i - 1) != prevGroup[i - 1])
            || !prevGroup[i].getIdentifier().toString().equals(partIds[i])) {
          root = new TableColumnGroup(this,partIds[i]);
          list.add((TableColumnGroup) root);
        } else {
          list.add(prevGroup[i]);
          continue;
        }
        // The new group was just appended, so its parent is the entry before it.
        parent = (i == 0) ? null : list.get(list.size() - 2);
        if (parent == null) {
          _columnGroups.add(root);
        } else {
          ((TableColumnGroup) parent).add(root);
        }
      }
    }
    return list.toArray(new TableColumnGroup[list.size()]);
  }
}
