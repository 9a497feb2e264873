package ui;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.msgmgr.messagemanageri;
import ui.dlg.base.CommandReferenceDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.commandi;
import ui.frmwork.driveri;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.TclEventType;
import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.tcltasksi;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.TclListParser;
import ui.utils.collections.CollectionUtils;
import ui.utils.system.memory.MemoryUtils;

/**
 * <p>
 * The Tcl Command Manager controls the interaction between the GUI and the Tcl
 * application. It tracks command state, history and Tcl event dispatching
 * between Tcl and the GUI.
 */
public class TclCommandManager implements TclEventListener {
    /**
     * Class instance
     */
    protected static TclCommandManager instance;
    /**
     * Maximum number of commands to store in the Tcl Shell history
     */
    private static final int maxHistorySize = 50;

    /**
     * Source Tcl command prefix
     */
    public static final String sourcePrefix = "source ";

    /**
     * The number of busy TCL commands in the stack.
     */
    private int busyCount = 0;

    /**
     * List of objects to notify when status of command stack changes to busy or
     * idle.
     */
    private ArrayList<TclBusyListener> busyListeners = new ArrayList<TclBusyListener>();

    /**
     * Position of which history command is being accessed.
     */
    private int historyIndex;

    /**
     * List of previously executed Tcl commands
     */
    private ArrayList<String> history;

    /**
     * Name of the running command.
     */
    private String currentCommand;

    /**
     * Flag that indicates if an example project is being opened.
     */
    private boolean openingExampleProject;

    /**
     * Flag that indicates if progress dialog is showing.
     */
    private boolean progressDialogActive;

    /**
     * Number of source commands in a stack. This number includes nested source
     * commands.
     */
    private int sourceDepth = 0;

    /**
     * Listeners of command states.
     */
    private CopyOnWriteArrayList<TclCommandListener> commandListeners = new CopyOnWriteArrayList<TclCommandListener>();

    /**
     * Last command may have to be replaced.
     */
    private boolean replaceLast = false;

    /**
     * Related user object. User may associate an opaque object with the
     * command.
     */
    private Object userObject;

    /**
     * Current status to access.
     */
    private TaskStatus currentStatus;

    /**
     * Constructor
     */
    public TclCommandManager() {
        // Creating a manager replaces the shared instance and registers this object on the event
        // bus, so each construction adds another bus listener. With an empty history the index
        // starts at 1, but both hasPreviousHistory and hasNextHistory report false while the list
        // is empty.
        instance = this;
        history = new ArrayList<String>();
        historyIndex = 1;
        currentStatus = null;
        registerHandlers();
    }

    /**
     * Add a command to the history
     *
     * @param command
     *            - command to add to the history
     * @param flagToAllowReplace
     *            - allow the command to be replaced the next time a command is
     *            entered
     */
    public void addToHistory(String command, boolean flagToAllowReplace) {

        // if previous command has a replace flag and the current command
        // is not to be replaced, then pop off the last command.
        if (!flagToAllowReplace && replaceLast) {
            // An entry added with the replace flag is removed only when the next entry arrives
            // without the flag. For example, adding "a" (replace), then "b" (replace), then "c"
            // (no replace) leaves [a, c]. Adding "a" (replace) then "b" (no replace) leaves [b].
            replaceLast = false;
            // While replaceLast is true, the last element is the entry added with the flag,
            // because trimming only ever drops index 0.
            history.remove(history.size() - 1);
        }
        replaceLast = flagToAllowReplace;

        String c = command.trim();

        history.add(c);
        // The shell history is capped at maxHistorySize entries by dropping the oldest one first.
        if (history.size() > maxHistorySize) {
            history.remove(0);
        }

        // Parks the cursor one past the last entry, so the first previousHistory call returns the
        // newest command. For example, with [a, b, c] the index becomes 3, then previous gives c,
        // then b, next gives c, and next again gives "" with the index back at 3.
        historyIndex = history.size();
    }

    /**
     * Determine whether of not a redo is possible
     *
     * @return true means redo is possible
     */
    public boolean canRedo() {
        return tcltasksi.history_manager_can_redo();
    }

    /**
     * Determine whether of not an undo is possible
     *
     * @return true means undo is possible
     */
    public boolean canUndo() {
        return tcltasksi.history_manager_can_undo();
    }

    /**
     * Clear the status for a running tcl command.
     */
    public void clearStatus() {
        currentStatus = null;
        MemoryUtils.checkMemory(true);
    }

    /**
     * Eval without echoing to the log the command that was entered.
     *
     * @param command
     *            - Tcl command to be evaluated.
     * @return Tcl completion code.
     */
    public int evalSilently(String command) {

        AppEnvironment.logAndPrint("Tcl Command: '" + StringUtils2.replaceAll(command, "\n", "; ")
                                   + "'", false, AppEnvironment.isTclOrBatch());
        int completion_code = 0;
        // The busy count is raised around the evaluation so busy listeners see the 0-to-1 and
        // back-to-0 transitions.
        adjustBusy(true);
        tcltasksi.eval_in_tcl_dont_echo(command);
        // The completion code is read immediately after the evaluation, before anything else can
        // run in Tcl and overwrite it.
        completion_code = tcltasksi.task_manager_tcl_get_completion_code();

        adjustBusy(false);

        return completion_code;
    }

