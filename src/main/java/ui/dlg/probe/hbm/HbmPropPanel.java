/*
 * Shows the properties of a high bandwidth memory in one "General" item. onObjectSet casts the
 * selected object to HbmDevice, ensures the content exists and copies the display name, instance
 * name, owning device's name, status text and message into the five fields laid out by
 * initContent. Item index 0 gives that panel, its title and label key; other indices are left to
 * the base dialog, and editing is reported as unsupported.
 */
package ui.dlg.probe.hbm;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.labtools.hbm.HbmDevice;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Properties of a high bandwidth memory of a hardware device: its name, instance, device and status.
 */
public class HbmPropPanel extends PropertyPanelsDialog {

   /**
    * The memory shown; while it is null, the fields keep their previous text.
    */
   private HbmDevice hbm;
   private StatisticsTablePanel generalPanel;
   private ResourceTextField field0;
   private ResourceTextField field1;
   private ResourceTextField field2;
   private ResourceTextField field3;
   private ResourceTextField field4;

   public HbmPropPanel(ProjectDesignWindow context, Component parent) {
      super(context, parent);
   }

   @Override
   protected void initContent() {
      generalPanel = new StatisticsTablePanel();
      FormPanel panel = generalPanel.getTable();
      int row = 0;
      field0 = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      field1 = panel.addTextFieldWithLabel(0, row++, "Instance: ", "", false);
      field2 = panel.addTextFieldWithLabel(0, row++, "Device: ", "", false);
      field3 = panel.addTextFieldWithLabel(0, row++, "Status: ", "", false);
      field4 = panel.addTextFieldWithLabel(0, row++, "Message: ", "", false);
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      hbm = (HbmDevice) obj;
      // The fields must be created before updateGeneral sets their text.
      ensureInitialized();
      updateGeneral();
   }

   /**
    * Null becomes "", so a memory with no status or message gives blank fields.
    */
   private static String text(String s) {
      return s != null ? s : "";
   }

   private void updateGeneral() {
      if (hbm == null) {
         return;
      }
      field0.setText(text(hbm.getDisplayName()));
      field1.setText(text(hbm.getInstanceName()));
      // The owning device may be missing; it is checked first and then shown as an empty field.
      field2.setText(text(hbm.getDevice() != null ? hbm.getDevice().getName() : ""));
      field3.setText(text(hbm.getStatusText()));
      field4.setText(text(hbm.getMessage()));
   }

   @Override
   protected boolean supportsEditing() {
      return false;
   }

   @Override
   public int getItemCount() {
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
