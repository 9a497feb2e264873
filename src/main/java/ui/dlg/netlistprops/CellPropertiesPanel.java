/*
 * Shows a netlist cell's properties in one read-only tab created by initContent. onObjectSet
 * stores the object, calls ensureInitialized and fills the tab from the cell, which must also be a
 * Self or the cast fails.
 */
package ui.dlg.netlistprops;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.common.Self;
import ui.dlg.base.PropertyPanelsDialog;
import ui.views.ProjectDesignWindow;

/**
 * Properties of a netlist cell: the properties tab of the cell, read through the engine.
 */
public class CellPropertiesPanel extends PropertyPanelsDialog {

   private static final int TAB_PROPERTIES = 0;

   private SelectableObject cell;

   public CellPropertiesPanel(ProjectDesignWindow context, Component parent) {
      super(context, parent);
   }

   @Override
   protected void initContent() {
      createPanel(TAB_PROPERTIES);
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      cell = obj;
      ensureInitialized();
      updatePanelContent((Self) cell);
   }

   @Override
   protected boolean supportsEditing() {
      return false;
   }

   @Override
   public int getItemCount() {
      return 1;
   }
}
