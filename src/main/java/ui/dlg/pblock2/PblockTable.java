/*
 * Lists a session's pblocks in a three-column table: hierarchical name, leaf-cell count and pin
 * count. The name and leaf-cell count are looked up from the session on each getValueAt. doRemove
 * replaces all rows. EventBus subscriptions keep the table current: handleTclEvent removes deleted
 * blocks from the model and repaints after instance additions.
 */
package ui.dlg.pblock2;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.floorplan.pblock.BlockIterator;
import ui.data.floorplan.pblock.BlockQuery;
import ui.data.floorplan.pblock.Pblock;
import ui.dlg.base.ServicesDelegatingDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.menu.PblockMenuActions;
import ui.resources.PAResource3;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

/**
 * Display a pblock table
 */
public final class PblockTable extends ServicesDelegatingDialog {
   private transient FloorplanSession data;
   private PblockTableModel model;

   public PblockTable(FloorplanView view, boolean display) {
      super(view,
            display,
            PAResource3.PblockTablePanel_PBLOCK_TABLE);
      String title = "Pblock Table";

      // The session is set before the model is created and before the subscriptions, since
      // getValueAt and both subscribe calls use it.
      data = view.getSession();
      data.addGuiEventListener(this);

      model = new PblockTableModel();
      setModel(model);

      // Both subscriptions pass the session along with the event type. handleTclEvent acts on
      // these two types after the base handler.
      EventBus services = EventBus.getInstance();
      services.subscribe(EventType.PHY_BLOCK_DELETE, data, this);
      services.subscribe(EventType.PHY_BLOCK_ADD_INST, data, this);
   }

   /**
    * Builds the filterable table under its own label key. Every column gets the shared
    * selectable-object renderer, and column 0 is drawn as the icon column.
    */
   protected FilterableTable2 initTable2() {
      table2 = new FilterableTable2(getResource()) {
         public String getLabel() {
            return "PBLOCK_TABLE_COLUMNS";
         }

         public TableCellRenderer createColumnRenderer(int column) {
            return new SelectableTablePanel.BaseCellRenderer(PblockTable.this) {
               protected boolean isIconColumn(int column) {
                  return column == 0;
               }
            };
         }
      };
      return table2;
   }

   // Popup menu with pblock-specific items
   protected void populateMenu(JPopupMenu menu) {
      PblockMenuActions helper = new PblockMenuActions(source, getAllObjects());
      menu.add(helper.propertiesItem());
      menu.add(helper.deleteItem());
      menu.addSeparator();
      helper.populateMenu3(menu);
      menu.addSeparator();
      helper.addCommonItems(menu);
      menu.addSeparator();
      menu.add(helper.showConnectivityItem());
   }

   protected String labelOf(SelectableObject t) {
      return ((Pblock) t).getInfo(true);
   }

   /**
    * A delete takes effect only when isNotPostEvent is true. The blocks come from a BlockQuery
    * over the event's first data pointer, null entries are skipped, and one repaint follows the
    * batch. An add-instance event only repaints, because getValueAt reads the counts anew.
    */
   public void handleTclEvent(TclEvent event) {
      super.handleTclEvent(event);
      EventType type = (EventType) event.getType();
      if (type == EventType.PHY_BLOCK_DELETE) {
         if (event.isNotPostEvent()) {
            BlockIterator iter = (new BlockQuery(event.getFirstDataPtr())).getBlocks();
            while (iter.hasNext()) {
               // delete one pblock
               Pblock pBlock = iter.nextBlock();
               if (pBlock != null) {
                  removeBlock(pBlock);
               }
            }
            repaint();
         }
      } else if (type == EventType.PHY_BLOCK_ADD_INST) {
         repaint();
      }
   }

   /**
    * After the base cleanup, clears the model's list directly and fires a full data change so the
    * table shows no rows.
    */
   public void onCleanup() {
      super.onCleanup();
      model.blocks.clear();
      model.fireTableDataChanged();
   }

   /**
    * Row N is element N of blocks. Column 0 is the name, 1 the leaf-cell count and 2 the pin
    * count.
    */
   private class PblockTableModel extends AbstractTableModel {
      private static final int COLUMN_NAME = 0;
      private static final int COLUMN_LEAF_CELLS = 1;
      private static final int COLUMN_PINS = 2;

      private static final int COLUMN_COUNT = 3;
      private ArrayList<Pblock> blocks = new ArrayList<Pblock>();

      public int getRowCount() {
         return blocks.size();
      }

      public String getColumnName(int columnIndex) {
         switch (columnIndex) {
            case COLUMN_NAME:
               return "Name";
            case COLUMN_LEAF_CELLS:
               return "Leaf Cells";
            case COLUMN_PINS:
               return "Pins";
         }
         // An out-of-range column gets the header text <Error>.
         return "<Error>";
      }

      public Class getColumnClass(int columnIndex) {
         switch (columnIndex) {
            case COLUMN_LEAF_CELLS:
            case COLUMN_PINS:
               return Integer.class;
         }
         return String.class;
      }

      public int getColumnCount() {
         return COLUMN_COUNT;
      }

      public Object getValueAt(int rowIndex, int columnIndex) {
         Object value = null;
         Pblock block = blocks.get(rowIndex);
         switch (columnIndex) {
            case COLUMN_NAME:
               // The cast to HierItem requires every stored Pblock to also be a HierItem.
               value = data.getHierName((HierItem) block);
               break;
            case COLUMN_LEAF_CELLS:
               value = data.getPrimitiveCount(block);
               break;
            case COLUMN_PINS:
               value = new Integer(block.getPinCount());
               break;
         }
         return value;
      }

      public Pblock getBlock(int rowIndex) {
         return blocks.get(rowIndex);
      }

      /**
       * Clears the list, appends every object the iterator yields as a Pblock, then fires one full
       * data change.
       */
      public void setBlocks(Iterator iterator) {
         blocks.clear();
         while (iterator.hasNext()) {
            blocks.add((Pblock) iterator.next());
         }
         fireTableDataChanged();
      }

      /**
       * Does nothing when getObjectIndex returns no index. Otherwise the mapped index is removed
       * from blocks and reported as a one-row deletion.
       */
      public void removeBlock(Pblock block) {
         Integer rowIndex = getObjectIndex(block);
         if (rowIndex != null) {
            // map the view row to the model row
            rowIndex = table2.getActualRowAt(rowIndex);

            blocks.remove(rowIndex.intValue());
            fireTableRowsDeleted(rowIndex, rowIndex);
         }
      }
   }

   /**
    * Replaces all rows with the iterator's objects through PblockTableModel.setBlocks.
    */
   public void doRemove(Iterator iterator) {
      model.setBlocks(iterator);
   }

   public SelectableObject getObjectAt(int index) {
      return model.getBlock(index);
   }

   protected SortableTable createTable() {
      return initTable2();
   }

   /**
    * handleTclEvent calls this once per deleted block.
    */
   private void removeBlock(Pblock block) {
      model.removeBlock(block);
   }

}
