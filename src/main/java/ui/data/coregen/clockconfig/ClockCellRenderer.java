package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Row;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;

/**
 * Draws the cell based on the type of the node at its corresponding row,
 * using the component that the node provides for that cell.
 */
class ClockCellRenderer extends JLabel implements TableCellRenderer
{
  /** button used to paint gradient button cells */
  GradientButton cellLabel;

  /** reference to the data source object */
  ClockTableData tableData;

  /**
   * Takes a reference to the table data.
   *
   * @param parent   the parent table
   * @param data     the underlying table data
   */
  public ClockCellRenderer(SelectableTablePanel parent, ClockTableData data)
  {
    tableData = data;
    // One shared button paints every gradient cell. syncFromCell overwrites its state on each
    // call, so nothing carries over from the previous cell.
    cellLabel = new GradientButton("", (Resource2) null);
    cellLabel.setMargin(new java.awt.Insets(0, 0, 0, 0));
    cellLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    cellLabel.setFont(new Font(null, Font.PLAIN, 10));
  }

  /**
   * Render method called when table is refreshed or the focus needs to be adjusted
   * on the specific cell.
   *
   * @param table       TreeTable parameter to the render method
   * @param value       cell value
   * @param isSelected  cell selection state
   * @param hasFocus    cell focus state
   * @param row         row of the specific cell being rendered
   * @param col         column of the specific cell being rendered
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int col)
  {
    int c = col;
    // get the node at the current row
    Row dataNode = ((FilterableTreeTable) table).getRowAt(row);
    if (!(dataNode instanceof ParamNode))
    {
      // Rows that are not ParamNode render as this bare label.
      return this;
    }
    ParamNode node = (ParamNode) dataNode;
    SelectableObject p = node.getValue2();
    // Column 0 maps to entry 55, every other column to column minus 1
    if (c == 0)
    {
      // Column 1 reads entry 0 and column 4 reads entry 3. Only column 0 is sent out of sequence.
      c = 55;
    }
    else
    {
      c = c - 1;
    }
    // only render correctly the summary row
    if (p instanceof SummaryRow)
    {
      // ask tree node to get an appropriate component for this cell
      JComponent cell = node.getCellComponent(c);
      if (cell != null)
      {
        // The node's own button is never handed to the table. Its state is copied onto cellLabel,
        // so the renderer pane never reparents the node's component.
        if (cell instanceof GradientButton)
          return syncFromCell((GradientButton) cell);
        else
          return cell;
      }
    }
    // Non-summary rows, and summary cells with no component, fall back to this label.
    return this;
  }

  /**
   * Copy over properties from srcBtn to our cellLabel.
   *
   * @param srcBtn the button whose state is copied
   */
  private JComponent syncFromCell(GradientButton srcBtn)
  {
    cellLabel.setError(srcBtn.isError());
    cellLabel.onFocusChanged(srcBtn.isArmed());
    cellLabel.setActive(srcBtn.getEnabled());
    cellLabel.setName(srcBtn.getName());
    cellLabel.setText(srcBtn.getText());
    cellLabel.setEnabled(srcBtn.isEnabled());
    cellLabel.updateUI();
    return cellLabel;
  }
}