    /**
     * Execute a Tcl Command. The command should not be terminated with a
     * carriage return.
     *
     * @param command
     *            Tcl Command to execute
     * @return Tcl completion code.
     */
    public int evalAndPrint(String command) {
        AppEnvironment.logAndPrint("Tcl Command: '" + StringUtils2.replaceAll(command, "\n", "; ")
                                   + "'", false, AppEnvironment.isTclOrBatch());
        int completion_code = 0;
        String result = "";
        adjustBusy(true);
        try {
            // Evaluate Tcl command
            tcltasksi.task_manager_eval_in_tcl_or_bad_alloc(command);
            // Obtain the return value from Tcl intepreter (Tcl result)
            result = tcltasksi.task_manager_tcl_get_result();
            // Obtain the completion code of the Tcl command
            completion_code = tcltasksi.task_manager_tcl_get_completion_code();

            // Display the results in the tclshell GUI Text Area
            if ((result.length() > 0) && (completion_code == 0)) {
                MessageManager.getInstance().log("%s",
                                                 result,
                                                 Message2.MessageLevel.TCLCMD_OUTPUT);
                // Tcl result does not return with new line
                if (!result.endsWith("\n")) {
                    MessageManager.getInstance().log("%s",
                                                     "\n",
                                                     Message2.MessageLevel.TCLCMD_OUTPUT);
                }
            }

        } finally {
            // The decrement runs even if the evaluation throws. Without it busyCount would stay
            // raised and busy listeners would never be told of the idle state.
            adjustBusy(false);

        }

        return completion_code;
    }

    /**
     * Evaluate a Tcl command and log it if requested.
     *
     * @param command
     *            - Tcl command to be evaluated.
     * @param flagToLog
     *            - flag indicating if the command should be logged(to the log
     *            window).
     * @return Tcl completion code.
     */
    public int evalAndMaybeLog(String command, boolean flagToLog) {
        if (flagToLog) {
            // echo to the log window
            AppEnvironment.printLine(command);
        }
        return evalAndPrint(command);
    }

    /**
     * Execute a Command in a dialog box
     *
     * @param dialogParent
     *            parent component for the dialog box
     * @param command
     *            command to run Tcl Command
     * @param completionTask
     *            task run when the command has completed
     */
    public void runInDialog(Component dialogParent, String command,
                               Runnable completionTask) {
        if (StringUtils2.isNotEmpty(command)) {
            // The logged text is cut to 300 characters, while the task still receives the full
            // command.
            AppEnvironment.logAndPrint("Tcl Command: '" + StringUtils2.replaceAll(StringUtils2.truncate(command,
                                                                                          300), "\n",
                                                                "; ")
                                       + "'", false, AppEnvironment.isTclOrBatch());
        }
        // The task receives the untrimmed command. Trimming is only used for the prefix checks
        // below.
        TclCommandTask cmdTask = new TclCommandTask(command, completionTask);
        command = command.trim();
        ProgressDialog dialog = new ProgressDialog(dialogParent,
                                                           cmdTask);
        // This is a plain prefix test, so any command whose text begins with these letters is
        // handled as a source.
        if (command.startsWith("source")) {
            // mark that the running status is not important
            cmdTask.setSourceMode(true);
        } else if (command.startsWith("stop_gui")) {
            // show no dialog -- exit is imminent
            dialog.setSilent(true);
        } else {
            // Other commands get a show delay rather than an immediate dialog.
            dialog.setShowDelay(2000);
        }
        dialog.start();
    }

    /**
     * Execute a Command with a dialog box and parent owned by a frame.
     *
     * @param parent
     *            - parent frame for the dialog.
     * @param title
     *            - dialog title.
     * @param progressDescription
     *            - progress description.
     * @param stopOnError
     *            - stop execution when an error occurs.
     * @param command
     *            - Tcl Command to execute.
     * @param completionTask
     *            - task to run when completed
     */
    public void runInFrameDialog(Frame parent, String title,
                                    String progressDescription,
                                    boolean stopOnError, String command,
                                    Runnable completionTask) {

        AppEnvironment.logAndPrint("Tcl Command: '" + StringUtils2.replaceAll(command, "\n", "; ")
                                   + "'", false, AppEnvironment.isTclOrBatch());

        TclCommandTask cmdTask = new TclCommandTask(title,
                                                       progressDescription,
                                                       stopOnError, command,
                                                       completionTask);

        command = command.trim();
        ProgressDialog dialog = new ProgressDialog(parent,
                                                           cmdTask);
        if (command.startsWith("source")) {
            // mark that the running status is not important
            cmdTask.setSourceMode(true);
        } else if (command.startsWith("stop_gui")) {
            // show no dialog -- exit is imminent
            dialog.setSilent(true);
        } else {
            dialog.setShowDelay(2000);
        }
        dialog.start();
    }

    /**
     * Simplified factored method to eval a Tcl command, putting it into a
     * dialog so time-consuming commands can be interrupted if the calling
     * thread is in the AWT event dispatch thread. If the calling thread is not
     * the AWT event dispatch thread, the command is evaluated without a
     * progress dialog.
     *
     * @param command
     *            Tcl command to evaluate
     */
    public void evalSafely(String command) {

        // On the event dispatch thread, the command goes through a progress dialog. On any other
        // thread, it is evaluated directly on the caller's thread.
        if (SwingUtilities.isEventDispatchThread()) {
            Runnable callbackFunc = new Runnable() {

                @Override
                public void run() {
                    // no-op completion task
                }
            };

            // getDialogParent always returns null, so this dialog has no parent frame.
            runInDialog(getDialogParent(), command, callbackFunc);
        } else {
            evalAndPrint(command);
        }
    }

    /**
     * Not supported; always throws.
     *
     * @param args Tcl command and arguments
     * @throws IllegalAccessException always
     * @return never returns normally.
     */
    public int executeCommand(String args[]) throws IllegalAccessException {
        throw new IllegalAccessException("Illegal call to executeCommand");
    }

