/*
 * Shows two read-only timer settings, interconnect mode and speed grade, inside a titled form.
 * updateTiming hides the whole panel for result types other than path and summary results.
 * Otherwise it fills both fields and highlights any value that differs from what the floorplan
 * implies.
 */
package ui.views.properties;

import ui.data.FloorplanDesign;
import ui.data.timing.SpeedGrade;
import ui.data.timing.TimingReport2;
import ui.dlg.base.FormPanel;
import ui.resources.PaResource;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.report.paths.options.TimingReportOptionsPanel;

public class DelayOptionsPanel extends FormPanel {
   private ResourceTextField interconnectField;
   private ResourceTextField speedGradeField;

   public DelayOptionsPanel() {
      TitledBorder2 border = new TitledBorder2("Timer Settings");
      this.setBorder(border);
      this.setOpaque(false);
      int row = 0;
      RecordableLabel label = new RecordableLabel("Interconnect: ", 11);
      this.placeComponentX(0, row, 1, 22, 2, 0.0D, label);
      this.interconnectField = this.addTextFieldWithLabel(1, row, null, "", PaResource.DelayOptionsGroupPanel_INTERCONNECT, false, false);
      this.addEmptyRow(2, row);
      ++row;
      label = new RecordableLabel("Speed grade: ", 11);
      this.placeComponentX(0, row, 1, 22, 2, 0.0D, label);
      this.speedGradeField = this.addTextFieldWithLabel(1, row, null, "", PaResource.DelayOptionsGroupPanel_SPEED_GRADE, false, false);
      this.addEmptyRow(2, row);
   }

   public void updateTiming(FloorplanDesign floorplan, TimingReport2.TimingResultType timingType, SpeedGrade speedGrade) {
      // only path and summary results carry timer settings
      if (timingType != TimingReport2.TimingResultType.REPORT_TIMING_PATH_RESULTS && timingType != TimingReport2.TimingResultType.TIMING_SUMMARY_RESULTS) {
         this.setVisible(false);
      } else {
         this.setVisible(true);
         String interconnect = speedGrade.getInterconnect();
         this.interconnectField.setText(interconnect);
         // The expected mode is "Actual" once the route API reports routed nets, and "Estimated"
         // otherwise. Case is ignored, so on a routed design "Estimated" is highlighted.
         String expected = floorplan.getRouteApiOrCreate().hasRoutedNets() ? "Actual" : "Estimated";
         TimingReportOptionsPanel.highlight(this.interconnectField, !interconnect.equalsIgnoreCase(expected));
         String grade = speedGrade.getSpeedGrade();
         // Highlighted when the grade differs from the device grid's default: with a default of
         // "-2", a grade of "-1" is highlighted and shown as is.
         TimingReportOptionsPanel.highlight(this.speedGradeField, !grade.equals(floorplan.getDeviceGrid().getDefaultSpeedGrade()));
         if (grade.equals(floorplan.getDeviceGrid().getDefaultSpeedGrade())) {
            // The suffix is added after the comparisons, so the highlight check sees the bare
            // grade; a grade of "-2" matching the default is shown as "-2 (default)".
            grade = grade + " (default)";
         }

         this.speedGradeField.setText(grade);
      }

   }
}
