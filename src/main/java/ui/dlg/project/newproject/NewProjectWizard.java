/*
 * Runs the general new-project wizard. configurePages fills the page list with a welcome page and
 * a name page, then adds either the full set of source, import, template, preset and part pages
 * or, in the lab environment, a single hardware-sources page. Each page is kept in a field and
 * exposed through a getter, so pages and subclasses can reach one another through the wizard. The
 * created project is handed in through setProject. After finishing, the wizard raises that
 * project's window; on cancel it tries to delete a newly created location folder and lets the
 * template and preset pages clean up.
 */
package ui.dlg.project.newproject;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import ui.AppWindow;
import ui.PlanAhead;
import ui.dlg.project.importwizard.AddConstraintsPage;
import ui.dlg.project.importwizard.AddExistingIpPage;
import ui.dlg.project.importwizard.AddHardwareSourcesPage;
import ui.dlg.project.importwizard.AddSourcesPage;
import ui.dlg.project.importwizard.DefaultPartPage;
import ui.dlg.project.importwizard.ImplementationImportPage;
import ui.dlg.project.importwizard.NetlistSourcesPage;
import ui.dlg.project.importwizard.NewProjectSummaryPage;
import ui.dlg.project.importwizard.NewProjectWelcomePage;
import ui.dlg.project.importwizard.PortsImportPage;
import ui.dlg.project.importwizard.ProjectNamePage;
import ui.dlg.project.importwizard.ProjectTemplatePage;
import ui.dlg.project.importwizard.ProjectTypePage;
import ui.dlg.project.importwizard.SelectPresetPage;
import ui.dlg.project.importwizard.SynplifyImportPage;
import ui.dlg.project.importwizard.SynthesisImportPage;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.swing.ComponentUtils;
import ui.utils.timer.ActionTimer;

public class NewProjectWizard extends WizardDialogBase {

  public static final String TITLE = "New Project";

  /**
   * Null until setProject is called. finishAndDispose reads it to find the window to raise.
   */
  protected ProjectManager project;

  /**
   * Page fields are assigned in configurePages, and which ones stay null depends on the
   * environment branch there. The getters below return them as they are, null included.
   */
  protected ProjectNamePage projectNamePage;
  protected ProjectTypePage sourceProvider;
  private AddSourcesPage sourcesPage;
  private SynthesisImportPage partPage;
  private NetlistSourcesPage importPage;
  private AddHardwareSourcesPage examplePage;
  protected NewProjectSummaryPage examplePageFlow;
  private ImplementationImportPage ioPortsPage;
  private SynplifyImportPage xdcPage;
  protected ProjectTemplatePage examplePageSetup;
  protected SelectPresetPage summaryPage;
  private AddExistingIpPage templatePage;
  private AddConstraintsPage csvPage;
  protected DefaultPartPage boardPage;
  protected DefaultPartPage defaultPartPage;
  private PortsImportPage timingPage;

  public NewProjectWizard(String title) {
    this(GuiActions.getCurrentProject(), title);
  }

  public NewProjectWizard(Component parent) {
    this(parent, TITLE);
  }

  /**
   * Turns off the Enter key through setEnterKeyEnabled and sizes the dialog to a scaled 1000 by
   * 700 after the page list is initialised.
   */
  public NewProjectWizard(Component parent, String title) {
    super(parent, title);

    initPageList();
    setEnterKeyEnabled(false);
    setPreferredSize(ComponentUtils.scaledCopy(new Dimension(1000, 700)));
  }

