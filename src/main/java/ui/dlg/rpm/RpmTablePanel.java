/*
 * Shows RPM entries in a sortable, filterable table and empties it when an RPM deletion event
 * arrives. On construction the panel registers with the floorplan session and subscribes to the
 * event bus, and cleanup unregisters it from the bus. Row data lives in the inner model's list:
 * doRemove replaces that whole list from an iterator, and getObjectAt reads from it for the base
 * panel. Cell values are computed each time they are asked for, with the Id taken from the table's
 * sorted row position.
 */
package ui.dlg.rpm;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.rpm.RpmEntry;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.LeafCellMenu;
import ui.menu.ResourceMenu;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

/**
 * RPM table panel
 */
public final class RpmTablePanel extends TreeBackedPanel implements TclEventListener {

  /**
   * Session of the view, used for event registration, the bus subscription and the netlist API
   * given to the popup menu.
   */
  private transient FloorplanSession context;
  private RpmTablePanel.RpmTableModel tableModel;

  public RpmTablePanel(FloorplanView source) {
    super(source, true, Strings2.RPMTablePanel_RPM_TABLE);
    this.context = source.getSession();
    context.addGuiEventListener(this);

    // init model
    tableModel = new RpmTableModel();
    setModel(tableModel);

    // Subscribes only to RPM_DELETE, scoped to the session's design-specific attributes;
    // handleTclEvent ignores every other event type.
    EventBus.getInstance().subscribe(EventType.RPM_DELETE, context.getDesignSpecificAttrs(), this);
  }

  @Override
  protected FilterableTable2 initTable2() {
    // Sets the inherited table2 field as well as returning it, because the model's Id column reads
    // sorted positions from table2.
    table2 = new FilterableTable2(getResource()) {
      @Override
      public String getLabel() {
        return "RPM_TABLE_COLUMNS";
      }
    };
    return table2;
  }

  @Override
  public boolean isColumnSortable(int column) {
    // Column 1 is the Id column, whose values come from row position rather than from the entries.
    return column != 1;
  }

  @Override
  protected void populateMenu(JPopupMenu menu) {
    // The menu items act on every object returned by getAllObjects.
    LeafCellMenu cellMenu = new LeafCellMenu(source, context.getNetlistApi(), getAllObjects());

    menu.add(cellMenu.propertiesItem());
    menu.add(cellMenu.deleteItem());
    menu.addSeparator();
    menu.add(new ResourceMenu("Floorplanning", Strings2.RPMTablePanel_FLOORPLANNING, cellMenu.getAssignPblockItem(),
      cellMenu.drawPblockModeItem(), cellMenu.newPblockItem()));
    menu.addSeparator();
    menu.add(cellMenu.schematicItem());
    menu.add(cellMenu.showConnectivityItem());
    menu.addSeparator();
    cellMenu.addSelectionMenus(menu);
  }

  @Override
  protected String labelOf(SelectableObject t) {
    return "";
  }

  @Override
  public void doRemove(Iterator elements) {
    // The whole row list is replaced by the iterator's elements, each of which must be an RpmEntry
    // or the cast in setRpms throws.
    tableModel.setRpms(elements);
  }

  @Override
  public SelectableObject getObjectAt(int row) {
    return tableModel.getRpmAt(row);
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    EventType type = (EventType) event.getType();

    switch (type) {
      case RPM_DELETE:
        // Only the non-post notification clears the table, so the post notification of the same
        // deletion does nothing here.
        if (event.isNotPostEvent()) {
          onCleanup();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onCleanup() {
    super.onCleanup();
    // Clears the list directly and fires a full data change so the view drops every row at once.
    tableModel.rows.clear();
    tableModel.fireTableDataChanged();
  }

  private void removeRpm(RpmEntry rpmToDelete) {
    tableModel.removeRow(rpmToDelete);
  }

  @Override
  public void cleanup() {
    super.cleanup();
    // Undoes the bus subscription made in the constructor.
    EventBus.getInstance().unregister(this);
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }

  private class RpmTableModel extends AbstractTableModel {

    private static final int COL_ICON = 0;
    private static final int COL_ID = 1;
    private static final int COL_NAME = 2;
    private static final int COL_INSTANCES = 3;

    private static final int COL_UNUSED = 4;

    /**
     * Backing list; a model row index is the index into this list.
     */
    private ArrayList<RpmEntry> rows = new ArrayList<RpmEntry>();

    public RpmTableModel() {
    }

    @Override
    public int getRowCount() {
      return rows.size();
    }

    @Override
    public String getColumnName(int column) {
      switch (column) {
        case COL_ID:
          return "Id";
        case COL_NAME:
          return "Name";
        case COL_INSTANCES:
          return "Instances";
        default:
          // The icon column (0) and any other index get a blank header.
          return " ";
      }
    }

    @Override
    public Class getColumnClass(int column) {
      switch (column) {
        case COL_ICON:
          return Icon.class;
        case COL_ID:
        case COL_INSTANCES:
          return Integer.class;
        default:
          return String.class;
      }
    }

    @Override
    public int getColumnCount() {
      return 4;
    }

    @Override
    public Object getValueAt(int row, int col) {
      RpmEntry entry = rows.get(row);
      Object value = null;

      switch (col) {
        case COL_ICON:
          // The icon is looked up through the view every time the cell is read.
          value = source.getIcon(entry, true);
          break;
        case COL_NAME:
          value = entry.getName();
          break;
        case COL_INSTANCES:
          value = entry.getInstanceCount();
          break;
        case COL_ID:
          // Id is one-based: a getSortedRowAt result of 0 shows 1, and 4 shows 5.
          value = table2.getSortedRowAt(row) + 1;
          break;
        default:
          break;
      }

      return value;
    }

    public SelectableObject getRpmAt(int row) {
      return rows.get(row);
    }

    public void setRpms(Iterator it) {
      rows.clear();

      while (it.hasNext()) {
        RpmEntry entryToAdd = (RpmEntry) it.next();
        rows.add(entryToAdd);
      }

      fireTableDataChanged();
    }

    public void removeRow(RpmEntry entryToDelete) {
      // Index comes from the enclosing panel's lookup; null means the entry is not in the table
      // and nothing changes.
      Integer index = RpmTablePanel.this.getObjectIndex(entryToDelete);

      if (index != null) {
        // intValue() picks remove(int) by position; passing the Integer would call remove(Object)
        // and search for an equal element instead.
        rows.remove(index.intValue());
        fireTableRowsDeleted(index, index);
      }
    }

  }

}
