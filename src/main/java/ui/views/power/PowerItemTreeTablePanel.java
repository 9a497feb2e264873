package ui.views.power;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.netlist.CellView;
import ui.data.power.PowerColumn;
import ui.data.power.PowerColumn.ValueType;
import ui.data.power.PowerData.PowerCategory;
import ui.data.power.PowerItem;
import ui.data.power.PowerItemIter;
import ui.data.power.PowerSource;
import ui.utils.AppEnvironment;
import ui.utils.LegendToolBar;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.powertree.PowerSummaryNode;
import ui.views.powertree.PowerTreeNode;
import ui.views.powertree.PowerTreeTablePanel;
import ui.resources.PAResource3;

/**
 * PowerItemTreeTablePanel provides a tab view to extend a PowerTreeTablePanel
 * for column definition based property details.
 */
public class PowerItemTreeTablePanel extends PowerTreeTablePanel {
   
   /** Power details for these instances. */
   private PowerColumn powerTree;
   
   /** Legend information. */
   private ToolBarPanel legendBar;
   
   /**
    * Create a new PowerItemTreeTablePanel instance starting with given column.
    * @param design of type ProjectDesignWindow
    * @param powerData of type PowerSource
    * @param powerTree of type PowerColumn
    * @param col of type int
    */
   public PowerItemTreeTablePanel(ProjectDesignWindow design, PowerSource powerData,
         PowerColumn powerTree, int col ) {
      
      super(design, powerData, col, PAResource3.PowerItemTreeTablePanel_POWER_ITEM_TREE_TABLE);
      String name = "Power item tree table";
      
      this.powerTree = powerTree;
            
      if (PowerResultsView.isEstimateOverlayEnabled())
         AppEnvironment.printLine("BUILDING PowerItemTreeTablePanel for " +
               powerData.getColumnName(col));
      
      // don't expand unless single column
      setExpandRows(!powerData.getSettings().isMultiColumn(col));

      // The row name for this column becomes the notes text; hasTitle applies the same test, so
      // the two agree.
      String title = powerData.getRowName(powerIndex);
      if (title != null)
         setNotesText(title);
   }

   @Override
   protected boolean isNotesEnabled() {
      
      return (powerData.getRowName(powerIndex) != null);
   }
   
   @Override
   protected void createToolbar() {
      super.createToolbar();
   }
   
   /**
    * Create a Power Legend tool bar.
    */
   private void createLegend() {
      
      // Built lazily by updateLegend, so getLegend returns null until rows have been added once.
      legendBar = new LegendToolBar("power_legend", null, source);
      legendBar.setOpaque(false);
      legendBar.setPaintBackground(false);
   }
   
   /**
    * Update the legend entries.
    */
   private void updateLegend() {
      
      if (legendBar==null)
         createLegend();
      assert(legendBar != null);
      // Entries are rebuilt in full each time. Types are never unmarked, so the legend only grows
      // as more rows are created.
      CommandBar  commandBar = legendBar.getBar(0);
      commandBar.removeAll();
      
      for (PowerCategory type: ((PowerItemTreeTableModel)treeModel).getUsedTypes())
         commandBar.add(LegendToolBar.createLegendItem(type.getName(), type.getColor()));
   }
   
   /**
    * Access the legend for the current data set.
    * @return ToolBarPanel legend
    */
   public ToolBarPanel getLegend() {
      
      return legendBar;
   }

   /**
    * Sets the correct renderer for value columns.
    */
   @Override
   protected void configureColumns() {
      
      ExpandableTableModel myModel = table3.getTreeModel(); 
      int numCols = table3.getColumnCount();
      // Columns 0 and 1 keep the tree's own renderers; numeric extra columns are right aligned and
      // the rest shown as text.
      for (int col=2; col<numCols; col++) {
         Class theClass = myModel.getColumnClass(col);
         if (theClass.equals(ValueType.INTEGER.getJavaType()) ||
             theClass.equals(ValueType.FLOAT.getJavaType()))
            // numeric value renderer
            table3.getColumnModel().getColumn(col).setCellRenderer(
                  new RightAlignedRenderer(this));
         else
            // default is object text
            table3.getColumnModel().getColumn(col).setCellRenderer(
                  new DefaultTableCellRenderer());
      }
   }
   
