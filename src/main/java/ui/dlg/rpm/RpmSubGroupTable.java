/*
 * Table panel listing RPM subgroups with an icon, a 1-based row Id, name, parent RPM name and cell
 * count. The rows live in the inner SubGroupTableModel; setRows replaces them all at once,
 * doRemove calls it, and onCleanup empties them. Cell counts come from the design's RPM store,
 * read once at construction, and show 0 when there is none. The popup menu applies properties,
 * delete, floorplanning, schematic and selection actions to all of the panel's objects.
 */
package ui.dlg.rpm;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.rpm.RpmStore;
import ui.data.rpm.RpmSubGroup;
import ui.dlg.base.TreeBackedPanel;
import ui.menu.LeafCellMenu;
import ui.menu.ResourceMenu;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class RpmSubGroupTable extends TreeBackedPanel {
  private SubGroupTableModel model;
  private RpmStore rpmStore;

  public RpmSubGroupTable(FloorplanView context) {
    super(context, true, Strings2.RPMSubGroupTablePanel_RPM_SUB_GROUP_TABLE);
    String tableName = "RPM Sub Group Table";
    // Set before any row is painted, since the instances column reads it.
    rpmStore = context.getDesign().getRpmStore();
    model = new SubGroupTableModel();
    setModel(model);
  }

  @Override
  protected FilterableTable2 initTable2() {
    // Assigned to the inherited table2 field as well as returned, because the model reads sorted
    // positions from table2.
    table2 =
            new FilterableTable2(getResource()) {
              @Override
              public String getLabel() {
                return "RPM_SUBGROUP_TABLE_COLUMNS";
              }
            };
    return table2;
  }

  @Override
  public boolean isColumnSortable(int column) {
    // Column 1 is the Id column, whose value comes from the row's sorted position rather than from
    // the subgroup itself.
    return column != 1;
  }

  @Override
  protected void populateMenu(JPopupMenu popupMenu) {
    // First item

    LeafCellMenu mainMenu = new LeafCellMenu(source, source.getDataRoot(), getAllObjects());
    popupMenu.add(mainMenu.propertiesItem());
    popupMenu.add(mainMenu.deleteItem());

    popupMenu.addSeparator();

    ResourceMenu floorplanningMenu =
            new ResourceMenu(
                    "Floorplanning",
                    Strings2.RPMSubGroupTablePanel_FLOORPLANNING,
                    mainMenu.getAssignPblockItem(),
                    mainMenu.drawPblockModeItem(),
                    mainMenu.newPblockItem());
    popupMenu.add(floorplanningMenu);

    popupMenu.addSeparator();

    popupMenu.add(mainMenu.schematicItem());
    popupMenu.add(mainMenu.showConnectivityItem());

    popupMenu.addSeparator();

    mainMenu.addSelectionMenus(popupMenu);
  }

  @Override
  public void onCleanup() {
    super.onCleanup();
    // Rows are cleared and listeners notified, so the table shows nothing after cleanup.
    model.rows.clear();
    model.fireTableDataChanged();
  }

  @Override
  protected void doRemove(Iterator i) {
    // Replaces all rows with the iterator's contents; rows missing from it disappear.
    model.setRows(i);
  }

  private class SubGroupTableModel extends AbstractTableModel {
    /**
     * Column indices; COL_COUNT is the number of columns (5), not a column.
     */
    private static final int COL_ICON = 0;
    private static final int COL_ID = 1;
    private static final int COL_NAME = 2;
    private static final int COL_RPM = 3;
    private static final int COL_INSTANCES = 4;
    private static final int COL_COUNT = 5;
    private ArrayList<RpmSubGroup> rows = new ArrayList<RpmSubGroup>();

    public SubGroupTableModel() {}

    @Override
    public int getRowCount() {
      return rows.size();
    }

    @Override
    public String getColumnName(int col) {
      // The icon column and any unlisted index get a single-space header.
      String s = " ";
      switch (col) {
        case COL_ID:
          s = "Id";
          break;
        case COL_NAME:
          s = "Name";
          break;
        case COL_RPM:
          s = "RPM";
          break;
        case COL_INSTANCES:
          s = "Instances";
          break;
      }
      return s;
    }

    @Override
    public Class getColumnClass(int col) {
      switch (col) {
        case COL_ICON:
          return Icon.class;
        case COL_ID:
        case COL_INSTANCES:
          return Integer.class;
      }
      return String.class;
    }

    @Override
    public int getColumnCount() {
      return COL_COUNT;
    }

    @Override
    public Object getValueAt(int row, int col) {
      RpmSubGroup subGroup = rows.get(row);
      Object obj = null;
      switch (col) {
        case COL_ICON:
          obj = source.getIcon(subGroup, true);
          break;
        case COL_ID:
          // A row at sorted position 0 shows Id 1.
          obj = table2.getSortedRowAt(row) + 1;
          break;
        case COL_NAME:
          obj = subGroup.getName();
          break;
        case COL_RPM:
          // getRpm() is dereferenced directly, so every subgroup shown must have a parent RPM.
          obj = subGroup.getRpm().getName();
          break;
        case COL_INSTANCES:
          obj = (rpmStore != null) ? rpmStore.getCellCount(subGroup) : 0;
          break;
      }
      return obj;
    }

    public RpmSubGroup getRowAt(int row) {
      return rows.get(row);
    }

    public void setRows(Iterator i) {
      this.rows.clear();
      while (i.hasNext()) {
        // Every element must be an RpmSubGroup; anything else fails the cast.
        RpmSubGroup subGroup = (RpmSubGroup) i.next();
        this.rows.add(subGroup);
      }
      fireTableDataChanged();
    }
  }

  @Override
  public SelectableObject getObjectAt(int row) {
    // Maps a view row straight to the model's row list.
    return model.getRowAt(row);
  }

  @Override
  protected SortableTable createTable() {
    return initTable2();
  }
}
