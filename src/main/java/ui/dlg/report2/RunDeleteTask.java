/*
 * Deletes or resets a collection of runs as a non-cancelable task inside a ProgressDialog, then
 * reports completion to an optional listener. performWork handles queued runs first and the
 * remaining runs second. In each pass a run is reset when resetting, or when it is the project's
 * primary or secondary run; the rest are deleted together in one group call. When deleting,
 * implementation runs of selected synthesis runs are removed from the list first. Static helpers
 * start the task and let the user move incremental checkpoint files out of run directories about
 * to be removed.
 */
package ui.dlg.report2;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.dlg.base.FilePathField;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.messages.MessageDialogBase;

public class RunDeleteTask extends MessageDialogBase {

  /**
   * The caller's collection itself; removeDependentRuns removes elements from it, so on delete the
   * caller's collection changes too.
   */
  private Collection<Experiment> runs;
  private boolean reset;
  private Task.DialogListener listener;
  private ProjectManager project;
  /**
   * Set once performWork begins; onFinished checks it.
   */
  private boolean started;

  /**
   * True by default; only the five-argument constructor can turn off deleting files.
   */
  private boolean deleteFiles = true;
  
  public RunDeleteTask(ProjectManager project, Collection<Experiment> runs, boolean reset,
                       Task.DialogListener listener) {
    this.project = project;
    this.runs = runs;
    this.reset = reset;
    this.listener = listener;
  }
  
  public RunDeleteTask(ProjectManager project, Collection<Experiment> runs, boolean reset,
                       boolean deleteFiles, Task.DialogListener listener) {
    this.project = project;
    this.runs = runs;
    this.reset = reset;
    this.listener = listener;
    this.deleteFiles = deleteFiles;
  }

  @Override
  public String getProgressTitle() {
    return reset ? "Resetting Runs" : "Deleting Runs";
  }

  @Override
  public String getMessage() {
    return getProgressTitle() + "...";
  }

  @Override
  public boolean isCancelable() {
    return false;
  }

  private void showProgress(Experiment r) {
    String msg = (reset ? "Resetting" : "Deleting") + " " + r.getName() +
        "...";
    TclCommandManager.getCurrentStatus().showStatus(msg);
  }
  
  @Override
  public void performWork() {
    // Runs before iteration so dropped implementation runs are neither reset nor deleted here.
    removeDependentRuns();
    Iterator iter = runs.iterator();
    started = true;
    Collection dcpRuns = new ArrayList<Experiment>();
    Collection castRuns = new ArrayList<Experiment>();
    while (iter.hasNext()) {
      Experiment run = (Experiment) iter.next();
      // On reset, non-resettable runs are skipped in both passes.
      if (reset && !run.isResettable()) {
        continue;
      }
      // Runs that are not queued are deferred to the second pass, so queued runs are always
      // handled first.
      if (!run.isQueued()) {
        dcpRuns.add(run);
        continue;
      }
      showProgress(run);
      // Primary and secondary runs are reset even during a delete.
      if (reset || run.equals(project.getPrimaryRun()) ||
          run.equals(project.getSecondaryRun())) {
        ExpRunCommands.resetRun(project, run, deleteFiles);
      } else {
        castRuns.add(run);
      }      
    }
    // All queued runs to delete go to one group call.
    if (!reset && !castRuns.isEmpty()) {
      ExpRunCommands.deleteRunGroup(project, castRuns, deleteFiles);
    }
    iter = dcpRuns.iterator();
    // A fresh list for the second pass, so runs deleted in the first group are not sent again.
    castRuns = new ArrayList<Experiment>();
    while (iter.hasNext()) {
      Experiment run = (Experiment) iter.next();
      showProgress(run);
      if (reset || run.equals(project.getPrimaryRun()) ||
          run.equals(project.getSecondaryRun())) {
        ExpRunCommands.resetRun(project, run, deleteFiles);
      } else {
        castRuns.add(run);
      }      
    }
    if (!reset && !castRuns.isEmpty()) {
      ExpRunCommands.deleteRunGroup(project, castRuns, deleteFiles);
    }
  }
  
  private void removeDependentRuns() {
    if (!reset) {
      // Collected into a separate list first so runs is not modified while it is being iterated.
      ArrayList<Experiment> toRemove = new ArrayList<Experiment>();
      for (Experiment run : runs) {
        if (run.isSynthesisRun()) {
          toRemove.addAll(ExperimentRegistry.getInstance().getImplementationRuns(project, run));
        }
      }
      for (Experiment run : toRemove) {
        runs.remove(run);
      }
    }
  }

  @Override
  public void onFinished(int retCode) {
    Runnable onClose = null;

    if (!started) {
      onClose = new Runnable() {
        public void run() {

        }
      };
      SwingUtilities.invokeLater(onClose);
    }
    // The listener is notified whether or not work started.
    if (listener != null)
      listener.onFinished(retCode);
  }

  @Override
  public boolean isClosable() {
    return false;
  }

  @Override
  public boolean isRetryable() {
    return true;
  }

