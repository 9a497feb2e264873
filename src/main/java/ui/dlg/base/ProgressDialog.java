package ui.dlg.base;

import com.jidesoft.status.ProgressStatusBarItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import ui.MainWindowAccess;
import ui.TclCommandManager;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.metadata.MessageList;
import ui.frmwork.metadata.MessageManager;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;
import ui.utils.ToolException;
import ui.utils.cancel.CancelCallback;
import ui.utils.check.FileUtils3;
import ui.utils.debug.DebugLog;
import ui.utils.hints.AppStatusBar;
import ui.utils.system.memory.MemoryUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.JideFormLabel;
import ui.utils.swing.label.RecordableLabel;

/**
 * Dialog that displays running task status to the user. The dialog is displayed after a delay,
 * i.e., if the task completes faster than the delay then the dialog never shows.
 * The dialog is closed when the task is canceled by the user or is completed (success or fail).
 */
public class ProgressDialog extends BaseDialog implements MessageManager.MessageListener {
  private static final String CONFIRM_CANCEL_TITLE = "Confirm Cancellation";

  /**
   * Default time in milliseconds to wait before showing the dialog.
   */
  public static final int DEFAULT_DELAY = 500;
  private static final int STATUS_TIMER_PERIOD = 30000;
  private static ProgressDialog activeInstance;    // The most recently started instance.

  private static boolean longTaskRunning;
  private static String previousStack = "Previous LongTask stack not available";  // Stack for last long task instance.

  private static final int defaultMessageWidth = ComponentUtils.scaleFloat(550.0f);
  private static final int indeterminateMessageWidth = ComponentUtils.scaleFloat(550.0f);
  private static final int MESSAGE_WIDTH_LIMIT = 400;

  private ResourceJButton backgroundButton;
  private JPanel buttonPanel5;                // The panel holding the buttons.

  private CancelCallback cancelCallback;
  private ActionListener cancelListener;
  private boolean allowBackground;

  private TclCommandManager taskManager;

  private String errorMessage;
  /**
   * 250 ms when headless, otherwise DEFAULT_DELAY.
   */
  private int showDelay = AppEnvironment.isHeadless() ? 250 : DEFAULT_DELAY;  // Show dialog after this number milliseconds.

  private boolean workerCancellable;        // If allowed to cancel the worker thread. Default is false.

  private boolean confirmShowing;
  private ui.views.findinfiles.FindReplaceTarget searchTarget;
  private boolean indeterminate;

  private boolean closed;
  private boolean autoClose;  // Finishing closes through closeDialog, so a subclass's closing steps run?
  private boolean failed = false;    // Has task failed?
  private boolean pendingIndeterminate;    // Bar forced to indeterminate while task still reports determinate?
  private boolean silent;
  private boolean tasksChanged; // Any messages added, changed, removed?

  private boolean cancelRequested;  // Closing the window requested cancel? Confirmation is asked first.

  private boolean startInBackground;  // Task to start in the status bar?

  private String lastStatusText;  // Last status text printed in Tcl or batch mode.

  private int unusedIndex = -1;
  private int unusedCount = -1;

  private Task task;

  private JideFormLabel statusLabel;    // Top text message
  private Component owner;

  // Replaced by the status bar item's components when moved to the status bar.
  private JProgressBar progressBar;
  private JLabel percentLabel;
  private ProgressStatusBarItem statusBarItem;
  private AbstractButton cancelButton2;

  private TaskStatus taskState;
  private ProgressDialog.TaskWorker worker;
  private ActionTimer statusTimer;
  private ActionTimer forceIndeterminateTimer;

  //
  // Constructors.
  //

  /**
   * Constructor with background enabled.
   *
   * @param owner
   * @param task
   */
  public ProgressDialog(Component owner, Task task) {
    this(owner, task, true, true);  // Build it all.
  }

  /**
   * Build the dialog for the task.
   *
   * @param owner
   * @param task
   * @param keepBackgroundInPanel - if false the cancel button is removed and the background button takes its place.
   * @param allowBackground
   */
  public ProgressDialog(Component owner, Task task,
                        boolean keepBackgroundInPanel, boolean allowBackground) {
    super(owner, " " + task.getTitle() + " ", true);
    this.owner = owner;
    this.allowBackground = allowBackground;

    // The feature flag chooses the default only when background is allowed.
    // enableStartInBackground sets it regardless.
    if (this.allowBackground)
      startInBackground = FeatureFlags.startInBackgroundByDefault();

    init(task);

    // Without the panel option the cancel button is dropped, so the close box and clickCancel have
    // nothing to click.
    if (!keepBackgroundInPanel)
      moveBackgroundButtonToFooter();
  }

  /**
   * Constructor with background and cancelation controlled by the arguments.
   *
   * @param owner               - Creator object.
   * @param task                - Task to be run.
   * @param allowBackground     - Background allowed?
   * @param startInBackground   - Task to start in background?
   * @param cancelDisabled      - Disable the cancel button?
   * @param delayInMilliseconds - How long to wait before displaying dialog.
   * @param start               - Start worker if true.
   */
  public ProgressDialog(Component owner, Task task, boolean allowBackground,
                        boolean startInBackground, boolean cancelDisabled,
                        int delayInMilliseconds, boolean start) {
    this(owner, task, true, allowBackground);

    if (startInBackground) {
      enableStartInBackground();  // Task to start in background?
    }

    setShowDelay(delayInMilliseconds);

    if (cancelDisabled)
      disableCancelButton();

    if (start)
      start();
  }

