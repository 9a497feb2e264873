/*
 * Confirms deleting or resetting a set of design runs, then hands the confirmed runs to
 * RunDeleteTask. Construction sorts the incoming collection into three lists: runs excluded from a
 * delete because the project treats them as primary or secondary, allRuns kept for the later
 * refresh, and the runs that will actually be acted on. It then gathers incompatible and
 * subordinate runs so they are reset alongside. On submit, the running/queued check and the
 * rendering check must both pass before any task starts. A shared finish listener applies a
 * pending report strategy, refreshes runs and menus, and forwards the result to the caller's
 * listener.
 */
package ui.dlg.report2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.UIManager;

import ui.TclCommandManager;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ExpRunIterator;
import ui.data.experiment.ExpRunVector;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ReportSpecStore;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;

public class RunDeleteDialog extends BaseDialog {
  
  /**
   * Pairs the capitalized label used in the title and OK button with the lowercase verb placed in
   * confirmation sentences.
   */
  public enum RunAction {
    DELETE("Delete", "delete"), RESET("Reset", "reset");
    
    /**
     * Looks up by constant name, so "DELETE" or "RESET" match, while the label "Delete" does not
     * and makes Enum.valueOf throw IllegalArgumentException.
     */
    public static RunAction fromString(String type) {
      return Enum.valueOf(RunAction.class, type);
    }
    
    private String label;
    
    private String verb;
    
    /**
     * Construct the action
     * 
     * @param label
     * @param verb
     */
    RunAction(String label, String verb) {
      this.label = label;
      this.verb = verb;
    }
    
    /**
     * @return the dialog title for this action
     */
    private String getTitle4() {
      // For example DELETE yields "Delete Runs".
      return label + " Runs";
    }
  }
  
  /**
   * Runs the action applies to: for DELETE without primary and secondary runs, for RESET also
   * without runs whose isResettable is false.
   */
  private Collection<Experiment> runs;
  private RunAction action;
  private ProjectDesignWindow window;
  /**
   * Every incoming run except those excluded for DELETE, including non-resettable ones; used to
   * refresh the project's run list after a reset.
   */
  private ArrayList<Experiment> allRuns;
  private ProjectManager project;
  /**
   * Incompatible and subordinate runs of the selected runs, each at most once; submit resets them
   * together with the chosen runs.
   */
  private ArrayList<Experiment> relatedRuns;
  private Task.DialogListener listener;
  /**
   * Appended after the run description in the confirmation sentence; a suffix containing "Set
   * selected strategy" switches the dialog to the strategy-change warning.
   */
  private String messageSuffix = "";
  private ArrayList<Experiment> excludedRuns;
  /**
   * Strategy name applied on reset; set only by the ReportSpecStore constructor and empty
   * otherwise, in which case strategy is null too.
   */
  private String reportStrategy;
  private Experiment2 strategy;
  /**
   * First incoming run, recorded only when a strategy is given; the strategy properties are set on
   * this run after the reset finishes.
   */
  private Experiment activeRun;

  /**
   * Passes a null ReportSpecStore, so no strategy is applied.
   */
  public RunDeleteDialog(ProjectDesignWindow window, RunAction strOper, Collection runs) {
    this(window, strOper, runs, null);
  }
  
  public RunDeleteDialog(ProjectDesignWindow win, RunAction strOper, Collection runs, ReportSpecStore strategy) {
    super(win.getWindow(), strOper.getTitle4());
    // The strategy fields must be set before initialize, because initialize records activeRun only
    // when strategy is non-null.
    if (strategy != null) {
      this.reportStrategy = strategy.getName();
      Experiment2 crs2 = strategy.getStrategyFlow();
      this.strategy = crs2;
    } else {
      this.reportStrategy = "";
      this.strategy = null;
    }
    initialize(win, strOper, runs, null, "");
  }

  public RunDeleteDialog(ProjectDesignWindow window, RunAction strOper, Collection runs,
      Task.DialogListener listener, String messageSuffix) {
    super(window.getWindow(), strOper.getTitle4());
    initialize(window, strOper, runs, listener, messageSuffix);
  }
  