    /**
     * Finish the command
     */
    public void finishCommand(String command) {
        // The busy count is lowered before listeners are told, so a listener that checks isBusy
        // sees the count after this command.
        adjustBusy(false);
        for (TclCommandListener listener : getCommandListeners()) {
            // The loop iterates a snapshot of the listener list. This check skips a listener that
            // an earlier listener removed during the same notification.
            if (commandListeners.contains(listener)) {
                listener.onCommandFinished(command);
                // Listeners run before sourceDepth is decremented, so a depth of 1 here identifies
                // the outermost source finishing. Nested sources never trigger onSourcingStarted.
                if (sourceDepth == 1 && command.equals("source")) {
                    // top of the source stack
                    listener.onSourcingStarted();
                }
            }
        }

        // special case for source
        if (command.equals("source")) {
            sourceDepth--;
        }

        // This clamp keeps extra finish calls, such as those from stopProgressDialog, from pushing
        // the depth below zero.
        if (sourceDepth < 0) {
            sourceDepth = 0;
        }

        // The name is cleared on every finish, including a nested one, so the outer command's name
        // is lost until the next start.
        currentCommand = null;
    }

    /**
     * End command group
     */
    public void endCommandGroup() {
        try {
            // Any exception from ending the group is swallowed, so callers never see a failure
            // here.
            commandi.endGroup();
        } catch (Exception ex) {
            // ignore all errors
        }
    }

    /**
     * Handle the stop of a progress dialog.
     */
    public void stopProgressDialog() {
        // True only when the level pushed by startProgressDialog is the only source level, and
        // this pops it.
        if (isProgressDialogShowing()) {
            finishSourcing();
        }
        progressDialogActive = false;

        // When the Tcl event loop is not running, any remaining source levels are collapsed to one
        // and finished. This leaves the depth at 0 and notifies onSourcingStarted once.
        if (!driveri.isTclEventLoopRunning()) {
            if (sourceDepth > 0) {
                sourceDepth = 1;
                finishSourcing();
            }
        }
    }

    /**
     * Finish source.
     */
    public void finishSourcing() {
        finishCommand("source");
    }

    /**
     * Get Tcl command string at index
     *
     * @param index
     *            Tcl command index
     * @return Tcl command
     */
    public String getHistoryEntry(int index) {
        String entry = "";
        if ((index >= 0) && (index < history.size())) {
            entry = history.get(index);
        } else {
            entry = "";
        }
        return entry;
    }

    /**
     * Return list of commands that are in the history
     *
     * @return all commands that are in the history list
     */
    public ArrayList<String> getHistory() {
        // The live list is returned, so changes made by callers alter the shell history.
        return history;
    }

    /**
     * Return the current command.
     *
     * @return current command.
     */
    public String getCurrentCommand() {
        return currentCommand;
    }

    /**
     * Get most recently executed Tcl command
     *
     * @return last Tcl command
     */
    public String getLastCommand() {
        return (history.isEmpty() ? "" : history.get(history.size() - 1));
    }

    /**
     * Get the next command from the history list
     *
     * @return next command in history list
     */
    public String nextHistory() {
        String entry = "";
        // Stepping forward stops one past the end, where "" is returned and the index is parked at
        // history.size().
        if (historyIndex + 1 < history.size()) {
            entry = getHistoryEntry(++historyIndex);
        } else {
            historyIndex = history.size();
            entry = "";
        }
        return entry;

    }

    /**
     * Get previously executed Tcl command
     *
     * @return Tcl command
     */
    public String previousHistory() {
        String entry = "";
        // Stepping back stops at index 0. Beyond it, "" is returned and the index stays unchanged.
        if (historyIndex - 1 >= 0 && historyIndex - 1 < history.size()) {
            entry = getHistoryEntry(--historyIndex);
        } else {
            entry = "";
        }
        return entry;
    }

    /**
     * @return the result from the last Tcl command
     */
    public String getLastResult() {
        return tcltasksi.task_manager_tcl_get_result();
    }

    /**
     * @return the object associated with the current command
     */
    public Object getUserObject() {
        return userObject;
    }

    /**
     * Handle an event from TCL.
     *
     * @param event
     *            Request description.
     */
    @Override
    public void handleTclEvent(TclEvent event) {
        TclEvent.HasTypeId type = event.getType();
        if (type == TclEventType.EVAL_IN_TCL) {
            // An evaluation event raises the busy count, and a post event lowers it.
            adjustBusy(event.isNotPostEvent());
        } else if (type == TclEventType.COMMAND_START) {
            startCommand(tcltasksi.get_task_name(event.getFirstDataPtr()));
        } else if (type == TclEventType.COMMAND_FINISH) {
            finishCommand(tcltasksi.get_task_name(event.getFirstDataPtr()));
        } else if (type == EventType.START_PROGRESS_DIALOG) {
            startProgressDialog();
        } else if (type == EventType.STOP_PROGRESS_DIALOG) {
            stopProgressDialog();
        }

    }

    /**
     * Exists next historical Tcl command
     *
     * @return true if more historical Tcl command exists
     */
    public boolean hasNextHistory() {
        // True whenever the cursor is before the parked position, including at the newest entry.
        return historyIndex < history.size() && history.size() > 0;
    }

    /**
     * Exists previous historical Tcl command
     *
     * @return true if previous historical Tcl command exists
     */
    public boolean hasPreviousHistory() {
        return historyIndex != 0 && history.size() > 0;
    }

    /**
     * Reset the history stack.
     */
    protected void resetHistory() {
        tcltasksi.history_manager_reset();
    }

    /**
     * Clears the command history.
     */
    public void clearHistory() {
        // Only the undo/redo history is reset here. The shell command list in history is left
        // untouched.
        resetHistory();
    }

