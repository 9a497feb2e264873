/*
 * Shows the launch options panel for one or more runs and, on submit, saves the options and
 * launches the runs. launchRuns either hands the whole list to the run manager, after asking
 * whether out-of-date parent or out-of-context runs should go first and placing them ahead of the
 * selected runs, or, for just the default synthesis run with or without the default implementation
 * run, executes the Run Implementation command instead. In don't-show-again mode submit only saves
 * the options and closes without launching anything.
 */
package ui.dlg.launch;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

import ui.data.experiment.Experiment;
import ui.data.experiment.RunManager;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.resources.PAResource2;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;
import ui.views.runs.RunImplementation;

/**
 * Dialog for launching one or more runs.
 */
public class LaunchRunsDialog extends StandardDialog2
{
  private static final String TITLE = "Launch Runs";

  private ArrayList<Experiment> runs;
  private LaunchOptionsPanel optionsPanel;

  private ProjectDesignWindow workspaceView;

  /**
   * Forces the run manager path in launchRuns and is also passed to the run manager's launch call.
   */
  private boolean forceLaunch;

  /**
   * When true, the body panel shows the don't-show-again box and submit saves options without
   * launching anything.
   */
  private boolean showDontShowAgain = false; 
  
  public LaunchRunsDialog(ProjectDesignWindow workspaceView, ArrayList<Experiment> runs)
  {
    super(workspaceView.getMainFrame(), TITLE); //Parent - mainFrame
    this.runs = runs;
    this.workspaceView = workspaceView;
    
    init();
  }

  //Launch single run
  public LaunchRunsDialog(ProjectDesignWindow workspaceView, Experiment run, boolean forceLaunch)
  {
  	this(workspaceView, run, forceLaunch, false);
  }
  
  public LaunchRunsDialog(ProjectDesignWindow workspaceView, Experiment run, boolean forceLaunch, boolean showDontShowAgain)
  {
    super(workspaceView.getMainFrame(), TITLE);
  	this.showDontShowAgain = showDontShowAgain;
    // The single run is copied into a growable ArrayList, the type the runs field and
    // addRelatedRuns work with.
    this.runs = new ArrayList<>(Arrays.asList(run));
    this.workspaceView = workspaceView;
    this.forceLaunch = forceLaunch;
    init();
  }

  @Override
  protected String getTitleText()
  {
    return "Launch the selected synthesis or implementation runs.";
  }
  
  @Override
  protected Component createBodyComponent()
  {  	
    // Do-not-launch is never offered here and the single-run settings keys are used, whatever the
    // number of runs.
    optionsPanel = new LaunchOptionsPanel(this, workspaceView, false, false, showDontShowAgain);
    return optionsPanel;
  }

  @Override
  public void submit()
  {
  	// Options are saved first, so both branches see the user's latest launch settings.
  	optionsPanel.apply();
  	if(showDontShowAgain) {
  		 // do not launch runs, if this flag is set
  		closeDialog();
      cleanup();
  		// Marks the dialog finished and halted but not cancelled, since it closed through submit
  		// without launching.
  		finished = true;
  		halted = true;
  		cancelled = false;      
  	} else {
  		launchRuns();
  	}
  }
  
  @Override
  public void cancel() {
  	super.cancel();
  	// Cancelling also runs cleanup, as the submit paths do.
  	cleanup();
  }
  
