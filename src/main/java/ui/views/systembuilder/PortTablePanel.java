/*
 * Lists ports and pins in a three-column table of name, direction and the parent block's full
 * name, with a context menu for selected ports. loadRows maps each incoming Port to one row: an
 * external BlockPort stays as it is, a non-external BlockPort is replaced by the pin it connects
 * to, and any other Port is cast to Pin. populateMenu adds connection items only when block or
 * external ports are selected, then always appends the base panel's entries. onCleanup empties the
 * model's rows, and cleanup unregisters the panel as a project listener before the base cleanup.
 */
package ui.views.systembuilder;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.BlockPort;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.resources.Strings2;

public class PortTablePanel extends SystemBuilderTablePanel
{
  private static final int COLUMN_DIRECTION = 1;
  private static final int COLUMN_BLOCK = 2;

  public PortTablePanel(BlockDesignView blockDesignView)
  {
    super(blockDesignView, Strings2.RSBBasePortTablePanel_PINS_TABLE);
    String tableName = "Pins table"; //$NON-NLS-1$
    tableType = 3;
    model = createModel();
    // The model is created only after tableType is set, because createModel passes that value into
    // the model's constructor.
    setModel(model);
  }

  @Override
  protected ObjectTableModel createModel()
  {
    return new PortTableModel(tableType);
  }

  @Override
  protected String getColumnsResourceKey()
  {
    return "RSBBasePortTable_Columns"; //$NON-NLS-1$
  }

  @Override
  protected void populateMenu(JPopupMenu mnu)
  {
    ObjectType2 types[] = new ObjectType2[] { RsbObjectType.RSB_BLOCK_PORT, RsbObjectType.RSB_EXTERNAL_PORT };
    // Only selected block ports and external ports count here; other selected objects are ignored.
    Collection coll = source.getSelection().getSelectedObjects(types);

    SystemBuilderMenus menus = new SystemBuilderMenus(builder, coll);

    // With an empty selection, the menu, separator and connect/disconnect items are all skipped,
    // so the popup holds only the base panel's entries.
    if (coll.size() > 0)
    {
      mnu.add(menus.createMenu());
      mnu.addSeparator();
      mnu.add(menus.createMakeConnectionItem());
      mnu.add(menus.createDisconnectPinItem());
    }

    // The base entries are added last, so they always follow the port-specific items.
    super.populateMenu(mnu);
  }

  @Override
  public void onCleanup()
  {
    super.onCleanup();
    // The base cleanup runs first, and the rows are cleared afterwards so the model no longer
    // holds the design objects.
    model.rows.clear();
  }

  @Override
  public void cleanup()
  {
    // The panel is removed from the project's listeners before the base cleanup tears down the
    // rest.
    project.removeListener(this);
    super.cleanup();
  }

  // ************************************************************************
  // Model Class
  private static class PortTableModel extends ObjectTableModel
  {
    public PortTableModel(int tableType)
    {
      super(tableType);
    }

    @Override
    public void loadRows(Iterator iter)
    {
      rows.clear();
      while (iter.hasNext())
      {
        // Every item from the iterator must be a Port, or this cast throws ClassCastException.
        Port object = (Port) iter.next();
        if (object instanceof BlockPort)
        {
          // For example, an internal block port is listed as the pin it connects to, so the Block
          // column shows that pin's parent rather than the port's.
          if (((BlockPort) object).getDefinition().isExternal())
            rows.add((BlockPort) object);
          else
            rows.add(((BlockPort) object).getConnectedPin());
        }
        else
          rows.add((Pin) object);
      }

      fireTableChanged(new TableModelEvent(this));
    }

    // Column header name
    @Override
    public String getColumnName(int column)
    {
      switch (column)
      {
        case 0 :
          return "Name"; //$NON-NLS-1$

        case COLUMN_DIRECTION :
          return "Direction"; //$NON-NLS-1$

        case COLUMN_BLOCK :
          return "Block"; //$NON-NLS-1$
      }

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
        case COLUMN_DIRECTION :
        case COLUMN_BLOCK :
          return String.class;
      }

      return super.getColumnClass(column);
    }

    // Returns the cell value at the given row and column. Must match the class stated in getColumnClass.
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      // Rows can be BlockPorts or Pins, and each column tests the row's type; a row that does not
      // fit a column gets an empty string.
      SelectableObject index = rows.get(rowIndex);

      switch (columnIndex)
      {
        case 0 :
          return index.getName();

        case COLUMN_DIRECTION :
          if (index instanceof Port)
            return ((Port) index).getDirection().toString();
          break;

        case COLUMN_BLOCK :
          // Only Pin rows show a block, which is their parent item's full name.
          if (index instanceof Pin)
            return ((Pin) index).getParentItem().getFullName();
          break;
      }

      return ""; //$NON-NLS-1$
    }
  }
}
