package ui.frmwork.cmd;
import ui.utils.time.Clock;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.DialogException;
import ui.utils.time.Clock;
import ui.utils.system.memory.MemoryUtils;
import ui.utils.swing.HOptionPane;
import ui.views.DockableView;
import ui.views.PlanaheadTab;

/**
 * Handles the run of a command.
 * <p>
 * A command handler encapsulates the availability of a command and is
 * responsible for actually running the command.
 */
public abstract class CommandHandler implements TclEventListener {

  /**
   * After this many executions of one handler instance the JSON timers are reset and the count
   * restarts at zero.
   */
  private static final int RESET_INTERVAL = 100;
  /**
   * Shared by all handlers and keyed by handler name; null or empty names are never counted.
   */
  private static HashMap<String, Integer> usageCounts = new HashMap<String, Integer>();
  /**
   * Static, so it reflects any handler, not just this one; execute sets it before running and
   * clears it afterwards.
   */
  private static boolean running = false;

  protected PlanaheadTab view;
  private Command info;
  private int runCount = 0;
  protected CommandHandler delegate;
  private boolean tracked = true;

  /**
   * Called by subclassers
   * 
   * @param view
   *          View the command is associated with
   */
  public CommandHandler(PlanaheadTab view) {
    this.view = view;
  }

  /**
   * Returns true if the command is available for execution.
   * 
   * @return true if the command is "executable" and false otherwise
   */
  protected abstract boolean isAvailable();

  /**
   * Returns true if the command is available for execution for the specified
   * source. By default, simply delegates to {@link #isAvailable()}.
   * 
   * @param source
   *          the source
   * @return true if the command is available for the specified source
   */
  public boolean isAvailableFor(DockableView source) {
    return isAvailable();
  }

  /**
   * Returns true if the command is available for execution. If a delegate is
   * set, its availability is used.
   * 
   * @return true if the command is available, otherwise it returns false
   */
  public final boolean isExecutable() {
    // A delegate's availability replaces this handler's. Either way the command is blocked while a
    // task runs if isAllowed returns true.
    if (delegate != null) {
      return (AppEnvironment.isTaskRunning() && isAllowed()) ? false : delegate.isAvailable();
    }

    return (AppEnvironment.isTaskRunning() && isAllowed()) ? false : isAvailable();
  }

  /**
   * Returns true if the command is available for execution for the specified
   * source. If a delegate is set, its availability is used.
   * 
   * @return true if the command is available for the specified source
   */
  public final boolean isExecutableFor(DockableView source) {
    // Same rule as isExecutable, with the source passed on to isAvailableFor.
    if (delegate != null) {
      return (AppEnvironment.isTaskRunning() && isAllowed()) ? false : delegate.isAvailableFor(source);
    }

    return (AppEnvironment.isTaskRunning() && isAllowed()) ? false : isAvailableFor(source);
  }

  /**
   * The recorder that writes the GUI commands run to the journal.
   */
  protected ui.data.common.FeatureFlags.CommandRecorder getRecorder() {
    return ui.data.common.FeatureFlags.getCommandRecorder();
  }

  /**
   * Returns <code>true</code> if the command is visible.
   * 
   * @return boolean, true when the command can be shown, otherwise false
   */
  public boolean isVisibleDefault() {
    return true;
  }

  /**
   * Returns <code>true</code> if the command is visible for the specified
   * source.
   * 
   * @return boolean, true when the command can be shown, otherwise false
   */
  public boolean isShownFor(DockableView source) {
    return isVisibleDefault();
  }

  /**
   * Returns <code>true</code> if the command is visible.
   * 
   * @return boolean, true when the command can be shown, otherwise false
   */
  public boolean isVisibleState() {
    return isVisibleDefault();
  }

  /**
   * Returns <code>true</code> if the command is visible for the specified
   * source.
   * 
   * @return boolean, true when the command can be shown, otherwise false
   */
  public boolean isVisibleFor(DockableView source) {
    return isVisibleState();
  }

  /**
   * Allows a command to specify it's own clean up.
   */
  public void cleanup() {
  }

  /**
   * @return the view
   */
  public PlanaheadTab getView() {
    return view;
  }

  /**
   * Returns the text label.
   * 
   * @return text label or null (if the label doesn't need to change based
   *         on the handler state).
   */
  public String getLabel() {
    return null;
  }

  /**
   * Returns the info object of the command.
   * 
   * @return the info object if it has been set
   */
  public Command getInfo() {
    return info;
  }

  /**
   * Returns the name under which the usage of this handler is counted.
   * 
   * @return name
   */
  public abstract String getHandlerName();

  /**
   * @return true if a mode change is notified after the command has run
   */
  public boolean isTracked() {
    return tracked;
  }