  //Returns the following values:
  // -1: No run has out-of-date parent runs
  // 0: Run the out-of-date parent runs first (confirmed by the user, or confirmation turned off)
  // 1: User chose not to run the parent runs first
  // 2: User hits "Cancel" in pre-run confirmation dialog
  private int confirmRerunStaleParents()
  {
    // Only the first run with an out-of-date parent or out-of-context run is examined; its count
    // of stale out-of-context runs picks the message for implementation runs.
    boolean seenSynth = false;
    int refCount = 0;
    Experiment run = null;
    for (Experiment run2: runs) {
      if (run2.isParentOutOfDate() || run2.hasOutOfDateOocRuns()) {
        run = run2; 
        seenSynth = true;
        refCount = (run.getOutOfDateOocRuns() != null) ? run.getOutOfDateOocRuns().size() : 0;
        break;
      }
    }
    
    if (seenSynth) {
      if (ColorScheme.getInstance().getBoolean("CONFIRM_RERUN_STALE_PARENT_RUNS", true)) { 
        PreferenceConfirmDialog pcDialog;
        // Example: an implementation run with two stale out-of-context runs gets the
        // out-of-context message, one with none gets the synthesis message, and any other run gets
        // the out-of-context message about synthesis.
        if (run.isImplementation()) {
          if (refCount > 0) {
            pcDialog = new PreferenceConfirmDialog(workspaceView.getMainFrame(), JOptionPane.QUESTION_MESSAGE, 
                "Out-of-Context module run(s) is/are out-of-date. OK to launch Out-of-Context module run(s) first? Implementation will automatically start when OOC module run(s) complete(s).",
                "CONFIRM_RERUN_STALE_PARENT_RUNS", TITLE, false, BaseDialog.OptionType.YES_NO_CANCEL_OPTION, PAResource2.LaunchRunsDialog_OUT_OF_CONTEXT_MODULE_RUN);
          } else {
            pcDialog = new PreferenceConfirmDialog(workspaceView.getMainFrame(), JOptionPane.QUESTION_MESSAGE, 
                "Synthesis is out-of-date. OK to launch synthesis first? Implementation will automatically start when synthesis completes.",  
                "CONFIRM_RERUN_SYNTHESIS", TITLE, false, BaseDialog.OptionType.YES_NO_CANCEL_OPTION, PAResource2.LaunchRunsDialog_SYNTHESIS_OUT_OF_DATE_OK_TO_LAUNCH);
          }
        } else {
          pcDialog = new PreferenceConfirmDialog(workspaceView.getMainFrame(), JOptionPane.QUESTION_MESSAGE,
            "Out-of-Context module run(s) is/are out-of-date. OK to launch Out-of-Context module run(s) first? Synthesis will automatically start when OOC module run(s) complete(s).",
            "CONFIRM_RERUN_STALE_PARENT_RUNS", TITLE, false, BaseDialog.OptionType.YES_NO_CANCEL_OPTION, PAResource2.LaunchRunsDialog_OUT_OF_CONTEXT_MODULE_RUNS_ARE);
        }
        pcDialog.showDialog();
        if (pcDialog.isCancelled()) {
          return 2;
        }
        else {
          boolean accepted = pcDialog.isYesSelected();
          // A Yes answer is remembered in RERUN_OUT_OF_DATE_PARENT_RUNS; Yes or OK returns 0, No
          // returns 1.
          ColorScheme.getInstance().setBoolean("RERUN_OUT_OF_DATE_PARENT_RUNS", accepted);
          return (accepted || pcDialog.isOkSelected()) ? 0 : 1;
        }
      } else {
        return 0; // Confirmation turned off: run out-of-date parent runs first
      }
    }
    
    return -1; // No run with out-of-date parent runs
  }
  
  /**
   * For each run, add its related runs to the runs list ahead of the runs themselves
   */
  private void addRelatedRuns()
  {
    // Example: if mergeRuns returns [p, q] for run r, the list becomes [p, q, r]; a run that
    // already appears, for instance as another run's related run, keeps its earlier place and is
    // not added twice.
    ArrayList<Experiment> migRuns = new ArrayList<Experiment>(); 
    RunManager runMgr = workspaceView.getProjectManager().getRunMgr(); 
    for (Experiment exp: runs) {
      for (Experiment r: runMgr.mergeRuns(null, exp.getParentRun(), exp.getOutOfDateOocRuns())) {
        if (!migRuns.contains(r)) {
          migRuns.add(r);
        }
      }
    }
    for (Experiment r: runs) {
      if (!migRuns.contains(r)) {
        migRuns.add(r);
      }
    }
    runs = migRuns;
  }
  
  @Override
  public void cleanup()
  {
    super.cleanup();
  }

  private void launchRuns()
  {
    super.submit();

    MainViewManager mvManager = workspaceView.getMainViewManager();

    Experiment syn_1 = workspaceView.getProjectManager().getDefaultSynthRun();
    Experiment impl_1 = workspaceView.getProjectManager().getDefaultImplRun();

    boolean syn1Found = runs.contains(syn_1);
    // The run manager path is taken when forceLaunch is set, when the list is anything but [syn_1]
    // or [syn_1, impl_1], or when dependent-run checking is on and syn_1 has dependent runs; so
    // [syn_1, impl_1] without force or dependents goes to Run Implementation, while [impl_1] alone
    // goes to the run manager.
    boolean impl1Found = (impl_1 != null && runs.contains(impl_1));

    //checking if only 1 (or 2 to include impl_1) run(s) have been specified
    if(forceLaunch || !((runs.size() == 1 && syn1Found)
        || (runs.size() == 2 && syn1Found && impl1Found))
        || (workspaceView.getProjectManager().isDependentRunCheckEnabled() && syn1Found && (syn_1.getDependentRuns(workspaceView.getProjectManager())).size() > 0) )
    {
      // Code 2 abandons the launch; 0 puts the related runs ahead of the selected ones; 1 and -1
      // launch the list unchanged.
      int confirmRet = confirmRerunStaleParents();
      if (confirmRet == 2) { return; }
      else {
        boolean runParent = (confirmRet == 0) ? true : false;
        if (runParent) { // Add related runs to the list of runs to run.
          addRelatedRuns();
        }
      }
      
      mvManager.getProject().getRunMgr().launchRuns(
        mvManager.getActiveView(), this,
        runs,
        "Run",
        forceLaunch,
        "",
        true,
        true, false, true, false, false,
        null);

    } else {
      //only synth_1 (and impl_1) selected, so run the Run Implementation command
      RunImplementation runImpl =
        (RunImplementation) workspaceView.findCommand(CommandId.RUN_IMPLEMENTATION);
      // Skips the command's own confirmation, as this dialog has already been submitted.
      runImpl.setSkipConfirm(true);
      runImpl.execute();
    }

    // Releases the dialog's resources after either launch path.
    cleanup();
  }

  
}
