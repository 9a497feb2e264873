/*
 * Lists the daughter connectors of a connector provider as DeviceInfo rows. The columns are Part,
 * I/O pin count, and one column per property key of the connector types in use. PartTableModel
 * tags each column with a marker class, and getValueAt dispatches on that tag. On update, the
 * table saves its selected part and table preference, has the model reload, restores both, and
 * rebuilds the export context menu.
 */
package ui.views.boardchooser;

import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import ui.data.device.oracle.DeviceConnectorType;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.SpreadsheetExportDialog;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.resources.help.Descriptions;

/**
 * Table of the parts supplied by a BoardConnectorDialogs.ConnectorProvider, with at most one selected row. The model
 * rebuilds its columns on every update, so column layout and selection are carried across each
 * refresh here.
 */
public class PartTable extends FilterableTable2 implements CoreTile.Refreshable {
   private BoardConnectorDialogs.ConnectorProvider dataSource;
   
   /**
    * Because the sortable wrapper sits between the view and PartTableModel, view rows must be
    * mapped through JTableUtils.getActualRowIndex, as getPartAt does.
    */
   public PartTable(BoardConnectorDialogs.ConnectorProvider dataSource, Resource2 styleProvider) {
      super(styleProvider);
      this.dataSource = dataSource;
      this.enableSortableWrapper();
      this.setModel(new PartTableModel(this.dataSource));
      this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JTableUtils.installAutoResize(this);
   }


   /**
    * Null when no row is selected (getSelectedRow returns -1).
    */
   public DeviceInfo getSelectedPart() {
      final int row = getSelectedRow();
      return row >= 0 ? getPartAt(row) : null;
   }

   @Override
   public void reset3() {
      // Sets the Part column to 230 scaled by ComponentUtils.scaleFloat before the saved table
      // state is applied.
      JTableUtils.getColumnByName(this, "Part").setPreferredWidth(ComponentUtils.scaleFloat(230));
      this.getTableState().apply();
      int selectedRow = this.getSelectedRow();
      if (selectedRow >= 0) {
         this.scrollRowToVisible(selectedRow);
      }
   }


   @Override
   public void update() {
      // Captured before the model update, because the structure change rebuilds the columns and
      // would lose their layout; restored at the end.
      String tablePref = TableUtils.getTablePreferenceByName(this);

      // Save the current selection.
      DeviceInfo selectedDevice = getSelectedPart();

      ((CoreTile.Refreshable) TableModelWrapperUtils.getActualTableModel(getModel()))
            .update();

      // Restore the selection after updating the data.
      int rowToSelect = indexOfPart(selectedDevice);
      // The old part is found again by equals among the new rows. If it is gone, the selection is
      // cleared.
      if (rowToSelect >= 0) {
         this.selectRow(rowToSelect);
         this.scrollRowToVisible(rowToSelect);
      }
      else {
         clearSelection();
      }

      TableUtils.setTablePreferenceByName(this, tablePref);
      // Rebuilt so the export item's enabled state follows the new row count.
      createContextMenu();
   }


   @Override
   public void reset() {
      update();
   }


   public DeviceInfo getPartAt(int row) {
       PartTableModel model = JTableUtils.getActualTableModelOf(this, PartTableModel.class);
      // Converts a view row, which may be sorted, to the model row before lookup.
      return model.getPartAt(JTableUtils.getActualRowIndex(this, row));
   }


   /**
    * A linear scan over view rows that returns a view index. It returns -1 for null or for a part
    * not present.
    */
   public int indexOfPart(DeviceInfo device) {
      if (device != null) {
         final int rowCount = getRowCount();
         for (int row = 0; row < rowCount; row++) {
            if (device.equals(getPartAt(row))) {
               return row;
            }
         }
      }
      return -1;
   }


   @Override
   protected Comparator getSortComparator() {
       return StringUtils2.getStringComparator();
   }
   
   /**
    * Used as a column class so getValueAt knows to read a named property for that column.
    */
   private interface PropertyColumn {
      // marker for PropertyName columns
   }


   private interface PinCountColumn {
      // marker for I/O PinCount column
   }


