/*
 * Edits the display name and one option of an existing report spec in a strategy. It reuses
 * AddReportDialog's form, hides the run step and report type choosers, and shows the type as text.
 * Submit writes straight to the selected ReportSpec and the options table, then hides the dialog.
 */
package ui.dlg.report2;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.data.common.FeatureFlags;
import ui.data.experiment.ExperimentStage;
import ui.data.experiment.ReportSpec;
import ui.data.experiment.ReportSpecStore;
import ui.dlg.base.FormPanel;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;

public class StrategyReportOptionsDialog extends AddReportDialog
{
   private static final String EDIT_TITLE = "Edit Strategy Report Options";
   
   private boolean displayNameChanged;
   
   public StrategyReportOptionsDialog(ReportConfigsPanel parent, ReportSpecStore specStore, 
         ArrayList<ExperimentStage> expStageList, ReportSpec selectedReportSpec)
   {
      // The stage list must not be empty, because its first entry is passed as the starting stage.
      super(parent, EDIT_TITLE, expStageList, specStore, expStageList.get(0), selectedReportSpec);
   }

   @Override
   protected String getTitleText()
   {
      return "Edit report options for a specific Run Step and Type.  All changes are saved to the strategy.";
   }

   @Override
   protected Component createInputPanel()
   {
      FormPanel formPanel = (FormPanel) super.createInputPanel();
      
      runStepCombo.getLabel().setVisible(false);
      runStepCombo.setVisible(false);
      reportTypeCombo.getLabel().setVisible(false);
      reportTypeCombo.setVisible(false);
      
      // Row 3 holds the fixed report type in place of the hidden choosers.
      formPanel.addLabel(0,3, "Report Type: ");
      formPanel.addText(1, 3, selectedReportSpec.getReportType(), true);
      
      if (FeatureFlags.isReportDisplayNameEnabled())
      {
         reportNameField.setText(selectedReportSpec.getDisplayName());
      }
      
      return formPanel;
   }
   

   @Override
   public void submit()
   {
      // Reset on every submit, so an attempt that was rejected leaves no stale flag.
      displayNameChanged = false;
      if (FeatureFlags.isReportDisplayNameEnabled())
      {
         String userGivenName = reportNameField.getText();
   
         if (!StringUtils2.isNotEmpty(userGivenName))
         {
            HOptionPane.showTranslated(this, "A unique report display name is required.", EDIT_TITLE, JOptionPane.ERROR_MESSAGE);
            return; // presented dialog
         }
         else 
         {
            // An unchanged name skips both validateName and setDisplayName.
            if (selectedReportSpec.getDisplayName().compareTo(userGivenName) != 0)
            {
               if (!validateName())
                  return;
               displayNameChanged = true;
               // The name is stored on the spec here, before the option write below.
               selectedReportSpec.setDisplayName(userGivenName, true);
            }
         }
      }
      
      // Only the currently selected option is written, against all of the table's properties; when
      // no option is selected, only the name can change.
      if (selectedOption != null)
      {
         ArrayList props = optionsTable.getProperties();
         ArrayList arrayList = new ArrayList<>();
         arrayList.add(selectedOption);
         optionsTable.writeChanges(props.iterator(), arrayList.iterator());
      }
      
      finished = true;
      hide2();
   }
   
}
