/*
 * Builds the example-project variant of the new-project wizard. It replaces the parent's page list
 * with a description page, a name page, a template page, a board page and two closing pages, and
 * it stores them in the parent's protected page fields. Navigation does not follow the list order.
 * Overridden Next actions go from the description page to the template page once templates finish
 * loading, then to the name page, and after validation to the board page. A page-type provider
 * that is never shown passes its selection queries on to the board page.
 */
package ui.dlg.project.example;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ui.data.Board;
import ui.data.BoardConnectionPairVector;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.dlg.project.importwizard.DefaultPartPage;
import ui.dlg.project.importwizard.NewProjectSummaryPage;
import ui.dlg.project.importwizard.ProjectNamePage;
import ui.dlg.project.importwizard.ProjectTemplatePage;
import ui.dlg.project.importwizard.ProjectTypePage;
import ui.dlg.project.importwizard.SelectPresetPage;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.wizard.WelcomePage;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.text.TextFormatter;

public class ExampleProjectWizard extends NewProjectWizard {

  private ColorScheme projectManager = ColorScheme.getInstance();
  protected static final String EXAMPLE_TITLE = "Open Example Project";

  public ExampleProjectWizard() {
    super(EXAMPLE_TITLE);
  }

  @Override
  protected void configurePages(PageList model) {
    // The description page stays local. Every other page goes into an inherited field because the
    // inner pages and the parent's cancel read them from there.
    ExampleDescriptionPage examplePageDescription = new ExampleDescriptionPage();
    projectNamePage = new ExampleProjectNamePage(this);
    // This provider is assigned to the inherited field but never appended to the model, so it is
    // not a visible step. Its overrides answer from boardPage.
    sourceProvider = new ExampleSourceProvider(this);
    examplePageSetup = new ProjectTemplatePage(this) {

      @Override
      protected void addNextButton() {
        // Replaces the template page's default Next so it jumps back to the name page, which comes
        // before it in the list.
        setPageNextAction(new AbstractAction("Next >") {
          @Override
          public void actionPerformed(ActionEvent e) {
            goToPage(projectNamePage);
          }

        });
      }

    };
    boardPage = new DefaultPartPage(this);
    summaryPage = new SelectPresetPage(this);
    examplePageFlow = new NewProjectSummaryPage(this);
    // Append order fixes the page list, while the Next actions set the visiting order:
    // description, template, name, board.
    model.append(examplePageDescription);
    model.append(projectNamePage);
    model.append(examplePageSetup);
    model.append(boardPage);
    model.append(summaryPage);
    model.append(examplePageFlow);
  }

  protected class ExampleDescriptionPage extends WelcomePage {

    protected static final String EXAMPLE_DESCRIPTION = "This wizard will guide you through the creation of a new Vivado project "
        + "from a predefined template.";

    public ExampleDescriptionPage() {
      super("Create an Example Project");
    }

    @Override
    protected void initContentPane() {
      super.initContentPane();

      String tip;
      String sum;
      tip = "To create a project you will need to provide a name and a location for your project files. Next, you "
          + "will specify the type of template project you would like to create and choose a default part.";
      sum = "<html>To create a " + AppEnvironment.getProductName()
          + " project you will specify the type of template project you would like to create. Next, you will need "
          + "to provide a name and a location for your project files and choose a default board.</html>";

      // The formatted description is shown with the unformatted text as its tooltip, while the
      // HTML summary label gets the plain-text tip instead.
      StyledFormLabel label = new StyledFormLabel(TextFormatter.format(EXAMPLE_DESCRIPTION));
      addComponent(label);
      label.setTooltipEnabled(true);
      label.setToolTipText(EXAMPLE_DESCRIPTION);

      StyledFormLabel summary = new StyledFormLabel(sum);
      summary.setTooltipEnabled(true);
      summary.setToolTipText(tip);
      addComponent(summary);
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();

      fireButtonEvent(3299, "NEXT");
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
      fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");

      // Next is disabled while templates load. The callback re-enables it and only then shows the
      // template page, so that page is reached after loading completes.
      ExampleProjectWizard.this.setNextAction(new AbstractAction("Next >") {
        @Override
        public void actionPerformed(ActionEvent e) {
          fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");

          examplePageSetup.loadTemplates(new Runnable() {

            @Override
            public void run() {
              fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
              ExampleProjectWizard.this.showPage(examplePageSetup);
            }

          });

        }

      });

    }

  }

  /**
   * Name page whose Next runs three checks in turn. It stops at the first one that fails, which
   * leaves the wizard on this page.
   */
  protected class ExampleProjectNamePage extends ProjectNamePage {

    protected static final String NAME_PAGE_DESCRIPTION = "Enter a name for your project and specify a directory where the project "
        + "data files will be stored";

    private ExampleProjectNamePage(ExampleProjectWizard wizard) {
      super(wizard, "Project Name", NAME_PAGE_DESCRIPTION);
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();

      wizard.setNextAction(new AbstractAction("Next >") {
        @Override
        public void actionPerformed(ActionEvent e) {

          if (!nameFields.validatePathName()) {
            return;
          }

          if (!nameFields.validateInputs(false)) {
            return;
          }

          if (!nameFields.validateLocation()) {
            return;
          }

          // The board page's part chooser and cards are refreshed right after switching to it, so
          // it shows current data for the name just accepted.
          goToPage(boardPage);
          boardPage.getPartChooser().update();
          boardPage.refreshCards();

        }

      });

    }

  }

  /**
   * Page-type provider that always reports a template as chosen. It answers part, board and
   * connection queries with boardPage's current selections instead of its own controls.
   */
  protected class ExampleSourceProvider extends ProjectTypePage {

    private ExampleSourceProvider(NewProjectWizard wizard) {
      super(wizard);
    }

    @Override
    public boolean isTemplateSelected() {
      return true;
    }

    @Override
    public DeviceInfo getSelectedPart() {
      return boardPage.getSelectedPart();
    }

    @Override
    public Board getSelectedProjectData() {
      return boardPage.getSelectedBoard();
    }

    @Override
    public BoardConnectionPairVector getSelectedFlow() {
      return boardPage.getConnections();
    }

  }

}
