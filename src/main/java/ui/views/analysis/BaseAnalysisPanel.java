/*
 * Provides the shared base for design-analysis tree-table panels: subclasses build and fill the
 * model through createModel and populateRows, and this class builds the layout, the vertical
 * toolbar, the cell renderers and the right-click menu around it. buildLayout reloads rows,
 * expands the first level and installs a split pane that holds the table and, when showsNotes
 * returns true, a notes label with the report footer. createTablePanel adds search,
 * expand/collapse, schematic, mark and subclass buttons, plus a notes toggle that keeps the notes
 * hidden until it is selected. The report model stays in helper until cleanup clears it, so reads
 * of it must come before cleanup.
 */
package ui.views.analysis;

import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.netlist.NetlistCell;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.menu.DebugNetMenu;
import ui.menu.InstanceContextMenu;
import ui.resources.Strings2;
import ui.utils.NotesLabel;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.e.icon.Icons;

public abstract class BaseAnalysisPanel extends ScrollableTreePanel implements ActionListener
{

   private static final String DESIGN_ANALYSIS_TABLE_KEY = "_design_analysis_table";

   /**
    * Report model that supplies the footer text for the notes label; cleanup sets it to null, so
    * any method reading it afterwards gets null.
    */
   protected RdaReportModel helper;

   /**
    * Key for looking up this report's footer, and the text appended in parentheses to the panel
    * and table names.
    */
   protected String resourceName;

   // guards against re-entrant expansion handling
   private boolean expanding = false;

   protected JideSplitPane splitPane;

   private JComponent notesPanel;

   protected ResourceToggleButton columnsToggle;

   protected ResourceToggleButton notesToggle;

   /**
    * Names that applyColumnVisibility matches against the tree model's column headers, so each
    * entry must equal the header text exactly.
    */
   protected ArrayList<String> columnNames = new ArrayList<>();

    public BaseAnalysisPanel(ProjectDesignWindow window, RdaReportModel rdaModel,
            String resName, Resource2 resource)
   {
      super(window, true, resource);
      this.helper = rdaModel;
      this.resourceName = resName;

      // With single-interval selection, a selection is always one contiguous block of rows.
      table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      table3.setShowsRootHandles(true);

      table3.addTreeWillExpandListener(new TreeWillExpandListener()
      {
         @Override
         public void treeWillCollapse(TreeExpansionEvent event)
         {
         }

         @Override
         public void treeWillExpand(TreeExpansionEvent event)
         {
            // Each expansion event runs a full expand followed by a collapse of the tree model;
            // while that work runs, further expansion events skip it rather than start it again.
            if (!expanding)
            {
               expanding = true;
               expandTreeModel();
               collapseTreeModel();
               expanding = false;
            }
         }

      });


      // Runs after the listener is installed, and renames the panel only when the table already
      // has a resource.
      applyNames(resName);
   }

   protected void buildLayout()
   {
      // Rows are loaded and the first level expanded before the split pane is built, so the table
      // already holds content when it is wrapped.
      reloadRows();
      expandFirstLevel();

      splitPane = createSplitPane();

      // A subclass override of createSplitPane may return null, in which case nothing is added to
      // the center.
      if (splitPane != null)
      {
         add(splitPane, BorderLayout.CENTER);
      }

      // Caps the preferred height at 150 scaled by ComponentUtils.scaleFloat and keeps the width;
      // for example, with a scaled cap of 150, a preferred height of 400 becomes 150 while 90
      // stays 90.
      int height = Math.min(getPreferredSize().height, ComponentUtils
            .scaleFloat(150.0f));
      setPreferredSize(new Dimension(getPreferredSize().width, height));
   }

   protected void reloadModel()
   {
      rebuildModel();
   }

   /**
    * Whether or not this panel shows a notes area.<br>
    * 
    * By default this is not enabled.
    */
   protected boolean showsNotes(){
      return false;
   }
   
   @Override
   public void actionPerformed(ActionEvent e)
   {

   }

   protected JideSplitPane createSplitPane()
   {
      // Stacks the table above the optional notes label; the layout is reset on invalidate so
      // sizes are recomputed when the pane is revalidated.
      JideSplitPane sp = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);
      ((JideBoxLayout) sp.getLayout()).setResetWhenInvalidate(true);