  @Override
  protected void configurePages(PageList model) {
    NewProjectWelcomePage welcomePage = new NewProjectWelcomePage(this);

    // These two pages are created in every environment, unlike the rest.
    projectNamePage = new ProjectNamePage(this);
    examplePageFlow = new NewProjectSummaryPage(this);

    model.append(welcomePage);
    model.append(projectNamePage);

    // Outside the lab environment the remaining pages are appended in this fixed order, which sets
    // the list order. In the lab environment only the hardware-sources page follows, and the other
    // page fields stay null.
    if (!AppEnvironment.isVivadoLab()) {
      sourceProvider = new ProjectTypePage(this);
      importPage = new NetlistSourcesPage(this);
      csvPage = new AddConstraintsPage(this);
      timingPage = new PortsImportPage(this);
      sourcesPage = new AddSourcesPage(this);
      templatePage = new AddExistingIpPage(this);
      partPage = new SynthesisImportPage(this);
      ioPortsPage = new ImplementationImportPage(this);
      xdcPage = new SynplifyImportPage(this);
      examplePageSetup = new ProjectTemplatePage(this);
      summaryPage = new SelectPresetPage(this);
      boardPage = new DefaultPartPage(this);
      // Two DefaultPartPage instances are kept: boardPage with default settings and
      // defaultPartPage with its own title.
      defaultPartPage = new DefaultPartPage(this, "Default board or part");
      model.append(sourceProvider);
      model.append(sourcesPage);
      model.append(templatePage);
      model.append(importPage);
      model.append(examplePageSetup);
      model.append(summaryPage);
      model.append(boardPage);
      model.append(defaultPartPage);
      model.append(csvPage);
      model.append(ioPortsPage);
      model.append(xdcPage);
    } else {
      examplePage = new AddHardwareSourcesPage(this);
      model.append(examplePage);
    }

  }

  @Override
  public void finishAndDispose() {
    super.finishAndDispose();
    // The window is raised after the dialog is disposed, using the project set through setProject.
    bringToFrontLater();
  }

  @Override
  public void showPage(AbstractDialogPage page) {
    super.showPage(page);

    // After each page change, focus moves to Next when that button exists and is enabled, so the
    // keyboard can continue from there.
    AbstractButton button = getNextButton();

    if ((button != null) && button.isEnabled()) {
      button.requestFocusInWindow();
    }

  }

  @Override
  public boolean setCurrentPage(AbstractDialogPage page, boolean gotoSteps) {
    // Returns the parent's status unchanged.
    boolean status = super.setCurrentPage(page, gotoSteps);

    return status;
  }