    /**
     * @return whether any Tcl commands are currently in the command stack. A
     *         single command can result in many commands pushed onto the stack.
     */
    public boolean isBusy() {
        return busyCount > 0;
    }

    /**
     * Determine if an example project is being opened.
     *
     * @return true if an example project is being opened.
     */
    public boolean isOpeningExampleProject() {
        return openingExampleProject;
    }

    /**
     * @return true if TCL is forwarding output to a file
     */
    public boolean isForwardingOutputToFile() {
        return tcltasksi.task_manager_is_forwarding_output_to_file();
    }

    /**
     * @return true if progress dialog is activated, false otherwise
     */
    public boolean isProgressDialogShowing() {
        // Reports true only while the dialog's own source level is the single one on the stack.
        return progressDialogActive && sourceDepth == 1;
    }

    /**
     * Is sourcing Tcl files.
     *
     * @return whether sourcing is in process.
     */
    public boolean isSourcing() {
        return sourceDepth > 0;
    }

    /**
     * Are we in a command group?
     *
     * @return true if we are in an Undo command group
     */
    public boolean isInCommandGroup() {
        return tcltasksi.history_manager_is_in_group();
    }

    public boolean isTclEventLoopRunning() {
        return driveri.isTclEventLoopRunning();
    }

    /**
     * Execute a Tcl Command. The command should not be terminated with a
     * carriage return.
     *
     * @param command
     *            Tcl Command to execute
     * @return Tcl completion code.
     */
    public int evalCommand(String command) {
        return evalAndPrint(command);
    }

    /**
     * @return the number of levels of Redo (i.e. number of Undo operations that
     *         can be redone)
     */
    public int getRedoCount() {
        return tcltasksi.history_manager_redo_size();
    }

    public void addBusyListener(TclBusyListener busyListener) {
        if (!busyListeners.contains(busyListener)) {
            busyListeners.add(busyListener);
        }
    }

    public void addCommandListener(TclCommandListener listener) {
        if (!commandListeners.contains(listener)) {
            commandListeners.add(listener);
        }
    }

    /**
     * Sets the example project opening flag
     */
    public void setOpeningExampleProject(boolean openingExampleProject) {
        this.openingExampleProject = openingExampleProject;
    }

    /**
     * Set an object that is associated with the next Tcl command. See
     * getUserObject in this class.
     *
     * @param obj
     *            the associated object
     */
    public void setUserObject(Object obj) {
        userObject = obj;
    }

    public void showHelpForCommands(List<String> cmdNames,
                                       Component dialogParent) {

        StringBuilder docBuilder = new StringBuilder();
        StringBuilder headerBuilder = new StringBuilder();
        String prefix = "";
        for (String cmd : cmdNames) {
            if (StringUtils2.isNotEmpty(cmd)) {
                // The help text is taken from getLastResult right after the silent evaluation.
                // Whatever the command left as its result, error text included, goes into the
                // document.
                TclCommandManager.getInstance().evalSilently(cmd
                                                             + " -help");
                docBuilder.append(TclCommandManager.getInstance().getLastResult()).append("\n\n");
                headerBuilder.append(prefix).append(cmd);
                // The prefix is empty for the first name and ", " afterwards, giving a
                // comma-separated header.
                prefix = ", ";
            }
        }
        // No dialog is shown unless at least one non-empty command name was given.
        if (!headerBuilder.toString().trim().isEmpty()) {
            CommandReferenceDialog dlg = new CommandReferenceDialog(dialogParent,
                                                                    headerBuilder.toString().trim(),
                                                                    docBuilder.toString().trim());
            dlg.showCentered();
        }
    }

    /**
     * Show the help for a command.
     *
     * @param cmd
     *            Command to show the help for.
     * @param dialogParent
     *            Parent for the dialog. Will be centered over this Component.
     */
    public void showCommandHelp(String cmd, Component dialogParent) {
        if (StringUtils2.isNotEmpty(cmd)) {
            TclCommandManager.getInstance().evalSilently(cmd + " -help");
            String doc = TclCommandManager.getInstance().getLastResult();
            CommandReferenceDialog dlg = new CommandReferenceDialog(dialogParent,
                                                                    cmd,
                                                                    doc);
            dlg.showCentered();
        }
    }

    /**
     * Source Tcl files in a dialog
     *
     * @param dialogParent
     *            parent window
     * @param sourceFiles
     *            names of Tcl files to source
     * @param completionTask
     *            task run when sourcing has completed
     */
    public void sourceFilesInDialog(Component dialogParent,
                                    List<String> sourceFiles, Runnable completionTask) {

        AppEnvironment.logAndPrint("Source Tcl File: '" + StringUtils2.join(sourceFiles)
                                   + "'", false, AppEnvironment.isTclOrBatch());

        TclCommandTask cmdTask = new TclCommandTask(sourceFiles,
                                                       completionTask);
        cmdTask.setSourceMode(true);
        new ProgressDialog(dialogParent, cmdTask).start();
    }

    /**
     * Source a Tcl file in a dialog
     *
     * @param dialogParent
     *            parent window
     * @param sourceFile
     *            name of Tcl file to source
     * @param completionTask
     *            task run when sourcing has completed
     */
    public void sourceFileInDialog(Component dialogParent,
                                   String sourceFile, Runnable completionTask) {

        AppEnvironment.logAndPrint("Source Tcl File: '" + sourceFile
                                   + "'", false, AppEnvironment.isTclOrBatch());

        TclCommandTask cmdTask = new TclCommandTask(Arrays.asList(sourceFile),
                                                       completionTask);
        cmdTask.setSourceMode(true);
        new ProgressDialog(dialogParent, cmdTask).start();
    }

