/*
 * Shows a metric's properties in one read-only General tab. initContent builds six labelled text
 * fields in a form. onObjectSet takes the selected object as a Metric, calls ensureInitialized and
 * copies the metric's values into those fields. The item methods report a single tab whose panel,
 * title and label key are handled here; any other index goes to the base class.
 */
package ui.dlg.metrics;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.metrics.Metric;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Properties of a metric: its name, kind, unit, value range and number of color bins.
 */
public class MetricPropPanel extends PropertyPanelsDialog {

   private Metric metric;
   private StatisticsTablePanel generalPanel;
   private ResourceTextField nameField;
   private ResourceTextField kindField;
   private ResourceTextField unitField;
   private ResourceTextField minField;
   private ResourceTextField maxField;
   private ResourceTextField binsField;

   public MetricPropPanel(FloorplanView context, Component parent) {
      super(context, parent);
   }

   @Override
   protected void initContent() {
      generalPanel = new StatisticsTablePanel();
      FormPanel panel = generalPanel.getTable();
      // row++ gives each field the next form row, from name on row 0 to bins on row 5.
      int row = 0;
      nameField = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
      kindField = panel.addTextFieldWithLabel(0, row++, "Kind: ", "", false);
      unitField = panel.addTextFieldWithLabel(0, row++, "Unit: ", "", false);
      minField = panel.addTextFieldWithLabel(0, row++, "Minimum: ", "", false);
      maxField = panel.addTextFieldWithLabel(0, row++, "Maximum: ", "", false);
      binsField = panel.addTextFieldWithLabel(0, row++, "Bins: ", "", false);
   }

   @Override
   protected void onObjectSet(SelectableObject obj) {
      // The cast throws ClassCastException for an object that is not a Metric; a null passes and
      // updateGeneral then leaves the fields as they were.
      metric = (Metric) obj;
      ensureInitialized();
      updateGeneral();
   }

   private void updateGeneral() {
      // With no metric set, the fields keep their last text.
      if (metric == null) {
         return;
      }
      nameField.setText(metric.getDisplayName());
      // The kind is shown by the name Metric.getKindName gives for it, not as the raw kind value.
      kindField.setText(Metric.getKindName(metric.getKind()));
      unitField.setText(metric.getUnit());
      minField.setText(String.valueOf(metric.getMinValue()));
      maxField.setText(String.valueOf(metric.getMaxValue()));
      binsField.setText(String.valueOf(metric.getBinCount()));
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
      return index == 0 ? PAResource2.MetricPropPanels_GENERAL : super.getItemLabelKey(index);
   }

}