  @Override
  public void handleTclEvent(TclEvent event) {
  }

  public void refresh() {
  }

  /**
   * Returns false if the command may run while a task is running.
   * 
   * @return boolean
   */
  public boolean isAllowed() {
    return true;
  }


  /**
   * Actually run the command. This method should be implemented by subclasses.
   */
  protected abstract void run();

  /**
   * Executes the command, updates the command usage count and reports errors.
   * 
   * @return true if the command ran without error
   */
  public final boolean execute() {
    // The usage count rises before the run, so failed runs are counted too.
    setRunning(true);
    incrementUsage();

    boolean status = true;
    try {
      // A delegate run skips this handler's command-name log, its timing and its event dispatch
      // thread check.
      if (delegate != null) {
        delegate.run();
      } else {
        long executionTimerStart = Clock.currentTimeMillis();

        Resource2 resource = (view != null) ? view.getResourceOf(this) : null;
        if (resource != null) {
          AppEnvironment.logAndPrint("Run Command: " + resource.getCommandName(), false, (AppEnvironment.isTclOrBatch()));
        }

        // With invokeLater, the call returns at once, so the elapsed time and the catch blocks
        // below do not cover run and status stays true.
        if (isEdtRequired()) {
          SwingUtilities.invokeLater(() -> run());
        } else {
          run();
        }

        long executionTimerEnd = Clock.currentTimeMillis();
        // Logged only above 3000 ms, in whole seconds: 4700 ms is shown as 4.
        if ((executionTimerEnd - executionTimerStart) > 3 * 1000) { // 3 seconds
          AppEnvironment.log("'" + this.getClass().getSimpleName() + "' command handler elapsed time: "
              + ((executionTimerEnd - executionTimerStart) / 1000) + " seconds");
        }
      }
    } catch (DialogException tclError) {
      status = false;
      // A supplied action replaces the dialog.
      if (tclError.getAction() != null) {
        tclError.getAction().run();
      } else {
        HOptionPane.showTranslated((view != null) ? view.getWindow() : null, tclError.getMessage(), tclError.getTitle(), 0);
      }
    } catch (Exception e) {
      status = false;
      AppEnvironment.logException(e);
    }

    setRunning(false);

    // Notified after failed runs as well.
    if (isTracked()) {
      AppEnvironment.notifyModeChange();
    }

    // Counted per instance and after failures as well; the 100th run resets the timers.
    runCount++;
    if (runCount == RESET_INTERVAL) {
      AppEnvironment.resetJsonTimers();
      runCount = 0;
    }
    MemoryUtils.checkMemory(true);
    return status;
  }

  /**
   * Sets the information object.
   * 
   * @param info
   *          the info to set
   */
  public void setInfo(Command info) {
    this.info = info;
  }

  /**
   * Sets the command "delegate", itself a command handler, which is run instead
   * of this handler.
   * 
   * @param handler
   *          the command handler to set
   */
  public void setDelegate(CommandHandler handler) {
    this.delegate = handler;
  }

  /**
   * Sets the tracking
   * 
   * @param tracked
   *          the boolean to indicate tracking
   */
  public void setTracked(boolean tracked) {
    this.tracked = tracked;
  }

  public boolean isPersistent() {
    return false;
  }

  /**
   * Returns true if run() should be invoked later on the event dispatch thread.
   */
  public boolean isEdtRequired() {
    return false;
  }

  /**
   * Decrements the usage count of this handler's name, removing it when it
   * reaches zero.
   */
  private void decrementUsage() {
    String name = getHandlerName();
    int count = 0;
    if (usageCounts.containsKey(name)) {
      count = usageCounts.get(name);
    }
    count--;
    if (count == 0) {
      usageCounts.remove(name);
    } else {
      usageCounts.put(name, count);
    }
  }

  private void incrementUsage() {
    String name = getHandlerName();

    if (name != null && name.length() != 0) {
      int count = 0;
      if (usageCounts.containsKey(name)) {
        count = usageCounts.get(name);
      }
      count++;
      usageCounts.put(name, count);
    } else {
      // The missing-name warning is logged only for licensed sessions or Tcl and batch runs.
      if (AppEnvironment.isLicensed() || (AppEnvironment.isTclOrBatch())) {
        AppEnvironment.logSluggish("Missing handler name for  WebTalk command handler usage collection");
      }
    }
  }

  /**
   * Returns the usage counts of the command handlers.
   * Key is the handler name, value is an Integer count of the number of runs.
   * 
   * @return command counts
   */
  public static HashMap<String, Integer> getUsageCounts() {
    // This is the shared map itself, so changes made by callers alter the counts.
    return usageCounts;
  }

  public static boolean isRunning() {
    return running;
  }

  public static void setRunning(boolean running) {
    CommandHandler.running = running;
  }
}
