/*
 * Shows the properties of a macro constraint in a two-tab dialog. The General tab holds the macro
 * name and its number of cell instances, and the Cells tab lists those cells in a table.
 * initContent builds both panels; each time a macro is set, onObjectSet stores it and refills both
 * tabs from its instances. Tab indexes 0 and 1 map to panels, titles and resource label keys
 * through three matching switch statements; other indexes are passed to the base dialog.
 */
package ui.dlg.clearplacement;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.InstanceSequence;
import ui.data.pconstr.MacroConstraint;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class MacroPropertiesDialog extends PropertyPanelsDialog
{
   // ======================================================================
   // Class constants
   // ======================================================================
   protected static final int TAB_GENERAL          = 0;
   protected static final int TAB_CELLS            = 1;
   /**
    * Returned by getItemCount; it must stay one above the highest tab index that the switch
    * statements below handle.
    */
   private   static final int TAB_COUNT            = 2;


   // ======================================================================
   // Instance data
   // ======================================================================
   protected StatisticsTablePanel generalPanel;      ///< Panel (with a form) with general data
   protected InstanceTablePanel cellsPanel;         ///< Panel displaying cells inside the macro

   /**
    * Null until onObjectSet receives the first object. Read by populateFields and collectCells.
    */
   protected MacroConstraint            macro;           ///< DB object currently shown

   protected ResourceTextField     nameField;         ///< Name of the macro
   protected FormPanel             panelBuilder;

   /**
    * Shows the count computed in populateFields as text.
    */
   private ResourceTextField cellCountField;


   // ======================================================================
   // Construction
   // ======================================================================

   public MacroPropertiesDialog(FloorplanView floorpanView, final Component parentComponent)
   {
      super(floorpanView, parentComponent);
   }



   // ====================================================================================================================
   /** Initialization.
    */
   @Override
   public void initContent()
   {
      // Both panels must exist before createItemPanel hands them out; until then it returns null
      // for tabs 0 and 1.
      initGeneralTab();
      createCellsPanel();
   }


   // ====================================================================================================================
   /** {@inheritDoc} */
   @Override
   public void onObjectSet(final SelectableObject object)
   {
      // The object must be a MacroConstraint, or this throws ClassCastException. The macro is stored first
      // because populateFields and collectCells both read it.
      macro = (MacroConstraint)object;
      // Called before the populate steps, which write into nameField, cellCountField and
      // cellsPanel; those stay null until initGeneralTab and createCellsPanel have run.
      ensureInitialized();
      populateFields();
      populateCellsList();
   }


   // ====================================================================================================================
   /** Creates {@link #generalPanel} and initializes its content.
    */
   protected void initGeneralTab()
   {
      generalPanel = new StatisticsTablePanel();
      panelBuilder = generalPanel.getTable();

      // create statistics form
      int numCol = 0;
      int numRow = 0;

      // numRow++ in the addEmptyRow calls is a post-increment. The name field and first spacer go
      // to row 0, and the cell count field and second spacer go to row 1, which leaves numRow at
      // 2.
      nameField   = panelBuilder.addTextFieldWithLabel(numCol, numRow, "Name: ", "", false);
      panelBuilder.addEmptyRow(1, numRow++);     // vertical interval
      cellCountField = panelBuilder.addTextFieldWithLabel(numCol, numRow, "Number of cells: ", "", false);
      panelBuilder.addEmptyRow(1, numRow++);     // vertical interval
   }


   // ====================================================================================================================
   /**
    * Fill in the general tab.
    */
   protected void populateFields()
   {
      // Counts only CellInstance nodes in the sequence, matching the rows in the Cells tab. A macro
      // with no instances shows "0".
      int count = 0;
      // The sequence is walked once with hasNext and nextNode. For example, a macro holding three
      // cell instances and one other kind of node shows "3".
      final InstanceSequence insts = macro.getInstances();

      while(insts.hasNext())
      {
         final HierarchyNode inst = insts.nextNode();
         if(inst instanceof CellInstance)
         {
            count++;
         }
      }

      nameField.setText(macro.getName());
      String text = Integer.toString(count);
      cellCountField.setText(text);
   }


   // ====================================================================================================================
   /** Creates {@link #cellsPanel} and initializes its properties
    */
   private void createCellsPanel()
   {
      // The panel is built once here; populateCellsList only refills it for each new macro.
      cellsPanel = new InstanceTablePanel(context2, true, false, false, true);
      cellsPanel.setFocusComponent(parentComponent);
   }


   // ====================================================================================================================
   /** Fills the table with the cells of the macro.
    */
   private void populateCellsList()
   {
      // Replaces the table contents with the cells from collectCells and uses the hierarchy model
      // from the base dialog.
      cellsPanel.setInstances(getHierarchyModel(), null, collectCells());
   }


   // ====================================================================================================================
   /** Collects all cell instances of the macro.
    * @return iterator over the collected cells
    */
   private Iterator collectCells()
   {
      // The matching nodes are copied into a new list, and the returned iterator walks that list.
      // A macro with no cell instances yields an empty iterator.
      final List list = new ArrayList();

      for (Iterator iterator = macro.getInstances().iterator(); iterator.hasNext();)
      {
         // Every element is cast to HierarchyNode before the type check, so an element of any
         // other type throws ClassCastException here.
         final HierarchyNode inst = (HierarchyNode)iterator.next();
         if(inst instanceof CellInstance)
         {
            list.add(inst);
         }
      }

      return list.iterator();
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public int getItemCount()
   {
      return TAB_COUNT;
   }


   // ====================================================================================================================
   /** {@inheritDoc}
    */
   @Override
   public JPanel createItemPanel(final int itemIndex)
   {
      JPanel itemPanel = null;

      switch (itemIndex)
      {
         // Indexes 0 and 1 return the panels built in initContent; any other index is left to the
         // base class.
         case TAB_GENERAL:
            itemPanel = generalPanel;
            break;

         case TAB_CELLS:
            itemPanel = cellsPanel;
            break;

         default:
            itemPanel = super.createItemPanel(itemIndex);
            break;
      }

      return itemPanel;
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public String getItemTitle(final int itemIndex)
   {
      String itemTitle = null;

      switch (itemIndex)
      {
         case TAB_GENERAL:
            itemTitle = "General";
            break;

         case TAB_CELLS:
            itemTitle = "Cells";
            break;

         default:
            itemTitle = super.getItemTitle(itemIndex);
            break;
      }

      return itemTitle;
   }
   
   /** {@inheritDoc} */
   @Override
   public Resource2 getItemLabelKey(final int itemIndex)
   {
      String itemTitle = null;
      Resource2 id = null;   /// ID (key) of the text to be displayed on the tab.

      switch (itemIndex)
      {
         case TAB_GENERAL:
         {
            itemTitle = "General";
            // Label keys for tabs 0 and 1 come from PAResource2; other indexes fall back to the
            // base dialog's keys.
            id = PAResource2.MacroPropPanels_GENERAL;
            break;
         }

         case TAB_CELLS:
         {
            itemTitle = "Cells";
            id = PAResource2.MacroPropPanels_CELLS;
            break;
         }

         default:
            id = super.getItemLabelKey(itemIndex);
            break;
      }

      return id;
   }
   
   
   @Override
   protected boolean supportsEditing()
   {
      return true;
   }
   
}