    /**
     * Source Tcl files, stopping at the first error.
     *
     * @param fileList
     *            Files to be sourced.
     */
    public void sourceFiles(List<String> fileList) {
        // A null or empty list returns before any source level is pushed, so sourceDepth stays
        // unchanged.
        if (!CollectionUtils.isNotEmpty(fileList))
            return;

        // The whole batch counts as one outer source level. Nested source commands inside the
        // files raise the depth further.
        startSourcing();

        boolean errorOccurred = false;

        Iterator<String> iter = fileList.iterator();
        // Sourcing stops after the first file whose completion code is non-zero, and the remaining
        // files are skipped.
        while (!errorOccurred && iter.hasNext()) {
            // Each file name is turned into a single Tcl word so that names with spaces or special
            // characters stay one argument to source.
            String nextFile = TclListParser.toTclWord(iter.next());
            // When no status was created, each getCurrentStatus call returns a new TaskStatus.
            // These updates are then not kept anywhere.
            getCurrentStatus().changeStatus("Sourcing " + nextFile + "...");
            getCurrentStatus().setDeterminate(false);
            getCurrentStatus().setState(TaskStatus.STATUS_RUNNING);
            errorOccurred = evalCommand(sourcePrefix + nextFile) != 0;
        }

        finishSourcing();
    }

    /**
     * Start Tcl command
     *
     * @param command
     *            name of the started command
     */
    public void startCommand(String command) {
        currentCommand = command;
        // Busy is raised before listeners hear of the start.
        adjustBusy(true);
        if (command.equals("source")) {
            sourceDepth++;
        } else if (command.equals("open_example_project")) {
            // This flag is only ever set here. Clearing it is left to callers of
            // setOpeningExampleProject.
            setOpeningExampleProject(true);
        }

        for (TclCommandListener listener : getCommandListeners()) {
            if (commandListeners.contains(listener)) {
                listener.onCommandStarted(command);
            }
        }
    }

    /**
     * Begin a group of commands
     */
    public void beginCommandGroup() {
        // a group already in progress resets the Undo stack
        if (isInCommandGroup()) {

            // Groups do not nest. Starting one while another is open discards the undo history
            // before the new group starts.
            MessageManager.getInstance().logWarning("Warning: command group already in progress: resetting Undo stack",
                                                   "");
            resetHistory();

        }
        commandi.startGroup();
    }

    /**
     * Begin group of Tcl commands
     *
     * @param statusObserver
     *            not used
     */
    public void onBeginCommandGroup(NativeWrapper statusObserver) {
        beginCommandGroup();
    }

    /**
     * Create status notification associated the current Tcl command.
     *
     * @param statusTitle
     *            title of the status
     */
    public TaskStatus createStatus(String statusTitle) {
        // The status becomes the one returned by getCurrentStatus and getStatusFor until
        // clearStatus drops it.
        currentStatus = new TaskStatus(statusTitle);
        currentStatus.setState(TaskStatus.STATUS_RUNNING);
        currentStatus.setPercentComplete(0.0);

        return currentStatus;
    }

    /**
     * Start process dialog.
     */
    public void startProgressDialog() {
        // A source level is pushed only if no sourcing is in progress. Otherwise the dialog is not
        // marked active, and stopProgressDialog will not pop a level for it.
        progressDialogActive = !isSourcing();
        if (progressDialogActive) {
            // just became a source
            startSourcing();

        }
    }

    /**
     * Start sourceCommand.
     */
    public void startSourcing() {
        startCommand("source");
    }

    /**
     * @return the number of Tcl commands that can be undone
     */
    public int getUndoCount() {
        return tcltasksi.history_manager_undo_size();
    }

    /**
     * remove a busy listener from the busy listener collection.
     *
     * @param busyListener
     *            listener to remove
     */
    public void removeBusyListener(TclBusyListener busyListener) {
        busyListeners.remove(busyListener);
    }

    public void removeCommandListener(TclCommandListener listener) {
            commandListeners.remove(listener);
    }

    /**
     * Adjust busy.
     *
     * @param isStart
     *            true to increment the count, false to decrement it.
     */
    public void adjustBusy(boolean isStart) {
        // The old count is kept to detect the change from 0 to 1.
        int currentCount = busyCount;
        if (isStart) {
            busyCount++;
        } else {
            busyCount--;
        }
        // A decrement at 0 is clamped, yet it still reaches the idle branch below, so idle is
        // reported again.
        if (busyCount < 0) {
            busyCount = 0;
        }

        if (busyCount == 0) {
            // TCL event loop is idle, flush buffered events
            MessageManager mgr = MessageManager.getInstance();
            // Messages buffered while busy are dispatched only once the count reaches 0, unless
            // isFlagY is set.
            if (mgr != null && !AppEnvironment.isFlagY()) {
                mgr.dispatchMessages();
            }
        }
        AppEnvironment.setBusyWait(busyCount > 0);

        // Busy listeners hear only about reaching 0 and about going from 0 to 1. Deeper nesting
        // changes are not reported.
        if (busyCount == 0 || currentCount == 0 && busyCount == 1) {
            if (busyListeners.size() > 0) {

                // Notify on becoming idle or on change from 0 to busy.
                for (TclBusyListener busyObserver : (List<TclBusyListener>) busyListeners.clone()) {
                    // This passes true only for the 0-to-1 case. Every other call that gets here
                    // has a count of 0.
                    busyObserver.onBusyChanged(busyCount == 1);
                }
            }
        }
    }

