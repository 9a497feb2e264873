/*
 * Wraps another header renderer and restyles its label whenever the table header is a
 * NestedTableHeader. The label gets 2/5/2/5 padding, black text and a grey background picked by
 * cell kind: cells with a negative column are group cells, shaded by row, and ordinary column
 * headers share the lightest grey. With any other header type the delegate's component is returned
 * untouched.
 */
package ui.table.header;

import com.jidesoft.grid.NestedTableHeader;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.utils.swing.ComponentUtils;

public class GroupHeaderCellRenderer implements TableCellRenderer {
  private static final Color[] groupColors =
    {
      new Color(107, 107, 107),
      new Color(179, 179, 179),
      new Color(204, 204, 204),
      new Color(237, 237, 239)
    };
  /**
   * Builds the component; this class only changes its border and colours.
   */
  private TableCellRenderer delegate;

  public GroupHeaderCellRenderer(TableCellRenderer delegate) {
    assert delegate != null;
    this.delegate = delegate;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
    Component comp = delegate.getTableCellRendererComponent(table, value,
      isSelected, hasFocus, row, column);

    // The JLabel cast below is reached only under a nested header.
    if (!(table.getTableHeader() instanceof NestedTableHeader))
      return comp;

    ((JLabel) comp).setBorder(ComponentUtils.createEmptyInsetsBorder(2, 5, 2, 5));

    // For group cells the row picks the shade: 0 gives groupColors[1], 1 gives [2], and 2 or more
    // gives [3], the same grey as column headers.
    if (column < 0) {
      // group headers
      if (row == 0) {
        comp.setBackground(groupColors[1]);
        comp.setForeground(Color.black);
      }
      else if (row == 1) {
        comp.setBackground(groupColors[2]);
        comp.setForeground(Color.black);
      }
      else {
        comp.setBackground(groupColors[3]);
        comp.setForeground(Color.black);
      }
    }
    else {
      // column headers
      comp.setBackground(groupColors[3]);
      comp.setForeground(Color.black);
    }

    return comp;
  }
}