  /**
   * Raises the project's window at once and again when the timer fires. Without a window for the
   * project it does nothing.
   */
  private void bringToFrontLater() {
    PlanAhead pa = PlanAhead.getInstance();
    final AppWindow f = pa.findWindowFor(project);

    if (f == null) {
      return;
    }

    f.bringToFront();

    ActionListener toFront = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        // The listener stops its own Swing timer on the first tick so the second raise runs once.
        // It flushes pending drawing with Toolkit.sync, then on the event thread raises and
        // focuses the window only if it is still visible, ignoring any exception.
        Timer timer = (Timer) evt.getSource();
        timer.stop();
        Toolkit.getDefaultToolkit().sync();

        SwingUtilities.invokeLater(() -> {
          try {
            if (f.isVisible()) {
              f.bringToFront();
              f.requestFocus();
            }
          } catch (Exception ex) {
            // ignore
          }
        });

      }

    };

    new ActionTimer(1000, toFront, true, ComponentUtils.getComponentPath(this, true)
        + " To Front Timer");
  }

  @Override
  public void cancel() {
    // The location is deleted only when the name fields report it as newly created. File.delete
    // leaves a non-empty directory in place and returns false.
    if ((projectNamePage != null) && projectNamePage.getNameFields().isNewLocation()) {
      String loc = projectNamePage.getNameFields().getProjectLocation(false);
      new File(loc).delete();
    }
    // The template and preset pages are null in the lab branch, hence the null checks before
    // cleanup.
    if (examplePageSetup != null) {
      examplePageSetup.cleanup();
    }
    if (summaryPage != null) {
      summaryPage.cleanup();
    }

    // The parent's cancel runs last, after the location and page cleanup.
    super.cancel();
  }

  protected AppWindow getFrame() {
    return GuiActions.getCurrentProject();
  }

  public ProjectNamePage getProjectNamePage() {
    return projectNamePage;
  }

  public ProjectTypePage getSourceProvider() {
    return sourceProvider;
  }

  public AddSourcesPage getSourcesPage() {
    return sourcesPage;
  }

  public NetlistSourcesPage getImportPage() {
    return importPage;
  }

  public AddHardwareSourcesPage getExamplePage() {
    return examplePage;
  }

  public NewProjectSummaryPage getExamplePageFlow() {
    return examplePageFlow;
  }

  public ImplementationImportPage getIoPortsPage() {
    return ioPortsPage;
  }

  public SynplifyImportPage getXdcPage() {
    return xdcPage;
  }

  public ProjectTemplatePage getExamplePageSetup() {
    return examplePageSetup;
  }

  public SelectPresetPage getSummaryPage() {
    return summaryPage;
  }

  public PortsImportPage getTimingPage() {
    return timingPage;
  }

  public AddExistingIpPage getTemplatePage() {
    return templatePage;
  }

  public AddConstraintsPage getCsvPage() {
    return csvPage;
  }

  public DefaultPartPage getBoardPage() {
    return boardPage;
  }

  public DefaultPartPage getDefaultPartPage() {
    return defaultPartPage;
  }

  public SynthesisImportPage getPartPage() {
    return partPage;
  }

  /**
   * Exposes the inherited pane field so pages can work with the wizard pane directly.
   */
  public WizardDialogPane getWizardDialogPane() {
    return _wizardDialogPane;
  }

  public ProjectManager getProject() {
    return project;
  }

  /**
   * The project must be set before finishAndDispose for its window to be raised.
   */
  public void setProject(ProjectManager p) {
    project = p;
  }

  public void initTemplateText() {
    // Declares the wizard texts; the values are not used here.
    String templateTreeTitle = "Project Template Tree";
    String importPlacementDescription = "Select file containing ISE placement results to import into new project";
    String importTimingTitle = "Import timing results";
    String rtlProjectDescription = "RTL Project: You will be able to add sources, create block designs in IP Integrator, generate IP"
        + ", run RTL analysis, synthesis, implementation, design planning and analysis.";
    String skipSourcesTitle = "Do not specify sources at this time";
    String vitisPlatformTitle = "Project is an extensible Vitis platform";
    String postSynthesisDescription = "Post-synthesis Project: You will be able to add sources, view device resources, run design "
        + "analysis, planning and implementation.";
    String ioPlanningDescription = "I/O Planning Project: Do not specify design sources. You will be able to view part/package resources.";
    String importedProjectDescription = "Imported Project. Create a project from a Synplify, XST or ISE Project File.";
    String exampleVivadoDescription = "Configure an Example Design. Create a new Vivado project from a predefined template";
    String exampleTitanDescription = "Configure an Example Design. Create a new Titan project from a predefined template";
    String importXstDescription = "Import settings and sources from XST (Northwind Synthesis Technology) project file";
    String importXstTitle = "Import XST";
    String importSynplifyDescription = "Import settings from Synplify project file";
    String importSynplifyTitle = "Import Synplify";
    String skipImportDescription = "Do not import settings and sources from XST or Synplify project files at this time.";
    String skipImportTitle = "Do not import settings at this time";
    String specifyXstTitle = "Specify XST file";
    String specifySynplifyTitle = "Specify Synplify file";
    String copySourcesDescription = "Copy the source files into your new project directory";
    String copySourcesTitle = "Copy sources into project";
    String nextPageTitle = "Next Page";
    String importCsvDescription = "Import I/O ports from a CSV (comma-separated value) file";
    String importCsvTitle = "Import CSV";
    String importXdcDescription = "Import I/O ports from an XDC file";
    String importXdcTitle = "Import XDC";
    String skipPortsDescription = "Do not import I/O ports at this time. You can use File | Import I/O ports later, or else "
        + "create ports manually.";
    String skipPortsTitle = "Do not import I/O ports at this time";
    String chooseXdcTitle = "Choose XDC file";
    String specifyCsvTitle = "Specify CSV file";
    String vitisPlatformDescription = "Project is an extensible Vitis platform";
    String importIseDescription = "Import sources and settings from an ISE project file";
    String importXstProjectDescription = "Import sources and settings from an XST (Northwind Synthesis Technology) project file";
    String specifyIseTitle = "Specify ISE file";
    String importTimingLabel = "Import Timing";
  }
}
