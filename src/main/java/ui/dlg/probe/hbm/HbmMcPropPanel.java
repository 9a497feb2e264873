/*
 * Shows the name and sub-instance of an HBM memory controller in one "General" item. onObjectSet
 * casts the object to HbmMcItem, ensures the content from initContent exists and then fills the
 * two fields. Index 0 of the item methods maps to that panel; other indices fall through to the
 * base dialog. Editing is reported as unsupported.
 */
package ui.dlg.probe.hbm;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.labtools.hbm.HbmMcItem;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Properties of a memory controller of a high bandwidth memory: its name and sub-instance.
 */
public class HbmMcPropPanel extends PropertyPanelsDialog {

   private HbmMcItem mc;
   private StatisticsTablePanel generalPanel;
   private ResourceTextField field0;
   private ResourceTextField field1;

   public HbmMcPropPanel(ProjectDesignWindow context, Component parent) {
      super(context, parent);
   }

   @Override
   protected void initContent() {
      generalPanel = new StatisticsTablePanel();
      FormPanel panel = generalPanel.getTable();
      int row = 0;
      field0 = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      field1 = panel.addTextFieldWithLabel(0, row++, "Sub-instance: ", "", false);
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      // The cast throws on an object that is not an HbmMcItem.
      mc = (HbmMcItem) obj;
      // updateGeneral writes to field0 and field1, which initContent creates, so this call comes
      // first.
      ensureInitialized();
      updateGeneral();
   }

   private static String text(String s) {
      return s != null ? s : "";
   }

   private void updateGeneral() {
      if (mc == null) {
         return;
      }
      field0.setText(text(mc.getMcName()));
      field1.setText(text(mc.getSubInstanceName()));
   }

   @Override
   protected boolean supportsEditing() {
      return false;
   }

   @Override
   public int getItemCount() {
      // One item only, so index 0 is the only index this class answers itself.
      return 1;
   }

   @Override
   public JPanel createItemPanel(int index) {
      return index == 0 ? generalPanel : super.createItemPanel(index);
   }

   @Override
   public String getItemTitle(int index) {
      return index == 0 ? "General" : super.getItemTitle(index);
   }

   @Override
   public Resource2 getItemLabelKey(int index) {
      return index == 0 ? PAResource2.NetPropPanels_GENERAL : super.getItemLabelKey(index);
   }
}