      ScrollPane tableScroller = new ScrollPane(table3);
      ComponentUtils.clearBordersRecursive(tableScroller);

      // Table should appear to flow smoothly into any extra space
      table3.getParent().setBackground(table3.getBackground());

      // The table takes the "vary" constraint so it absorbs extra space, while the notes label is
      // added as FLEXIBLE.
      sp.add(tableScroller, "vary");
      if (showsNotes()){
         // This is the only place notesPanel is assigned, so createTablePanel and ShowNotesAction
         // rely on this having run whenever showsNotes is true.
         notesPanel = createNotesPanel();
         sp.add(notesPanel, JideBoxLayout.FLEXIBLE);
      }
      return sp;

   }
   
   protected JComponent createNotesPanel(){
      // The footer is looked up by resourceName, so this must run before cleanup sets helper to
      // null.
      String notesText = helper.getReportFooter(resourceName);
      return new NotesLabel(notesText);
   }

   public Color getSelectionColor()
   {
      return ThemeColors.selectionColor;
   }

   private void rebuildModel()
   {
      // createModel first builds a fresh model; populateRows then fills it while the tree model is
      // marked as adjusting, and the mark is cleared once all rows are in.
      createModel();

      treeModel.setAdjusting(true);
      populateRows();
      treeModel.setAdjusting(false);
   }

   protected ToolBarPanel createTablePanel()
   {
      ToolBarPanel panel = new ToolBarPanel(ViewType2.DESIGN_ANALYSIS_RESULTS, source);
      panel.setOrientation(SwingConstants.VERTICAL);
      createSearchAction(this, panel, this, DESIGN_ANALYSIS_TABLE_KEY);

      // A single action serves both buttons and tells them apart by the action command it
      // receives.
      ExpandCollapseAction action = new ExpandCollapseAction();

      panel.addNamedButton("collapse_all", "Collapse All",
            Strings2.RDATreeTablePanel_COLLAPSE_ALL, this, action, DESIGN_ANALYSIS_TABLE_KEY);
      panel.addNamedButton("expand_all", "Expand All",
            Strings2.RDATreeTablePanel_EXPAND_ALL, this, action, DESIGN_ANALYSIS_TABLE_KEY);
      panel.addCommandToComponent(CommandId.SCHEMATIC, this, "");
      panel.addMarkButton();
      // Subclass buttons come after the shared ones and before the notes toggle.
      configureButtons(panel);

      if (showsNotes())
      {
         notesToggle = new ResourceToggleButton("Show notes",
               Strings2.RDATreeTablePanel_SHOW_NOTES);

         panel.addButton(notesToggle);
         notesToggle.setAction(new ShowNotesAction());
         notesToggle.setIcon(Icons.INFORMATION.getIcon());

         // Starts hidden to match the unselected toggle; notesPanel must already exist, so
         // createSplitPane has to run before this method when showsNotes is true.
         notesPanel.setVisible(false);
      }

      // A hook that runs once the toolbar is filled; here it does nothing.
      afterBuild();

      return panel;
   }
   
   public void afterBuild(){
      
   }

   
   private class ColumnToggleAction extends AbstractAction{

      @Override
      public void actionPerformed(ActionEvent event)
      {
         // A selected toggle hides the columns listed in columnNames, and an unselected one shows
         // them again.
         if (columnsToggle.isSelected()){
            applyColumnVisibility(true);
         }
         else {
            applyColumnVisibility(false);
         }
      }
   }

   private class ShowNotesAction extends AbstractAction
   {

      @Override
      public void actionPerformed(ActionEvent event)
      {
         // The notes label's visibility follows the toggle state directly.
         if (notesToggle.isSelected())
         {

            notesPanel.setVisible(true);
         }
         else
         {
            notesPanel.setVisible(false);
         }
      }
   }

   /**
    * Hides or shows the columns whose names are listed in columnNames.
    */
   protected void applyColumnVisibility(boolean makeInvisible){
      // The loop starts at index 1, so column 0 can never be hidden; for example, with columnNames
      // holding "Max" and headers Name, Max, Avg, only index 1 is collected.
      ColumnIndexSet mutedSet = new ColumnIndexSet();
      for (int i=1; i<treeModel.getColumnCount(); i++){
         if (columnNames.contains(treeModel.getColumnName(i))){
            mutedSet.addIndex(i);
         }
      }

      // hide or show the matched columns
      if (makeInvisible){
         hideColumns(mutedSet.toIntArray());
      }
      else{
         showColumns(mutedSet.toIntArray());
      }
   }

   protected void hideColumns(int[] columnsToMute){
      for (int i: columnsToMute){
         TableColumnChooser.hideColumn(table3, i);
      }
   }

   protected void showColumns(int[] columnsToUnmute){
      for (int i : columnsToUnmute){
         TableColumnChooser.showColumn(table3, i, -1);
      }
   }
   
   /**
    * For subclasses to add their buttons to the toolbar.
    */
   protected abstract void configureButtons(ToolBarPanel toolbar);

   @Override
   public void reloadRows()
   {
      super.reloadRows();
      // Runs after every row reload so the first column keeps its minimum width.
      fixFirstColumnWidth();
   }

   private void fixFirstColumnWidth()
   {
      TableColumn col = JTableUtils.getTableColumnByIndex(table3, 0);
      if (col != null){
         // Widens the column to at least 200 but never narrows it: 120 becomes 200, while 260
         // stays 260.
         col.setPreferredWidth(Math.max(col.getPreferredWidth(), 200));
      }
   }

   @Override
   protected void setModel4(ExpandableTableModel model)
   {
      super.setModel4(model);
      // Unwraps the table's model chain down to its sortable layer and gives that layer the shared
      // comparators from BaseReportView; if there is no sortable layer, nothing is attached.
      TableModel tableModel = TableModelWrapperUtils.getActualTableModel(table3.getModel(),
            SortableTableModel.class);
      if (tableModel != null)
      {
         ((SortableTableModel) tableModel).setColumnComparatorContextProvider(BaseReportView.columnComparators);
      }
   }

   protected abstract void createModel();

   protected abstract void populateRows();

   @Override
   public void onCleanup()
   {
      treeModel.clear();
   }

   @Override
   protected void populateMenu(JPopupMenu menu)
   {
      SelectionModel2 sel = getSelectionState();

      // Only instances, primitives and netlists are passed to the menu builders, whatever else is
      // selected.
      ArrayList<SelectableObject> objects = sel.getObjectsOfTypes(new ObjectType2[] {
            ObjectType.INSTANCE, ObjectType.PRIMITIVES, ObjectType.NETLIST });

      ObjectType2 selectionType = sel.getObjectType();

      // Instance-specific items appear only when the selection type is INSTANCE.
      boolean singleSelection = false;

      if (selectionType == ObjectType.INSTANCE)
      {
         singleSelection = true;
      }

      boolean selectingNetlist = (selectionType == ObjectType.NETLIST);
      
      DebugNetMenu netMenu = new DebugNetMenu(source, objects);
      menu.add(netMenu.propertiesItem());
      // The unplace item needs an instance selection, a non-empty data root and panel data.
      if (singleSelection && !source.getDataRoot().isEmpty()
            && getData() != null)
      {
         menu.add(netMenu.unplaceItem());
      }

      // Net and bus-net selections get the debug net items and the driver-pin selection item.
      if ((selectionType == ObjectType.NET)
            || (selectionType == ObjectType.BUS_NET))
      {
         DebugNetMenu.addDebugNetItems(source.getDataRoot(), netMenu, menu);
         menu.add(netMenu.selectNetDriverPinItem());
      }

      menu.addSeparator();

      if (singleSelection)
      {
         InstanceContextMenu debugInstanceMenu = new InstanceContextMenu(source, source.getDataRoot(), objects);
         
         debugInstanceMenu.populateMenu2(menu);

         menu.addSeparator();
      }
      

      menu.addSeparator();

      menu.add(netMenu.schematicItem());
      // The connectivity item appears only when the panel has data.
      if (getData() != null)
      {
         menu.add(netMenu.showConnectivityItem());
      }

      menu.add(netMenu.showHierarchyItem());
      netMenu.populateMenu(menu);
      menu.addSeparator();
      netMenu.addSelectionMenus(menu);
   }
   protected class NetlistCellRenderer extends SelectableTablePanel.BaseCellRenderer{
      public NetlistCellRenderer(SelectableTablePanel panel){
         super(panel);
      }

      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {


         super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

         // The icon is replaced only when the row wraps a NetlistCell and getIcon3 returns an
         // icon; otherwise the icon set by the base renderer stays.
         if (value instanceof ComplexityRowBase){
            ComplexityRowBase rowBase = (ComplexityRowBase) value;
            SelectableObject obj = rowBase.getValue2();
            if (obj instanceof NetlistCell){
               Icon objectIcon = getIcon3(obj);
               if (objectIcon!=null){
                  setIcon(objectIcon);
               }
            }
         }

         return this;
      }
      @Override
      protected void customizeStyledLabel(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
      {
         super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

         ComponentUtils.addGrayParenStyle(this);
      }
   }

   protected class ReportCellRenderer extends SelectableTablePanel.BaseCellRenderer{

      public ReportCellRenderer(SelectableTablePanel panel)
      {
         super(panel);
      }

      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      }

   }

   protected class NumericCellRenderer extends ReportCellRenderer{


      public NumericCellRenderer(SelectableTablePanel panel)
      {
         super(panel);
      }

      @Override
      public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
      {


         // With zero minimum fraction digits, whole numbers render without a decimal part, so 3.0
         // shows as 3.
         getFormatter().setMinimumFractionDigits(0);
         Component objComponent = super.getTableCellRendererComponent(table, value,
               isSelected, hasFocus, row, column);
         if(objComponent instanceof JLabel){
            ((JLabel)objComponent).setHorizontalAlignment(SwingConstants.RIGHT);
            // The view column and row are mapped back to model indexes through any sorting or
            // filtering wrappers, so the row item read from treeModel matches the cell being
            // drawn; treeModel must be a ReportTableModel.
            int tableColumnIndex =
            table.getColumnModel().getColumn(column).getModelIndex();
            int tableRowIndex = TableModelWrapperUtils.getActualRowAt(table
                  .getModel(), table.convertRowIndexToModel(row), treeModel);
            ComplexityRowBase base
            = ((ReportTableModel)treeModel).getRowItem(tableRowIndex);
            if(base!=null){

               Object testCellValue = base.getCellValue(tableColumnIndex);
               // A value that does not parse as a float, such as "12%", is shown as its raw text
               // instead of the formatted result.
               try{
                  float cellVal = Float.parseFloat(testCellValue.toString());
               }
               catch (NumberFormatException e)
               {
                  ((JLabel)objComponent).setText(testCellValue.toString());
               }
            }
         }


         return objComponent;
      }
   }

   private class ExpandCollapseAction extends AbstractAction
   {

      @Override
      public void actionPerformed(ActionEvent e)
      {
         // Any command other than "expand_all" collapses the whole tree.
         if ("expand_all".equals(e.getActionCommand()))
         {
            expandAll();
         }
         else
         {
            collapseAll();
         }
      }
   }

   @Override
   public void cleanup()
   {
      // helper is cleared before the superclass cleanup runs.
      helper = null;
      super.cleanup();
   }

   
   private void applyNames(String name){
      String baseString = "Report Design Analysis";
      Resource2 res = table3.getResource();
      // Without a table resource, the panel and the table keep their existing names.
      if (res == null){
         return;
      }
      baseString = res.getBaseName();
      // Joins the resource base name and the given name in parentheses, so base "Report" with
      // "Timing" gives "Report(Timing)"; the search field gets the same name with "_SEARCH_FIELD"
      // appended.
      String name1 = baseString + "(" + name + ")";
      table3.setResource(Strings2.RDATreeTablePanel_REPORT_DESIGN_ANALYSIS);
      table3.setName(name1);
      
      setResource(Strings2.RDATreeTablePanel_REPORT_DESIGN_ANALYSIS);
      setName(name1);
      QuickFilterField field = getFilterField();
      if (field != null){
         if (field.getTextField() != null){
            field.getTextField().setName(name1 + "_SEARCH_FIELD");
         }
      }
      
   }
}
