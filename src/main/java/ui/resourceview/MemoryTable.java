/*
 * Lists the memory resources of the floorplan model's source in a table: name, kind, a used flag,
 * size in kB, base address and SLR. The dialog builds its inner model in the constructor from the
 * model's source resources, and doRemove later swaps in a whole new row set. The Used column is
 * drawn with a checkmark and the base address in a monospaced font, while other columns use the
 * standard renderer with an icon in the first column. A search-enabled toolbar is built during
 * table setup, but left hidden.
 */
package ui.resourceview;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.diagram.model.Memory;
import ui.c.j.e.dialog.ConfigurableDialog;
import ui.c.j.a.device.FloorplanModel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.HighlightMenuBuilder;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.core.resources.messages.Messages;

public class MemoryTable extends ConfigurableDialog {
   /**
    * Model column indices; the value, name and class switches below must agree with them.
    */
   private static final int COLUMN_NAME          = 0;
   private static final int COLUMN_TYPE          = 1;
   private static final int COLUMN_USED          = 2;
   private static final int COLUMN_SIZE          = 3;
   private static final int COLUMN_BASE_ADDRESS  = 4;
   private static final int COLUMN_SLR           = 5;
   private static final int COLUMN_COUNT         = 6;

   private final FloorplanModel         systemModel;

   private MemoryTableModel             model;
   private ToolBarPanel                 toolBar;

   /**
    * The model loads its rows in its own constructor, so setModel and reloadRows work on data that
    * is already present.
    */
   MemoryTable(FloorplanModel systemModel) {
      super(Messages.FrankMemoryTableView_MEMORY_TABLE);
      this.systemModel = systemModel;

      model = new MemoryTableModel();
      setModel(model);
      reloadRows();

   }

   @Override
   protected FilterableTable2 initTable2() {
      table2  = new FilterableTable2(this.getResource()) {

         @Override
         public String getColumnSettingsKey() {
            return "FRANK_MEMORY_COL";
         }

         @Override
         public TableCellRenderer createColumnRenderer(int column) {
            // The Used cell holds a Boolean, which the checkmark renderer draws.
            if (column == COLUMN_USED) {
               return new SelectableTablePanel.CheckmarkCellRenderer(MemoryTable.this);
            }

            if (column == COLUMN_BASE_ADDRESS) {
               return new SelectableTablePanel.BaseCellRenderer(MemoryTable.this) {
                  @Override
                  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                     // The base renderer sets up the cell first; only the font is changed
                     // afterwards, and the renderer itself is returned as the component.
                     super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                     setFont(ComponentUtils.getMonospacedFont());
                     return this;
                  }
               };
            }

            // Every other column uses the base renderer, with the row icon drawn only in column 0.
            return new SelectableTablePanel.BaseCellRenderer(MemoryTable.this) {

               @Override
               protected boolean isIconColumn(int column) {
                  return column == 0;
               }

            };
         }

      };

      table2.setRowSelectionAllowed(true);
      setUpToolBar();
      return table2;
   }

   public ToolBarPanel getToolBar() {
      return toolBar;
   }

   /**
    * Create a toolbar for the table.
    */
   private void setUpToolBar() {
      toolBar = new ToolBarPanel("vitis_memory_table", null, source);

      // add the search action and bind search button
      SearchPanel.createSearchAction(toolBar, this, "_vitis_memory_table",  false);
      SearchPanel.bindSearchButton(toolBar.getButton("search"), this);

      // Show the search
      setSearchShown(true);

      toolBar.refreshAll();
      // The toolbar is still built and returned by getToolBar, which the tab panel adds above the
      // table; it is just not visible.
      toolBar.setVisible(false);
   }

   @Override
   public String getName() {
      return "Memory";
   }

   @Override
   public void doRemove(Iterator selectedCountsIter) {
      // The iterator replaces the rows completely rather than removing entries from them.
      model.loadRows(selectedCountsIter);
   }

   // Return the memory at the specified row in the model
   @Override
   public SelectableObject getObjectAt(int row) {
      // Expects a model row index, since it reads the model's list directly.
      return model.rows.get(row);
   }

   @Override
   protected void populateMenu(JPopupMenu menu) {
      HighlightMenuBuilder menuActions=new HighlightMenuBuilder(source);
      menuActions.addHighlightMenu(menu, source.getProjectDataJ().getHighlightedObjects());
      menu.add(menuActions.createUnhighlightSelectionItem());
      menu.add(menuActions.createUnhighlightAllItem());
      menu.addSeparator();
   }

   @Override
   protected SortableTable createTable() {
      return initTable2();
   }

   private class MemoryTableModel extends AbstractTableModel  {

      private ArrayList<Memory> rows                = new ArrayList<>();

      MemoryTableModel() {
         loadRows(systemModel.getSourceResources().iterator());
      }

      /**
       * Unlike the compute unit table, no filtering is done: every element is cast to Memory and
       * kept, so an element of any other type throws ClassCastException.
       */
      public void loadRows(Iterator selectableObjectIter) {
         rows.clear();

         while (selectableObjectIter.hasNext()) {
            Memory regionObject = (Memory)(SelectableObject)selectableObjectIter.next();
            rows.add(regionObject);
         }

         // Notify the world that our data contents have changed
         fireTableDataChanged();
      }

      @Override
      public int getRowCount() {
         return rows.size();
      }

      @Override
      public int getColumnCount() {
         return COLUMN_COUNT;
      }

      @Override
      public String getColumnName(int column) {
         switch(column) {
         case COLUMN_NAME:
            return "Name";
         case COLUMN_TYPE:
            return "Type";
         case COLUMN_USED:
            return "Used";
         case COLUMN_SIZE:
            return "Size (kB)";
         case COLUMN_BASE_ADDRESS:
            return "Base Address";
         case COLUMN_SLR:
            return "SLR";
         }
         return super.getColumnName(column);
      }

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
         Memory row = rows.get(rowIndex);
         switch (columnIndex) {
         case COLUMN_NAME:
            return row.getName();
         case COLUMN_TYPE:
            return row.getKind();
         case COLUMN_USED:
            // Returned as a Boolean to match the column class and the checkmark renderer.
            return row.isUsed();
         case COLUMN_SIZE:
            return row.getSizeKB();
         case COLUMN_BASE_ADDRESS:
            // The raw base address is shown through StringUtils2.formatAddress, not as a plain
            // number.
            return StringUtils2.formatAddress(row.getBaseAddress());
         case COLUMN_SLR:
            return row.getSlr();
         }
         // Only reached for a column index outside the defined set.
         return "<Error>";
      }

      @Override
      public Class getColumnClass(int column) {
         // Only Used is declared Boolean; every other column, including size and SLR, and any
         // unknown index is declared String.
         switch (column) {
         case COLUMN_USED:
            return Boolean.class;
         case COLUMN_NAME:
         case COLUMN_TYPE:
         case COLUMN_SIZE:
         case COLUMN_BASE_ADDRESS:
         case COLUMN_SLR:
            return String.class;
         }
         return String.class;
      }
   }

}
