/*
 * Opens the design that belongs to one DesignStage, first running the checks for that stage and
 * then running the open as a task in a ProgressDialog. The constructor can ask the user to save
 * unsaved changes first, and only then calls init. init runs the checks, and any check that fails
 * or is cancelled returns before the open starts. In the netlist stage a chooser dialog may put a
 * device and a constraint set on the OpenDesignTask before it runs. runTask picks the open command
 * by stage, and onTaskEnded flushes messages, updates device highlights, calls the callback and,
 * for the results stage, checks methodology violations.
 */
package ui.views.designs;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ExpRunCommands;
import ui.data.common.FeatureFlags;
import ui.data.design.DesignDialogHandler;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.drc.DrcManager;
import ui.data.experiment.Experiment;
import ui.dlg.base.MessageOptionDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.BaseDialog.OptionType;
import ui.dlg.design.OpenDesignChooserDialog;
import ui.dlg.dfx.DfxWizard;
import ui.dlg.report2.StaleDesignDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.system.memory.HeapAnalyzer;
import ui.utils.swing.HOptionPane;
import ui.utils.time.Clock;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.commands.SetTopModuleCommand;
import ui.views.reconfig.DfxWizardCmd;
import ui.views.device.view.DeviceView;
import ui.views.generic.GenericReportUtils;

public class DesignOpener {
  private MainViewManager host;
  private DesignStage stage;
  /**
   * May be null; onTaskEnded checks it before calling taskEnded.
   */
  private Task.TaskEndListener callback;
  
  public DesignOpener(MainViewManager host, DesignStage viewMode, Task.TaskEndListener callback) {
    this(host, viewMode, callback, true);
  }
  
  /**
   * showProgress only decides whether init is wrapped as the callback of confirmSaveBeforeClose;
   * when it is false, init runs at once with no save prompt.
   */
  public DesignOpener(MainViewManager host, DesignStage viewMode, Task.TaskEndListener callback, boolean showProgress) {
    this.host = host;
    
    this.stage = viewMode;
    this.callback = callback;
 
    if (showProgress) {
      (new UnsavedChangesManager(this.host)).confirmSaveBeforeClose("opening design", new Runnable() {
        @Override
        public void run() {
          init();
        }
      });
    } else {
      init();
    }
  }
  
