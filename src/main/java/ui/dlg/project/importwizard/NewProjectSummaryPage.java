/*
 * Builds the last page of the new-project wizard, which summarizes the user's choices and turns
 * them into a project when Finish is pressed. Each time the page is activated, onPageActivated
 * clears it and rebuilds a text summary from the wizard's other pages. The Finish action calls
 * createProject, which asks whether an open project may be closed and then runs a non-cancelable
 * task. That task creates the project and, depending on the chosen initial stage, adds sources,
 * constraints, IP, block designs or imported ports. The task's onFinished step reports a recorded
 * failure or runs flow-specific imports, applies the default target language and disposes the
 * wizard.
 */
package ui.dlg.project.importwizard;

import com.jidesoft.dialog.ButtonEvent;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.bdcmd.CellUnplacer;
import ui.bdcmd.DesignActions;
import ui.bdcmd.ExpRunCommands;
import ui.bdcmd.HwCommands;
import ui.bdcmd.PortCommands;
import ui.bdcmd.ProjectCommands;
import ui.data.Board;
import ui.data.BoardConnectionPair;
import ui.data.BoardConnectionPairVector;
import ui.data.ComponentDisplay;
import ui.data.ProductEnvironment;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.Repositories;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.design.DesignDialogHandler;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.oracle.DeviceConnectorType;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.rtl.OptionSet;
import ui.dlg.base.ProgressDialog;
import ui.dlg.project.SynthesisProjectImporter;
import ui.dlg.project.newproject.NewProjectWizard;
import ui.dlg.constraints2.ConstraintUtils;
import ui.dlg.sourcefiles.FileTypeChanger;
import ui.dlg.sourcefiles.SourceChooserTable;
import ui.dlg.sourcefiles.SrcChooserPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.DockingLayout;
import ui.frmwork.LayoutUtils;
import ui.frmwork.PairIterator;
import ui.utils.collections.tuples.Pair2;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.project.SimulatorIter;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.AppSettings;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.wizard.WizardPage;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.HtmlLinkPane;
import ui.utils.swing.label.RecordableLabel;
import ui.views.FloorplanView;
import ui.views.commands.SetTopModuleCommand;
import ui.views.inferports.InferPortsCommand;
import ui.views.designs.UnsavedChangesManager;
import ui.e.icon.Icons;

/**
 * This is the final page in the new project wizard.  It describes the new project and creates it
 * when the user clicks Finish.
 */
public class NewProjectSummaryPage extends WizardPage {

  /**
   * Used twice: the constructor passes it as the wizard page title, and onPageActivated adds it as
   * the page heading.
   */
  protected static final String PAGE_TITLE = "New Project Summary";

  /**
   * Owning wizard. Every page accessor at the end of the class reads through it, the created
   * project is stored on it with setProject and read back with getProject, and it is the object
   * that is hidden, finished and disposed, or cancelled.
   */
  private NewProjectWizard wizard;

  /**
   * Settings store shared by the whole page. It is read only through getStringSetting, for the
   * default target language and for the per-simulator compiled library directories.
   */
  private ColorScheme preferences = ColorScheme.getInstance();

  public NewProjectSummaryPage(NewProjectWizard wizard) {
    super(PAGE_TITLE);
    this.wizard = wizard;
  }

  @Override
  public void setupWizardButtons() {        
    // The base class sets up the buttons first; the events below then leave Finish as the default
    // button and disable Next, because this is the final page.
    super.setupWizardButtons();

    fireButtonEvent(3299, "FINISH");
    fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
    fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "FINISH");

