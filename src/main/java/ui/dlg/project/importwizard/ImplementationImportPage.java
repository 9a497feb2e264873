/*
 * Collects a placement results file and, optionally, a timing results file for a new project, then
 * hands both paths to the wizard. createWizardContent builds a two-row form in which the timing
 * check box drives whether the timing path field is enabled. setupWizardButtons replaces the Next
 * action so the wizard reaches the final page only when isPageValid passes. The getters read the
 * live field contents at call time and depend on createWizardContent having created the fields
 * first.
 */
package ui.dlg.project.importwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;

import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.resources.PAResource2;
import ui.utils.check.FileFilters;
import ui.utils.swing.filter.CheckBox;
import ui.utils.wizard.WizardDialogBase;

public class ImplementationImportPage extends ProjectWizardPageBase {

    private static final String DESCRIPTION =
        "Specify placement results (NCD) and optionally timing results (TWX) from a completed ISE place and route run.";

    public static final String TITLE = "Import ISE Implementation Results";

    /**
     * These three are assigned only in createWizardContent and stay null until it runs, so every
     * getter below needs the content built first.
     */
    private FilePathField timingField;
    private CheckBox timingCheck;
    private FilePathField placementField;

    public ImplementationImportPage( NewProjectWizard wizard ) {

        super( wizard, TITLE, DESCRIPTION);
    }

    public JComponent createWizardContent() {

        FormPanel formPanel = new FormPanel( true, WizardDialogBase.BUTTON_INSETS);

        int row = 0;

        String description = "Select file containing ISE placement results to import into new project";

        JLabel placementLabel = formPanel.addLabel( 0, row, "Placement file (NCD): ", false);

        String[] placementFilters = FileFilters.placementFilters();
        placementField = new FilePathField( wizard, "Select placement results file", "Placement Results Files (NCD)", false, placementFilters,
                PAResource2.NewProjectWizard_SELECT_FILE_CONTAINING_ISE_PLACEMENT);

        formPanel.addComponentRow( 1, row, placementField, true);
        row++;

        // The label is created before the field exists, so the binding has to wait until here; it
        // sends the label's focus and accessibility target to the path field.
        placementLabel.setLabelFor( placementField);


        description = "Select TWX or TWR output from TRCE to import into new project";
        String title = "Import Timing";

        timingCheck = formPanel.addCheckBox( 0, row, title + " (TWX): ", true,
                PAResource2.NewProjectWizard_IMPORT_TIMING, true, false);

        timingCheck.setMnemonic( 'I');

        String[] timingFilters = FileFilters.timingFilters();
        timingField = new FilePathField( wizard, "Import timing results", "Timing Results Files (TWX)", false, timingFilters,
        		PAResource2.NewProjectWizard_IMPORT_TIMING_RESULTS);

        formPanel.addComponentRow( 1, row, timingField, true);

        // the timing file field follows the state of the timing check box
        timingCheck.addActionListener( new ActionListener() {
            @Override
			public void actionPerformed( ActionEvent e) {

                 boolean enable = timingCheck.isSelected();

                 timingField.setEnabled( enable);
            }

        });

        return formPanel;
    }

    @Override
    public void setupWizardButtons() {

        super.setupWizardButtons();

        // This is installed after the base setup, so it replaces any Next action that the base may
        // have put in place.
        wizard.setNextAction( new AbstractAction( "Next >") {
            @Override
			public void actionPerformed( ActionEvent e) {

                // When validation fails nothing is shown and the user stays on this page.
                if( isPageValid()) {
                	wizard.showPage( getFinalPage());
                }

            }
        });
    }

    /**
     * This only requires getFileName to be non-null, for placement always and for timing only
     * while its box is checked; it does not check the disk. Example: placement chosen, box
     * unchecked, timing empty gives true.
     */
    private boolean isPageValid() {

        boolean validTiming = this.timingCheck.isSelected();

        if( placementField.getFileName() == null) {
            return false;
        }

        if(validTiming) {

            if(timingField.getFileName() == null) {
                return false;
            }
        }

        return true;
    }

   public String getPlacementFile() {

       // This returns the raw field contents and does no validation of its own.
       return placementField.getPathOrText( false);
    }

   public String getPlacementFileName() {

       // getName drops the directories, so "/runs/top.ncd" gives "top.ncd".
       String placementFileName = new File( getPlacementFile()).getName();

              return placementFileName;
    }

   public String getTimingFileName() {

       // When timing import is off, getTimingFile returns null and new File(null) throws
       // NullPointerException, so call this only when isImportTiming is true.
       String timingFileName = new File( getTimingFile()).getName();

              return timingFileName;

    }

  public boolean isImportTiming() {

      return timingCheck.isSelected();
  }

   public String getTimingFile() {

       // Returning null here keeps leftover text in the disabled field out of the result.
       if( !isImportTiming()) {
           return null;
       }

       return timingField.getPathOrText( false);
    }
}
