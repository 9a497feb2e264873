/*
 * Shows a signal interface's properties in one read-only General tab. initContent builds five
 * labelled text fields, and onObjectSet takes the object as a SignalInterface, calls
 * ensureInitialized and fills the fields from it. The three counts are shown as decimal text.
 */
package ui.dlg.ports;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.signal.SignalInterface;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Properties of an interface: its name, the interface it belongs to and the number of its
 * signals, sub-interfaces and flattened signals.
 */
public class InterfacePropertiesDialog extends PropertyPanelsDialog {

   private SignalInterface signalInterface;
   private StatisticsTablePanel generalPanel;
   private ResourceTextField nameField;
   private ResourceTextField parentField;
   private ResourceTextField signalsField;
   private ResourceTextField interfacesField;
   private ResourceTextField flatSignalsField;

   public InterfacePropertiesDialog(ProjectDesignWindow context, Component parent) {
      super(context, parent);
   }

   @Override
   protected void initContent() {
      generalPanel = new StatisticsTablePanel();
      FormPanel panel = generalPanel.getTable();
      // row++ places the fields on rows 0 to 4, from name to all signals.
      int row = 0;
      nameField = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      parentField = panel.addTextFieldWithLabel(0, row++, "Parent interface: ", "", false);
      signalsField = panel.addTextFieldWithLabel(0, row++, "Signals: ", "", false);
      interfacesField = panel.addTextFieldWithLabel(0, row++, "Interfaces: ", "", false);
      flatSignalsField = panel.addTextFieldWithLabel(0, row++, "All signals: ", "", false);
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      // An object that is not a SignalInterface makes this cast throw; a null is accepted and
      // updateGeneral's guard then leaves the fields unchanged.
      signalInterface = (SignalInterface) obj;
      ensureInitialized();
      updateGeneral();
   }

   private void updateGeneral() {
      if (signalInterface == null) {
         return;
      }
      nameField.setText(signalInterface.getName());
      SignalInterface parent = signalInterface.getParent();
      // An interface with no parent shows an empty parent field instead of failing on the null.
      parentField.setText(parent != null ? parent.getName() : "");
      signalsField.setText(String.valueOf(signalInterface.getSignalCount()));
      interfacesField.setText(String.valueOf(signalInterface.getSigIfcCount()));
      flatSignalsField.setText(String.valueOf(signalInterface.getFlatSignalCount()));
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
      // Index 0 returns the panel built in initContent; until initContent has run, that field is
      // still null.
      return index == 0 ? generalPanel : super.createItemPanel(index);
   }

   @Override
   public String getItemTitle(int index) {
      return index == 0 ? "General" : super.getItemTitle(index);
   }

   @Override
   public Resource2 getItemLabelKey(int index) {
      // The tab's label key is the one of the net property panels, not a key of its own.
      return index == 0 ? PAResource2.NetPropPanels_GENERAL : super.getItemLabelKey(index);
   }
}