  /**
   * Each element of the raw collection is cast to Experiment, so any other element type fails with
   * ClassCastException.
   */
  private void initialize(ProjectDesignWindow window, RunAction strOper, Collection runs,
                        Task.DialogListener listener, String messageSuffix) {
    this.window = window;
    this.runs = new ArrayList<Experiment>();
    this.listener = listener;
    this.messageSuffix = messageSuffix;
    this.allRuns = new ArrayList<Experiment>();

    Iterator iter = runs.iterator();

    this.action = strOper;
    this.project = this.window.getProject();
    this.excludedRuns = new ArrayList<Experiment>();

    while (iter.hasNext()) {
      Experiment run = (Experiment) iter.next();
      // Checked before the DELETE exclusion, so with a strategy the first incoming run becomes
      // activeRun whatever its status.
      if (this.strategy != null && this.activeRun == null) {
        this.activeRun = run;
      }

      if (this.action.equals(RunAction.DELETE)) {
        // Exclude Primary Run and Secondary Run
        if (project.isSecondaryRun(run) || project.isPrimaryRun(run)) {
          excludedRuns.add(run);
          continue;
        }
      }

      allRuns.add(run);
      // A non-resettable run stays in allRuns for the refresh but is not reset; three runs with
      // one not resettable give runs of size two and allRuns of size three.
      if (this.action.equals(RunAction.RESET) && !run.isResettable()) {
        continue;
      }
      this.runs.add(run);
    }
    this.window = window;
    // The cast holds because runs was just created as an ArrayList.
    this.relatedRuns = collectRelatedRuns((ArrayList<Experiment>) this.runs);
    buildContent();
  }