    /**
     * Execute a task when the Command Manager is not busy. If the Command
     * Manager is busy, the task runs when the next command finishes.
     *
     * @param task
     *            Task to execute.
     */
    public static void runWhenIdle(final Runnable task) {
        // The task waits for the next finished command of any kind. That may be a nested one, so
        // the manager can still be busy when the task runs.
        if (getInstance().isBusy()) {
            getInstance().addCommandListener(new TclCommandListener() {

                @Override
                public void onCommandFinished(String command) {
                    task.run();
                    // The listener removes itself so the task runs at most once.
                    getInstance().removeCommandListener(this);
                }

                @Override
                public void onCommandStarted(String command) {
                }

                @Override
                public void onSourcingStarted() {
                }
            });
        } else {
            // When idle, the task runs at once on the caller's thread.
            task.run();
        }
    }

    /**
     * A progress status for the current Tcl command.
     *
     * @return a TaskStatus for the current Tcl command.
     */
    public static TaskStatus getCurrentStatus() {
        if (getInstance().currentStatus == null) {
            // This fallback status is not stored, so a new one is returned on every call.
            return new TaskStatus(AppEnvironment.getProject().getName());
        }
        return getInstance().currentStatus;
    }

    /**
     * TaskStatus to track status. If a command is active it will return it
     * instead.
     *
     * @param defaultDescription
     *            Default description if there is currently no command.
     * @return a status tracker.
     */
    public static TaskStatus getStatusFor(String defaultDescription) {
        if (getInstance().currentStatus == null) {
            // The fallback is not stored either, so updates to it do not carry over to later
            // calls.
            return new TaskStatus(defaultDescription);
        }
        return getInstance().currentStatus;
    }

    /**
     * Same as {@link #getCurrentStatus()}.
     */
    public static TaskStatus getTaskStatus() {
        return getCurrentStatus();
    }

    /**
     * The status of the running Tcl command, or a finished status when none runs.
     */
    public static TaskStatus getLastTask() {
        if (getInstance().currentStatus != null) {
            return getInstance().currentStatus;
        }
        TaskStatus status = new TaskStatus("");
        status.setState(TaskStatus.STATUS_DONE);
        return status;
    }

    /**
     * The manager that tracks nested sourcing.
     */
    public static TclCommandManager getSourceMonitor() {
        return getInstance();
    }

    /**
     * Same as {@link #startSourcing()}.
     */
    public void beginSourcing() {
        startSourcing();
    }

    /**
     * Same as {@link #showCommandHelp(String, Component)}.
     */
    public void showHelp(String cmd, Component dialogParent) {
        showCommandHelp(cmd, dialogParent);
    }

    /**
     * Same as {@link #evalCommand(String)}.
     */
    public int eval(String command) {
        return evalCommand(command);
    }

    /**
     * Same as {@link #isBusy()}.
     */
    public boolean isRunning() {
        return isBusy();
    }

    /**
     * The number of Tcl commands running; 0 when idle.
     */
    public int getBusyState() {
        return busyCount;
    }

    /**
     * Set the single instance.
     *
     * @param cm
     *            new instance.
     */
    public static void setInstance(TclCommandManager cm) {
        // Replaces the shared instance without registering it on the event bus. Only the
        // constructor registers.
        instance = cm;
    }

    /**
     * Set property to the contents of a Tcl list obtained by querying objects.
     * Some care is given in substituting {}, braces, around the contents
     * of the Tcl list.
     *
     * @param name
     *            the Tcl property name.
     * @param value
     *            value of the property to set.
     * @param objectsToQuery
     *            objects to query.
     */
    public static void setProperty(String name, String value,
                                   String objectsToQuery) {
        StringBuilder command = new StringBuilder();

        // Construct a property Tcl list command that can wrap multiple items.
        // Be careful in substituting tcl quotes ("{" , "[" )
        boolean flagStartWithBrace = false;
        boolean flagEndWithBrace = false;
        boolean flagStartWithBracket = false;
        boolean flagEndWithBracket = false;

        // The trimmed value decides which wrappers to add, while the untrimmed value is what gets
        // inserted. A null or empty value goes through unchanged.
        if (StringUtils2.isNotEmpty(value)) {
            String substValue = value.trim();
            flagStartWithBrace = substValue.startsWith("{");
            flagEndWithBrace = substValue.endsWith("}");
            if (!flagStartWithBrace) {
                // A value not starting with a brace gets an opening brace, and its own leading
                // bracket is checked.
                command.append("{");
                flagStartWithBracket = substValue.startsWith("[");
            } else {
                // For a value already in braces, the bracket test looks just inside the opening
                // brace.
                flagStartWithBracket = substValue.substring(1).trim().startsWith("[");
            }
            if (!flagStartWithBracket) {
                command.append("[");
            }
            command.append(value);

            if (flagEndWithBrace) {
                // The closing brace is stripped from the copy so the bracket test looks just
                // inside it.
                substValue = substValue.substring(0, substValue.length() - 1).trim();
            }

            flagEndWithBracket = substValue.endsWith("]");
            // The worked results are: "a b" becomes "{[a b]}", "[get_x]" becomes "{[get_x]}",
            // "{[x]}" stays "{[x]}", and "{a}" becomes "[{a}]". A closing bracket is added unless
            // both the opening and closing brackets were found.
            if (!(flagStartWithBracket && flagEndWithBracket)) {
                command.append("]");
            }
            // A closing brace is added unless the value already had both outer braces.
            if (!(flagStartWithBrace && flagEndWithBrace)) {
                command.append("}");
            }
            setPropertyRaw(name, command.toString(), objectsToQuery);
        } else {
            setPropertyRaw(name, value, objectsToQuery);
        }
    }