  private void init() {
    ProjectManager projectManager = host.getProject();
    // The task is built before the checks so the netlist branch can set a device and constraint
    // set on it before showOpenDialog runs it.
    OpenDesignTask dialog = new OpenDesignTask();

    if (isResultsStage()) {
      Experiment exp = projectManager.getPrimaryRun();
      // The stale-run dialog appears only when the primary run is stale and isInteractive()
      // returns false; otherwise the open goes on without asking.
      if (exp.isStale() && !AppEnvironment.isInteractive()) {
        StaleDesignDialog sgnDlg = new StaleDesignDialog(projectManager, exp);

        sgnDlg.showCentered();
        if (!sgnDlg.isFinished()) {
          // dialog closed via x or cancel
          return;
        }
      }

    } else if (isRtlStage()) {
      ProjectDesignWindow view = host.getActiveView();
      if (!view.checkFileSetSources("Elaborate Design")) {
        return;
      }
      if (!view.confirmElaborationIo("Elaborate Design")) {
        return;
      }
      if (!SetTopModuleCommand.checkSynthesisTop(view)) {
        return;
      }

    } else if (isDataflowStage()) {
      ProjectDesignWindow view = host.getActiveView();
      if (!view.checkFileSetSources("Dataflow Design")) {
        return;
      }
      if (!view.confirmDataflowFeature("Dataflow Design")) {
        return;
      }
      if (!SetTopModuleCommand.checkSynthesisTop(view)) {
        return;
      }
    } else if (isNetlistStage()) {
      Experiment secondaryRun = projectManager.getSecondaryRun();
      // A project with no secondary run counts as not stale, so the dialog is skipped.
      boolean stale = secondaryRun != null && secondaryRun.isStale();
      if (stale && !AppEnvironment.isInteractive()) {
        StaleDesignDialog sgnDlg = new StaleDesignDialog(projectManager, secondaryRun);
        sgnDlg.showCentered();
        if (!sgnDlg.isFinished()) {
          // dialog closed via x
          return;
        } else if (sgnDlg.isAccepted()) {
          // When the user accepts, the stale run is launched again through the run manager, and
          // the design is not opened.
          List<Experiment> expList = new ArrayList<Experiment>(1);
          expList.add(secondaryRun);
          ProjectDesignWindow view = host.getActiveView();
          projectManager.getRunMgr().launchRun(view, sgnDlg, expList, "Run", false, "", true, true, false, true, false, false, null);
          return;
        }
      }
      // re-open the synthesized design if constraints file is different
      if (!projectManager.isSameDesignSource() || !projectManager.isSamePart()) {
        OpenDesignChooserDialog chooser = new OpenDesignChooserDialog(host);
        chooser.showCentered();
        if (!chooser.isFinished()) {
          // dialog closed via x or cancel
          return;
        }
        
        // These values replace the task's null defaults; runTask uses openRun only when both were
        // set here.
        dialog.setDevice(chooser.getPart());
        dialog.setNetlistDesign(chooser.getConstraintSet());
      }

      // check that an active configuration exists before opening a DFX design
      if (FeatureFlags.isPrFlowEnabled() && projectManager.isPrFlowProject() && !host.getProject().getPartitionMgr().isLocked()
          && projectManager.getPartitionMgr().getConfigurationCount() > 0
          && projectManager.getPartitionMgr().getActive() == null) {

        String title = "No Active Configuration Defined";
        String message = "You do not have any active configuration setup for this project. Use the Dynamic Function eXchange Wizard to create configurations";

        String[] options = new String[] {"Start Wizard", "Cancel"};
        int which = HOptionPane.showOptions(host.getActiveView().getWindow(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, options, options[0]);
        // Both the first button ("Start Wizard") and closing the dialog open the wizard on its
        // configurations page; either path, and Cancel, ends without opening the design.
        if (which == JOptionPane.YES_OPTION || which == JOptionPane.CLOSED_OPTION) {
          DfxWizardCmd action = (DfxWizardCmd) host.getActiveView().findCommand(CommandId.PARTIAL_RECONFIGURATION_WIZARD);
          action.setWizardPage(DfxWizard.PageId.CONFIGS_PAGE);
          action.execute();
          return;
        }
        return;
      }
      if (!SetTopModuleCommand.checkSynthesisTop(host.getActiveView())) {
        return;
      }
    }
    // perform design open
    showOpenDialog(dialog);
  }
  
  private void showOpenDialog(OpenDesignTask task) {
    ProgressDialog dlg = new ProgressDialog(host.getWindow(), task);
    
    dlg.start();  
  }

  /**
   * The stage tests compare the stage given to the constructor with one constant each, so at most
   * one of them is true.
   */
  private boolean isIoEmptyStage() {
    return DesignStage.IO_EMPTY_PLANNING.equals(stage);
  }
  
  private boolean isResultsStage() {
    return DesignStage.RESULTS_ANALYSIS.equals(stage);
  }
  
  private boolean isNetlistStage() {
    return DesignStage.NETLIST_PLANNING.equals(stage);
  }
  
  private boolean isRtlStage() {
    return DesignStage.RTL_PLANNING.equals(stage);
  }

  private boolean isDataflowStage() {
    return DesignStage.RTL_DATAFLOW.equals(stage);
  }

  /**
   * Task run by the ProgressDialog: runTask does the open, and onTaskEnded then does the follow-up
   * work on the view.
   */
  private class OpenDesignTask extends DesignDialogHandler {
    private FileSet netlistDesign;
    private DeviceInfo device;
    
    public OpenDesignTask() {
    }

    @Override
    public String getTitle() {
      // With stage NETLIST_PLANNING the title is "Open Synthesized Design"; the name comes from
      // DesignStage.getDesignName.
      return "Open " + stage.getDesignName();
    }

    @Override
    public String getStatusText() {
      return "Opening " + stage.getDesignName() + "...";
    }

    @Override
    public boolean isCancelable() {
      return false;
    }
    
    public void setDevice(DeviceInfo part) {
      this.device = part;
    }
    
    public void setNetlistDesign(FileSet set) {
      this.netlistDesign = set;
    }

    @Override
    public void runTask() {
      long start = Clock.nowMillis();
      // Paired with stopCollecting in onTaskEnded, which runs after dispatchMessages.
      beginCollecting(true);
      
      ProjectManager projectManager = host.getProject();
      // Open the given design
      if (isRtlStage()) {
        DesignActions.openElabResults(projectManager);
      } else if (isDataflowStage()) {
        DesignActions.openElabResultsFresh(projectManager);
      } else if (isNetlistStage()) {
        // Both are set only by the chooser when the design source or part changed, so otherwise
        // the plain synthesized results are opened.
        if (device != null && netlistDesign != null) {
          // The name defaults to the synthesis results directory name, and is replaced by a name
          // made unique from the secondary run when one exists.
          String design_name = projectManager.getResultsDirName(Design.DesignMode.SYNTH_RESULTS, false);
          
          if (projectManager.getSecondaryRun() != null) {
            design_name = projectManager.uniqueProjectName(projectManager.getSecondaryRun());
          }
          ExpRunCommands.openRun
             (projectManager, null, netlistDesign, device, design_name);
        } else {
          ExpRunCommands.openSynthResults(projectManager);
        }  
      } else if (isResultsStage()) {
        ExpRunCommands.openImplResults(projectManager, projectManager.getPrimaryRun());
        // Report data is registered only after the implemented results of the primary run have
        // been opened.
        GenericReportUtils.registerReportData(projectManager);
      } else if (isIoEmptyStage()) {
        ExpRunCommands.openIOPlanningResults(projectManager);
      }
      
      // start was taken before beginCollecting, so the measured time covers the whole open; 100.0f
      // is the threshold for logging it.
      HeapAnalyzer.logElapsedIfOver("OpenDesignTask", start, 100.0f);
    }

    /** Refreshes the menus and toolbars of the window that shows the opened design. */
    private void refreshHost(MainViewManager host) {
      if (host.getHost() != null) {
        host.getHost().refreshHost();
      }
    }

    @Override
    public void onTaskEnded(int status) {
      MessageManager mm = MessageManager.getInstance();
      mm.dispatchMessages();
      
      stopCollecting(); 
      // perform actions on the application swing thread
      if (!AppEnvironment.isInteractive()) {
        SwingUtilities.invokeLater(() -> {
          refreshHost(host);
          if (host.getActiveView() instanceof FloorplanView) {
            DeviceView activeDeviceView = ((FloorplanView) host.getActiveView()).getActiveDeviceView(true);
            if (activeDeviceView != null) {
              activeDeviceView.updateHighlights();
            }
          }
          
        });
      } else {
        if (host.getActiveView() instanceof FloorplanView) {
          DeviceView activeDeviceView = ((FloorplanView) host.getActiveView()).getActiveDeviceView(true);
          if (activeDeviceView != null) {
            activeDeviceView.updateHighlights();
          }
        }
       
      }
        
      // In the path that is not interactive the queued view update may still be pending when the
      // callback runs.
      if (callback != null) {
        callback.taskEnded(status);
      }    
      
      // The violation check is queued after the callback, so it reads whichever view is active
      // when it runs; the warning appears only if that view is a FloorplanView with critical
      // violations.
      if (isResultsStage()) {
        SwingUtilities.invokeLater(() -> {
          if (host.getActiveView() != null && host.getActiveView() instanceof FloorplanView) {
            // check for critical violations...
            FloorplanView view = (FloorplanView) host.getActiveView();
            DrcManager drm = DrcManager.getInstance();
            boolean critial_viols = drm.hasCriticalViolations(view.getDesignData());
            // popup a warning to report any critical violations
            if (critial_viols) {
              MessageOptionDialog dlg = new MessageOptionDialog(host.getWindow(), JOptionPane.WARNING_MESSAGE, "WARNING! Critical violations of the methodology design rules detected. " +
                            "Critical violations may contribute to timing failures or cause functional issues in hardware.\n" + 
                        "Run report_methodology for more information.\n", "Methodology Violations", false, OptionType.OK_OPTION, (Resource2) null);
              // The warning is shown without its "don't show again" option.
              dlg.hideDontShowAgain();
              dlg.showCenteredOn(false);

            } 
          } 
        }); 
      }
    }

    @Override
    public boolean isModal() {
      return false;
    }

    @Override
    public boolean showsProgress() {
      return true;
    }

  }
  
}
