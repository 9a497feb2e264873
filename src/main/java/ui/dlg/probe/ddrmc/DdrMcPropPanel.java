/*
 * Shows the properties of a DDR memory controller in one "General" item. onObjectSet casts the
 * selected object to DdrMcDevice, ensures the content exists and copies six text values
 * (controller name, sub-instance, calibration, controller status, gate tracking and message) into
 * the fields laid out by initContent. Item index 0 yields that panel with its title and label key;
 * other indices go to the base dialog, and editing is reported as unsupported.
 */
package ui.dlg.probe.ddrmc;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Properties of a DDR memory controller: its name, sub-instance and calibration and controller status.
 */
public class DdrMcPropPanel extends PropertyPanelsDialog {

   /**
    * The controller shown; while it is null, updateGeneral changes nothing.
    */
   private DdrMcDevice mc;
   private StatisticsTablePanel generalPanel;
   private ResourceTextField field0;
   private ResourceTextField field1;
   private ResourceTextField field2;
   private ResourceTextField field3;
   private ResourceTextField field4;
   private ResourceTextField field5;

   public DdrMcPropPanel(ProjectDesignWindow context, Component parent) {
      super(context, parent);
   }

   @Override
   protected void initContent() {
      generalPanel = new StatisticsTablePanel();
      FormPanel panel = generalPanel.getTable();
      // Each post-increment moves to the next form row, so the six fields take rows 0 to 5 in the
      // order they are added.
      int row = 0;
      field0 = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      field1 = panel.addTextFieldWithLabel(0, row++, "Sub-instance: ", "", false);
      field2 = panel.addTextFieldWithLabel(0, row++, "Calibration: ", "", false);
      field3 = panel.addTextFieldWithLabel(0, row++, "Status: ", "", false);
      field4 = panel.addTextFieldWithLabel(0, row++, "Gate tracking: ", "", false);
      field5 = panel.addTextFieldWithLabel(0, row++, "Message: ", "", false);
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      // A selected object of another type makes this cast throw a ClassCastException.
      mc = (DdrMcDevice) obj;
      ensureInitialized();
      updateGeneral();
   }

   /**
    * Turns a null value from the controller into an empty string, so a missing status shows as a
    * blank field.
    */
   private static String text(String s) {
      return s != null ? s : "";
   }

   private void updateGeneral() {
      if (mc == null) {
         return;
      }
      field0.setText(text(mc.getControllerName()));
      field1.setText(text(mc.getSubInstanceName()));
      field2.setText(text(mc.getCalibrationStatus()));
      field3.setText(text(mc.getDdrmcStatus()));
      field4.setText(text(mc.getGateTrackingStatus()));
      field5.setText(text(mc.getMessage()));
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