   private class PartTableModel extends AbstractTableModel
         implements CoreTile.Refreshable {
      private BoardConnectorDialogs.ConnectorProvider dataSource;
      private List<DeviceInfo> parts;
      private List<String> columnNames;
      private List<Class<?>> columnClasses;
      private QuickTableFilterField filterField;

      /**
       * Keyed by display name: if two property keys share a display name, the later key overwrites
       * the earlier, and both columns read that key.
       */
      private Map<String, String> columnKeys; // maps columnName to property key

      public PartTableModel(BoardConnectorDialogs.ConnectorProvider dataSource) {
         this.dataSource = dataSource;
         parts = new ArrayList<DeviceInfo>();
         columnNames = new ArrayList<String>();
         columnClasses = new ArrayList<Class<?>>();
         columnKeys = new HashMap<String, String>();
      }


      @Override
      public int getRowCount() {
         return parts.size();
      }


      @Override
      public int getColumnCount() {
         return columnNames.size();
      }


      @Override
      public String getColumnName(int column) {
         return columnNames.get(column);
      }


      @Override
      public Class<?> getColumnClass(int column) {
         return columnClasses.get(column);
      }


      /**
       * Dispatches on the column's class. Column 0 (DeviceInfo) returns the part itself, column 1
       * returns its I/O pin count, and later columns look up their property key through
       * columnKeys.
       */
      @Override
      public Object getValueAt(int row, int column) {
         final DeviceInfo part = parts.get(row);
         Class<?> c = getColumnClass(column);
         if (c == DeviceInfo.class) {
            return part;
         }
         else if (c == PropertyColumn.class) {
            String colname = getColumnName(column);
            String prop = columnKeys.get(colname);
            return part.getPropertyValue(prop);
         }
         else if (c == PinCountColumn.class) {
            return part.getIoPinCount();
         }
         else {
            assert(false) : "should never get here";
            return null; // we should never get here
         }
      }


      public DeviceInfo getPartAt(int i) {
         // A negative index yields null; an index past the end throws from ArrayList.get.
         return i >= 0 ? parts.get(i) : null;
      }


      @Override
      public void update() {
         // All four lists are cleared, so rows and columns are rebuilt from scratch on each call.
         this.parts.clear();
         this.columnClasses.clear();
         this.columnNames.clear();
         this.columnKeys.clear();

         // devices first
         this.parts.addAll(dataSource.getDaughterConnectors());

         // devices columns
         this.columnNames.add("Part");
         this.columnClasses.add(DeviceInfo.class);

         // number of IO pins
         this.columnNames.add("I/O Pin Count");
         this.columnClasses.add(PinCountColumn.class);
         
         // Keep only the connector types in use, in their defined order.
         Set<DeviceConnectorType> types = new HashSet<>(dataSource.getBoardConnectors());
         // Order follows DeviceConnectorType.getAllTypes(); the set is only for membership. For
         // example, types in use {B, A} with all types [A, B, C] give [A, B].
         List<DeviceConnectorType> filteredTypes = Arrays.stream(DeviceConnectorType.getAllTypes())
               .filter(types::contains)
               .collect(Collectors.toList());

         // Now add all the different property column names, making sure not to add duplicates.
         List<String> columnsProcessed = new ArrayList<String>();
         // The first type to declare a key owns its column. For example, A with keys [x, y] and B
         // with keys [y, z] give the columns x, y, z.
         for (DeviceConnectorType type : filteredTypes) {
            // Filter out any properties we have processed already.
            List<String> properties = type.getPropertyKeys().stream()
                  .filter(i -> !columnsProcessed.contains(i))
                  .collect(Collectors.toList());
            
            columnsProcessed.addAll(properties);
            
            for (String prop : properties) {
               String columnName = type.getPropertyDisplayName(prop);
               columnKeys.put(columnName, prop);
               columnNames.add(columnName);
               columnClasses.add(PropertyColumn.class);
            }
         }
         
         // Signals a full column change, so the table rebuilds its columns from the model; this is
         // why PartTable.update saves and restores the table preference.
         fireTableStructureChanged();
      }


      @Override
      public void reset() {
         update();
      }
   }
   
   /**
    * Each call installs a new popup menu in place of the previous one. Its export item is disabled
    * while the table has no rows.
    */
   private void createContextMenu() {

      Action exportAction = new AbstractAction() {
         @Override
         public void actionPerformed(ActionEvent e) {
               new SpreadsheetExportDialog(PartTable.this).showCentered();
         }
      };
      final String label = "Export to Spreadsheet";
      Resource2 resource = null;
      exportAction.putValue(Action.NAME, label + "...");
      exportAction.putValue(Action.SHORT_DESCRIPTION, label);
      exportAction.putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(resource));

      JPopupMenu menu = new ResourcePopupMenu();
      
      ResourceMenuItem exportItem = new ResourceMenuItem(exportAction, resource);
      exportItem.setEnabled(this.getRowCount() > 0);
      menu.add(exportItem);
      this.setComponentPopupMenu(menu);
   }
    
}