    /**
     * Set property about items. This uses a simple Tcl command rather than
     * checking the value and objects.
     *
     * @param name
     *            the Tcl property name.
     * @param value
     *            value of the property to set.
     * @param objectsToQuery
     *            objects to query, may be empty.
     */
    public static void setPropertyRaw(String name, String value,
                                      String objectsToQuery) {
        String command;
        // Without objects, the command has no object argument. Otherwise the objects text is
        // placed inside [ ] so Tcl evaluates it as a command.
        if (!StringUtils2.isNotEmpty(objectsToQuery)) {
            command = "set_property "
                      + name + " " + value;
        } else {
            command = "set_property "
                      + name + " " + value + " [" + objectsToQuery + "]"
                      ;
        }
        getInstance().evalAndPrint(command);
    }

    /**
     * Get the single instance.
     *
     * @return The TCL command manager singleton.
     */
    public static TclCommandManager getInstance() {
        // The first call creates the manager, which also registers it for Tcl events.
        if (instance == null) {
            instance = new TclCommandManager();
        }
        return instance;
    }

    /**
     * Parent frame for dialogs; none is used.
     *
     * @return dialog parent.
     */
    private Frame getDialogParent() {
        return null;
    }

    /**
     * Get command listeners.
     *
     * @return all listeners.
     */
    private List<TclCommandListener> getCommandListeners() {

        return commandListeners;
    }

    /**
     * Register event handlers.
     */
    private void registerHandlers() {
        EventBus bus = EventBus.getInstance();
        // Command start and finish events drive startCommand and finishCommand, which keep
        // busyCount and sourceDepth.
        bus.addListener(TclEventType.COMMAND_START, null, this, false);
        bus.addListener(TclEventType.COMMAND_FINISH, null, this, false);
        bus.addListener(TclEventType.EVAL_IN_TCL, null, this);
        bus.addListener(EventType.START_PROGRESS_DIALOG, null, this);
        bus.addListener(EventType.STOP_PROGRESS_DIALOG, null, this);
    }

    /**
     * Use TclBusyListener to receive a notification if the TCL busy status
     * changes.
     */
    static public interface TclBusyListener {

        /**
         * Called when TCL becomes busy or becomes idle.
         *
         * @param busyStatus
         *            true if TCL is busy, otherwise TCL is idle.
         */
        void onBusyChanged(boolean busyStatus);
    }

    /**
     * Use TclCommandListener to receive notification of Tcl Command and
     * Sourcing changes.
     */
    public interface TclCommandListener {

        /**
         * Called when a Tcl Command is finished.
         *
         * @param command
         *            Name of the command.
         */
        public void onCommandFinished(String command);

        /**
         * Called when a Tcl Command is started
         *
         * @param command
         *            Name of the command.
         */
        public void onCommandStarted(String command);

        /**
         * Called when the source command at the top of the source stack
         * finishes. Not called on nested sourcing.
         */
        public void onSourcingStarted();
    }

