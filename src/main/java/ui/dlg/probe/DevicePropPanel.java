/*
 * Shows the properties of a serial I/O device in one "General" item. onObjectSet casts the
 * selected object to Device, ensures the content exists and copies the display name, the hardware
 * device and target names and the refresh rate into four text fields that initContent lays out.
 * The item methods publish that panel as item 0 and pass other indices to the base dialog, and
 * supportsEditing reports editing as unsupported.
 */
package ui.dlg.probe;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.labtools.sio.Device;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Properties of a device of the serial I/O links: its name, the hardware device and target it belongs to and its refresh rate.
 */
public class DevicePropPanel extends PropertyPanelsDialog {

   /**
    * Null until an object is set; while null, updateGeneral leaves the fields unchanged.
    */
   private Device device;
   private StatisticsTablePanel generalPanel;
   private ResourceTextField field0;
   private ResourceTextField field1;
   private ResourceTextField field2;
   private ResourceTextField field3;

   public DevicePropPanel(ProjectDesignWindow context, Component parent) {
      super(context, parent);
   }

   @Override
   protected void initContent() {
      generalPanel = new StatisticsTablePanel();
      FormPanel panel = generalPanel.getTable();
      // Post-increment places the four fields on rows 0 to 3 in the order they are added.
      int row = 0;
      field0 = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      field1 = panel.addTextFieldWithLabel(0, row++, "Hardware device: ", "", false);
      field2 = panel.addTextFieldWithLabel(0, row++, "Target: ", "", false);
      field3 = panel.addTextFieldWithLabel(0, row++, "Refresh rate: ", "", false);
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      device = (Device) obj;
      // The fields are created in initContent, so they must exist before updateGeneral writes to
      // them.
      ensureInitialized();
      updateGeneral();
   }

   private static String text(String s) {
      return s != null ? s : "";
   }

   private void updateGeneral() {
      if (device == null) {
         return;
      }
      field0.setText(text(device.getDisplayName()));
      // The hardware device and target may be absent; each is checked first, so a missing one
      // shows as an empty field instead of failing.
      field1.setText(text(device.getHwDevice() != null ? device.getHwDevice().getName() : ""));
      field2.setText(text(device.getTarget() != null ? device.getTarget().getName() : ""));
      field3.setText(text(device.getRefreshRate() != null ? String.valueOf(device.getRefreshRate()) : ""));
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
