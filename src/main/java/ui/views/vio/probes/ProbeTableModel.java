/*
 * Table model for the VIO probe tree table: it fixes five columns and their names and classes, and
 * gives targeted refresh calls that fire cell or row updates by index. updateOutputRows caches row
 * indices that refreshOutputCells later repaints, so it must run again whenever the rows change.
 * Per-row output flags and signal lookups go straight to the ProbeRow objects.
 */
package ui.views.vio.probes;

import com.jidesoft.grid.ColumnDraggableSupport;

import java.util.Collection;
import java.util.List;

import ui.data.chipscope.DebugProbe;
import ui.utils.table.ExpandableTableModel;

public class ProbeTableModel extends ExpandableTableModel implements ColumnDraggableSupport
{
  public static final int COL_NAME = 0;
  public static final int COL_VALUE = 1;
  public static final int COL_ACTIVITY = 2;
  public static final int COL_DIRECTION = 3;
  public static final int COL_VIO = 4;
  /**
   * Column count; the indices above run from 0 up to one less than this.
   */
  public static final int COL_COUNT = 5;

  private int[] outputRows;

  public ProbeTableModel(List<ProbeRow> rows)
  {
    super(rows);
  }

  public void updateOutputRows()
  {
    // Create array
    List rows = getRows();
    // With no rows the outputRows array is emptied.
    if (rows == null || rows.isEmpty())
    {
      outputRows = new int[0];
      return;
    }
    int[] liOutputRows = new int[rows.size()];
    int k = 0;
    // Add input probe rows to array
    int ix = 0;
    // Keeps the indices of rows whose probe is an input, for example rows [input, output, input]
    // give {0, 2}; the scratch array is then trimmed to the count found.
    for (ProbeRow row : (List<ProbeRow>) rows)
    {
      if (row.isInputProbe())
      {
        liOutputRows[k++] = ix;
      }
      ix++;
    }

    // Assign and clean up array
    outputRows = new int[k];
    System.arraycopy(liOutputRows, 0, outputRows, 0, k);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  @Override
  public int getColumnCount()
  {
    return COL_COUNT;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.AbstractTableModel#getColumnName(int)
   */
  @Override
  public String getColumnName(int column)
  {
    // Any index outside the five columns is named "Error".
    String returnColumn = "Error";
    switch (column)
    {
      case COL_NAME:
        returnColumn = "Name";
        break;
      case COL_VALUE:
        returnColumn = "Value";
        break;
      case COL_ACTIVITY:
        returnColumn = "Activity";
        break;
      case COL_DIRECTION:
        returnColumn = "Direction";
        break;
      case COL_VIO:
        returnColumn = "VIO";
        break;
    }
    return returnColumn;
  }

  @Override
  public Class<?> getColumnClass(int column)
  {
    Class<?> returnClass = null;
    switch (column)
    {
      case COL_NAME:
        returnClass = ProbeRow.class;
        break;
      case COL_DIRECTION:
      case COL_VIO:
        returnClass = String.class;
        break;
      default:
        returnClass = super.getColumnClass(column);
    }
    return returnClass;
  }

  public void refreshOutputCells()
  {
    // Does nothing until updateOutputRows has filled the array with at least one index.
    if ((outputRows == null) || (outputRows.length == 0))
    {
      return;
    }
    for (int row : outputRows)
    {
      fireTableCellUpdated(row, COL_VALUE);
    }
  }

  public void refreshRow(ProbeRow probeRow)
  {
    int row = getRowIndex(probeRow);
    if (row >= 0)
    {
      fireTableRowsUpdated(row, row);
    }
  }

  /**
   * Fires one update from the lowest to the highest index found, so rows at 2 and 7 also refresh 3
   * to 6; rows not in the model are skipped, and if none are found nothing fires.
   */
  public void refreshRows(Collection<ProbeRow> probeRows)
  {
    int firstRow = -1;
    int lastRow = -1;
    for (ProbeRow probeRow : probeRows)
    {
      int row = getRowIndex(probeRow);
      if (row < 0)
      {
        continue;
      }
      if ((firstRow == -1) || (row < firstRow))
      {
        firstRow = row;
      }
      if ((lastRow == -1) || (row > lastRow))
      {
        lastRow = row;
      }
    }
    if (firstRow < 0 || lastRow < 0)
    {
      return;
    }
    fireTableRowsUpdated(firstRow, lastRow);
  }

  @Override
  public boolean isColumnDraggable(int column)
  {
    boolean bDraggable = false;
    // Every column except Name can be dragged, so the name column stays in place.
    switch (column)
    {
      case COL_NAME:
        bDraggable = false;
        break;
      default:
        bDraggable = true;
    }
    return bDraggable;
  }
  
  public boolean containsSignal(DebugProbe signal)
  {
    for (Object rowObject : getRows())
    {
      if (rowObject instanceof ProbeRow)
      {
        ProbeRow row = (ProbeRow) rowObject;
        // Matches by equals on each row's wrapped signal; entries that are not ProbeRow are
        // skipped.
        Object signal2 = row.getValue2();
        if (signal2.equals(signal))
        {
          return true;
        }
      }
    }
    return false;
  }
  
  public boolean isRowOutputEnabled(int rowIndex)
  {
    // Assumes the row at rowIndex is a ProbeRow.
    ProbeRow probeRow = (ProbeRow) getTypedRow(rowIndex);
    return probeRow.isOutputEnabled();
  }
  
  public void setRowOutputEnabled(int rowIndex, boolean enabled)
  {
    ProbeRow probeRow = (ProbeRow) getTypedRow(rowIndex);
    probeRow.setOutputEnabled(enabled);
  }
}
