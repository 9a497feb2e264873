/*
 * Lists, in one "Simulator" column, every known simulator that the current IP does not report as
 * supported. syncSimulators fills the rows from the full simulator name map minus the IP's
 * supported list, turning keys into display names. Removing rows turns the chosen display names
 * back into keys, appends them to the supported list and sends that list to the IP through a
 * packager command. The inner model keeps rows as distinct strings; getModel unwraps any table
 * model wrappers to reach it, so callers index it with model rows, not view rows.
 */
package ui.views.memorymap;

import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.common.filter.StringList;
import ui.PlanAheadTab;
import ui.data.coregen.Component2;
import ui.dlg.packager.commands.PackagerCommands;
import ui.dlg.packager.ipdialog.selection.ListConverter;
import ui.utils.AppEnvironment;
import ui.utils.collections.CollectionUtils;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.HOptionPane;
import ui.utils.table.FilterableTable2;
import ui.views.packager.IpPackagerView;
import ui.views.selection.SimulatorSelectionDialog;
import ui.views.simulation.mapping.SimulatorUtils.SimulatorNames;
import ui.resources.Strings2;

public class DeviceSupportTable extends ManagedTablePanel {
   private final IpPackagerView context;
   /**
    * Single column; isCellEditable refuses "Simulator", so no cell in this table can be edited.
    */
   private static final ArrayList<String> columnNames = new ArrayList<>(Arrays.asList("Simulator"));

   public DeviceSupportTable(IpPackagerView context) {
      super("", Strings2.SimulatorSupportTable_DEVICE_SUPPORT_TABLE, false);
      this.context = context;
      init();
      // Starts with no rows; refresh or syncSimulators fills them.
      getTable().setModel(new DeviceSupportTableModel(columnNames, new ArrayList<>()));
      setTerminateEditOnFocusLost();
      getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
   }

   @Override
   protected FilterableTable2 createTable() {
      return new FilterableTable2(this.getResource()){
         @Override
         public TableCellRenderer createColumnRenderer(int columnIndex) {
            return super.createColumnRenderer(columnIndex);
         }
         @Override
         public TableCellEditor getCellEditor(int row, int column) {
            return super.getCellEditor(row, column);
         }
      };
   }

   @Override protected boolean hasAddOptions() {
      return false;
   }

   @Override protected boolean hasAddAction() {
      return true;
   }

   public void refresh() {
      syncSimulators();
   }

   @Override protected void onRemove2() {
      // Selected indices are view positions, which sorting or filtering can make differ from model
      // positions.
      int[] selectedRows = getTable().getSelectedRows();
      ArrayList<String> simulators = getSimulatorNames();
      ArrayList<Integer> rows2Remove = new ArrayList<>();
      for (int i = 0; i < getTable().getRowCount(); i++) {
         if(CollectionUtils.contains(selectedRows, i)){
            // Converted to the model index, because the model's removeRow works on model rows.
            rows2Remove.add(getTable().getActualRowAt(i));
         }
      }
      // Removing from the highest index down keeps the rest valid: for model rows 1 and 3,
      // removing 1 first would shift old row 3 to 2 and the wrong row would go.
      Collections.sort(rows2Remove, Collections.reverseOrder());
      for (int row: rows2Remove) {
         // The value is read before removeRow, since that row's index refers to something else
         // once it is gone.
         simulators.add(SimulatorNames.getKeyByDisplayName(getModel().getRowValue(row, 0)));
         getModel().removeRow(row);
      }
      // Sends the enlarged supported list, so later syncs leave these simulators out of the table.
      PackagerCommands.setSimulators(context.getCurrentIp(), ListConverter.fromList(simulators));
      getModel().fireTableDataChanged();
   }

   @Override protected void onAdd2() {

   }

   @Override protected void onEdit2() {

   }

   @Override protected void onAdd() {
      // The selection dialog opens only when the IP reports at least one supported simulator; with
      // none, a message dialog is shown instead.
      if (getSimulatorNames().size() > 0) {
         new SimulatorSelectionDialog(context, getModel(), getSimulatorNames()).showCentered();
      }else{
         HOptionPane.showMessageDialog(this, "Don't have another simulator to add", "Simulator", 1);
      }
   }