    /**
     * Execute Tcl commands according to the descriptor.
     */
    private class TclCommandTask implements TclCommandListener,
            ProgressDialog.TaskDescriptor, Task {

        /**
         * Stop on the first Tcl error.
         */
        private boolean stopOnError;
        /**
         * Command line to be executed if this is a raw command line.
         */
        private String commandLine;
        /**
         * Tcl completion code indicating error state.
         */
        private int completionCode;
        /**
         * Callback to execute when completed.
         */
        private Runnable completionCallback;
        /**
         * Flag showing if this is a command line or source command.
         */
        private boolean sourceMode;
        /**
         * Title of the progress task.
         */
        private String progressTitle;
        /**
         * Title of the dialog.
         */
        private String dialogTitle;
        /**
         * Files that are to be sourced.
         */
        private List<String> scriptFiles;

        /**
         * Create a Tcl command task to source files.
         *
         * @param files
         *            Files to source.
         * @param callback
         *            Task to executed at completion of this task.
         */
        private TclCommandTask(List<String> files, Runnable callback) {
            // A file task has no command line. getDisplayName and execute check scriptFiles first
            // for that reason.
            this(files, null, null, false, null, callback);
        }

        /**
         * Create the sources task.
         *
         * @param files
         *            Files to be sources.
         * @param title
         *            Title of the dialog.
         * @param progress
         *            Progress description.
         * @param stopOn
         *            Stop on the first error.
         * @param commandLine
         *            Command line to execute.
         * @param callback
         *            Callback at completion.
         */
        private TclCommandTask(
                List<String> files, String title, String progress,
                boolean stopOn, String commandLine, Runnable callback) {

            // Scripts to source.
            this.scriptFiles = files;
            this.dialogTitle = title;
            this.progressTitle = progress;
            this.stopOnError = stopOn;
            this.commandLine = commandLine;
            this.completionCallback = callback;
            sourceMode = false;
            completionCode = 0;
            // The task listens for commands from construction and removes itself only in
            // onFinished.
            addCommandListener(this);
        }

        /**
         * Create command line task.
         *
         * @param commandLine
         *            Command line to be executed.
         * @param callback
         *            Callback to be run upon completion.
         */
        private TclCommandTask(String commandLine, Runnable callback) {
            this(null, null, null, true, commandLine, callback);
        }

        /**
         * Create a new task for executing the commandLine with optional
         * callback at completion.
         *
         * @param dialogTitle
         *            Title of the dialog box being created.
         * @param progressTitle
         *            Title of the progress dialog.
         * @param stopOn
         *            Stop on the first command that failed.
         * @param commandLine
         *            Command line to execute. Can be a multiline command line.
         * @param callback
         *            Callback to run at completion of the tasks.
         */
        private TclCommandTask(String dialogTitle, String progressTitle,
                               boolean stopOn,
                               String commandLine, Runnable callback) {
            this(null, dialogTitle, progressTitle, stopOn,
                 commandLine, callback);
        }

        /**
         * Does this task stop on the first failed command?
         *
         * @return true to stop on the first failure.
         */
        @Override
        public boolean isStopOnError() {
            return stopOnError;
        }

        @Override
        public void onCommandFinished(String command) {
            // This clears the manager's currentCommand, since the inner class writes the outer
            // field.
            currentCommand = null;
            if (AppEnvironment.isInteractive()) {
                AppEnvironment.logAndPrint("Command finished: " + command,
                                           false, true);
            }

        }

        @Override
        public void onCommandStarted(String command) {
            if (AppEnvironment.isInteractive()) {
                AppEnvironment.logAndPrint("Command started: " + command,
                                           false, true);
            }
            currentCommand = command;
            if (messagemanageri.isTclEchoOn()) {
                // The status text changes only when Tcl echo is on. The state and the determinate
                // flag are always set.
                getCurrentStatus().changeStatus("Running " + command + "...");
            }
            getCurrentStatus().setState(TaskStatus.STATUS_RUNNING);
            getCurrentStatus().setDeterminate(false);

        }

        @Override
        public void onFinished(int code) {
            // This pops the source level pushed at the start of execute.
            finishSourcing();

            removeCommandListener(this);
            // the stored completion code of this task decides the failure state
            if (completionCode != 0) {
                getCurrentStatus().setState(TaskStatus.STATUS_FAILED);
            }
            if (completionCallback != null) {
                completionCallback.run();
            }
        }

        /**
         * Name of the progress dialog.
         *
         * @return Name of the progress dialog.
         */
        @Override
        public String getProgressTitle() {
            if (StringUtils2.isNotEmpty(progressTitle)) {
                return progressTitle;
            }
            return "Executing Tcl Commands";
        }

        /**
         * Name of the dialog box.
         *
         * @return Title of the dialog box.
         */
        @Override
        public String getDialogTitle() {
            if (StringUtils2.isNotEmpty(dialogTitle)) {
                return dialogTitle;
            }
            if (scriptFiles != null) {
                return "Source Tcl Script";
            }
            return "Tcl Command Line";
        }

        /**
         * Get the Name of the task corresponding to the dialog box.
         *
         * @return Name of the task corresponding to the dialog box.
         */
        @Override
        public String getDisplayName() {
            String command;
            if (scriptFiles != null) {
                // Only the first file is named, even when several are sourced.
                return "Sourcing " + scriptFiles.get(0);
            }
            command = commandLine;
            if (command.length() > 0) {
                // Newlines are shown as "<newline>" so the name stays on one line. It is then cut
                // to 50 characters.
                if (command.indexOf("\n") > 0) {
                    command = command.replace("\n", "<newline>");
                }
                if (command.length() > 50) {
                    command = command.substring(0, 50);
                }
            }

            return "Tcl Command Line: " + command;
        }

        /**
         * Can the task be cancelled?
         *
         * @return true if the task can be cancelled.
         */
        @Override
        public boolean isCancellable() {
            return true;
        }

        /**
         * Execute the files or command line of this task.
         */
        @Override
        public void execute() {
            // Every task, even a plain command line, runs as one source level, which onFinished
            // pops. Sources inside it count as nested.
            startSourcing();
            if (scriptFiles != null) {
                // If we are sourcing multiple files, call the
                // source command on each individual file in order
                // that sources can then be nested inside the source
                // of each individual file.
                for (String nextFile : scriptFiles) {
                    nextFile = TclListParser.toTclWord(nextFile);
                    getCurrentStatus().changeStatus("Sourcing " + nextFile + "...");
                    getCurrentStatus().setDeterminate(false);
                    getCurrentStatus().setState(TaskStatus.STATUS_RUNNING);
                    // A non-zero code ends the loop, and the remaining files are skipped.
                    completionCode = evalCommand(sourcePrefix + nextFile);
                    if (completionCode != 0) {
                        break;
                    }
                }
            } else if (commandLine.trim().indexOf("\n") > 0) {

                // Command lines can span multiple lines, so batch them
                // together into complete commands
                String splitLines[] = StringUtils2.splitLines(commandLine.trim());
                String toRun = "";
                for (String nextLine : splitLines) {
                    if (toRun.length() > 0) {
                        toRun += "\n";
                    }
                    toRun += nextLine;
                    // Lines accumulate until Tcl reports a complete command, so a block spanning
                    // lines runs as one. For example, "proc f {} {", "return 1" and "}" are
                    // evaluated together once the third line arrives.
                    if (tcltasksi.task_manager_isTclCommandComplete(toRun
                                                               + "\n")) {
                        completionCode = evalCommand(toRun);
                        toRun = "";
                        if (completionCode != 0 && stopOnError) {
                            break;
                        }
                    }
                }

                // Text still incomplete after the last line is evaluated as is. After an error
                // break this is empty, so nothing more runs.
                if (toRun.length() > 0) {
                    completionCode = evalCommand(toRun);
                }
            } else {
                completionCode = evalCommand(commandLine);
            }
            // flush buffered messages before exiting
            MessageManager mgr = MessageManager.getInstance();
            // Messages are dispatched here regardless of the busy count.
            if (mgr != null && !AppEnvironment.isFlagY()) {
                mgr.dispatchMessages();
            }
        }

        /**
         * Set the command mode is source.
         *
         * @param enabled
         *            true if a source command is being executed.
         */
        public void setSourceMode(boolean enabled) {
            sourceMode = enabled;
        }

        /**
         * Is a source command?
         *
         * @return true source command enabled.
         */
        @Override
        public boolean isSourceMode() {
            return sourceMode;
        }

        @Override
        public void onSourcingStarted() {
        }
    }
}
