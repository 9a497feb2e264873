/*
 * Shows the endpoints of a block design in a three-column table of name, mode and connection name.
 * The constructor builds the panel's own model and hands it to the base panel. The model's
 * loadRows refills the shared rows list from an iterator, keeping only Endpoint items, and then
 * tells listening views that the whole table changed. getValueAt turns each row into strings, and
 * a column with nothing to show gets an empty string.
 */
package ui.views.systembuilder;

import java.util.Iterator;

import javax.swing.event.TableModelEvent;

import ui.data.SelectableObject;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.resources.Strings2;

public class InterfaceTablePanel extends SystemBuilderTablePanel
{
  private static final int COLUMN_MODE = 1;
  private static final int COLUMN_CONNECTION = 2;

  public InterfaceTablePanel(BlockDesignView blockDesignView)
  {
    super(blockDesignView, Strings2.RSBBaseInterfaceTablePanel_INTERFACE_TABLE);
    String tableName = "Interface table"; //$NON-NLS-1$
    tableType = 3;
    // tableType must be set before this call, because createModel passes it into the model's
    // constructor.
    model = createModel();
    setModel(model);
  }

  @Override
  protected ObjectTableModel createModel()
  {
    return new InterfaceTableModel(tableType);
  }

  @Override
  protected String getColumnsResourceKey()
  {
    return "RSBBaseInterfaceTable_Columns"; //$NON-NLS-1$
  }

  private static class InterfaceTableModel extends ObjectTableModel
  {
    public InterfaceTableModel(int tableType)
    {
      super(tableType);
    }

    @Override
    public void loadRows(Iterator iter)
    {
      // Clearing first makes each load replace the previous rows rather than add to them; an
      // iterator with no Endpoint items leaves the table empty.
      rows.clear();
      while (iter.hasNext())
      {
        DesignItem object = (DesignItem) iter.next();
        if (object instanceof Endpoint)
        {
          rows.add((SelectableObject) object);
        }
      }
      // An event built from the source alone tells views that any row may have changed, including
      // the row count.
      fireTableChanged(new TableModelEvent(this));
    }

    @Override
    public String getColumnName(int column)
    {
      switch (column)
      {
        case 0 :
          return "Name"; //$NON-NLS-1$

        case COLUMN_MODE :
          return "Mode"; //$NON-NLS-1$

        case COLUMN_CONNECTION :
          return "Connection"; //$NON-NLS-1$
      }

      // A column index outside the three known ones gets an empty header.
      return ""; //$NON-NLS-1$
    }

    /**
     * Tell the caller what Class we are returning for a given column.
     * Helpful for any renderers/editors.
     * @param column the desired column
     * @return Class object of the column class
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int column)
    {
      switch (column)
      {
        case 0 :
        case COLUMN_MODE :
        case COLUMN_CONNECTION :
          return String.class;
      }

      return super.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      SelectableObject index = rows.get(rowIndex);
      switch (columnIndex)
      {
        case 0 :
          return index.getName();

        case COLUMN_MODE :
          // A row that is not an Endpoint falls through to the empty string.
          if (index instanceof Endpoint)
            return ((Endpoint) index).getMode().toString();
          break;

        case COLUMN_CONNECTION :
          if (index instanceof Endpoint)
          {
            InterfaceConnection conn = ((Endpoint) index).getConnection();
            // An endpoint with no connection shows an empty cell rather than null.
            if (conn != null) return conn.getName();
          }
          break;
      }

      return ""; //$NON-NLS-1$
    }
  }
}