   /**
    * Clear renderers set on the table.
    */
   protected void clearCellRenderers() {
      
      ExpandableTableModel myModel = table3.getTreeModel(); 
      int numCols = table3.getColumnCount();
      for (int col=2; col<numCols; col++) {
         Class theClass = myModel.getColumnClass(col);
         if (theClass.equals(ValueType.INTEGER.getJavaType()) ||
             theClass.equals(ValueType.FLOAT.getJavaType()))
            table3.getColumnModel().getColumn(col).setCellRenderer(null);
      }
   }
   
   @Override
   protected SortableTable createTable() {
      
      table3 = new FilterableTreeTable(getResource()) {
         
         @Override
         public void paintCellUnderlay(Graphics graphics, Component component,
               int rowIndex, int columnIndex, Rectangle cellRect) {
            
            super.paintCellUnderlay(graphics, component, rowIndex, columnIndex, cellRect);

            // Selected rows keep the selection colour; only unselected item rows get the category
            // fill, and summary rows are left as the base table paints them.
            if (!isRowSelected(rowIndex)) {
               
               Row row = PowerItemTreeTablePanel.this.table3.getRowAt(rowIndex);
               
               // valid for item rows
               if (row instanceof PowerItemTreeTableRow) {
                  
                  // The view index is converted to a model index so the fill follows the right
                  // column after columns are reordered; columns 0 and 1 get the CALCULATED colour.
                  PowerCategory type = ((PowerItemTreeTableRow)row).getColumnType(
                        convertColumnIndexToModel(columnIndex));
                  
                  // Drawing goes to a copy of the Graphics, which is disposed, so the colour
                  // change does not carry into later cell painting.
                  Graphics2D graphics2D = (Graphics2D)graphics.create();
                  
                  // fill the cell with the category colour
                  graphics2D.setColor(type.getColor());
                  graphics2D.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
                  
                  graphics2D.dispose();
               }
            }
         }
      };
      
      table3.setTableStyleProvider(null);
      table3.setShowGrid(true);
      
      // support drag from table
      table3.setTransferHandler(createTransferHandler());
      
      return table3;
   }

   @Override
   protected void createModel() {
      
      List<PowerItemTreeTableRow> roots = new ArrayList<PowerItemTreeTableRow>();      
      // The model starts with no roots; rows are added later by addChildren. Its columns are fixed
      // from powerTree at this point.
      treeModel = new PowerItemTreeTableModel(roots, powerTree);
      setModel4(treeModel);
   }

   /**
    * Has the table more than a single row?
    * @return boolean
    */
   public boolean hasChildRows() {
      return (treeModel.getRowCount(true)>1);
   }
   
   @Override
   protected boolean addChildren(Object currNode, PowerTreeNode treeRow) {

      boolean isAdded = false;
      Iterator<PowerTreeNode> childIter = getChildNodes(currNode);
      while (childIter.hasNext()) {
         // Every element comes from createRow, so this cast holds. The summary is attached to the
         // child before the child itself is added.
         PowerItemTreeTableRow childNode = (PowerItemTreeTableRow) childIter.next();
         
         // add a summary row below items that have children
         addDescendants(childNode.getPowerItem(), childNode);
         // always add even no original children as this node may have a total row
         if (treeRow!=null) {
            // With a null treeRow nothing is added here and false is returned, though summaries
            // are still attached to the new children.
            addRowAfter(treeRow, childNode, true);
            isAdded = true;
         }
         
      }
      // The legend is refreshed on every call, including when no child was added.
      updateLegend();
      
      if (PowerResultsView.isEstimateOverlayEnabled())
         AppEnvironment.printLine("DUMMY COUNT PowerItemTreeTablePanel for " +
               powerData.getColumnName(powerIndex) + " " + pendingCount);
      
      return isAdded;
   }
   
