/*
 * Shows pblocks as a tree table in which each block sits under its parent block's row, with name,
 * leaf-cell and pin columns. setPblocks clears the tree and hands the blocks to onChangeEvent.
 * That method inserts each PBLOCK object with any missing ancestor rows and records it in the flat
 * pblocks list that getItem2 and getDefaultCount read. Rows are PblockTreeNode objects that read
 * their counts from the session on request. A pblock-delete event removes each deleted block's row
 * and moves its direct children up to that row's parent.
 */
package ui.dlg.pblock2;

import com.jidesoft.grid.AbstractExpandable;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.data.floorplan.pblock.BlockIterator;
import ui.data.floorplan.pblock.BlockQuery;
import ui.data.floorplan.pblock.Pblock;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.menu.PblockMenuActions;
import ui.resources.PAResource3;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

/**
 * Table that shows pblocks in the hierarchy
 */
public class PblockTreeTable extends ScrollableTreePanel {
   private transient FloorplanSession data;

   private ArrayList<SelectableObject> pblocks;


   public PblockTreeTable(ProjectDesignWindow window,
                          boolean display) {
      super(window,
            display,
            PAResource3.PblockTreeTablePanel_PBLOCK_TREE_TABLE);
      String title = "Pblock Tree Table";

      // The model is installed before auto-resize is set up on table3. The pblocks list exists
      // before the delete subscription because removeBlock removes from it.
      createModel();
      JTableUtils.installAutoResize(table3);
      data = getData();
      pblocks = new ArrayList<SelectableObject>();
      EventBus services = EventBus.getInstance();
      services.subscribe(EventType.PHY_BLOCK_DELETE, data, this);

   }

   // starts with an empty table
   private void createModel() {
      ArrayList<PblockTreeNode> pblocks = new ArrayList<PblockTreeNode>();
      PblockTreeTableModel model = new PblockTreeTableModel(pblocks);
      setModel4( model);
   }

   /**
    * A node with no children counts as 1. Any other node counts as the sum of its children's
    * counts, skipping null children. For example, one childless child plus one child with two
    * childless children gives 1 + 2 = 3.
    */
   private int countLeaves(PblockTreeNode node) {
      int count = 0;

      int size = node.getChildrenCount();
      if (size == 0) {
         count = 1;
      }

      for (int i = 0; i < size; i++) {
         PblockTreeNode child = (PblockTreeNode) node.getChildAt(i);
         if (child != null) {
            count = count + countLeaves(child);
         }
      }

      return count;
   }

   /**
    * Column 0 gets the renderer with its icon override. The other columns get the plain
    * selectable-object renderer.
    */
   protected SortableTable createTable() {
      table3 = new FilterableTreeTable(getResource()) {
         public TableCellRenderer createColumnRenderer(int column) {
            switch (column) {
               case 0:
                  return new SelectableTablePanel.BaseCellRenderer(PblockTreeTable.this) {
                     protected boolean isIconColumn(int column) {
                        return column == 0;
                     }
                  };
               default:
                  return new SelectableTablePanel.BaseCellRenderer(PblockTreeTable.this);
            }
         }
      };
      return table3;
   }

   /**
    * Empties the tree model and the flat pblocks list together so the two stay in step.
    */
   public void onCleanup() {
      treeModel.clear();
      if (pblocks.size() > 0) {
         pblocks.clear();
      }
   }

   public void reloadRows() {
      super.reloadRows();
   }

   /**
    * Shows the given pblocks, each under its parents, in place of the rows shown before.
    */
   public void setPblocks(Hierarchy hierarchy, Iterator blocks) {
      // Both stores are emptied and the row map cleared before onChangeEvent runs, whose
      // addBlockWithParents adds a row only when getRowFor finds none for the block.
      onCleanup();
      clearRowMap();
      onChangeEvent(hierarchy, blocks);
   }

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

   /**
    * Only a non-post delete event acts. Its blocks come from a BlockQuery over the event's first
    * data pointer, nulls are skipped, and one fireTableDataChanged covers the batch.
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
            treeModel.fireTableDataChanged();
         }
      }
   }

   protected String labelOf(SelectableObject t) {
      return ((Pblock) t).getInfo(true);
   }

   /**
    * The root row stays in adjusting mode for the whole batch. Objects of other types are skipped.
    * Only the iterator's own blocks enter pblocks, so ancestors added as rows get no list entry,
    * and getDefaultCount can be below the row count.
    */
   public void onChangeEvent(Hierarchy hierarchy, Iterator modifiedObjects) {
      AbstractExpandable rootRow = (AbstractExpandable) treeModel.getRoot();
      rootRow.setAdjusting(true);
      while (modifiedObjects.hasNext()) {
         SelectableObject t = (SelectableObject) modifiedObjects.next();
         if (t.getObjectType() == ObjectType.PBLOCK) {
            addBlockWithParents(t);
            pblocks.add(t);
         }
      }
      rootRow.setAdjusting(false);
      JTableUtils.installAutoResize(table3);
   }

