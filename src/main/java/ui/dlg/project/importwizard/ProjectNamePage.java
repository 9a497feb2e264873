package ui.dlg.project.importwizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.jidesoft.dialog.AbstractDialogPage;

import ui.dlg.base.FormPanel;
import ui.dlg.project.ProjectNameChooser;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.utils.wizard.WizardDialogBase;

/**
 * Wizard page of the project name and location. Next is enabled while a name is entered; it
 * checks the path, the name and the location before going on.
 */
public class ProjectNamePage extends ProjectWizardPageBase {

  public static final String PAGE_TITLE = "Project Name";
  protected static final String PAGE_DESCRIPTION = "Enter a name for your project and specify a directory where the project "
      + "data files will be stored.";

  /** The name, location and subdirectory fields. */
  protected final ProjectNameChooser nameFields;

  public ProjectNamePage(NewProjectWizard wizard) {
    this(wizard, PAGE_TITLE, PAGE_DESCRIPTION);
  }

  public ProjectNamePage(NewProjectWizard wizard, String title, String description) {
    super(wizard, title, description);
    nameFields = new ProjectNameChooser(wizard, title, false);
  }

  @Override
  public JComponent createWizardContent() {
    FormPanel form = new FormPanel(false, WizardDialogBase.BUTTON_INSETS);
    nameFields.addFields(form, 0, 0);
    nameFields.getNameField().getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        updateNextButton();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        updateNextButton();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        updateNextButton();
      }
    });
    return form;
  }

  @Override
  public void setupWizardButtons() {
    super.setupWizardButtons();
    updateNextButton();
    setNextAction(new AbstractAction("Next >") {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (validateFields()) {
          AbstractDialogPage next = getNextPage();
          if (next != null) {
            goToPage(next);
          }
        }
      }
    });
  }

  /** Checks the path, the name and the location, telling the user of the first problem. */
  public boolean validateFields() {
    return nameFields.validatePathName() && nameFields.validateInputs(false) && nameFields.validateLocation();
  }

  private void updateNextButton() {
    fireButtonEvent(nameFields.hasProjectName() ? 3301 : 3302, "NEXT");
  }

  public ProjectNameChooser getNameFields() {
    return nameFields;
  }

  public String getProjectName() {
    return nameFields.getProjectName();
  }

  /** The project directory; with the flag set it is also remembered as the projects root. */
  public String getProjectDirectory(boolean save) {
    return nameFields.getProjectLocation(save);
  }
}
