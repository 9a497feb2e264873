/*
 * Shows the read-only properties of one bus path in a tabbed dialog with two pages: a summary grid
 * with the bus name and its path count, and a BusPathTable listing the bus's paths. initContent
 * builds both pages once. Each onObjectSet casts the selection to a BusPath, makes sure the
 * content exists, refreshes the summary, then reloads the table from the bus's path collection.
 * clear and cleanup pass on to the table before the base class runs.
 */
package ui.views.properties;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.schematic.BusPathGroup;

/**
 * Two tabs: a General summary and a table of the bus's scalar paths. TAB_EXTRA is defined but is
 * not counted by getItemCount.
 */
public class BusPathPropPanel extends PropertyPanelsDialog {
   public static final int TAB_GENERAL = 0;
   public static final int TAB_SCALAR_PATHS = 1;
   public static final int TAB_EXTRA = 2;
   private BusPathGroup.BusPath busPath;
   private FormPanel grid;
   private ResourceTextField nameField;
   private ResourceTextField pathCountField;
   private BusPathTable pathsPanel;
   private StatisticsTablePanel generalPanel;

   public BusPathPropPanel(ProjectDesignWindow context, Component parent) {
      super(context, parent);
   }

   @Override
   protected void initContent() {
      this.buildGeneralPanel();
      this.buildPathsPanel();
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      // The cast assumes the dialog is only given BusPath selections; any other object throws
      // ClassCastException here.
      this.busPath = (BusPathGroup.BusPath)obj;
      // Must come before the two updates below, which dereference the fields and the table that
      // initContent creates.
      this.ensureInitialized();
      this.updateGeneral();
      this.loadPaths();
   }

   private void buildGeneralPanel() {
      this.generalPanel = new StatisticsTablePanel();
      this.grid = this.generalPanel.getTable();
      int row = 0;
      // row++ puts the name on row 0 and the count on row 1, both in column 0 as read-only fields.
      this.nameField = this.grid.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      this.pathCountField = this.grid.addTextFieldWithLabel(0, row, "Number of paths: ", "", false);
   }

   private void updateGeneral() {
      String busName = this.busPath.getName();
      this.nameField.setText(busName);
      // Shows the size of the bus's path collection; for example, a bus holding 8 paths shows 8,
      // formatted by the field.
      this.pathCountField.setIntValueFormatted(Integer.valueOf(this.busPath.getPaths().size()), true);
   }

   private void buildPathsPanel() {
      // Passing true asks the table to register for floorplan change events when a project session
      // exists.
      this.pathsPanel = new BusPathTable(this.context2, true);
      this.pathsPanel.setFocusComponent(this.parentComponent);
   }

   private void loadPaths() {
      // Hands over the stored hierarchy and a fresh iterator over the bus's paths; no source
      // columns are passed.
      this.pathsPanel.setPaths(this.hierarchy, null, this.getPathIterator());
   }

   @Override
   public void clear() {
      // Null-checked because clear can run before initContent has created the table.
      if (this.pathsPanel != null) {
         this.pathsPanel.clearRows();
      }

      super.clear();
   }

   private Iterator getPathIterator() {
      return this.busPath.getPaths().iterator();
   }

   @Override
   public int getItemCount() {
      // Pages 0 and 1 match the cases handled by the three switch methods below; any other index
      // goes to the base class.
      return 2;
   }

   @Override
   public JPanel createItemPanel(int index) {
      switch(index) {
      case 0:
         return this.generalPanel;
      case 1:
         return this.pathsPanel;
      default:
         return super.createItemPanel(index);
      }
   }

   @Override
   public String getItemTitle(int index) {
      switch(index) {
      case 0:
         return "General";
      case 1:
         return "Scalar Paths";
      default:
         return super.getItemTitle(index);
      }
   }

   @Override
   public Resource2 getItemLabelKey(int index) {
      Resource2 res;
      switch(index) {
      case 0:
         res = PaResource.BusPathPropPanels_GENERAL;
         break;
      case 1:
         res = PaResource.BusPathPropPanels_SCALAR_PATHS;
         break;
      default:
         res = super.getItemLabelKey(index);
      }

      return res == null ? null : res;
   }

   @Override
   public void cleanup() {
      // Null-checked like clear, because the table exists only once initContent has run.
      if (this.pathsPanel != null) {
         this.pathsPanel.cleanup();
      }
      super.cleanup();
   }

   @Override
   protected boolean supportsEditing() {
      // Every field on both pages is built read-only, so the dialog offers no editing.
      return false;
   }

   protected boolean isTabbed() {
      return true;
   }
}