  /**
   * Convenience constructor to show the dialog after a delay.
   *
   * @param owner               - Creating container.
   * @param task                - Task to run.
   * @param delayInMilliseconds - Show progress dialog after delay.
   * @param start               - Start worker thread if true.
   */
  public ProgressDialog(Component owner, Task task, int delayInMilliseconds, boolean start) {
    this(owner, task, true, true);

    setShowDelay(delayInMilliseconds);

    if (start)
      start();
  }

  /**
   * Convenience constructor using the active window as owner.
   *
   * @param task
   */
  public ProgressDialog(Task task) {
    this(task, true);
  }

  /**
   * Convenience constructor using the active window as owner.
   *
   * @param task
   * @param allowBackground
   */
  public ProgressDialog(Task task, boolean allowBackground) {
    this(AppEnvironment.getActiveWindow2(), task, true, allowBackground);
  }

  //
  // Methods.

  @Override
  public boolean isCloseable() {
    return false;
  }

  @Override
  public void hide2() {
    hideConfirmDialogs();
    // Set first so that a delayed showCentered or moveToStatusBar arriving after this returns at
    // once. This is how a task that finishes before the delay never shows the dialog.
    closed = true;        // Clear before manipulations.
    cancelCallback = null;    // Don't do callback anymore.
    super.hide2();
    if (!isModal()) dispose();
  }

  /**
   * Create the worker and start it if desired.
   *
   * @param start
   * @return the worker.
   */
  public ProgressDialog.TaskWorker startWorker(boolean start) {
    worker = new ProgressDialog.TaskWorker();
    if (start)
      worker.start();

    return worker;
  }

  /**
   * Whether finishing the task closes the dialog through closeDialog, so that the closing steps
   * of a subclass run; otherwise the dialog is only hidden.
   */
  public void setAutoClose(boolean autoClose) {
    this.autoClose = autoClose;
  }

  /**
   * Disable the background button if it exists.
   * Null safe.
   */
  public void disableBackgroundButton() {
    if (backgroundButton == null)
      return;

    backgroundButton.setEnabled(false);
  }