  private void buildContent() {
    FormPanel form = new FormPanel();

    int row = 0;

    // Column 0 holds the warning icon and column 1 the message label.
    form.addIcon(0, row, UIManager.getIcon("OptionPane.warningIcon"), false);
    
    // One run is named in quotes; any other count becomes "these N runs", including "these 0 runs"
    // when every run was filtered out.
    String runsStr1 = (runs.size() == 1) ? ("run '" + ((Experiment) runs.iterator()
        .next()).getName() + "'") :
        ("these " + runs.size() + " runs")
        ;

    // For DELETE with two runs and an empty suffix this gives "OK to delete these 2 runs?",
    // followed by one note per excluded run.
    String confirmMsg = "OK to " + this.action.verb + " "+runsStr1 + messageSuffix + "?";
    StringBuilder excludedMsg = new StringBuilder();
    for (Experiment run : excludedRuns) {
      excludedMsg.append(" Note that ").append(run.getName()).append(" is excluded because it is active.");
    }
    confirmMsg = confirmMsg + excludedMsg.toString();
    confirmMsg = buildMessage(project, runs, confirmMsg, action);
    confirmMsg = StringUtils2.toDisplayText(confirmMsg);
    confirmMsg = TextFormatter.toHtml(confirmMsg);

    String resetMsg = "OK to reset the selected runs? Note that the Active run is excluded.";
    String deletedMsg = "OK to delete the selected runs? Note that the Active run is excluded.";

    // When a strategy is set or the suffix asks to set one, the fixed strategy warning replaces
    // the computed confirmation text.
    String p = (this.strategy == null && !this.messageSuffix.contains("Set selected strategy")) ? confirmMsg : "Changing the run report strategy will reset the run and remove all existing reports.";
    form.addLabel(1, row++, p, true);

    JPanel buttonPanel = buildButtonPanel();
    okButton.setText(this.action.label);

    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(form, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    setContentPane(contentPanel);
  }

  /**
   * Counts implementation runs of each selected synthesis run: total counts all of them,
   * totalReset only those done, running or queued that are not themselves selected. Example: one
   * synthesis run with three implementation runs, two done and none selected, appends "This will
   * also delete 3 implementation runs." for DELETE or "reset 2 implementation runs." for RESET.
   */
  public static String buildMessage(ProjectManager project, Collection<Experiment> selectedRuns,
      String confirmMsg, RunAction action) {
    int total = 0;
    int totalReset = 0;

    for (Experiment run : selectedRuns) {
      if (run.isSynthesisRun()) {
        total += ExperimentRegistry.getInstance().getImplementationRuns(project, run).size();
        for (Experiment dependentRun : ExperimentRegistry.getInstance().getImplementationRuns(project, run)) {
          if (dependentRun.isDone() || dependentRun.isRunning() || dependentRun.isQueued()) {
            if (!selectedRuns.contains(dependentRun)) {
              totalReset++;
            }
          }
        }
      }
    }

    int numRuns = action == RunAction.DELETE ? total : totalReset;

    // When nothing would be affected, the message is returned unchanged.
    if (numRuns == 0) {
      return confirmMsg;
    }

    String msg = confirmMsg
          + "  This will also "
          + action.verb;

    if (numRuns > 0) {
      msg += " " + numRuns + " implementation run";
      if (numRuns > 1) {
        msg += "s";
      }
    }
    msg += ".";

    return msg;
  }

  @Override
  public void submit() {
    // Both checks must pass; if either fails the dialog is cancelled and no task starts.
    boolean isOkayed = RunDeleteDialog.confirmActiveRuns(this, runs, action, this.getTitle(), null);
    if (isOkayed) {
      isOkayed = RunDeleteDialog.isResetAllowed(window, runs);
    }
    
    // Shared by every task started below, so on DELETE with related runs it runs once per task.
    Task.DialogListener finishListener = new Task.DialogListener() {
      @Override
      public void onFinished(int result) {
        if (action == RunAction.RESET) {
          // Applies the strategy only when its name differs from the active run's current one; the
          // flow is set first when it does not match, inside one command group.
          if (strategy != null && activeRun != null && reportStrategy.compareTo(activeRun.getReportStrategy().getName()) != 0) {
            TclCommandManager tm = TclCommandManager.getInstance();
            try {
              tm.beginCommandGroup();
              if (!strategy.matchesFlow(activeRun.getFlow())) {
                tm.evalAndPrint("set_property flow {" + strategy.getFullName() + "} [get_runs " + activeRun.getName() + "]");
              }
              tm.evalAndPrint("set_property report_strategy {" + reportStrategy + "} [get_runs " + activeRun.getName() + "]");
              
            } catch (Exception e) {
              e.printStackTrace();
          } finally {
              // Ends the group only if it is still open, so a failure between begin and the set
              // commands does not leave it open.
              if (tm.isInCommandGroup()) {
                tm.endCommandGroup();
              }
          }

          }
          // Refreshes allRuns, which includes the non-resettable runs skipped by the reset.
          window.getProjectDataJ().refreshRuns(allRuns.iterator(), this);
        }
        if (window.getHost2() != null) {
          window.getHost2().refreshMenus();
        }
        if (listener != null)
          listener.onFinished(result);
      }
    };

    if (isOkayed) {
      super.submit();
      // For RESET the chosen and related runs go to a single reset task.
      ArrayList<Experiment> allRunsToRemove = new ArrayList<Experiment>();
      allRunsToRemove.addAll(runs);
      if (this.relatedRuns != null) {
        allRunsToRemove.addAll(relatedRuns);
      }
      if (action == RunAction.RESET) {
        RunDeleteTask.showDialog(this, project, allRunsToRemove, true, finishListener);
      } else {
        // first delete
        RunDeleteTask.showDialog(this, project, runs, false,
            finishListener);
        // other runs always reset
        if (this.relatedRuns!=null) {
          RunDeleteTask.showDialog(this, project, this.relatedRuns, true,
              finishListener);
        }
      }
    } else {
      super.cancel();
    }
  }

  /**
   * Returns true without asking when no run is running or queued; otherwise asks once, and
   * oneRunMsg replaces the text only when exactly one run is active. Example: two active runs with
   * RESET give "There are 2 jobs that appear to be running or queued. Reset anyway?". Only the
   * first option, index 0, counts as consent.
   */
  public static boolean confirmActiveRuns(Component win,
                                          Collection<Experiment> runs,
                                          RunAction strOper,
                                          String dlgTitle,
                                          String oneRunMsg) {
    ArrayList<Experiment> activeRuns = new ArrayList<Experiment>();
    for (Experiment run : runs) {
      if (run.isRunning() || run.isQueued()) {
        activeRuns.add(run);
      }
    }

    if (activeRuns.size() == 0) {
      return true;
    }

    String confirmStr;
    if (oneRunMsg != null && activeRuns.size() == 1) {
      confirmStr = oneRunMsg;
    } else {
      String numRunsStr = (activeRuns.size() == 1 ? "Run '" +
          activeRuns.get(0).getName() + "' appears" :
          "There are " + activeRuns.size() + " jobs that appear");
      confirmStr = numRunsStr + " to be running or queued. " +
          strOper.label + " anyway?";
    }

    int ret = HOptionPane.showMessageOfType(win, confirmStr, dlgTitle,
        0, 2);
    return ret == 0;
  }

  /**
   * Returns null rather than an empty list for a null or empty vector; otherwise the vector's runs
   * in iteration order.
   */
  private static ArrayList<Experiment> collectRuns(Experiment auexp,
      ExpRunVector vec) {
    if (vec == null || vec.size() == 0) {
      return null;
    }

    ArrayList<Experiment> runs = new ArrayList<Experiment>();

    ExpRunIterator it = vec.createIter();

    while (it != null && it.hasNext()) {
      runs.add(it.nextRun());
    }

    return runs;
  }

  /**
   * Merges incompatible then subordinate runs of every selected run, skipping runs already added
   * by equals, so first-appearance order is kept; the result may be empty but is never null.
   */
  private static ArrayList<Experiment> collectRelatedRuns(ArrayList<Experiment> sRuns) {
    ArrayList<Experiment> related = new ArrayList<Experiment>();
    for (Experiment expr : sRuns) {
      ArrayList<Experiment> incompatRuns = collectRuns(expr, expr.getIncompatibleRuns());
      if (incompatRuns != null && incompatRuns.size() > 0) {
        for (Experiment run : incompatRuns) {
          if (!related.contains(run)) {
            related.add(run);
          }
        }
      }
      ArrayList<Experiment> subordRuns = collectRuns(expr, expr.getSubordinateRuns());
      if (subordRuns != null && subordRuns.size() > 0) {
        for (Experiment run : subordRuns) {
          if (!related.contains(run)) {
            related.add(run);
          }
        }
      }
    }
    return related;
  }

  /**
   * Returns true at once when no run is done, running or queued. Otherwise it runs the reset
   * confirmation (skipped when oneRunMsg is non-empty), then the running/queued check, then the
   * rendering check, returning false at the first that fails.
   */
  public static boolean confirmReset(ProjectDesignWindow window, 
      Component win,
      ArrayList<Experiment> resetRuns,
      String helpTopic,
      String oneRunMsg) {
    
    // The title comes from an enclosing Dialog or Frame, else the product name.
    String dlgTitle = (win instanceof Dialog) ? ((Dialog) win).getTitle() :
        ((win instanceof Frame) ? ((Frame) win).getTitle() :
        AppEnvironment.getProductName());

    int numRunsToReset = 0;
    Experiment runToReset = null;

    for (Experiment run : resetRuns) {
      if (run.isDone() || run.isRunning() || run.isQueued()) {
        numRunsToReset++;
        // Keeps the last qualifying run; it is named in the text only when the count is one.
        runToReset = run;
      }
    }

    if (numRunsToReset == 0) {
      return true;
    }

    if (!StringUtils2.isNotEmpty(oneRunMsg)) {
      String numRunsStr = numRunsToReset == 1 ? "Run '" +
          runToReset.getName() +
          "' needs" : "There are " + numRunsToReset + " runs that need";
      String confirmStr = numRunsStr + " to be reset before launching. " +
          "OK to reset ";
      // Two runs give "There are 2 runs that need to be reset before launching. OK to reset these
      // runs and delete all results from disk?".
      if (numRunsToReset > 1) {
        confirmStr += "these runs";
      }
      confirmStr += " and delete all results from disk?";

      // The implementation-run note is added for several runs, or for a single synthesis run.
      if (numRunsToReset > 1 || runToReset.isSynthesisRun()) {
        confirmStr = RunDeleteDialog.buildMessage(window.getProject(), resetRuns, confirmStr, RunAction.RESET);
      }

      String longMsg = "Some runs need to be reset before launching." +
          " OK to reset these runs and delete all results from disk?";

      PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(
          win,
          3,
          confirmStr,
          "CONFIRM_RESET_RUN",
          "Reset Run",
          false,
          PaResource.DeleteRunsDialog_SOME_RUNS_NEED_TOBE_RESET_BEFORE_LAUNCHING
          );
      dialog.showCentered();
      // Declining or closing the preference dialog leaves it unfinished, which stops the reset.
      if (!dialog.isFinished()) {
        return false;
      }
    }

    if (!RunDeleteDialog.confirmActiveRuns(win, resetRuns,
        RunAction.RESET, dlgTitle, null)) {
      return false;
    }

    if (!isResetAllowed(window, resetRuns)) {
      return false;
    }

    return true;
  }

  /**
   * Blocks only when a synthesis run is among the runs and the window's renderer has rendering
   * suspended; every other case returns true.
   */
  public static boolean isResetAllowed(ProjectDesignWindow window, Collection<Experiment> runs) {
    boolean impl = false;
    for (Experiment r : runs) {
      if (r.isSynthesisRun()) {
        impl=true;
      }
    }
    if (!impl){
      return true;
    }
    if(window.getRenderer().isRenderingSuspended()){
      return false;
    }
    return true;
  }

}
