/*
 * Shows a selected debug probe bit in one read-only "General" page of a property dialog.
 * initContent builds four labelled text fields in a form table, and onObjectSet stores the
 * selected object as a ProbeBit and copies its name, index, net and port into them. The dialog
 * lists a single page at index 0, and any other index goes to the parent dialog.
 */
package ui.dlg.debug;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.chipscope.ProbeBit;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Properties of a bit of a debug probe: its name, index, the net it probes and the port it belongs to.
 */
public class ProbeBitPropDialog extends PropertyPanelsDialog {

   /**
    * The bit shown, set by onObjectSet; while it is null, updateGeneral leaves the fields as they
    * are.
    */
   private ProbeBit bit;
   private StatisticsTablePanel generalPanel;
   private ResourceTextField field0;
   private ResourceTextField field1;
   private ResourceTextField field2;
   private ResourceTextField field3;

   public ProbeBitPropDialog(ProjectDesignWindow context, Component parent) {
      super(context, parent);
   }

   @Override
   protected void initContent() {
      generalPanel = new StatisticsTablePanel();
      FormPanel panel = generalPanel.getTable();
      // row goes up by one per field, so the labels stack on form rows 0 to 3: Name, Index, Net,
      // Port.
      int row = 0;
      field0 = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      field1 = panel.addTextFieldWithLabel(0, row++, "Index: ", "", false);
      field2 = panel.addTextFieldWithLabel(0, row++, "Net: ", "", false);
      field3 = panel.addTextFieldWithLabel(0, row++, "Port: ", "", false);
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      // The cast throws ClassCastException if the selected object is not a ProbeBit.
      bit = (ProbeBit) obj;
      // This must come before updateGeneral, which writes to the text fields, and those exist only
      // once initContent has run.
      ensureInitialized();
      updateGeneral();
   }

   private static String text(String s) {
      return s != null ? s : "";
   }

   private void updateGeneral() {
      if (bit == null) {
         return;
      }
      field0.setText(text(bit.getDisplayName()));
      field1.setText(text(String.valueOf(bit.getIndex())));
      // A bit without a net or port shows an empty field instead of failing on getName.
      field2.setText(text(bit.getNet() != null ? bit.getNet().getName() : ""));
      field3.setText(text(bit.getPort() != null ? bit.getPort().getName() : ""));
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
    * Index 0 returns the panel built by initContent; any other index falls back to the parent
    * dialog.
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
      return index == 0 ? PAResource2.NetPropPanels_GENERAL : super.getItemLabelKey(index);
   }

}