  public static void showDialog(Component comp,
                                ProjectManager project,
                                Collection<Experiment> runs,
                                boolean reset,
                                Task.DialogListener listener) {
    // The four-argument constructor keeps deleteFiles true, so run files are deleted.
    RunDeleteTask task = new RunDeleteTask(project, runs, reset, listener);
    new ProgressDialog(comp, task).start();
  }
  
  public static void showDialogWithOptions(Component comp,
      ProjectManager project,
      Collection<Experiment> runs,
      boolean reset,
      boolean deleteFiles,
      Task.DialogListener listener) {
    RunDeleteTask task = new RunDeleteTask(project, runs, reset, deleteFiles, listener);
    new ProgressDialog(comp, task).start();
  }
  
  /**
   * For each run whose incremental checkpoint sits directly in its run directory, asks the user
   * and moves the file to a chosen folder, then points the run at the new path. Returns false at
   * once if a move fails; otherwise true only when no such run remains, so declining or keeping
   * the same location yields false.
   */
  public static boolean moveCheckpoints(Component comp, Collection<Experiment> runs)
  {
    Collection<Experiment> checkpointRuns = findCheckpointRuns(runs);
    for (Experiment run : checkpointRuns) {
      if (confirmCheckpointMove(comp, run)) {
        File oldFile = new File(run.getIncrementalCheckpoint());
        File newFile = chooseCheckpointLocation(comp, run);
        if ((newFile != null) && (!newFile.equals(oldFile))) {
          try {
            FileUtils3.moveFile(oldFile, newFile);
          } catch (IOException ioe) 
          {
            AppEnvironment.logException(ioe);
            // abort
            return false;
          }
          ExpRunCommands.setIncrementalDcp(run, newFile.getAbsolutePath());
        }
      }
    }
    return checkpointRuns.isEmpty() || findCheckpointRuns(runs).isEmpty();
  }
  
  private static File chooseCheckpointLocation(Component comp, Experiment run) {
    File newFile = null;
    // The checkpoint's current folder is offered as the default location.
    File oldFile = new File(run.getIncrementalCheckpoint());
    FilePathField filePathField = new ui.dlg.base.FilePathField(comp, "Checkpoint Location", oldFile.getParent(), true, true, PaResource.DeleteRunsTask_CHECKPOINT_LOCATION);

    // Uses comp itself when it is an AppWindow, else its nearest AppWindow ancestor, which may be
    // null.
    AppWindow parent = (comp instanceof AppWindow) ? (AppWindow) comp : null;
    if (parent == null) {
      parent = (AppWindow) SwingUtilities.getAncestorOfClass(AppWindow.class, comp);
    }
    new StandardDialog2(parent, "Move " + oldFile.getName()) {
      {
        init();
      }

      @Override
      protected String getTitleText() {
        return "Move incremental dcp file to a new location.";
      }

      @Override
      protected Component createBodyComponent() {
        return filePathField;
      }
    }.showCentered();
    // Empty text yields null; otherwise the same file name inside the chosen folder, e.g. a.dcp in
    // folder X becomes X/a.dcp.
    String filePathText = filePathField.getResolvedText();      
    if (StringUtils2.isNotEmpty(filePathText)) {
      newFile = new File(filePathText, oldFile.getName());
    }
    return newFile;
  }
  
  private static boolean confirmCheckpointMove(Component comp, Experiment run) {
    String fname = (new File(run.getIncrementalCheckpoint())).getName();
    String[] options = new String[]{"Choose New File Location", "Cancel"};
    int ans = HOptionPane.showOptions(comp, 
        "The file \"" + fname + 
        "\" is being used as an incremental compile checkpoint. The file needs to be moved outside of " +
        run.getName() + "'s design run directory that is about to be removed. Choose a new location for the file before running the design.",
        fname + " Needs to be Moved",
        2, 2,
        options, null);
    // Only the first option, "Choose New File Location", counts as consent; Cancel or closing the
    // dialog both return false.
    if (ans == 0) {
      return true;
    } else if (ans == 1) {
      return false;
    } else {
      return false;
    }
  }
  
  /**
   * Null runs are skipped and a HashSet holds each run at most once; an empty or null input gives
   * an empty set.
   */
  private static Collection<Experiment> findCheckpointRuns(Collection<Experiment> runs) {
    Collection<Experiment> checkPts = new HashSet<Experiment>();
    if (!CollectionUtils.isNotEmpty(runs)) {
      return checkPts;
    }
    for (Experiment run : runs) {
      if (run == null) {
        continue;
      }
      String dcpFile = run.getIncrementalCheckpoint();
      File dcpF = null;
      if (StringUtils2.isNotEmpty(dcpFile)) {
        dcpF = new File(dcpFile);
      }
      String rundirPath = run.getRunDirectory();
      File rundirF = null;
      if (StringUtils2.isNotEmpty(rundirPath)) {
        rundirF = new File(rundirPath);
      }
      // Matches only when both paths are non-empty, both exist on disk, and the run directory is
      // the checkpoint's immediate parent, so a checkpoint nested deeper is not matched.
      if ((dcpF != null) && (dcpF.exists()) && (rundirF != null) && (rundirF.exists()) && (rundirF.equals(dcpF.getParentFile()))) {
        checkPts.add(run);
      }
    }
    return checkPts;
  }
}
