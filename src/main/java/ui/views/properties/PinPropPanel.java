/*
 * Shows the read-only timing properties of one pin on a single General page. It holds an optional
 * constraint, slack, period, a value and a limit whose labels come from the pin, and the logical
 * pin, site pin and clock network. onObjectSet casts the selection to a TimingPin, updates the
 * hierarchy, makes sure the form exists, then refills every field. Numbers use three fixed
 * decimals, and negative slack turns the slack field red.
 */
package ui.views.properties;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.ahier.AHInstTerm;
import ui.data.timing.TimingPin;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.NodeLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class PinPropPanel extends PropertyPanelsDialog {
   private static final int TAB_GENERAL = 0;
   private TimingPin pin;
   private DecimalFormat formatter = new DecimalFormat();
   private StatisticsTablePanel grid;
   private JLabel constraintLabel;
   private ResourceTextField constraintValue;
   private ResourceTextField slackValue;
   private ResourceTextField periodValue;
   private JLabel valueLabel;
   private ResourceTextField valueField;
   private JLabel limitLabel;
   private ResourceTextField limitField;
   private NodeLabel logicalPinChooser;
   private ResourceTextField logicalPinField;
   private ResourceTextField sitePinField;
   private ResourceTextField clockNetworkField;

   public PinPropPanel(FloorplanView context, Component parent) {
      super(context, parent);
      this.formatter.setMinimumFractionDigits(3);
      this.formatter.setMaximumFractionDigits(3);
   }

   @Override
   protected void initContent() {
      this.buildFields();
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      // The cast assumes only TimingPin selections arrive; any other object throws
      // ClassCastException.
      this.pin = (TimingPin)obj;
      this.updateHierarchy(this.pin);
      // Must come before updateFields, which dereferences the controls built in initContent.
      this.ensureInitialized();
      this.updateFields();
   }

   private void buildFields() {
      this.grid = new StatisticsTablePanel();
      FormPanel panel = this.grid.getTable();
      int row = 0;
      // A separate label lets the constraint row be hidden when the pin has none.
      this.constraintLabel = panel.addLabel(0, row, "Constraint: ");
      this.constraintValue = panel.addTextFieldWithLabel(1, row++, null, "", false);
      this.slackValue = panel.addTextFieldWithLabel(0, row++, "Slack: ", "", false);
      this.periodValue = panel.addTextFieldWithLabel(0, row++, "Period: ", "", false);
      // Kept as a field because updateFields replaces its text with the pin's value name.
      this.valueLabel = panel.addLabel(0, row, "Value: ");
      this.valueField = panel.addTextFieldWithLabel(1, row++, null, "", PAResource3.PinLimitPropPanels_VALUE, false, false);
      // Also relabelled per pin, from the pin's limit name.
      this.limitLabel = panel.addLabel(0, row, "Limit: ");
      this.limitField = panel.addTextFieldWithLabel(1, row++, null, "", PAResource3.PinLimitPropPanels_LIMIT, false, false);
      panel.addLabel(0, row, "Logical pin: ");
      this.logicalPinChooser = new NodeLabel(this.context2, this.parentComponent);
      // The chooser and logicalPinField share column 1 of this row, and only one is shown at a
      // time.
      panel.addComponentRow(1, row, this.logicalPinChooser, false);
      // plain text shown instead of the chooser when the pin has no instance terminal
      this.logicalPinField = panel.addTextFieldWithLabel(1, row++, null, "", PAResource3.PinLimitPropPanels_LOGICAL_PIN, false, false);
      this.logicalPinField.setVisible(false);
      this.sitePinField = panel.addTextFieldWithLabel(0, row++, "Site pin: ", "", false);
      this.clockNetworkField = panel.addTextFieldWithLabel(0, row, "Clock network: ", "", false);
   }

   private void updateFields() {
      if (this.pin != null) {
         String value = this.pin.getConstraint();
         // A blank constraint hides the row; the field keeps its old text, but that text is
         // hidden.
         boolean haveConstraint = StringUtils2.isNotBlank(value);
         if (haveConstraint) {
            this.constraintValue.setText(value);
         }

         this.constraintLabel.setVisible(haveConstraint);
         this.constraintValue.setVisible(haveConstraint);
         int formatDigits = 3;
         this.formatter.setMinimumFractionDigits(formatDigits);
         this.formatter.setMaximumFractionDigits(formatDigits);
         Float slack = this.pin.getSlack();
         String text = this.formatter.format(slack);
         this.slackValue.setText(text);
         // Negative slack is red; otherwise constraintValue's foreground serves as the normal
         // color.
         if (slack < 0.0F) {
            this.slackValue.setForeground(Color.red);
         } else {
            this.slackValue.setForeground(this.constraintValue.getForeground());
         }

         text = this.formatter.format(this.pin.getPeriod());
         this.periodValue.setText(text);
         text = this.formatter.format(this.pin.getValue());
         this.valueField.setText(text);
         // The label follows the pin; a value name "X" becomes "X: ".
         this.valueLabel.setText(this.pin.getValueName() + ": ");
         text = this.formatter.format(this.pin.getLimit());
         // The limit is followed by its source after two spaces; a limit of 2.5 from source "S"
         // shows "2.500  (S)".
         this.limitField.setText(text + "  (" + this.pin.getLimitSource() + ")");
         this.limitLabel.setText(this.pin.getLimitName() + ": ");
         AHInstTerm instTerm = this.pin.getInstTerm();
         // A pin with an instance terminal shows the chooser; otherwise the logical pin name is
         // shown as plain text.
         if (instTerm != null) {
            this.logicalPinChooser.setVisible(true);
            this.logicalPinField.setVisible(false);
            this.logicalPinChooser.setItem(instTerm);
         } else {
            this.logicalPinChooser.setVisible(false);
            this.logicalPinField.setVisible(true);
            this.logicalPinField.setText(this.pin.getLogicalPinName());
         }

         this.sitePinField.setText(this.pin.getSitePinName());
         this.clockNetworkField.setText(this.pin.getClockNetworkName());
      }

   }

   @Override
   public int getItemCount() {
      // A single page, index 0; any other index falls to the base class.
      return 1;
   }

   @Override
   public JPanel createItemPanel(int index) {
      switch(index) {
      case 0:
         return this.grid;
      default:
         return super.createItemPanel(index);
      }
   }

   @Override
   public String getItemTitle(int index) {
      switch(index) {
      case 0:
         return "General";
      default:
         return super.getItemTitle(index);
      }
   }

   @Override
   public Resource2 getItemLabelKey(int index) {
      Resource2 title;
      switch(index) {
      case 0:
         title = PAResource3.PinLimitPropPanels_GENERAL;
         break;
      default:
         title = super.getItemLabelKey(index);
      }

      return title;
   }

   @Override
   protected boolean supportsEditing() {
      return false;
   }

   protected boolean isTabbed() {
      return false;
   }
}