   @Override
   protected boolean addDescendants(Object currNode, PowerTreeNode treeRow) {
      
      boolean isAdded = false;
      if ( currNode instanceof PowerItem) {
         
   		PowerItem powerItem = (PowerItem)currNode;
         
         // Only items that have rows get a summary node; pendingCount counts only the summaries
         // actually inserted.
         if (powerItem.getRowIter().hasNext()) {
            // only add for nodes with children
            SelectableObject user = powerItem.getObject(source.getProjectBase());
            PowerSummaryNode summary = new PowerSummaryNode(treeModel, user, powerItem.getPower(), powerData);
            if (treeRow!=null) {
               addRowAfter(treeRow, summary, true);
               isAdded = true;
               pendingCount++;
            }
         }
      }
      return isAdded;
   }
   
   /**
    * Access an Iterator<PowerTreeNode> over the children
    * for current node. If parent null returns all the roots.
    * @param currNode of type Object
    * @return Iterator<PowerTreeNode>
    */
   private Iterator<PowerTreeNode> getChildNodes(Object currNode) {
      List<PowerTreeNode> childNodes = new ArrayList<PowerTreeNode>();
      
      PowerItemIter rowIter = null;
      
      // A null node or a CellView means the top level; any other node type yields no children.
      if ( (currNode == null) || (currNode instanceof CellView)) {
         // reset to the top level
         rowIter = powerTree.getRowIter();
      } else if ( currNode instanceof PowerItem) {
         PowerItem powerItem = (PowerItem)currNode;
         rowIter = powerItem.getRowIter();
      } 
      
      if (rowIter != null) {
         while (rowIter.hasNext())
            createRow(rowIter.nextItem(), childNodes);
      }
      // sort naturally, then by the table comparator
      Collections.sort(childNodes, new NaturalOrderComparator());
      Collections.sort(childNodes, createComparator());
      
      if (PowerResultsView.isEstimateOverlayEnabled())
         AppEnvironment.printLine("NODE COUNT (one level) PowerItemTreeTablePanel for " +
               powerData.getColumnName(powerIndex) + " " + childNodes.size());
      
      return childNodes.iterator();   
   }
   
   /**
    * Create a row based on the given power item and return it.
    * @param powerItem of type PowerItem
    * @param childNodes of type List<PowerTreeNode>
    * @return PowerTreeNode
    */
   private PowerTreeNode createRow(PowerItem powerItem, List<PowerTreeNode> childNodes) {
      
      // The row constructor throws IllegalArgumentException when the item's value count does not
      // match the model columns; the exception passes out of getChildNodes.
      PowerItemTreeTableRow treeRow = new PowerItemTreeTableRow(
            (PowerItemTreeTableModel)treeModel, powerItem, powerData, source);
      childNodes.add(treeRow);
      return treeRow;
   }
   
   /**
    * Sets currently displayed power tree.
    */
   public void setPowerTree(PowerColumn powerTree) {
      // Only the field changes: getChildNodes reads the new tree on its next call, but the model
      // columns stay until createModel runs again.
      this.powerTree = powerTree;
   }
   
   @Override
   public void cleanup() {
   
      // clear extra renderers first
      clearCellRenderers();
      
      super.cleanup();
   }
   
   @Override
   protected void onPressed() {
      ArrayList<SelectableObject> selectedObjects = super.getSelectedObjects();
      if(selectedObjects.size() > 0) {
         for(int i = 0; i < selectedObjects.size(); i++) {
            // For each selected NoneObject, its row is selected and scrolled into view, then the
            // rows from getChildren are added to the selection.
            if(selectedObjects.get(i) instanceof NoneObject) {
               // Select all children
               TreeRow node = super.getRowFor(selectedObjects.get(i));
               table3.setSelectedRow(node);
               table3.ensureRowVisible(node);
               if(node instanceof PowerItemTreeTableRow) {
                  List children = ((PowerItemTreeTableRow) node).getChildren();

                  if(!children.isEmpty()) {
                     Row []rows = new Row[children.size()];
                     for(int j = 0; j < children.size(); j++) {
                        rows[j] = (Row) children.get(j);
                     }
                     table3.addSelectedRows(rows);
                  }
               }
            }
         }
      }
   }
}
