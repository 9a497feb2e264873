/*
 * Edits an existing run report: its display name, its enabled state where the report allows
 * toggling, and its option values. The form adds labels for the run, step and type and a text row
 * for the output file. Submit counts the changes and runs them as an EditReportTask under a
 * progress dialog.
 */
package ui.dlg.report2;

import javax.swing.JOptionPane;

import ui.data.SelectableObject;
import ui.data.experiment.Experiment;
import ui.data.experiment.Report2;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;

public class RunReportOptionsDialog extends RunReportDialog
{
   private static final String EDIT_TITLE = "Edit Run Report Options";

   private boolean nameChanged = false;
   private boolean settingsChanged = false; // enabled/disable changes only

   public RunReportOptionsDialog(ProjectDesignWindow parent, Experiment run, SelectableObject reportSpec)
   {
      super(EDIT_TITLE, parent, run, reportSpec);

      this.createMode = false;
      // Edit mode takes its option list from the report itself, set before init() builds the
      // dialog.
      this.propertyList = ((Report2) target).getReportOption();
      init();
   }

   @Override
   protected String getTitleText()
   {
      return "Edit report properties and options for a specific Run Step with a selected Report Spec.";
   }

   @Override
   protected int addExtraRows(FormPanel form, int row)
   {
      Report2 report = (Report2) target;

      form.addLabel(0, row, "Run: ");
      form.addLabel(1, row++, report.getRun().getName());
      form.addLabel(0, row, "Run Step: ");
      form.addLabel(1, row++, report.getRunStep());
      form.addLabel(0, row, "Run Type: ");
      form.addLabel(1, row++, report.getRunType());

      form.addLabel(0, row, "Output File: ");
      form.addText(1, row++, report.getOutputFile(), true);
      return row;
   }

   private int countChanges()
   {
      // Returns -1 after showing an error when the name is empty or fails validateInput; otherwise
      // returns the change count. Example: a renamed report whose enabled box was flipped, with
      // loadOptionValues true and optionCount 3, gives 1 + 1 + 3 = 5.
      int changes = 0;
      Report2 report = (Report2) target;

      String userGivenName = reportNameField.getText();
      if (!StringUtils2.isNotEmpty(userGivenName))
      {
         HOptionPane.showTranslated(this, "Report display name is empty. A unique report display name is required.", m_title, JOptionPane.ERROR_MESSAGE);
         return -1;
      }

      if (StringUtils2.isNotEmpty(userGivenName) && userGivenName.compareTo(((Report2) target).getDisplayName()) != 0)
      {
         if (!validateInput())
            return -1;
         nameChanged = true;
         ++changes;
      }

      // The enabled state counts only for reports that can toggle it; showCentered disables the
      // box for the others.
      if (report.canToggleEnabled())
      {
         if (report.isEnabled() != enabledBox.isSelected())
         {
            settingsChanged = true;
            ++changes;
         }
      }
      
      // When loadOptionValues returns true, optionCount is added in full.
      if (loadOptionValues())
         changes += optionCount;

      return changes;

   }

   @Override
   public void submit()
   {
      EditReportTask editTask = null;

      int count = countChanges();
      // On error the dialog stays open for correction.
      if (count < 0) // error
         return;

      if (count > 0)
      {
         editTask = new EditReportTask(count, settingsChanged, nameChanged);
      }
      else
      {
         HOptionPane.showTranslated(this, "All properties and options are the same. There is no settings performed.", EDIT_TITLE,
            JOptionPane.INFORMATION_MESSAGE);
      }

      // Zero and positive counts both close the dialog; the task starts only after the dialog is
      // hidden.
      finished = true;
      super.hide2();

      if (editTask != null)
         new ProgressDialog(this, editTask).start();
   }

   @Override
   public void showCentered()
   {
      if (target != null)
      {
         // The fields are filled from the report each time the dialog is shown, so they start from
         // the stored name and enabled state.
         reportNameField.setText(((Report2) target).getDisplayName());

         enabledBox.setSelected(((Report2) target).isEnabled());
         enabledBox.setEnabled(((Report2) target).canToggleEnabled());
      }

      showAt(0, 0);
   }
}