   String getSimulatorNameAt(int i) {
      // Maps a view index to a model index before reading, so i is a position as the user sees it.
      int actualIndex = getTable().getActualRowAt(i);
      return getModel().getRowValue(actualIndex, 0);
   }

   @Override protected boolean hasMoveActions() {
      return false;
   }

   private ArrayList<String> getSimulatorNames() {
      Component2 planAheadIp = context.getCurrentIp();
      // Filled in place by the IP, then copied into an ArrayList for the callers.
      StringList simulatorFamilies = new StringList();
      planAheadIp.getSupportedSimulators(simulatorFamilies);
      return ListConverter.toList(simulatorFamilies);
   }

   public void resizeToFit() {
      // Adds a small border on both axes, 2 pixels on Mac and 4 elsewhere, plus the header height
      // to the height: a 200x100 panel with a 20-pixel header gives 204x124 off Mac.
      int border = AppEnvironment.isMac() ? 2 : 4;
      getParent().setPreferredSize(new Dimension((getPreferredSize().width + border), (getPreferredSize().height + getTable().getTableHeader().getPreferredSize().height + border)));
   }

   public DeviceSupportTableModel getModel() {
      // The table's model may be wrapped, as by sorting or filtering, so the
      // DeviceSupportTableModel is found beneath those wrappers.
      return (DeviceSupportTableModel) TableModelWrapperUtils.getActualTableModel(getTable().getModel(), DeviceSupportTableModel.class);
   }

   void setTerminateEditOnFocusLost() {
      putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
   }

   public void syncSimulators() {
      DeviceSupportTableModel model = getModel();
      // Full rebuild: rows are cleared before the difference is computed again.
      model.clearRows();
      ArrayList<String> simulators = new ArrayList<>();
      for (String familyName : SimulatorNames.getSimulatorNames().keySet()) {
         simulators.add(familyName);
      }
      // Keeps only keys the IP does not already report as supported; for keys A, B, C with B
      // supported, rows show the display names of A and C.
      simulators.removeAll(getSimulatorNames());
      for (String simulator : simulators) {
         model.addRow(SimulatorNames.getDisplayName(simulator));
      }
      getModel().fireTableDataChanged();
      // Lets the panel's buttons reflect the new row count.
      updateButtonStates();
   }

   /**
    * Holds one display name per row; the column index is ignored when reading values.
    */
   public class DeviceSupportTableModel extends AbstractTableModel implements ColumnDraggableSupport {
      private ArrayList<String> columnNames;
      private ArrayList<String> rows;

      private DeviceSupportTableModel(ArrayList<String> columnNames, ArrayList<String> rows) {
         this.columnNames = columnNames;
         this.rows = rows;
      }

      public void addRow(String simulatorName) {
         // Skips a name already present, so each simulator appears at most once.
         if (!rows.contains(simulatorName))
            rows.add(simulatorName);
      }

      public void removeRow(int row) {
         // An index below zero or past the end is ignored rather than thrown.
         if (rows.size() > row && row > -1)
            rows.remove(row);
      }
      public void clearRows() {
         rows.clear();
      }


      @Override public boolean isCellEditable(int rowIndex, int columnIndex) {
         return !getColumnName(columnIndex).equals("Simulator") && !AppEnvironment.isReadOnlyMode();
      }

      public String getRowValue(int row, int column) {
         // Returns the row's name whatever column is passed, which fits a single-column table.
         return rows.get(row);
      }

      @Override public int getRowCount() {
         return rows.size();
      }

      @Override public int getColumnCount() {
         return columnNames.size();
      }

      @Override public String getColumnName(int column) {
         // Gives an empty string for a null list or an out-of-range index instead of failing.
         return columnNames == null || column < 0 || column >= columnNames.size() ? "" : columnNames.get(column);
      }

      @Override public boolean isColumnDraggable(int column) {
         return false;
      }

      @Override public Object getValueAt(int row, int column) {
         return getRowValue(row, column);
      }
   }
}
