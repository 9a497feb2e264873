/*
 * initContent lays out nine labelled text fields in one column on a single page. onObjectSet takes
 * the new pin, makes sure that layout exists and then fills every field from the pin. Numbers go
 * through one shared three-decimal formatter, and the item methods expose the form as the dialog's
 * only page, titled General.
 */
package ui.views.timing.panels;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.timing.TimingPin;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Property panel for a timing pin check (such as a pulse width or a max-limit check): the pin,
 * its clock network, the check's limit and value and the resulting slack, red when negative.
 */
public class TimingPinPropPanel extends PropertyPanelsDialog {

   private TimingPin pin;
   /**
    * Shared by all numeric fields; the constructor fixes it at exactly three decimals, so 1.5
    * shows as "1.500" and 0.12345 as "0.123".
    */
   private final DecimalFormat formatter = new DecimalFormat();
   private StatisticsTablePanel generalPanel;
   private ResourceTextField pinField;
   private ResourceTextField clockField;
   private ResourceTextField constraintField;
   private ResourceTextField limitNameField;
   private ResourceTextField limitSourceField;
   private ResourceTextField limitField;
   private ResourceTextField periodField;
   private ResourceTextField valueField;
   private ResourceTextField slackField;

   public TimingPinPropPanel(FloorplanView context, Component parent) {
      super(context, parent);
      formatter.setMinimumFractionDigits(3);
      formatter.setMaximumFractionDigits(3);
   }

   @Override
   protected void initContent() {
      generalPanel = new StatisticsTablePanel();
      FormPanel panel = generalPanel.getTable();
      // Incremented after each field, which places the nine fields in rows 0 to 8 in the order
      // shown.
      int row = 0;
      pinField = panel.addTextFieldWithLabel(0, row++, "Pin: ", "", false);
      clockField = panel.addTextFieldWithLabel(0, row++, "Clock: ", "", false);
      constraintField = panel.addTextFieldWithLabel(0, row++, "Constraint: ", "", false);
      limitNameField = panel.addTextFieldWithLabel(0, row++, "Check: ", "", false);
      limitSourceField = panel.addTextFieldWithLabel(0, row++, "Source: ", "", false);
      limitField = panel.addTextFieldWithLabel(0, row++, "Required: ", "", false);
      periodField = panel.addTextFieldWithLabel(0, row++, "Period: ", "", false);
      valueField = panel.addTextFieldWithLabel(0, row++, "Actual: ", "", false);
      slackField = panel.addTextFieldWithLabel(0, row++, "Slack: ", "", false);
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      // An object that is not a TimingPin fails this cast; a null one passes and leaves the fields
      // with the previous pin's values, since updateGeneral returns early.
      pin = (TimingPin) obj;
      updateHierarchy(pin);
      // Runs before updateGeneral because the fields that updateGeneral writes are created by
      // initContent.
      ensureInitialized();
      updateGeneral();
   }

   private static String text(String s) {
      // A field gets an empty string whenever StringUtils2 does not count the value as non-empty.
      return StringUtils2.isNotEmpty(s) ? s : "";
   }

   private void updateGeneral() {
      if (pin == null) {
         return;
      }
      pinField.setText(text(pin.getName()));
      clockField.setText(text(pin.getClockNetworkName()));
      constraintField.setText(text(pin.getConstraint()));
      limitNameField.setText(text(pin.getLimitName()));
      limitSourceField.setText(text(pin.getLimitSource()));
      limitField.setText(formatter.format(pin.getLimit()));
      periodField.setText(formatter.format(pin.getPeriod()));
      valueField.setText(formatter.format(pin.getValue()));
      // The slack may be missing; in that case the field is blanked instead of formatted.
      Float slack = pin.getSlack();
      if (slack == null) {
         slackField.setText("");
         // The colour is reset on every update because the same field is reused from pin to pin;
         // without this, a red slack would stay red for the next pin.
         slackField.setForeground(pinField.getForeground());
      } else {
         slackField.setText(formatter.format(slack));
         // Only a negative slack is red: -0.25 shows as "-0.250" in red, while 0 and 0.1 keep the
         // pin field's colour.
         slackField.setForeground(slack < 0f ? Color.red : pinField.getForeground());
      }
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
      // Index 0 is the only page this panel adds; any other index falls back to the base dialog.
      return index == 0 ? generalPanel : super.createItemPanel(index);
   }

   @Override
   public String getItemTitle(int index) {
      return index == 0 ? "General" : super.getItemTitle(index);
   }

   @Override
   public Resource2 getItemLabelKey(int index) {
      return index == 0 ? PAResource2.NetPathPropPanels_GENERAL : super.getItemLabelKey(index);
   }
}