    // Installs the action the wizard runs on Finish. It creates the project, then asks the pages
    // returned by getExamplePageSetup and getSummaryPage to clean up if they exist.
    wizard.setFinishAction(new AbstractAction("Finish") {
        public void actionPerformed(ActionEvent e) {
          createProject();

          // This cleanup runs once createProject returns, including when the user chose Cancel at
          // the close-project prompt.
          if (wizard.getExamplePageSetup() != null) {
            wizard.getExamplePageSetup().cleanup();
          }

          if (wizard.getSummaryPage() != null) {
            wizard.getSummaryPage().cleanup();
          }
        }
      });
  }
  
  /**
   * Asks whether to close the open project, builds the creation task, hides the wizard, and starts
   * the task either at once or after the old project has been closed. Because the real work runs
   * inside a ProgressDialog, results are reported in the task's onFinished method and not here.
   */
  public void createProject() {

    // Re-enables Finish. It is queued with invokeLater on the paths where the wizard stays usable,
    // so that the user can press Finish again.
    final Runnable fireFinish = new Runnable() {
        @Override
        public void run() {
          fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        }
      };

    // The result is a JOptionPane constant. CANCEL_OPTION aborts, YES_OPTION closes the open
    // project before creating the new one, and any other value (including NO_OPTION when nothing
    // is open) creates the project without closing anything.
    int closeMode = confirmCloseOpenProject();
    if (closeMode == JOptionPane.CANCEL_OPTION) {
      // After a cancel the page's button setup is restored and Finish is re-enabled later, so the
      // wizard is left as it was before Finish was pressed.
      setupWizardButtons();
      SwingUtilities.invokeLater(fireFinish);
      return;
    }    

    // The creation task. The progress dialog calls run to do the work and then onFinished with the
    // result. It is not cancelable, it is blocking, and it closes itself, so the user cannot stop
    // a half-created project.
    final DesignDialogHandler createTask = new DesignDialogHandler() {
      // Failure recorded by run or by addSourceFiles. onFinished checks it to choose between an
      // error report plus wizard cancel and the normal follow-up steps. Only the last failure
      // stored is reported.
      public CommandFailedException failure;

      @Override
      public String getTitle() {
        return "Create Project";
      }

      @Override
      public String getProgressText() {
        return "Creating project...";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public String getDialogKey() {
        return "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW";
      }

      // Any CommandFailedException thrown by these steps is caught at the end and stored in
      // failure instead of escaping the task. Everything after the project is created works on
      // getProject(), the project just stored on the wizard.
      @Override
      public void run() {
        try {
          // Part, board and board connections stay null in lab mode and for imported projects; in
          // those cases the project is created without a device selection.
          DeviceInfo part = null;
          Board board = null;
          BoardConnectionPairVector connections = null;
          if (!AppEnvironment.isVivadoLab() && !getWizardOptions().isImportedProjectSelected()) {
            part = getWizardOptions().getSelectedPart();
            board = getWizardOptions().getSelectedProjectData();
            connections = getWizardOptions().getSelectedFlow();
          }

          // A template that carries block properties takes a separate path. The block design is
          // built straight from the template, using the project name and directory, and run
          // returns early.
          if (getWizardOptions().isTemplateSelected()
              && getIpTemplateOptions().getSelectedTemplate() != null
              && getIpTemplateOptions().getSelectedTemplate().hasBlockProperties()){
            // Pass the template's block properties as name/value pairs.
            LayoutUtils block_props = new LayoutUtils();
            getIpTemplateOptions().getSelectedTemplate().collectProperties(block_props);
            // Flattens the property pairs into one list that alternates names and values. For
            // example, pairs (a,1) and (b,2) become the list a, 1, b, 2.
            StringList props = new StringList();
            for (PairIterator j = block_props.iterator(); j.hasNext();) {
              Pair2<String, String> item = j.next();
              props.add(item.getFirst());
              props.add(item.getSecond());
            }
            DockingLayout.createBlockDesign(getIpTemplateOptions().getSelectedTemplate(), getNewProjectParams().getProjectName(),
                                            getNewProjectParams().getProjectDirectory(true), props);
            // Because of this early return, createProjectWithOptions and the stage setup below are
            // skipped. failure stays null, so onFinished still takes its success path.
            return;
          }

          // The new project is stored on the wizard right away, because getProject() reads it back
          // from there in all the later steps, in onFinished and in the helper methods.
          wizard.setProject(ProjectCommands.createProjectWithOptions(getNewProjectParams().getProjectName(),
                                                                     getNewProjectParams().getProjectDirectory(true),
                                                                     part, board, false /*allowDuplicateProjName*/,
                                                                     connections));          
          // A null project is turned into an exception so that the catch below records it and
          // onFinished shows the failure dialog and cancels the wizard.
          if (getProject() == null) {
            throw new CommandFailedException(null);
          }

          if (AppEnvironment.isVivadoLab()) {
            // add sources for vivado lab  
            getLabSources().getSourcesPanel().createAddTask(getProject()).run();
          }
          else {
            // set the design type from the page
            FileSet.DesignMode stage = getWizardOptions().getInitialStage();
            // The design mode is set before the stage-specific steps below, which read and change
            // the filesets that belong to that mode.
            ProjectCommands.setDesignMode(getProject(), stage);
            
            switch(stage) {
              case RTL:
                // convert core containers in the default repository paths
                ArrayList coreDirs = IpRepositoryPaths.getDefaultPaths();
                StringList repoPaths = new StringList(coreDirs);
                DesignActions.convertCoreContainers(getProject(), repoPaths);

                // reset the user repository paths to the defaults
                Repositories repoConfig = getProject().getRepositoryConfig();
                // The user repository paths are reset to the default list only when the project
                // has a repository configuration; a null configuration is skipped.
                if (repoConfig != null) {
                  repoConfig.setPaths(new StringList(IpRepositoryPaths.getDefaultPaths()), IpRepositoryPaths.RepositoryType.USER.getValue());
                }

                // generate reference files for the remaining repository paths
                if (repoPaths.size() > 0) {
                  DesignActions.setGenerateReferenceFiles(getProject(), repoPaths, false);
                }

                // create the block design from the selected template
                if (getWizardOptions().isTemplateSelected() && getIpTemplateOptions().getSelectedTemplate() != null) {
                  // Same name/value flattening as the early template path. Here the project
                  // already exists, so the block design is added to it.
                  LayoutUtils block_props = new LayoutUtils();
                  getIpTemplateOptions().getSelectedTemplate().collectProperties(block_props);
                  StringList props = new StringList();
                  for (PairIterator j = block_props.iterator(); j.hasNext();) {
                    Pair2<String, String> item = j.next();
                    props.add(item.getFirst());
                    props.add(item.getSecond());
                  }

                  // Without a custom name the block design is created with an empty name. With a
                  // custom name, a design of that name is first created in the project's main
                  // fileset and then filled from the template.
                  if (!getIpTemplateOptions().getSelectedTemplate().hasCustomName()) {
                    DockingLayout.createBlockDesign(getIpTemplateOptions().getSelectedTemplate(), "", props);
                  }
                  else {
                    String bdName = getIpTemplateOptions().getSelectedTemplate().getNameInfo().getName();
                    BlockDesignCommands.createDesignWithOptions(getProject(), bdName, "", getProject().getDesigns().getFileSet(), true);
                    DockingLayout.createBlockDesign(getIpTemplateOptions().getSelectedTemplate(), bdName, props);
                  }
                }
                else {
                  // Sources, existing IP and constraints are added here only when neither
                  // needsSourcesPage nor isImportedProjectSelected is true.
                  if (!(getWizardOptions().needsSourcesPage() || getWizardOptions().isImportedProjectSelected())) {
                    // add RTL design sources 
                    SrcChooserPanel.AddSourcesTask addSourcesTask = getRtlSources().getSourcesPanel().createAddTask(getProject());
                    addSourcesTask.run();
                    // The added-files dialog is shown only after the task has run, so it can list
                    // what was actually added.
                    addSourcesTask.showAddedFilesDialog();

                    // add the selected existing IP files
                    failure = addSourceFiles();
                  
                    // add any selected constraints
                    addConstraintFiles();
                  }

                  // set the top module name taken from the imported project, if any
                  if (getWizardOptions().isImportedSelected() && getProjectInfoOptions().isSkipSelected()) {
                    if (getProjectInfoOptions().getLastSource() != null) {
                      OptionSet options = getProject().getDesigns().getFileSet().getSrcOptions();
                      options.setTopModuleName(getProjectInfoOptions().getLastSource());
                      DesignActions.applyRtlSettings(getProject(), options, false);
                    }
                  }
                }
                if (getWizardOptions().isVitisPlatformSelected()) {
                  // Runs as a Tcl command on the current project, marking it as an extensible
                  // platform when the platform option was chosen.
                  TclCommandManager.getInstance().evalAndPrint("set_property platform.extensible true [current_project]");
                }

                // Only the RTL stage applies the per-simulator compiled library directories from
                // the stored preferences.
                setCompiledLibraryDirs();
                break;
              case GATE:
                // The gate-level stage adds netlist sources and constraints only when
                // needsSourcesPage is false; otherwise nothing further is done for this stage.
                if (!getWizardOptions().needsSourcesPage()) {

                  // add gate-level design sources
                  getGateSources().getSourcesPanel().createAddTask(getProject()).run();
                  
                  // add any selected constraints
                  addConstraintFiles();
                }
                break;
              case PIN_PLANNING:
                // open the I/O planning results
                ExpRunCommands.openIOPlanningResults(getProject());

                // Started here and ended by stopCollecting in onFinished for the pin-planning
                // stage, so the port import and diff-pair inference happen between the two calls.
                beginCollecting(true);

                Collection iorDesigns = getProject().getProjectsOfType(Design.DesignMode.IO_RESULTS);
                // If no IO_RESULTS design exists, run returns with no failure recorded. onFinished
                // therefore still runs its pin-planning steps.
                if (iorDesigns.isEmpty()) {
                  return;
                }
                // Only the first design returned by the collection is used for the port import.
                Design designRef = (Design)iorDesigns.iterator().next();     
                TaskStatus status = new TaskStatus("Import Ports");

                // XDC is checked before CSV, so if both were selected only the XDC file is
                // imported. In either case diff pairs are inferred from the same file and the
                // design's constraint state is refreshed.
                if (getPortImportOptions().isXdcSelected()) {
                    String xdcFileName = getPortImportOptions().getXdcFileName();
                    status.changeStatus("Importing ports from " + xdcFileName);
                    new CellUnplacer().importXdc(designRef.getFloorplanHandle(), xdcFileName);
                    inferDiffPairs(xdcFileName);
                    
                    ConstraintUtils.refreshState(designRef);
                } else if (getPortImportOptions().isCsvSelected()) {
                  PortCommands pCmds = new PortCommands();
                    String csvFileName = getPortImportOptions().getCsvFileName();
                    status.changeStatus("Importing ports from " + csvFileName);
                    pCmds.importPortsFromCsv(designRef.getFloorplanHandle(), csvFileName);
                    inferDiffPairs(csvFileName);

                    ConstraintUtils.refreshState(designRef);
                }
                break;
            }
          }
        } catch (CommandFailedException f) {
          failure = f;
        }
      }
      
      /**
       * Infers differential pairs from the given port file.
       * @param inputFileName path of input file
       */
      private void inferDiffPairs(String inputFileName) {
        // Works only when the current command target is a FloorplanView. Otherwise a licensed
        // session throws IllegalStateException and an unlicensed one returns without doing
        // anything.
        PlanAheadTab currentTab = GuiActions.getCurrentProject().getCommandTarget();
        if (!(currentTab instanceof FloorplanView)){
          if (AppEnvironment.isLicensed()){
            throw new IllegalStateException("cannot call inferDiffPairs without a FloorplanTab");
          } else {
            return;
          }
        }

        // A null file name is passed on as a null File rather than rejected, so the result then
        // depends on how InferPortsCommand treats a missing file.
        File xdcFile = null;
        if (inputFileName != null){
          xdcFile = new File(inputFileName);
        }

        InferPortsCommand ipc = new InferPortsCommand((FloorplanView)currentTab, xdcFile);
        // The command runs only if it reports itself executable. A failure while refreshing the
        // constraint state afterwards is ignored, so inference never fails the calling step.
        if (ipc.isExecutable()) {
          ipc.execute();
          try {
            ConstraintUtils.refreshState(((FloorplanView)currentTab).getProjectBase());
          } catch (CommandFailedException e) {
            // ignored
          }       
        }
      }

      // Called from onFinished on the success path, after the flow-specific imports.
      private void applyDefaultTargetLanguage() {
        // Set the target language of the project to the default preference.
        if (getProject() == null || AppEnvironment.isVivadoLab()) {
          return;
        }

        // apply the preference if supported by the part. 
        if ((preferences.getStringSetting("DEFAULT_TARGET_LANGUAGE", ProjectManager.getDefaultTargetLangName()).equals("VHDL")) && !getProject().isVhdlTarget() && SrcFile.isTargetLanguage("VHDL")) {
          ProjectCommands.setTargetLang(getProject(), "VHDL");
        }
        else if ((preferences.getStringSetting("DEFAULT_TARGET_LANGUAGE", ProjectManager.getDefaultTargetLangName()).equals("Verilog")) && !getProject().isVerilogTarget() && SrcFile.isTargetLanguage("Verilog")) {
          ProjectCommands.setTargetLang(getProject(), "Verilog");
        }
      }

      @Override
      public void onFinished(int result) {
        if (failure != null) {
          // A failure with an empty message gets a generic hint listing what to check; otherwise
          // the formatted exception message is shown.
          if (!StringUtils2.isNotEmpty(failure.getMessage())){
            HOptionPane.showMessage(getFrame(),
                "Failed to create project.  Please verify the project name, location, product family and project sources."
                +"  Also, try restarting " + ProductEnvironment.getInstance().getProductName() + ".", "New Project",
                JOptionPane.ERROR_MESSAGE);
          }
          else {
            HOptionPane.showMessage(getFrame(), "Error encountered during project creation: " + StringUtils2.formatMessage(failure.getMessage(), " "), "Project Error", JOptionPane.ERROR_MESSAGE);
          }
          wizard.triggerCancel();
        } else {
          if (!AppEnvironment.isVivadoLab()) {
            // The branches below are exclusive and checked in order: pin planning, imported
            // project, imported RTL flow, results import, then post-synthesis without a sources
            // page.
            if (getWizardOptions().getInitialStage() == FileSet.DesignMode.PIN_PLANNING) {

              // Ends the collecting started in run. Diff pairs are inferred again here from the
              // same XDC or CSV file, with a null name if neither was selected.
              stopCollecting();

              showDialogFor(getFrame().getSplitView());            
              String filePath = null;
              if (getPortImportOptions().isXdcSelected())
                  filePath = getPortImportOptions().getXdcFileName();
              else if (getPortImportOptions().isCsvSelected()) {
                  filePath = getPortImportOptions().getCsvFileName();
              }
              inferDiffPairs(filePath);
            }
            else if (getWizardOptions().isImportedProjectSelected()) {
              // For an imported project, the external synthesis project is imported only when the
              // Synplify option is selected on that page, using that page's file path and
              // copy-sources flag.
              if (getSynplifyOptions().isSynplifySelected()) {
                SynthesisProjectImporter.importSynthesisProject(SynthesisProjectImporter.SynthesisTool.Synplicity, getProject(), getSynplifyOptions().getSynplifyFilePath(), getSynplifyOptions().isCopySourcesSelected());
              }  
            }
            else if (getWizardOptions().isRtlImportedFlow()) {
              //imports from synthesis project location specified from user 
              String projFile = getProjectInfoOptions().getXstFileName();
              boolean copySourcesSelected = getProjectInfoOptions().isCopySourcesSelected();
              // The tool defaults to XST with the XST file name, and is switched to Synplicity
              // with the Synplify file name when that option is selected.
              SynthesisProjectImporter.SynthesisTool importedSynthesisProj = SynthesisProjectImporter.SynthesisTool.XST;

              if (getProjectInfoOptions().isSynplifySelected()) {
                importedSynthesisProj = SynthesisProjectImporter.SynthesisTool.Synplicity;
                projFile = getProjectInfoOptions().getSynplifyFileName();
                copySourcesSelected = getProjectInfoOptions().isCopySourcesSelected();
              }

              SynthesisProjectImporter.importSynthesisProject(importedSynthesisProj, getProject(), projFile, copySourcesSelected);
            }
            else if (getWizardOptions().isIseResultsSelected()) {
              // Starts a separate progress task that imports placement and timing results into the
              // primary run.
              importIseResults();
            }
            else if (getWizardOptions().isPostSynthSelected() && (!getWizardOptions().needsSourcesPage()) ) {
              // Sets the top module from the netlist sources, if there are any, and prompts when
              // no top module name is set.
              importVivadoResults();
            }
          }
          // Applied to every successful non-cancelled creation, after the imports above, and just
          // before the wizard is disposed.
          applyDefaultTargetLanguage();
          wizard.finishAndDispose();
        }
      }

      @Override
      public boolean isBlocking() {
        return true;
      }

      @Override
      public boolean isAutoClose() {
        return true;
      }
    };

    // The wizard is hidden before any project is closed or created; onFinished later either
    // cancels it or finishes and disposes it.
    wizard.setVisible(false);

    // close the open project first, then create the new one
    if (closeMode == JOptionPane.YES_OPTION) {
        // When the user agreed to close, the unsaved-changes check runs first. postProcess closes
        // the old project and only then starts the creation task, so the new project is never
        // created while the old one is still open in this path.
        UnsavedChangesManager canClose = new UnsavedChangesManager(getFrame().getSplitView());
        Runnable postProcess = new Runnable(){
            @Override
            public void run() {
              // close project here                
              if (!getFrame().isTclBusy()) return;
              // Lab mode closes the project through the hardware commands. Otherwise the project
              // window is closed, the source view is toggled and the project state is closed
              // before the creation task starts.
              if (AppEnvironment.isVivadoLab()) {
                HwCommands.closeProject();
              } else {
                getFrame().closeProjectWindow(false, false, false);
                getFrame().toggleSource();
                ProjectCommands.closeProject(getFrame().getProjectState(), false);
              }
              new ProgressDialog(PlanAhead.getInstance().getActiveWindow(), (Task) createTask, true, false).start();
            }
            };
        canClose.confirmBeforeClosing("closing ", getFrame().getProjectState().getDesignSaveTask(), postProcess);
        // Finish is re-enabled after the close request is made; if the unsaved-changes check stops
        // the close, the wizard can still be finished.
        SwingUtilities.invokeLater(fireFinish);
    } else {
      // can create new project directly
      new ProgressDialog(PlanAhead.getInstance().getActiveWindow(), createTask).start();
    }
  }

  
  /**
   * Imports placement and, if selected, timing results into the project's primary run. The import
   * is a cancelable progress task that stays open when done and disposes the wizard when it
   * finishes.
   */
  private void importIseResults() {
    if (getProject() == null) {
      return;
    }

    // If no synthesis top is set, the user is prompted. When checkSynthesisTop returns false the
    // import is skipped, because results cannot be imported without a top module.
    if (!SetTopModuleCommand.checkSynthesisTop(getFrame(), getProject(),
        "If you don't specify a top module, your placement and timing results will not be imported. Are you sure you want to cancel?",
        PaResource.CompletionPage_IF_YOU_DONT_SPECIFY_TOP_MODULE_YOUR)) {
      return;
    }

    Task importTask = new Task() {

        @Override
      public String getTitle() {
        return "Importing ISE Results";
      }

        @Override
      public String getProgressText() {
        return "Importing ISE results...";
      }

        @Override
      public boolean isCancelable() {
        return true;
      }

        @Override
      public boolean isBlocking() {
        return true;
      }

        @Override
      public boolean isAutoClose() {
        return false;
      }

        @Override
      public void run() {
        Experiment expObj = getProject().getPrimaryRun();
        // set the strategy parameters on the run
        if (!expObj.hasStrategy()) {
          // if the run has no strategy, set the default one
          ExpStrategy strategy = ExperimentRegistry.getInstance().getDefaultStrategy();
          if (strategy != null) {
            ExpRunCommands.setRun(getProject(), expObj, null, null, strategy.getFlow(), strategy, null, null);
          }
        }
        ExpRunCommands.importAsRun(expObj, getIseImportOptions().getPlacementFile(), getIseImportOptions().getTimingFile());
      }

        @Override
      public void onFinished(int result) {
        // Runs whatever the task result is, so the wizard is disposed after a cancelled import as
        // well.
        wizard.finishAndDispose();
      }
    };

    new ProgressDialog(getFrame(), importTask).start();
  }

  /**
   * Handles post-synthesis projects whose netlist sources were chosen in the wizard. With no
   * project, no netlist page or zero sources, it returns without doing anything.
   */
  private void importVivadoResults() {
    if (getProject() == null || getGateSources() == null || getGateSources().getSourcesPanel().getSourceCount() == 0) {
      return;
    }

    // The top file chosen on the sources panel is written to the main fileset only when one was
    // chosen. If the fileset still has no top module name afterwards, the user is prompted; the
    // prompt's answer is not used.
    File file = getGateSources().getSourcesPanel().getTopModuleFile();
    FileSet designFileSet = getProject().getDesigns().getFileSet();
    if (designFileSet != null) {
      if (file != null) {
        DesignActions.setTopFile(getProject(), designFileSet, file);
      }    
      if (!StringUtils2.isNotEmpty(designFileSet.getTopModuleName())) {
        String msg = "If you don't specify a top module, Vivado will choose the first file found in the directory. Are you sure you want to cancel?";
        String plainVivadoMsg = "If you don't specify a top module, " + ProductEnvironment.getInstance().getProductName() + " will choose the first file found in the directory. Are you sure you want to cancel?";
        SetTopModuleCommand.checkSynthesisTop(getFrame(), getProject(), plainVivadoMsg, PaResource.CompletionPage_IF_YOU_DONT_SPECIFY_TOP_MODULE_VIVADO);
      }
    }
    
  }

  /**
   * Adds the existing IP files listed on the add-existing-IP page to the main fileset. Each row is
   * handled even if an earlier row failed, and only the last CommandFailedException is returned;
   * the caller stores it in failure.
   */
  private CommandFailedException addSourceFiles() {
    CommandFailedException failure = null;

    // Nothing happens unless the page lists at least one IP and reports itself valid for this
    // project; the method then returns null.
    if (getAddedFiles().getIpCount() > 0 && getAddedFiles().isValidFor(getProject())) {
      FileSet fs = getProject().getDesigns().getFileSet();
      SourceChooserTable scTable = getAddedFiles().getSourcesPanel().getSourcesTable();

      for (int i = 0; i < scTable.getRowCount(); i++) {  
        String name = scTable.getNameAt(i);
        // Rows with an empty name are skipped. Only files whose canonical path passes the
        // accepted-file filter are added.
        if (StringUtils2.isNotEmpty(name)) { 
          File f = scTable.getFileAt(i);                  
          String path =  FileUtils3.canonicalPath(f);
          try {
            if (FileFilters.isAcceptedFile(path)) {
              // With copy selected, the file is imported under the row's name. Otherwise it is
              // added in place as a single file.
              if (getAddedFiles().getSourcesPanel().isCopySourcesSelected()) {
                 DesignActions.importAndNameIp(getProject(), fs, FileUtils3.displayPath(f), name);
              } 
              else {
                DesignActions.addFiles(getProject(), fs,  Collections.singleton(f), false, false);
              }
            }
          } catch (CommandFailedException e) {
            failure = e;
          }
        }
      }
    }
    return failure;
  }

  /**
   * Adds the constraint files chosen on the constraints page. Existing files are added or
   * imported, new files are created, and, when nothing was chosen, the default constraint type may
   * be set instead.
   */
  private void addConstraintFiles() {
    List<File> constrFiles = new ArrayList<File>();

    // fs is the fileset looked up by the default source set's name. Its new-sources directory
    // supplies the project-local base path used below.
    FileSet fs = getProject().getDesigns().findFileSet(getProject().getDesigns().getDefaultSourceSet().toString());
    String projDir = fs.getNewSrcsDir();
    
    for (String cf : getConstraintsPage().getConstraintFiles()) {
      // Entries that begin with the project-local marker are rewritten under the new-sources
      // directory. For example, with directory D and the entry "<Local to Project>/c/x", the
      // result is "D/c/x", and the parent "D/c" is created if missing. If the directory cannot be
      // created, an error is shown and the method returns before any constraint file is added.
      if (cf.startsWith("<Local to Project>")) {
        cf = projDir + cf.substring("<Local to Project>".length());
        File f = new File(cf).getParentFile();
        if (!f.exists()) {
          try {
            FileUtils3.createDirectories(f);
          } catch (Exception e) {
            HOptionPane.showMessage(this, "Can't create: " + FileUtils3.displayPath(f),
                                    "Can't Create Directory", JOptionPane.ERROR_MESSAGE);
            return;
          }
        }
      }
      constrFiles.add(new File(cf));
    }

    // With no constraint files, the page's constraint type is applied only when the fileset is
    // still empty, and the method ends.
    if (constrFiles.isEmpty()) {
      if (fs.isEmpty()) {
        // if user doesn't add constraints, set default fileset constraint type
        // to match the selected page option.
        int cType = getConstraintsPage().getConstraintType().getValue();
        DesignActions.setConstrsType(getProject(), fs, cType);
      }
      return;
    }

    // The list is split into files that already exist on disk and files that still have to be
    // created.
    ArrayList<File> ec = FileUtils3.getExistingFiles(constrFiles);
    ArrayList<File> fc = FileUtils3.getNewFiles(constrFiles);
    FileSet cfs = getProject().getDesigns().getDefaultSourceSet();      
    
    // add existing files
    if (!ec.isEmpty()) {
      // Without the target option, all existing files are added in place. With it, files under the
      // project directory are added in place and the rest are imported.
      if (!getConstraintsPage().isTargetSelected()) {
        DesignActions.addFiles(getProject(), cfs, ec,  false, false);
      }
      else { // add as target if local to project
        ArrayList<File> localTargets = null;
        // Walks backwards because matching files are removed from ec during the loop. This keeps
        // the indexes of the entries not yet visited valid.
        for (int i = ec.size()-1; i>=0; i--) {
          File f = ec.get(i);
          if (f.getAbsolutePath().startsWith(projDir)) {
            if (localTargets == null) {
              localTargets = new ArrayList(2);
            }
            localTargets.add(f);
            ec.remove(f);
          }
        }
        // add as targets
        if (localTargets != null && !localTargets.isEmpty()) {
          DesignActions.addFiles(getProject(), cfs, localTargets, false, false);
        }
        // add as non-targets
        if (!ec.isEmpty()) {
          DesignActions.importFiles(getProject(), cfs, ec,  false);
        }
      }
    }

    // create new files
    for (File f : fc) {  
      // Each new file's parent directory is created if needed; if that fails, an error is shown
      // and the remaining new files are not created.
      File dir = f.getParentFile();          
      if ((dir != null) && !dir.exists()) { // create the parent directory if needed
        try {
          FileUtils3.createDirectories(dir);
        } catch (Exception e) {
          HOptionPane.showMessage(this, "Can't create: " + FileUtils3.displayPath(dir),
                                  "Can't Create Directory", JOptionPane.ERROR_MESSAGE);
          return;
        }
      }  
      // A new file counts as local when its directory lies under the fileset's new-sources
      // directory. This flag and the page's target option are passed to createSourceFile.
      boolean local = (dir != null) && FileUtils3.isSubPath(cfs.getNewSrcsDir(), dir.getAbsolutePath()); 
      DesignActions.createSourceFile(getProject(), cfs, f, getConstraintsPage().isTargetSelected(), local);
    }
  }

  /**
   * For each simulator known to the project, copies the user's stored compiled-library directory
   * for that simulator into the project. A simulator is skipped when its setting is empty or its
   * name matches none of the known names.
   */
  private void setCompiledLibraryDirs() {
    SimulatorIter iter = getProject().getSimMgr().getSimulators();
    while (iter.hasNext()) {
      // Names are compared in lower case, so a simulator reported as "ModelSim" matches "modelsim"
      // and reads MODELSIM_COMPILED_LIBRARY_DIR.
      String simName = iter.next().getName().toLowerCase();
      // Compiled library dirs
      if (simName.equals("modelsim") && StringUtils2.isNotEmpty(preferences.getStringSetting("MODELSIM_COMPILED_LIBRARY_DIR", ""))) {
        ProjectCommands.setCompiledLibDirPath(getProject(), preferences.getStringSetting("MODELSIM_COMPILED_LIBRARY_DIR", ""),simName);
      }
      else if (simName.equals("questa") && StringUtils2.isNotEmpty(preferences.getStringSetting("QUESTA_COMPILED_LIBRARY_DIR", ""))) {
        ProjectCommands.setCompiledLibDirPath(getProject(), preferences.getStringSetting("QUESTA_COMPILED_LIBRARY_DIR", ""),simName);
      }
      else if (simName.equals("ies") && StringUtils2.isNotEmpty(preferences.getStringSetting("IES_COMPILED_LIBRARY_DIR", ""))) {
        ProjectCommands.setCompiledLibDirPath(getProject(), preferences.getStringSetting("IES_COMPILED_LIBRARY_DIR", ""),simName);
      }
      else if (simName.equals("xcelium") && StringUtils2.isNotEmpty(preferences.getStringSetting("XCELIUM_COMPILED_LIBRARY_DIR", ""))) {
        ProjectCommands.setCompiledLibDirPath(getProject(), preferences.getStringSetting("XCELIUM_COMPILED_LIBRARY_DIR", ""),simName);
      }
      else if (simName.equals("vcs") && StringUtils2.isNotEmpty(preferences.getStringSetting("VCS_COMPILED_LIBRARY_DIR", ""))) {
        ProjectCommands.setCompiledLibDirPath(getProject(), preferences.getStringSetting("VCS_COMPILED_LIBRARY_DIR", ""),simName);
      }
      else if (simName.equals("riviera") && StringUtils2.isNotEmpty(preferences.getStringSetting("RIVIERA_COMPILED_LIBRARY_DIR", ""))) {
        ProjectCommands.setCompiledLibDirPath(getProject(), preferences.getStringSetting("RIVIERA_COMPILED_LIBRARY_DIR", ""),simName);
      }
      else if (simName.equals("activehdl") && StringUtils2.isNotEmpty(preferences.getStringSetting("ACTIVEHDL_COMPILED_LIBRARY_DIR", ""))) {
        ProjectCommands.setCompiledLibDirPath(getProject(), preferences.getStringSetting("ACTIVEHDL_COMPILED_LIBRARY_DIR", ""),simName);
      }
    }
  }

  @Override
  protected void onPageActivated() {
    // The page is rebuilt from scratch on every activation, so returning to it after changing
    // earlier pages shows up-to-date choices.
    clearContent();

    addTitle(PAGE_TITLE);
    addVerticalGap();
    addVerticalGap();

    summarizeProjectName();
    addVerticalGap();
    addVerticalGap();

    // Lab mode shows only the project name, the source file and directory counts, and the closing
    // prompt.
    if (AppEnvironment.isVivadoLab()) {
      summarizeLabSources();
      addVerticalGlue();
      addLabel("To create the project, click Finish");
      return;
    }

    // Exactly one sources section is shown. RTL sources appear for an RTL flow without a sources
    // page. The port-import summary appears for post-synthesis with a sources page, or for any
    // flow that is not post-synthesis, if I/O planning is selected. All other cases show the
    // netlist sources.
    if (getWizardOptions().isRtlFlow() && !getWizardOptions().needsSourcesPage()) {
      summarizeRtlSources();
    }
    else if ((getWizardOptions().isPostSynthSelected() && getWizardOptions().needsSourcesPage())
  	      || !getWizardOptions().isPostSynth()){
      if (getWizardOptions().isIoPlanningSelected()) {
        summarizePortImport();
      }
    }  
    else {
      summarizeGateSources();
    }

    // post-synthesis or RTL flow
    boolean synthesized = (getWizardOptions().isPostSynthSelected() || getWizardOptions().isRtlFlow());      
 
    // Constraints are summarized when a synthesized flow needs no sources page, or when the flow
    // is not synthesized but results import is selected. For example, a synthesized flow that
    // needs a sources page shows no constraints line.
    if ((!synthesized || !getWizardOptions().needsSourcesPage()) && (synthesized || getWizardOptions().isIseResultsSelected())) {
      summarizeConstraints();
      addVerticalGap();
      addVerticalGap();
    }

    // List ISE results
    if (getWizardOptions().isIseResultsSelected()) {
      addObjectPanel("ISE Placement results will be imported from '" + getIseImportOptions().getPlacementFileName() + "'");
      addVerticalGap();
      addVerticalGap();

      // Add ISE timing results
      if (getIseImportOptions().isImportTiming()) {
        addObjectPanel("ISE Timing results will be imported from '" + getIseImportOptions().getTimingFileName() + "'");
        addVerticalGap();
        addVerticalGap();
      }
    } 
    else if (getWizardOptions().isImportedProjectSelected()) {
      // The tool name is added only when Synplify is selected; otherwise the line starts with "
      // settings".
      addObjectPanel((getSynplifyOptions().isSynplifySelected() ? "Synplify" : "") +
          " settings will be imported from '" + getSynplifyOptions().getSynplifyFilePath() + "'");
      addVerticalGap();
      addVerticalGap();
      String msg = "Imported sources will ";
      if (!getSynplifyOptions().isCopySourcesSelected()) {
        msg += "not ";
      }
      addObjectPanel(msg + "be imported to the project directory.");
      addVerticalGap();
      addVerticalGap();
    }
    else if (getWizardOptions().isRtlImportedFlow() && !getProjectInfoOptions().isSkipSelected()) {
        String projFile = getProjectInfoOptions().isSynplifySelected() ? getProjectInfoOptions().getSynplifyFileName() : getProjectInfoOptions().getXstFileName();
        addObjectPanel("Project information will be imported from '" + projFile + "'");
        addVerticalGap();
        addVerticalGap();
    }

    // The part and board block is omitted for imported projects and for imported RTL flows that
    // take project information from a file.
    if (!getWizardOptions().isImportedProjectSelected() && !(getWizardOptions().isRtlImportedFlow() && !getProjectInfoOptions().isSkipSelected())) {
      // part summary
      DeviceInfo part = getWizardOptions().getSelectedPart();
      Board selectedboard = getWizardOptions().getSelectedProjectData();
      // If no part is selected, the selected board's part is used.
      if (part == null) {
        part = selectedboard.getPart();
      }
      ArchitectureRef arch = part.getArchitecture();      
      DeviceConnectorType family = DeviceConnectorType.forFamily(part.getFamilyName());

      String productInfo = null;

      // display minimal info for hidden board in limited mode
      if (ComponentDisplay.isSimpleView() && ComponentDisplay.isHidden(selectedboard)) {
        productInfo = "Board: " + selectedboard.getDisplayName();
      }
      else {
        productInfo = "The default part and product family for the new project:" +
            ((selectedboard != null) ? ("\nDefault Board: " + selectedboard.getDisplayName()) : "") +
            "\nDefault Part: " + part.getName() +
            ((family != null) ? ("\nFamily: " + family) : "") +
            "\nPackage: " + part.getPackageName() +
            "\nSpeed Grade: " + part.getSpeedGrade();
      }
      addObjectPanel(productInfo);
      // For the architecture flagged by isVersal, a link pane is added whose action opens a
      // documentation page chosen by the Chinese, Japanese or default locale setting.
      if (arch.isVersal()) {

        // for this architecture, add a link to the design process documentation
        addVerticalGap();
        String linkText = "<html>Refer to the Acme documentation organized to a set of user design processes <br/>to help you find relevant content for your design needs: <a href>Versal ACAP Design Process</a></html>";
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
              if(AppSettings.isChinaLocale()){
                AppEnvironment.getProject().openUrl(wizard, "https://china.acme.example/support/documentation-navigation/design-process/hardware-ip-and-platform-development.html");
              }else if(AppSettings.isJapanLocale()){
                AppEnvironment.getProject().openUrl(wizard, "https://japan.acme.example/support/documentation-navigation/design-process/hardware-ip-and-platform-development.html");
              }else{
                AppEnvironment.getProject().openUrl(wizard, "https://www.acme.example/support/documentation-navigation/design-process/hardware-ip-and-platform-development.html");
              }
            }
        };
        addObjectPanel(new HtmlLinkPane(linkText, (Resource2) null, action));
      }

      // board connections info if available
      BoardConnectionPairVector boardConn = getWizardOptions().getSelectedFlow();
      // Board connections are listed only when a board is selected and the connection list is not
      // empty. Each connection is shown as its first endpoint's name, an arrow icon, then the
      // second endpoint's name.
      if (selectedboard != null && !boardConn.isEmpty()) {
        JPanel boardConnLocation = new JPanel();
        boardConnLocation.setLayout(new BoxLayout(boardConnLocation, BoxLayout.Y_AXIS));
        boardConnLocation.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 3, 0, 0));
        boardConnLocation.add(new RecordableLabel("Board connections will be created:"));
        for (Iterator iter = boardConn.createIterator(); iter.hasNext(); ) {
          BoardConnectionPair pair = (BoardConnectionPair)iter.next();
          // Every connection's first endpoint is expected to belong to the selected board, and the
          // second endpoint is expected to be present.
          assert(selectedboard.equals(pair.getFirst().getBoard()));

          JPanel conn = new JPanel();
          conn.setAlignmentX(0.0f);
          conn.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 2, 0, 0));
          conn.setLayout(new BoxLayout(conn, BoxLayout.X_AXIS));

          conn.add(new JLabel(pair.getFirst().getName()));
          JLabel arrow = new JLabel(Icons.ARROW_GRAY.getIcon());
          arrow.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 6, 1, 6));
          conn.add(arrow);
          assert pair.getSecond() != null : "2nd in conn pair can be null when removing existing connection but that should never happen in NPW";
          conn.add(new JLabel(pair.getSecond().getName()));

          boardConnLocation.add(conn);
        }
        addVerticalGap();
        addVerticalGap();
        addObjectPanel(boardConnLocation);
      }
    }

    // if IP template selected, print its name
    if (getWizardOptions().isTemplateSelected() && getIpTemplateOptions().hasParts()) {
      addVerticalGap();
      addVerticalGap();
      addObjectPanel("A new block design will be created based on the \"" + getIpTemplateOptions().getSelectedTemplate().getDisplayName() + "\" IP Integrator template.");
    }

    // The glue pushes the closing prompt to the bottom of the page, below all the summary lines.
    addVerticalGlue();
    addLabel("To create the project, click Finish");    
  }

  private void summarizeRtlSources() {
    // Summarizes the RTL sources page's files, expanding directories as the subdirectory option
    // asks, then notes the top module name if one will come from the imported project.
    summarizeSources(FileSet.DesignMode.RTL, getRtlSources().getFiles(true), getRtlSources().getSourcesPanel().isSubdirsSelected());

    if (getWizardOptions().isImportedSelected() && getProjectInfoOptions().getLastSource() != null) {
      addVerticalGap();
      addVerticalGap();
      addObjectPanel("The top module name will be set to '" + getProjectInfoOptions().getLastSource() + "'");
    }

    addVerticalGap();
    addVerticalGap();
  }
  
  private void summarizeLabSources() {
    // Counts the lab files (getFiles is called with false) and directories separately, without
    // expanding the directories.
    summarizeSourceCounts(getLabSources().getFiles(false).size(), getLabSources().getDirectories().size());
    addVerticalGap();
    addVerticalGap();
  }
  
  private void summarizeSources(FileSet.DesignMode importMode, List<File> filesAndDirectories, boolean searchSubdirectories) {
    // Directories are expanded into files for the given mode, and the result is counted three
    // times with the rtl, gate and other filters. Each non-zero count produces its own line.
    Collection<File> files = FileTypeChanger.expandDirectories(importMode, filesAndDirectories, searchSubdirectories);

    long rtlCount = files.stream().filter(FileTypeChanger.rtlFilter).count();

    if (rtlCount > 0) {
      // The plural is added for counts above one. For example, 1 gives "1 Block Design file will
      // be added." and 3 gives "3 Block Design files will be added."
      String designFileCount = rtlCount + " Block Design file";
      if (rtlCount > 1) {
        designFileCount += "s";
      }
      addObjectPanel(designFileCount + " will be added.");
    }

    long gateCount = files.stream().filter(FileTypeChanger.gateFilter).count();

    if (gateCount > 0) {
      // Gaps are inserted only between lines that are actually shown, so no leading gap appears
      // when the first count is zero.
      if (rtlCount > 0) {
        addVerticalGap();
        addVerticalGap();
      }
  
      String ipCount = gateCount + " Configurable IP file";
      if (gateCount > 1) {
        ipCount += "s";
      }
      addObjectPanel(ipCount + " will be added.");
    }
    
    long otherCount = files.stream().filter(FileTypeChanger.otherFilter).count();

    if (otherCount > 0) {
      String sourceFileCount = Long.toString(otherCount);
      // The word "other" is added only if an rtl or gate line was already shown. For example, 2
      // other files alone read "2 source files", but "2 other source files" after an IP line.
      if ((gateCount > 0) || (rtlCount > 0)) {
        addVerticalGap();
        addVerticalGap();
        sourceFileCount += " other";
      }

      sourceFileCount += " source file";
      if (otherCount > 1) {
        sourceFileCount += "s";
      }
      addObjectPanel(sourceFileCount + " will be added.");
    }
    
    String msg = "No source files or directories will be added. Use Add Sources to add them later.";
    // The empty-state hint depends on the expanded file collection being empty, not on all three
    // counts being zero.
    if (files.isEmpty()) {
      addTextPanel(msg);
    }
  }
  
  /**
   * Reports file and directory counts as separate lines, and shows the empty-state hint only when
   * both counts are zero.
   */
  private void summarizeSourceCounts(int fileCount, int dirCount) {
    if (fileCount > 0) {
      String sourceFileCount = fileCount + " source file";
      if (fileCount > 1) {
        sourceFileCount += "s";
      }
      addObjectPanel(sourceFileCount + " will be added.");
    }
    
    if (dirCount > 0) {
      if (fileCount > 0) {
        addVerticalGap();
        addVerticalGap();
      }
      // The suffix is "y" only for exactly one directory. For example, 1 gives "1 source
      // directory" and 2 gives "2 source directories"; zero never reaches this point.
      String dirCountMsg = dirCount + " source director";
      if (dirCount != 1){
        dirCountMsg += "ies";
      } else {
        dirCountMsg += "y";
      }
        
      addObjectPanel(dirCountMsg + " will be added.");
    }

    if (fileCount+dirCount == 0) {
      String msg = "No source files or directories will be added. Use Add Sources to add them later.";
      addTextPanel(msg);
    }    
  }

  /**
   * Summarizes the netlist sources page with the gate-level mode and that page's subdirectory
   * option.
   */
  private void summarizeGateSources() {
    summarizeSources(FileSet.DesignMode.GATE, getGateSources().getFiles(true), getGateSources().getSourcesPanel().isSubdirsSelected());
    addVerticalGap();
    addVerticalGap();
  }

  private void summarizeConstraints() {    
    // Counts the entries listed on the constraints page, before any project-local marker is
    // resolved.
    int count = getConstraintsPage().getConstraintFiles().size();

    if (count > 0) {
      String fileCount = count + " constraints file";
      if (count > 1) {
        fileCount += "s";
      }
      addObjectPanel(fileCount + " will be added.");
    }

    if (count == 0) {
      String msg = "No constraints files will be added. Use Add Sources to add them later.";
      addTextPanel(msg);
    }
  }

  /**
   * XDC is checked before CSV. Only the file's base name is shown, not its full path.
   */
  private void summarizePortImport() {
    if (getPortImportOptions().isXdcSelected()) {
      addObjectPanel("Ports will be imported from the XDC File '" + new File(getPortImportOptions().getXdcFileName()).getName() + "'.");
    }
    else if (getPortImportOptions().isCsvSelected()) {
      addObjectPanel("Ports will be imported from the CSV File '" + new File(getPortImportOptions().getCsvFileName()).getName() + "'.");
    } else {
      String msg = "No ports will be imported.";
      addTextPanel(msg);
    }

    addVerticalGap();
    addVerticalGap();
  }

  /**
   * The description is picked by the first match, in this order: lab mode, post-synthesis, I/O
   * planning, imported project, template, and otherwise RTL.
   */
  protected void summarizeProjectName() {
    String projName = getNewProjectParams().getProjectName();
    String projJob;
    if (AppEnvironment.isVivadoLab()) {
      projJob = "A new Lab Edition project named '" + projName + "' will be created.";
    }
    else if (getWizardOptions().isPostSynth()) {
      projJob = "A new post-synthesis project named '" + projName + "' will be created.";
    }
    else if (getWizardOptions().isIoPlanningSelected()) {
      projJob = "A new I/O Planning project named '" + projName + "' will be created.";
    }
    else if (getWizardOptions().isImportedProjectSelected()) {
      projJob = "A new project named '" + projName + "' will be created.";
    }
    else if (getWizardOptions().isTemplateSelected()) {
      projJob = "A new project named '" + projName + "' will be created from the '" + 
                                     getIpTemplateOptions().getSelectedTemplate().getDisplayName() + 
                                     "' template.";
    }
    else {
      projJob = "A new RTL project named '" + projName + "' will be created.";
    }
    addObjectPanel(projJob);
  }

  /**
   * Asks whether the currently open project may be closed.
   */
  protected int confirmCloseOpenProject() {
    // Returns NO_OPTION when no project state is available, so nothing needs closing. In lab mode,
    // an OK/Cancel prompt is mapped to YES_OPTION or CANCEL_OPTION; JOptionPane gives OK_OPTION
    // and YES_OPTION the same value. In all other modes, the Yes/No/Cancel answer is returned
    // unchanged.
    ProjectManager pm = getFrame() != null ? getFrame().getProjectState() : null;
    if (AppEnvironment.isVivadoLab()) {
      if (pm != null) {
        String msg = pm.isDiskless() ? "A project is open. " : "Project '" + pm.getName() + "' is open. ";
        msg = msg + "OK to close it?";
        int result = HOptionPane.showConfirmDialog (wizard, msg, CommandId.NEW_PROJECT.getDisplayName(true), JOptionPane.OK_CANCEL_OPTION);
        if (result == JOptionPane.YES_OPTION) {
          return JOptionPane.YES_OPTION;
        }
        else  {
          return JOptionPane.CANCEL_OPTION;
        }
      }
      return JOptionPane.NO_OPTION;
    }
    if (pm != null) {
      // The checkpoint file is resolved only for checkpoint designs, and only its name is used in
      // the prompt.
      File designFile = pm.isCheckpointDesign() ? new File(pm.findBlockDesignProject().getDcpPath()) : null;
      String msg = pm.isCheckpointDesign() ? "Checkpoint '" + designFile.getName() + "' is open. " :
                                             pm.isDiskless() ? "A design is open. " : "Project '" + pm.getName() + "' is open. ";
      msg = msg + "Would you like to close it?";
      
      // A running-task note is added to the prompt when either of the project's runs reports
      // isSecondaryRunCe or isPrimaryRunCe, and again when the Tcl command manager reports a
      // running status.
      boolean ceSecRunning =  getProject() != null && getProject().isSecondaryRunCe();
      boolean ceRunning2 = getProject() != null && getProject().isPrimaryRunCe();
      if (ceSecRunning || ceRunning2) {
          msg = msg + " Note that a task is currently running.";
      }
      if(TclCommandManager.getCurrentStatus().getState() == TaskStatus.STATUS_RUNNING){
        msg = msg + " Note that a task is currently running.";
      }
      
      return HOptionPane.showConfirmDialog(wizard, msg, "New Project", JOptionPane.YES_NO_CANCEL_OPTION);
    }
    return JOptionPane.NO_OPTION;
  }

  /**
   * Returns the application window.
   */
  private AppWindow getFrame() {
    // The window is looked up again on each call rather than stored on the page.
    return GuiActions.getCurrentProject();
  }

  /**
   * This and the accessors below fetch the page from the wizard on each call instead of caching
   * it, so they return whatever page object the wizard currently holds.
   */
  private ProjectTypePage getWizardOptions() {
    return wizard.getSourceProvider();
  }

  private ProjectManager getProject() {
    // Null until createProject's task stores a project on the wizard; the helper methods check for
    // null where they can run without a project.
    return wizard.getProject();
  }

  protected ProjectNamePage getNewProjectParams() {
    return wizard.getProjectNamePage();
  }

  protected AddSourcesPage getRtlSources() {
    return wizard.getSourcesPage();
  }

  protected NetlistSourcesPage getGateSources() {
    return wizard.getImportPage();
  }

  protected AddHardwareSourcesPage getLabSources() {
    return wizard.getExamplePage();
  }

  protected NewProjectSummaryPage getNewProjectPage() {
    return wizard.getExamplePageFlow();
  }

  protected ImplementationImportPage getIseImportOptions() {
    return wizard.getIoPortsPage();
  }

  protected SynplifyImportPage getSynplifyOptions() {
    return wizard.getXdcPage();
  }

  protected ProjectTemplatePage getIpTemplateOptions() {
    return wizard.getExamplePageSetup();
  }

  protected SelectPresetPage getTemplateOptions() {
    return wizard.getSummaryPage();
  }

  public PortsImportPage getPortImportOptions() {
    return wizard.getTimingPage();
  }

  protected AddExistingIpPage getAddedFiles() {
    return wizard.getTemplatePage();
  }

  protected AddConstraintsPage getConstraintsPage() {
    return wizard.getCsvPage();
  }

  protected SynthesisImportPage getProjectInfoOptions() {
    return wizard.getPartPage();
  }

  protected DefaultPartPage getSourceOptions() {
    return wizard.getBoardPage();
  }

  protected DefaultPartPage getTargetOptions() {
    return wizard.getDefaultPartPage();
  }
}