  /**
   * Disable the cancel button. Also keeps the window from closing.
   */
  public void disableCancelButton() {
    if (cancelButton == null)
      return;

    cancelButton.setEnabled(false);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  /**
   * Finish the task and clean-up dialog. Called when the worker is done.
   */
  public void finish() {
    MessageManager msgManager = MessageManager.getInstance();
    if (msgManager != null) {
      msgManager.onInit();
      msgManager.removeListener(this);
    }

    removeStatusBarItem();

    // Stop timers.
    if (forceIndeterminateTimer != null) {
      forceIndeterminateTimer.stop();
      forceIndeterminateTimer = null;
    }

    if (statusTimer != null) {
      statusTimer.stop();
    }

    if (autoClose)
      closeDialog();
    else
      hide2();

    // If messages changed tell the frame.
    if (tasksChanged)
      AppEnvironment.notifyStateReset();

    // Read before it is overwritten with STATUS_DONE below. The error dialog and setResult both
    // use this value.
    int status = taskState.getState();

    taskManager.clearStatus();
    taskState.setState(TaskStatus.STATUS_DONE);

    AppEnvironment.notifyListenersEmpty();

    longTaskRunning = false;

    // Show the error of a failed task.
    if (isFailed() && status == TaskStatus.STATUS_FAILED && errorMessage != null) {
      // Reached only when setFailed(true) was called, the worker recorded STATUS_FAILED and
      // errorMessage is set. hide2 has already removed the progress dialog by now.
      String title = task.getTitle();

      if (StringUtils2.isEmpty(errorMessage))
        errorMessage = "Error encountered. Please see the Tcl Console or the Messages for details.";

      // Keep the error dialog from growing too large.
      final int MAX_CHARS = 1000;

      // For example, a 2500-character message keeps its first 1000 characters plus the pointer to
      // the Tcl console.
      if (errorMessage.length() > MAX_CHARS)
        errorMessage = errorMessage.substring(0, MAX_CHARS) + "...\nPlease see Tcl console for complete message.";

      HOptionPane.showTranslated(owner, errorMessage, title, JOptionPane.ERROR_MESSAGE);
    }

    // The task reference is dropped right after this, so getTask returns null once finish has run.
    if (task != null)
      task.setResult(status);

    AppEnvironment.notifyModeChange();

    // Done with task! Don't hold on to it.
    task = null;
  }

  /**
   * Public way to ask for cancel if dialog isn't already closed.
   */
  public void clickCancel() {
    // When the dialog is not showing, the status bar item is removed and, unless the dialog is
    // already closed, cancel is requested.
    if (!isShowing()) {
      removeStatusBarItem();    // Remove from status bar if visible.
      if (!closed && taskState != null)
        cancel();
      return;
    }

    AbstractButton button = getCancelButton();

    if (button != null && button.isShowing() && button.isEnabled()) {
      button.doClick();
      AppEnvironment.flushEvents();  // Get 'canceling' showing at once.

      // Blocks the calling thread for 5 seconds after the click.
      AppEnvironment.sleepMillis(5000);
    }
  }

  //
  // Getters and setters.
  //

  public ResourceJButton getBackgroundButton() {
    return backgroundButton;
  }

  public CancelCallback getCancelCallback() {
    return cancelCallback;
  }

  public int getShowDelay() {
    return showDelay;
  }

  /**
   * Return the task.
   *
   * @return the task or null.
   */
  public Task getTask() {
    return task;
  }

  /**
   * Get the progress bar. After moving to the status bar this is the status bar's progress bar.
   *
   * @return the progress bar.
   */
  public JProgressBar getProgressBar() {
    return progressBar;
  }

  /**
   * Get the cancel button.
   *
   * @return The cancel button or null if there is none.
   */
  public AbstractButton getCancelButton() {
    return cancelButton2;
  }

  /**
   * Return the status bar access interface that allows manipulation of its components.
   * Also disables the background button.
   *
   * @return A status bar host reference or null if there isn't one available!
   */
  public AppStatusBar getStatusBarHost() {
    if (backgroundButton != null)
      backgroundButton.setEnabled(false);

    MainWindowAccess window = null;

    if (owner != null && owner instanceof MainWindowAccess) {
      window = (MainWindowAccess) owner;
    } else if (owner != null && owner instanceof Frame) {
      window = AppEnvironment.getStateFor((Frame) owner);
    }

    // Fall back to any known window.
    if (window == null && AppEnvironment.getWindowStates().values().size() > 0)
      window = AppEnvironment.getWindowStates().values().iterator().next();

    if (window == null)
      return null;

    return window.getSettings();
  }

  public TaskStatus getTaskState() {
    return taskState;
  }

  public String getStatusText() {
    return (taskState != null ? taskState.getStatusMessage() : "");
  }

  public ProgressDialog.TaskWorker getWorker() {
    return worker;
  }

  /**
   * Tell the status bar that any progress bar is no longer needed. Does nothing
   * if there's nothing to do.
   */
  public void removeStatusBarItem() {
    if (statusBarItem != null) {
      AppStatusBar host = getStatusBarHost();

      if (host != null)
        host.hideProgressBar();
    }
  }

  /**
   * Return the progress mode flag.
   *
   * @return the flag.
   */
  public boolean isIndeterminate() {
    return indeterminate;
  }

  public boolean isFailed() {
    return failed;
  }

  /**
   * Cancel the task.
   */
  @Override
  public void cancel() {
    taskState.cancel();
    // A find in files stops walking its files at the next one.
    if (searchTarget != null)
      searchTarget.cancel();

    if (cancelButton2 != null)
      cancelButton2.setEnabled(false);

    // Without workerCancellable, the task must notice the canceled status itself; the worker
    // thread keeps running.
    if (workerCancellable)
      worker.cancelWorker();
  }

  /**
   * Update the displayed status from the task status.
   */
  public void updateProgress() {
    if (!AppEnvironment.isGuiMode())
      return;

    // Roughly once per status timer period.
    if (statusTimer != null && statusTimer.getElapsedTime() % STATUS_TIMER_PERIOD < STATUS_TIMER_PERIOD / 100)
      MemoryUtils.scheduleTrashcan();

    if (taskState.isCanceled()) {
      if (cancelButton != null)
        cancelButton.setEnabled(false);

      String cancelingMsg = "Canceling. Please wait...";

      statusLabel.setText(cancelingMsg);

      if (statusBarItem != null) {
        statusBarItem.getProgressLabel().setText(cancelingMsg);
        statusBarItem.getProgressLabel().setToolTipText(cancelingMsg);
        AppEnvironment.notifyListenersEmpty();
      }
    } else {
      String status = taskState.getStatusMessage();
      status = StringUtils2.normalizeMessage(status);

      if (!FileUtils3.isDisplayable(status))
        status = StringUtils2.shortenMessage(status);

      if (statusBarItem == null)
        AppEnvironment.notifyListeners(status);

      status = fitTextToWidth(status);    // What we DO display.

      setStatusText(status);

      // Print each changed status in Tcl or batch mode.
      if (AppEnvironment.isTclOrBatch() && StringUtils2.hasText(status) && (lastStatusText == null || !lastStatusText.equals(status))) {
        AppEnvironment.printInternal("Task Status Message: \"" + status + "\"; Current Time: " +
          Clock.formatNow(), false, true);
      }

      lastStatusText = status;

      if (statusBarItem != null) {
        statusBarItem.getProgressLabel().setText(status);
        statusBarItem.getProgressLabel().setToolTipText(status);
        AppEnvironment.notifyListenersEmpty();
      }

      syncIndeterminate();

      // See if it is determinate and set it.
      if (taskState.isDeterminate()) {
        // Clamped to 1..99 so a running task never shows an empty or a full bar. A task at 0 shows
        // 1%, and one at 100 shows 99%.
        int percent = Math.max(1, Math.min(99, (int) taskState.getPercentComplete()));

        progressBar.setValue(percent);
        percentLabel.setText(percent + "%");

        // If progress stays at 99% for a while, force the bar into indeterminate mode
        // until the percentage changes again.
        if (percent == 99 && forceIndeterminateTimer == null) {
          // Fires once, after 3000 ms at 99%. The callback checks the raw percentage for 100
          // because the clamp above hides it.
          forceIndeterminateTimer = new ActionTimer(3000,
            new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                forceIndeterminateTimer = null;

                if (taskState == null || !taskState.isDeterminate() || taskState.getPercentComplete() == 100)
                  return;

                // A false flag makes updateBarMode spin the bar. pendingIndeterminate keeps
                // syncIndeterminate from undoing that while the task still reports determinate.
                pendingIndeterminate = true;
                indeterminate = false;
                updateBarMode();
              }
            }, true, false, "ProgressDialog Force Indeterminate Timer");
        } else if (percent != 99) {
          if (forceIndeterminateTimer != null) {
            forceIndeterminateTimer.stop();
            forceIndeterminateTimer = null;
          }

          // The percentage moved off 99, so the forced spinning ends and the bar shows a value
          // again.
          if (pendingIndeterminate) {
            pendingIndeterminate = false;
            indeterminate = true;
            updateBarMode();
          }
        }
      }
    }
  }

  /**
   * Remove the background button and leave the cancel button in the button panel.
   */
  public void moveButtonsToFooter() {
    if (backgroundButton == null)
      return;

    buttonPanel5.remove(backgroundButton);

    if (cancelButton != null) {
      buttonPanel5.add(Box.createVerticalGlue(), BorderLayout.CENTER);
      buttonPanel5.add(cancelButton, BorderLayout.SOUTH);
    }

    buttonPanel5.getParent().revalidate();
    removeComponentListener(resizeListener);

    // Shrink height to reflect the removed button.
    if (cancelButton != null) {
      Dimension d = super.getSize();
      // Subtracts 18 px for the removed button. For example, a dialog 120 px high becomes 102 px.
      d.height -= 18;
      super.setSize(d);
    }

    // After this the removed button is null, and the methods that use it treat that as nothing to
    // do.
    backgroundButton = null;
  }

  /**
   * Remove the cancel button and leave the background button in the button panel.
   */
  public void moveBackgroundButtonToFooter() {
    if (cancelButton == null)
      return;

    buttonPanel5.remove(cancelButton);

    if (backgroundButton != null) {
      buttonPanel5.add(Box.createVerticalGlue(), BorderLayout.CENTER);
      buttonPanel5.add(backgroundButton, BorderLayout.SOUTH);
    }

    buttonPanel5.getParent().revalidate();

    // Shrink height to reflect the removed button.
    if (backgroundButton != null) {
      Dimension d = super.getSize();
      d.height -= 18;
      super.setSize(d);
    }

    // Both references are cleared, so the cancel listener, windowClosing and clickCancel all do
    // nothing from now on.
    cancelButton = null;
    cancelButton2 = null;
  }

  /**
   * Allow cancel to also cancel the worker. Default is false.
   */
  public void setWorkerCancellable(boolean cancellable) {
    workerCancellable = cancellable;
  }

  public void setCancelCallback(CancelCallback cancelCallback) {
    this.cancelCallback = cancelCallback;
  }

  /**
   * Set the progress mode flag.
   *
   * @param mode
   */
  public void setIndeterminate(boolean mode) {
    indeterminate = mode;
  }

  public void setFailed(boolean failed) {
    this.failed = failed;
  }

  public void setPendingIndeterminate(boolean pendingIndeterminate) {
    this.pendingIndeterminate = pendingIndeterminate;
  }

  /**
   * Set delay between dialog start and display in milliseconds.
   */
  public void setShowDelay(int millis) {
    showDelay = millis;
  }

  public void setShowDelaySeconds(int seconds) {
    showDelay = seconds * 1000;
  }

  /**
   * Set the progress text.
   */
  public void setStatusText(String text) {
    statusLabel.setText(text);
  }

  /**
   * A silent dialog is never shown.
   */
  public void setSilent(boolean flag) {
    silent = flag;
  }

  /**
   * Start the task in the status bar instead of the dialog.
   */
  public void enableStartInBackground() {
    startInBackground = true;
  }

  /**
   * Show the dialog centered on its parent, or move to the status bar if the task starts in background.
   */
  @Override
  public void showCentered() {
    // closed is set by hide2, so a show that arrives after finish does nothing.
    if (closed || silent || AppEnvironment.isDisplaySuppressed())
      return;

    if (startInBackground) {
      moveToStatusBar();
      return;
    }

    pack();
    setLocationRelativeTo(getParent());
    // Set after pack, so the user cannot shrink the dialog below its packed size.
    setMinimumSize(getSize());

    // Keeps a delayed dialog from taking focus away from whatever the user is working in.
    setAutoRequestFocus(false);
    setAlwaysOnTop(false);
    setVisible(true);
  }

  /**
   * Hide the dialog and show the progress in the status bar.
   */
  public void moveToStatusBar() {
    if (closed)
      return;

    if (backgroundButton != null)
      backgroundButton.setEnabled(false);

    AppStatusBar host = getStatusBarHost();

    // With no status bar available the dialog stays as it is, although the background button is
    // already disabled.
    if (host == null)
      return;

    setVisible(false);

    AppEnvironment.notifyModeChange();

    statusBarItem = host.getProgressItem();

    if (statusBarItem != null) {
      // Use the status bar's button and bar from now on.
      cancelButton2 = statusBarItem.getCancelButton();
      progressBar = statusBarItem.getProgressBar();

      if (cancelButton2 != null && cancelButton != null)
        cancelButton2.setEnabled(cancelButton.isEnabled());    // Reflect status if canceled here first!

      if (AppEnvironment.isLinuxRun() && cancelButton2 != null)
        cancelButton2.setBorder(BorderFactory.createEtchedBorder());

      statusBarItem.setCancelCallback(
        new ProgressStatusBarItem.CancelCallback() {
          public void cancelPerformed() {
            // Goes through the same listener as the dialog button, without confirmation, since
            // cancelRequested is not set here.
            cancelListener.actionPerformed(null);
          }
        });

      updateBarMode();

      host.showProgressBar();
    }
  }

  /**
   * Start the task: start status polling and the worker, and show the dialog after the delay.
   * Does nothing but report if another long task is running.
   */
  public void start() {
    String main = "";
    String sub = "";

    if (task.getTitle() != null)
      main = task.getTitle();

    if (task.getSubtitle() != null)
      sub = task.getSubtitle();

    String combined = "";    // Combined info label.

    // For example, title "Load" and subtitle "file" give "(Load file)". With one of them empty the
    // result is "(Load)", and with both empty the label stays empty.
    if (!(main.isEmpty() && sub.isEmpty()))
      combined = "(" + main + (main.isEmpty() || sub.isEmpty() ? "" : " ") + sub + ")";

    // Only one long task runs at a time across all instances. A second start only logs and
    // returns, leaving taskState and the worker unset.
    if (longTaskRunning) {
      if (!AppEnvironment.isLicensed() && !AppEnvironment.isTclOrBatch()) {
        if (AppEnvironment.warnIfBusy(owner)) {
          String message = DebugLog.stackTraceToString(new ToolException("ERROR " + combined + ": Another long task is already running: " + previousStack));

          if (StringUtils2.hasText(message)) {
            // Long stack traces are cut to their first 750 characters in the log.
            if (message.length() > 750)
              AppEnvironment.log(message.substring(0, 750));
            else
              AppEnvironment.log(message);
          }
        }
      } else {
        AppEnvironment.logSluggish("ERROR " + combined + ": Another long task is already running\n" + previousStack);
      }

      return;
    }

    // Remember where this long task was started.
    previousStack = DebugLog.stackTraceToString(new ToolException("Previous LongTask " + combined + " stack: "));

    if (AppEnvironment.isFlagR())
      longTaskRunning = true;

    MessageManager.getInstance().onShutdown();
    MessageManager.getInstance().addListener(this);

    String initialStatus = task.getSubtitle();

    taskState = taskManager.createStatus(initialStatus);
    // Created unstarted so the status text and the status timer are in place before it runs.
    worker = startWorker(false);

    setStatusText(fitTextToWidth(initialStatus));

    statusTimer = new ActionTimer(400, new StatusTimerListener(), true, "ProgressDialog Status Timer");
    pendingIndeterminate = false;

    longTaskRunning = true;

    activeInstance = this;

    AppEnvironment.notifyModeChange();

    if (!FeatureFlags.getEnabledFeatures().contains("MonitorEDTDuringLongTask")) {
      // 180000 ms is three minutes. The worker resets the threshold when the task ends.
      final int LONG_TASK_LAG = 180000;
      HangMonitorQueue.setThreshold(LONG_TASK_LAG);
    }

    // The worker starts right away in both branches; only the showing waits for showDelay. If
    // finish runs first, closed is set and the deferred show does nothing.
    if (!(AppEnvironment.isInteractive()) && !(task.isNoDelay())) {
      // Show the dialog after the delay.
      new ActionTimer(showDelay, new ShowDialogListener(), true, false, "ProgressDialog ShowDialogListener Timer");
      worker.start();
    } else {
      // Show the dialog at once.
      ShowDialogListener show = new ShowDialogListener();

      worker.start();

      // A null event makes ShowDialogListener show the dialog synchronously instead of posting it
      // to the event thread.
      show.actionPerformed(null);
    }
  }

  /**
   * Without resume this is start(). With resume the task is run again without the long task checks
   * and, if wait is set, the worker is waited for.
   */
  public void resume(boolean resume, boolean wait) {
    // With resume set, the long-task check, longTaskRunning, activeInstance, the message listener
    // and the show timer are all skipped, so the dialog is never shown.
    if (!resume) {
      start();
      return;
    }

    String main = "";
    String sub = "";

    if (task.getTitle() != null)
      main = task.getTitle();

    if (task.getSubtitle() != null)
      sub = task.getSubtitle();

    String combined = "";    // Combined info label.

    if (!(main.isEmpty() && sub.isEmpty()))
      combined = "(" + main + (main.isEmpty() || sub.isEmpty() ? "" : " ") + sub + ")";

    String initialStatus = task.getSubtitle();

    taskState = taskManager.createStatus(initialStatus);
    worker = startWorker(false);

    setStatusText(fitTextToWidth(initialStatus));

    statusTimer = new ActionTimer(400, new StatusTimerListener(), true, "ProgressDialog Status Timer");
    pendingIndeterminate = false;

    AppEnvironment.notifyModeChange();

    worker.start();

    // Blocks the caller until the worker thread ends.
    if (wait)
      worker.joinThread();
  }

  /**
   * Sync the progress mode with what the task reports. While the bar is forced to indeterminate,
   * nothing changes until the task no longer reports determinate.
   *
   * @see TaskStatus
   */
  public void syncIndeterminate() {
    // While the bar is forced to spin, nothing changes as long as the task still reports
    // determinate. Once it stops, the forcing is dropped and the normal sync runs.
    if (pendingIndeterminate) {
      if (taskState != null && taskState.isDeterminate())
        return;

      pendingIndeterminate = false;
    }

    if (taskState != null && indeterminate != taskState.isDeterminate()) {
      // The flag takes the task's determinate state, which updateBarMode reads as "show a value";
      // the bar is only touched when that state changes.
      indeterminate = taskState.isDeterminate();
      updateBarMode();
    }
  }

  //
  // Inner classes
  //

  /**
   * Background thread that performs task.
   */
  public class TaskWorker extends BackgroundWorker {
    /**
     * The worker is named by the descriptor's display name when the task implements
     * TaskDescriptor, and by its title otherwise.
     */
    public TaskWorker() {
      super((task instanceof ProgressDialog.TaskDescriptor) ?
        ((ProgressDialog.TaskDescriptor) task).getDisplayName() :
        task.getTitle());
    }

    /**
     * The actual work in the background thread.
     */
    @Override
    public Object doInBackground() {
      MessageManager.getInstance().onInit();

      try {
        task.execute();
        taskState.markDoneIfStarted();
      } catch (CommandFailedException cf) {
        // An exception with an empty message leaves the state as it was, so the task is not
        // reported as failed.
        if (!StringUtils2.isEmpty(cf.getMessage())) {
          taskState.setState(TaskStatus.STATUS_FAILED);
          errorMessage = cf.getMessage();
        }
      } catch (Throwable t) {
        // Other throwables are only logged. The state is not set to failed, and no error dialog
        // follows.
        AppEnvironment.logThrowable(t);
      }

      // Must test the same feature flag as start, so the threshold is reset only when start raised
      // it.
      if (!FeatureFlags.getEnabledFeatures().contains("MonitorEDTDuringLongTask")) {
        HangMonitorQueue.resetThreshold();
      }

      MessageManager msgManager = MessageManager.getInstance();

      if (msgManager != null)
        msgManager.onShutdown();

      return null;
    }

    /**
     * Worker is done. Finish up.
     */
    @Override
    public void done() {
      finish();
    }
  }

  /**
   * Displays the dialog; at once for a null event, else later on the event thread.
   */
  private class ShowDialogListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      // Timer events arrive with a non-null event and are posted to the event thread.
      if (e == null)
        showCentered();
      else
        SwingUtilities.invokeLater(() -> { showCentered(); });
    }
  }

  /**
   * Updates the display from a Timer.
   */
  private class StatusTimerListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      updateProgress();
    }
  }

  /**
   * Task that supplies its own name for the worker.
   */
  public interface TaskDescriptor {
    public String getDisplayName();

    /** True when the task stops at its first failed command. */
    public default boolean isStopOnError() {
      return false;
    }

    /** True when the task runs its commands as a sourced script. */
    public default boolean isSourceMode() {
      return false;
    }
  }

  @Override
  public void onMessages(Collection<MessageList> c) {
    tasksChanged = true;
  }

  public static ProgressDialog getActiveInstance() {
    return activeInstance;
  }

  public static String getPreviousStack() {
    return previousStack;
  }
  public static ProgressDialog getCurrentInstance() {
    return activeInstance;
  }

  /**
   * Return if a long task is running.
   */
  public static boolean isLongTaskRunning() {
    return longTaskRunning;
  }

  /**
   * Stop the active instance's status timer, cancel its worker and hide it.
   *
   * @param mayInterruptIfRunning passed to the worker's cancel.
   */
  static public void finishActive(boolean mayInterruptIfRunning) {
    if (activeInstance == null)
      return;

    activeInstance.statusTimer.setRepeats(false);    // Be sure won't loop.
    activeInstance.statusTimer.stop();

    activeInstance.worker.cancel(mayInterruptIfRunning);

    // Clears the static flag without running finish, so the result, the status bar removal and the
    // message cleanup do not happen here.
    longTaskRunning = false;
    activeInstance.setVisible(false);
  }

  /**
   * Apply the progress mode to the bar and the percent label.
   */
  private void updateBarMode() {
    // The flag is read inverted here: false makes the bar run indeterminate, and true shows a
    // value starting from 0 with the percent label visible. syncIndeterminate and the 99% timer
    // set the flag to match this reading.
    if (!indeterminate) {
      progressBar.setIndeterminate(true);
    } else {
      progressBar.setIndeterminate(false);
      progressBar.setValue(0);
    }

    percentLabel.setVisible(indeterminate);
  }

  /**
   * The files a find in files walks; cancelling the dialog cancels its walk too.
   */
  public void setSearchTarget(ui.views.findinfiles.FindReplaceTarget target) {
    searchTarget = target;
  }

  /**
   * Hide the cancel confirmation dialogs of the owner.
   */
  private void hideConfirmDialogs() {
    if (!confirmShowing) return;

    if (!(owner instanceof JFrame)) return;

    // Only dialogs titled CONFIRM_CANCEL_TITLE whose parent is the owner frame are hidden.
    Window[] wins = JFrame.getWindows();

    if (wins == null) return;

    for (Window w : wins) {
      if (w instanceof JDialog) {
        JDialog dlg = (JDialog) w;
        if (dlg.getTitle().equals(CONFIRM_CANCEL_TITLE) &&
          dlg.getParent().equals(owner))
          dlg.setVisible(false);
      }
    }
  }

  /**
   * Layout with the buttons at the right side of the progress bar.
   */
  private JPanel createContentPanel() {
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    int vert = 10, horiz = 5;
    panel.setBorder(ComponentUtils.createEmptyInsetsBorder(vert, horiz, vert, horiz));
    JPanel top = new JPanel(new BorderLayout());  // Top row contains progress bar.

    JPanel barPnl = new JPanel(new BorderLayout());

    barPnl.add(progressBar);
    top.add(barPnl, BorderLayout.CENTER);
    top.add(Box.createVerticalGlue(), BorderLayout.SOUTH);
    top.add(percentLabel, BorderLayout.EAST);

    JPanel mainPnl = new JPanel(new BorderLayout());
    mainPnl.add(top, BorderLayout.NORTH);
    mainPnl.add(Box.createVerticalGlue(), BorderLayout.SOUTH);
    JPanel sideSep = new JPanel(new BorderLayout());
    sideSep.add(statusLabel, BorderLayout.NORTH);
    sideSep.add(mainPnl, BorderLayout.CENTER);

    // A vertical panel for the two functional buttons.
    buttonPanel5 = new JPanel(new BorderLayout(3, 5));

    if (allowBackground) {
      if (cancelButton != null)
        buttonPanel5.add(cancelButton, BorderLayout.NORTH);

      if (backgroundButton != null)
        buttonPanel5.add(backgroundButton, BorderLayout.SOUTH);
    } else    // Cancel alone at the bottom.
    {
      buttonPanel5.add(Box.createVerticalGlue(), BorderLayout.CENTER);

      if (cancelButton != null)
        buttonPanel5.add(cancelButton, BorderLayout.SOUTH);
    }

    int sep = 4;
    barPnl.setBorder(new PaddingBorder(sep, 0, sep, sep * 2));

    panel.add(sideSep, BorderLayout.CENTER);
    panel.add(buttonPanel5, BorderLayout.EAST);

    return panel;
  }

  /**
   * Create Swing child components for the dialog.
   */
  private void initComponents() {
    String text = fitTextToWidth(task.getSubtitle());

    if (StringUtils2.hasText(text) && !text.endsWith("..."))
      text += "...";

    statusLabel = new JideFormLabel(text, SwingConstants.LEFT);

    progressBar = new JProgressBar(0, 100);
    progressBar.setStringPainted(false);     // The percent is shown in its own label.
    indeterminate = !task.isDeterminate();

    // Size the percent label for the widest text.
    percentLabel = new RecordableLabel("100%");

    // Sized for "100%" plus 8 px so the label width does not change as the text grows from "0%".
    final int extra = 8;
    Dimension d = percentLabel.getPreferredSize();
    percentLabel.setPreferredSize(new Dimension(d.width + extra, d.height));
    percentLabel.setText("0%");
    percentLabel.setBorder(new PaddingBorder(0, extra, 0, 0));

    boolean needWideMessage = task.isWideLabel();

    // Create the buttons
    cancelButton = new ResourceJButton("Cancel", Messages.ProgressDialog_CANCEL);
    // cancelButton2 starts as the dialog's button and is repointed to the status bar's button by
    // moveToStatusBar.
    cancelButton2 = cancelButton;
    cancelButton2.setMnemonic('C');
    cancelButton2.setActionCommand("cancel");

    cancelListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (cancelButton2 == null)
          return;

        // Disabled at once so that repeated clicks cannot queue more cancels.
        cancelButton2.setEnabled(false);

        if (getCancelCallback() != null)
          getCancelCallback().cancelPerformed();

        // The actual cancel is posted to the event thread, so the click returns before any
        // confirmation dialog opens.
        SwingUtilities.invokeLater(() -> {
          // Confirm when the cancel came from closing the window.
          if (cancelRequested) {
            cancelRequested = false;
            cancelButton2.setCursor(ComponentUtils.WAIT_CURSOR);

            // Must equal the title that hideConfirmDialogs looks for, or finish leaves the
            // confirmation open.
            String title = CONFIRM_CANCEL_TITLE;
            String msg = "Are you sure you want to cancel?";

            confirmShowing = true;
            int answer = HOptionPane.showMessageOfType(owner, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // On No, or when the prompt is closed, the button is re-enabled and the task keeps
            // running.
            if (answer == JOptionPane.NO_OPTION ||
              answer == JOptionPane.CLOSED_OPTION) {
              cancelButton2.setCursor(ComponentUtils.DEFAULT_CURSOR);
              cancelButton2.setEnabled(true);
              confirmShowing = false;
              return;
            }
            confirmShowing = false;
          }

          cancel();
        });
      }
    };

    if (cancelButton2 != null) {
      cancelButton2.addActionListener(cancelListener);
    }

    if (allowBackground) {
      backgroundButton = new ResourceJButton("Background", Messages.ProgressDialog_BACKGROUND);
      backgroundButton.setMnemonic('B');
      backgroundButton.setActionCommand("background");

      backgroundButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          backgroundButton.setEnabled(false);
          moveToStatusBar();
        }
      });
    }

    JPanel dlgInteriorPanel = createButtonPanel();

    final JPanel pnl = new JPanel();
    Border backBorder = ComponentUtils.createEmptyInsetsBorder(7, 5, 7, 5);
    pnl.setBorder(backBorder);
    pnl.setLayout(new BorderLayout(0, 0));
    pnl.add(dlgInteriorPanel, BorderLayout.CENTER);

    setContentPane(pnl);

    setMessageWidth(needWideMessage);

    // Keep the buttons from taking the focus.
    SwingUtilities.invokeLater(
      () -> {
        if (cancelButton2 != null) {
          cancelButton2.setRequestFocusEnabled(false);
          cancelButton2.setFocusable(false);
        }
        if (backgroundButton != null) {
          backgroundButton.setRequestFocusEnabled(false);
          backgroundButton.setFocusable(false);
        }
      });

    updateBarMode();
  }

  /**
   * Arrange all components in dialog.
   *
   * @return JPanel
   */
  private JPanel createButtonPanel() {
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 15, 7, 15));

    // Progress bar and percent take the center panel.
    JPanel progressPanel = new JPanel(new BorderLayout());

    int percentHeight = percentLabel.getPreferredSize().height;
    // At least 22 px, or the percent label's height if that is taller.
    int barHeight = Math.max(22, percentHeight);
    progressBar.setPreferredSize(new Dimension(progressBar.getPreferredSize().width, barHeight));

    progressPanel.add(progressBar);

    JPanel progressPanel2 = new JPanel(new BorderLayout());
    progressPanel2.add(progressPanel, BorderLayout.NORTH);

    int vMargin = 5;

    percentLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, vMargin, 0, 0));
    percentLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    percentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    progressPanel.add(percentLabel, BorderLayout.EAST);

    progressPanel2.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 0, vMargin * 3, 1));

    // The button panel is on the bottom right of the dialog.
    buttonPanel5 = new JPanel();
    buttonPanel5.setLayout(new BoxLayout(buttonPanel5, BoxLayout.LINE_AXIS));

    if (allowBackground && backgroundButton != null) {
      backgroundButton.setDefaultCapable(true);
      getRootPane().setDefaultButton(backgroundButton);

      buttonPanel5.add(backgroundButton);
      buttonPanel5.add(Box.createHorizontalStrut(ComponentUtils.scaleFloat(23)));

      if (cancelButton != null)
        buttonPanel5.add(cancelButton);
    } else if (cancelButton != null) {
      buttonPanel5.add(cancelButton);
    }

    JPanel middleRightPanel = new JPanel(new BorderLayout());
    middleRightPanel.add(buttonPanel5, BorderLayout.EAST);

    // The middle provides the progress bar and the label.
    mainPanel.add(statusLabel, BorderLayout.NORTH);
    mainPanel.add(progressPanel2, BorderLayout.CENTER);

    mainPanel.add(middleRightPanel, BorderLayout.SOUTH);

    return mainPanel;
  }

  /**
   * Initialize variables and components for this dialog.
   *
   * @param task
   */
  private void init(Task task) {
    taskManager = TclCommandManager.getInstance();
    this.task = task;
    setName(task.getTitle() + " Progress");
    // Closing goes through windowClosing below instead of hiding the dialog directly.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    addWindowListener(
      new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
          // Closing the window cancels the task after confirmation.
          if (cancelButton != null && cancelButton.isVisible() && cancelButton.isEnabled()) {
            // Marks the click as coming from the close box, so the cancel listener asks for
            // confirmation first.
            cancelRequested = true;
            cancelButton.doClick(true);
          }
        }
      });

    initComponents();

    setEnterKeyEnabled(false);
  }

  /**
   * Shorten the last word of the text so that the text fits the width of the dialog or status bar item.
   *
   * @param text
   * @return the fitted text.
   */
  private String fitTextToWidth(String text) {
    // Only the last word is ever shortened. Text that is null, empty, not displayable or under 2
    // in display width comes back unchanged.
    if (text == null || text.isEmpty() || !FileUtils3.isDisplayable(text)) return text;

    if (FileUtils3.displayWidth(text) < 2)
      return text;

    StringTokenizer st = new StringTokenizer(text);
    String lastWord = null;

    while (st.hasMoreElements())
      lastWord = st.nextToken();

    if (!StringUtils2.hasText(lastWord) || FileUtils3.displayWidth(lastWord) < 2)
      return text;

    int lastPos = text.lastIndexOf(lastWord);

    // A last word starting before index 2 leaves little or no head, so the text is left alone.
    if (lastPos < 2)
      return text;

    String head = text.substring(0, lastPos);

    String working = lastWord.trim();
    boolean endsWithDots = working.endsWith("...");

    // A trailing "..." is removed before fitting and put back afterwards, so it is never cut.
    if (endsWithDots)
      working = working.substring(0, working.length() - 3);

    FontMetrics fm;

    // Graphics are null until a component is displayed. The metrics therefore come from the first
    // displayed of label, dialog and owner, and otherwise from the application default.
    if (statusLabel != null && statusLabel.getGraphics() != null)
      fm = statusLabel.getGraphics().getFontMetrics();
    else if (getGraphics() != null)
      fm = getGraphics().getFontMetrics();
    else if (owner != null && owner.getGraphics() != null)
      fm = owner.getGraphics().getFontMetrics();
    else
      fm = AppEnvironment.getFontMetrics2();

    if (fm == null) return text;

    // For example, a width of 550, a head of 300 px and a 'z' of 7 px leave 550 - (300 + 14) = 236
    // px for the last word. In the status bar this is 50 less, 186. Any result under 150 is raised
    // to 150.
    int fullesque = statusBarItem != null ? (int) statusBarItem.getSize().getWidth() : (int) getSize().getWidth();

    // Before packing the size is 0, so the scaled default width is used.
    if (fullesque == 0) fullesque = defaultMessageWidth;

    int hmm;
    if (AppEnvironment.isLinuxRun())
      hmm = fullesque - (StringUtils2.measureWidth(head, fm) + fm.charWidth('z') * 3);
    else
      hmm = fullesque - (StringUtils2.measureWidth(head, fm) + fm.charWidth('z') * 2);

    // Leave room for the status bar item's other parts.
    if (statusBarItem != null) hmm -= 50;

    working = StringUtils2.fitToWidth(working, fm, Math.max(150, hmm), true);
    text = head + FileUtils3.trimmedText(working);

    if (endsWithDots)
      text += "...";

    {
      String s = "A background task is running. Please wait until it completes and try again.";
    }

    return text;
  }

  /**
   * Set the preferred width of the message label.
   *
   * @param needWide - if wide presentation expected, causes wider accommodation.
   */
  private void setMessageWidth(boolean needWide) {
    Dimension d = new RecordableLabel("A").getPreferredSize();

    int horiz = needWide ? indeterminateMessageWidth : defaultMessageWidth;
    Dimension dnew = new Dimension(horiz, d.height);
    statusLabel.setPreferredSize(dnew);
  }
}
