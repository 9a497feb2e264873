package ui.dlg.project.importwizard;

import java.awt.Component;

import javax.swing.AbstractAction;

import com.jidesoft.dialog.AbstractDialogPage;

import ui.dlg.project.newproject.NewProjectWizard;
import ui.project.ProjectManager;
import ui.utils.wizard.WizardPage2;

/**
 * Base of the pages of the new-project wizard. It keeps the wizard and gives the pages the other
 * pages they lead to, by the role each plays in the flow:
 * <ul>
 * <li>name page - project name and location;</li>
 * <li>project settings - the project type page, which also answers the chosen part;</li>
 * <li>template page - the RTL sources page that follows the type page;</li>
 * <li>netlist page - the post-synthesis netlist sources page;</li>
 * <li>target page - the page importing an XST or Synplify project;</li>
 * <li>part selection - the I/O ports import page of an I/O planning project;</li>
 * <li>device selection - the example-design template page;</li>
 * <li>file summary page - the constraints page that follows the sources;</li>
 * <li>board selection and default part pages - the two part/board pages;</li>
 * <li>final page - the summary page that creates the project.</li>
 * </ul>
 * Next leads to the page the current page chose with {@link #setNextPage(AbstractDialogPage)},
 * otherwise to the following page of the wizard.
 */
public abstract class ProjectWizardPageBase extends WizardPage2 {

  protected final NewProjectWizard wizard;

  public ProjectWizardPageBase(NewProjectWizard wizard, String title) {
    super(title);
    this.wizard = wizard;
  }

  public ProjectWizardPageBase(NewProjectWizard wizard, String title, String description) {
    super(title, description);
    this.wizard = wizard;
  }

  /** Enables the wizard buttons and makes Next follow the page chosen with setNextPage. */
  @Override
  public void setupWizardButtons() {
    super.setupWizardButtons();
    if (wizard != null) {
      wizard.installNextAction();
    }
  }

  public NewProjectWizard getWizard() {
    return wizard;
  }

  /**
   * Replaces the wizard's Next action while this page is shown; a page's listeners that fire while
   * another page is shown (a check box losing its rollover) leave that page's Next alone.
   */
  public void setNextAction(AbstractAction action) {
    if (wizard.getCurrentPage() == this) {
      wizard.setNextAction(action);
    }
  }

  /** Same as {@link #setNextAction(AbstractAction)}. */
  public void setPageNextAction(AbstractAction action) {
    setNextAction(action);
  }

  /** Makes Next lead from this page to the given one, while this page is shown. */
  public void setNextPage(AbstractDialogPage page) {
    if (wizard.getCurrentPage() == this) {
      wizard.setNextPage(page);
    }
  }

  public AbstractDialogPage getNextPage() {
    return wizard.getNextPage();
  }

  /** Shows the given page. */
  public void goToPage(AbstractDialogPage page) {
    if (page != null) {
      wizard.showPage(page);
    }
  }

  /** Parent for the dialogs the page shows. */
  public Component getDialogParent() {
    return wizard;
  }

  /** The project once the wizard has created it, otherwise null. */
  public ProjectManager getProjectManager() {
    return wizard.getProject();
  }

  public ProjectNamePage getNamePage() {
    return wizard.getProjectNamePage();
  }

  public ProjectTypePage getProjectSettings() {
    return wizard.getSourceProvider();
  }

  public AddSourcesPage getTemplatePage() {
    return wizard.getSourcesPage();
  }

  public NetlistSourcesPage getNetlistPage() {
    return wizard.getImportPage();
  }

  public SynthesisImportPage getTargetPage() {
    return wizard.getPartPage();
  }

  public PortsImportPage getPartSelection() {
    return wizard.getTimingPage();
  }

  public ProjectTemplatePage getDeviceSelection() {
    return wizard.getExamplePageSetup();
  }

  public AddConstraintsPage getFileSummaryPage() {
    return wizard.getCsvPage();
  }

  public DefaultPartPage getBoardSelectionPage() {
    return wizard.getBoardPage();
  }

  public DefaultPartPage getDefaultPartPage() {
    return wizard.getDefaultPartPage();
  }

  public NewProjectSummaryPage getFinalPage() {
    return wizard.getExamplePageFlow();
  }
}