   /**
    * Parents are inserted first by recursion, so getRowFor(parentBlock) finds the parent row below.
    * A parent named "ROOT" is never added, so its children, and any block whose parent has no row,
    * go in at top level.
    */
   private void addBlockWithParents(SelectableObject t) {
      PblockTreeNode node = findNode(t);

      if (t.getObjectType() == ObjectType.PBLOCK) {
         Pblock block = (Pblock) t;
         Pblock parentBlock = block.getParentBlock();

         if (parentBlock != null && ! parentBlock.getName().equals("ROOT"))
            // recursive
            addBlockWithParents(parentBlock);

         // A block gets a row only once, so a shared parent is inserted by its first child. For
         // example, with A and B both under P and P directly under ROOT: adding A adds P at top
         // level and then A under P. Adding B finds P's row already present and adds only B.
         if (this.getRowFor(block) == null) {
            TreeRow parentRow = getRowFor(parentBlock);
            if (parentRow == null) {
               addRowAfter(null, node, true);
            } else {
               addRowAfter(parentRow, node, true);
            }
         }
      }
   }

   /**
    * Unwraps table3's model through JIDE's wrapper utility to reach the PblockTreeTableModel
    * underneath. Each call returns a new node wrapping the object, not an existing row.
    */
   private PblockTreeNode findNode(Object object) {
      PblockTreeTableModel model = (PblockTreeTableModel) TableModelWrapperUtils.getActualTableModel(table3.getModel());
      return model.findNode(object);
   }

   /**
    * The index refers to the flat pblocks list in insertion order, not to a tree position.
    */
   public SelectableObject getItem2(int row) {
      return pblocks.get(row);
   }

   public int getDefaultCount() {
      return pblocks.size();
   }

   /**
    * Without a row for the block, nothing changes, including pblocks. For a row with children, the
    * children's values are collected before removeRowTree drops the subtree, and a new node for
    * each is then added under the removed row's parent.
    */
   private void removeBlock(Pblock block) {
      TreeRow row = this.getRowFor(block);
      if (row != null) {
         if (row.hasChildren()) {
            Expandable parent = row.getParent();
            List childValues = new ArrayList();

            int childCount = row.getChildrenCount();
            for (int i = 0; i < childCount; i++) {
               TreeRow childRow = (TreeRow) row.getChildAt(i);
               childValues.add(childRow.getValue2());
            }

            treeModel.removeRowTree(row);

            for (Iterator iter = childValues.iterator(); iter.hasNext();) {
               SelectableObject value = (SelectableObject) iter.next();
               PblockTreeNode node = findNode(value);
               treeModel.addRow((Row) parent, node);
            }
         }

         pblocks.remove(block);
         treeModel.removeRow(row);
      }
   }

   //-----------------------------------------------------------------------------------
   // node
   //-----------------------------------------------------------------------------------
   class PblockTreeNode extends TreeRow {
      private SelectableObject block;

      private PblockTreeNode(SelectableObject b, ExpandableTableModel model) {
         super(model);
         block = b;
      }

      /**
       * Both count helpers cast the node's value to Pblock, so the node must wrap a Pblock before
       * column 1 or 2 is read.
       */
      private int getLeafCount(PblockTreeNode node) {
         Pblock block = (Pblock) node.getValue2();
         return data.getPrimitiveCount(block);
      }

      private int getPinCount(PblockTreeNode node) {
         return ((Pblock) node.getValue2()).getPinCount();
      }

      public SelectableObject getValue2() {
         return block;
      }

      /**
       * The flag is ignored, and the label is the block's name.
       */
      public String getLabel(boolean name) {
         return block.getName();
      }

      public Object getRawValue(int column) {
         if (column == 0) {
            return this;
         } else if (column == 1) {
            return getLeafCount(this);
         } else if (column == 2) {
            return getPinCount(this);
         } else {
            return null;
         }
      }
   }

   //-----------------------------------------------------------------------------------
   // model
   //-----------------------------------------------------------------------------------
   private class PblockTreeTableModel
         extends ExpandableTableModel {
      private ColumnModel columns;

      private static final int COLUMN_NAME = 0;
      private static final int COLUMN_LEAF_CELLS = 1;
      private static final int COLUMN_PINS = 2;

      public PblockTreeTableModel(List<PblockTreeNode> list) {
         super(list);
         initColumns();
      }

      private void initColumns() {
         columns = new ColumnModel();

         columns.addColumn(new ColumnInfo(0, String.class, "Name"));
         columns.addColumn(new ColumnInfo(1, Integer.class, "Leaf Cells"));
         columns.addColumn(new ColumnInfo(2, Integer.class, "Pins"));
      }

      public PblockTreeNode findNode(Object value) {
         return new PblockTreeNode((SelectableObject) value, this);
      }

      public int getColumnCount() {
         return columns.getColumnCount();
      }

      public String getColumnName(int index) {
         return columns.getColumnName(index);
      }

      public Class getColumnClass(int index) {
         return columns.getColumnClass(index);
      }

   }

}
