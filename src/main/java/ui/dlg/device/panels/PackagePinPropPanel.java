/*
 * Shows a selected package pin in one read-only "General" page of a property dialog. initContent
 * builds six labelled text fields, and onObjectSet stores the selected object as a PackagePin and
 * copies into them its name, functions, alternate name, type and its reserved and no-connect
 * flags. Only index 0 is handled here; any other page index goes to the parent dialog.
 */
package ui.dlg.device.panels;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.device.packaging.PackagePin;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Properties of a package pin: its name, functions, type and whether it is reserved or unconnected.
 */
public class PackagePinPropPanel extends PropertyPanelsDialog {

   /**
    * The pin shown, set by onObjectSet; while it is null, updateGeneral leaves the fields as they
    * are.
    */
   private PackagePin pin;
   private StatisticsTablePanel generalPanel;
   private ResourceTextField field0;
   private ResourceTextField field1;
   private ResourceTextField field2;
   private ResourceTextField field3;
   private ResourceTextField field4;
   private ResourceTextField field5;

   public PackagePinPropPanel(FloorplanView context, Component parent) {
      super(context, parent);
   }

   @Override
   protected void initContent() {
      generalPanel = new StatisticsTablePanel();
      FormPanel panel = generalPanel.getTable();
      // row goes up by one per field, so the six labels take form rows 0 to 5 in the order added.
      int row = 0;
      field0 = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      field1 = panel.addTextFieldWithLabel(0, row++, "Functions: ", "", false);
      field2 = panel.addTextFieldWithLabel(0, row++, "Alternate name: ", "", false);
      field3 = panel.addTextFieldWithLabel(0, row++, "Type: ", "", false);
      field4 = panel.addTextFieldWithLabel(0, row++, "Reserved: ", "", false);
      field5 = panel.addTextFieldWithLabel(0, row++, "No connect: ", "", false);
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      // The cast throws ClassCastException if the selected object is not a PackagePin.
      pin = (PackagePin) obj;
      // This must come before updateGeneral, which writes to the text fields, and those are
      // assigned only in initContent.
      ensureInitialized();
      updateGeneral();
   }

   /**
    * Turns null into an empty string, so a pin missing a name, function list, alternate name or
    * type shows a blank field.
    */
   private static String text(String s) {
      return s != null ? s : "";
   }

   private void updateGeneral() {
      if (pin == null) {
         return;
      }
      field0.setText(text(pin.getName()));
      field1.setText(text(pin.getPinFunctions()));
      field2.setText(text(pin.getAltName()));
      field3.setText(text(pin.getPinType()));
      // The two flags are booleans, so these fields read "true" or "false".
      field4.setText(text(String.valueOf(pin.isReserved())));
      field5.setText(text(String.valueOf(pin.isNoConnect())));
   }

   @Override
   protected boolean supportsEditing() {
      return false;
   }

   @Override
   public int getItemCount() {
      return 1;
   }

   /**
    * Index 0 returns the panel built by initContent, matching the single item that getItemCount
    * reports.
    */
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
      return index == 0 ? PAResource3.PackagePinPropPanels_GENERAL : super.getItemLabelKey(index);
   }

}
