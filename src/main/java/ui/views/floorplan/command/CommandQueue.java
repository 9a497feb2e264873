package ui.views.floorplan.command;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import ui.data.FloorplanDesign;
import ui.data.common.SourceInfo;
import ui.data.common.TaskStatus;
import ui.data.timing.constraint.Constraint;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.GuiActions;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;

/**
 * Command queue.
 */
public class CommandQueue implements Task.TaskEndListener {
    /** Floorplan design. */
    private FloorplanDesign floorplan;
    /** Command listeners. */
    private ArrayList<CommandQueue.CommandListener> listeners;
    /** Execution listeners. */
    private ArrayList<CommandQueue.ExecutionListener> executionListeners;
    /** Queued commands. */
    private LinkedList<Command> pendingCommands;
    /** Current command. */
    private Command currentCommand;
    /** Whether a command is running. */
    private boolean running;

    /**
     * Constructor.
     *
     * @param floorplan Floorplan design
     */
    public CommandQueue(FloorplanDesign floorplan) {
        this.floorplan = floorplan;
        this.listeners = new ArrayList<CommandQueue.CommandListener>();
        this.executionListeners = new ArrayList<CommandQueue.ExecutionListener>();
        this.pendingCommands = new LinkedList<Command>();
        // The queue starts idle. runQueued sets the flag and the create methods and taskEnded
        // clear it again.
        this.setRunning(false);
    }

    /**
     * Get floorplan design.
     *
     * @return Floorplan design
     */
    public FloorplanDesign getFloorplan() {
        return floorplan;
    }

    /**
     * Add command listener.
     *
     * @param listener Command listener
     */
    public void addListener(CommandQueue.CommandListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove command listener.
     *
     * @param listener Command listener
     */
    public void removeListener(CommandQueue.CommandListener listener) {
        listeners.remove(listener);
    }

    /**
     * Set execution listener.
     *
     * @param listener Execution listener
     */
    public void setExecutionListener(CommandQueue.ExecutionListener listener) {
        // This replaces every registered execution listener, so after this call the given listener
        // is the only one. A null listener is kept but skipped when notifying.
        this.executionListeners.clear();
        this.executionListeners.add(listener);
    }

    /**
     * Remove execution listener.
     *
     * @param listener Execution listener
     */
    public void removeExecutionListener(CommandQueue.ExecutionListener listener) {
        executionListeners.remove(listener);
    }

    /**
     * Check whether this command queue is running.
     *
     * @return true if this command queue is running, otherwise false
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Set running flag.
     *
     * @param running Running flag
     */
    private void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Get current command.
     *
     * @return Current command
     */
    public Command getCurrentCommand() {
        return currentCommand;
    }

    /**
     * Check whether current command supports interaction.
     *
     * @return true if current command supports interaction, otherwise false
     */
    public boolean isInteractive() {
        // This is true only while a command runs and that command is a ListCommand, LayoutCommand
        // or ApplyFileTask. When the queue is idle it is false, because currentCommand is null
        // then.
        return (running && (currentCommand instanceof ListCommand
                || currentCommand instanceof LayoutCommand
                || currentCommand instanceof ApplyFileTask));
    }

    /**
     * Enqueue apply constraints operation.
     *
     * @param all Validate all flag
     * @param threading Threading flag
     */
    public void enqueueApply(boolean all, boolean threading) {
        // A missing floorplan is only logged. The command is still built and queued, with a null
        // floorplan.
        checkFloorplan();
        ApplyCommand command = new ApplyCommand(floorplan, all, threading);
        // Registering the queue as end listener is what lets it advance when the command ends.
        // Enqueueing does not start anything; a runQueued call does.
        command.setTaskEndListener(this);
        pendingCommands.add(command);
    }

    /**
     * Applies the constraints changed since the last apply: queues the apply operation and runs
     * it.
     */
    public void flushChanges() {
        enqueueApply(false, true);
        runQueuedDefault();
    }

    /**
     * Enqueue constraint operation.
     *
     * @param constraints Constraints
     * @param threading Threading flag
     */
    public void enqueueOperation(ArrayList<Constraint> constraints, boolean threading) {
        checkFloorplan();
        OperationCommand command = new OperationCommand(constraints, floorplan, false, threading);
        command.setTaskEndListener(this);
        pendingCommands.add(command);
    }

    /**
     * Enqueue constraint modification.
     *
     * @param original Original constraint text
     * @param updated Updated constraint text
     * @param threading Threading flag
     */
    public void enqueueModify(String original, String updated, boolean threading) {
        checkFloorplan();
        ModifyCommand command = new ModifyCommand(original, updated, floorplan, threading);
        command.setTaskEndListener(this);
        pendingCommands.add(command);
    }

    /**
     * Enqueue restoring of constraints.
     *
     * @param material Material name
     * @param layer Layer name
     * @param threading Threading flag
     */
    public void enqueueJoin(String material, String layer, boolean threading) {
        checkFloorplan();
        RestoreConstraintsTask command = new RestoreConstraintsTask(material, layer, floorplan, threading);
        command.setTaskEndListener(this);
        pendingCommands.add(command);
    }

    /**
     * Enqueue layout command.
     *
     * @param constraintName Constraint name
     * @param constraintValue Constraint value
     * @param threading Threading flag
     */
    public void enqueueLayout(String constraintName, String constraintValue, boolean threading) {
        checkFloorplan();
        LayoutCommand command = new LayoutCommand(constraintName, constraintValue, floorplan, threading);
        command.setTaskEndListener(this);
        pendingCommands.add(command);
    }

    /**
     * Enqueue layout command without name and value.
     *
     * @param threading Threading flag
     */
    public void enqueueDefault(boolean threading) {
        // This queues a LayoutCommand with null name and value.
        enqueueLayout(null, null, threading);
    }

    /**
     * Enqueue list command.
     *
     * @param list List of constraints
     * @param threading Threading flag
     */
    public void enqueueList(ArrayList<Constraint> list, boolean threading) {
        checkFloorplan();
        ListCommand command = new ListCommand(list, floorplan, threading);
        command.setTaskEndListener(this);
        pendingCommands.add(command);
    }

    /**
     * Enqueue applying constraints from a file.
     *
     * @param path Path to file
     * @param threading Threading flag
     */
    public void enqueueNamed(String path, boolean threading) {
        checkFloorplan();
        ApplyFileTask command = new ApplyFileTask(path, floorplan, threading);
        command.setTaskEndListener(this);
        pendingCommands.add(command);
    }

    /**
     * Enqueue applying constraints.
     *
     * @param materialName Material name
     * @param layerName Layer name
     * @param constraints Constraints
     * @param threading Threading flag
     */
    public void enqueueStrings(String materialName, String layerName, ArrayList<String> constraints, boolean threading) {
        checkFloorplan();
        ApplyConstraintsTask task = new ApplyConstraintsTask(materialName, layerName, constraints, floorplan, threading);
        task.setTaskEndListener(this);
        pendingCommands.add(task);
    }

    /**
     * Enqueue applying constraints.
     *
     * @param constraints Constraints
     * @param threading Threading flag
     */
    public void enqueueStringList(ArrayList<String> constraints, boolean threading) {
        // This queues an ApplyConstraintsTask with null material and layer names.
        enqueueStrings(null, null, constraints, threading);
    }

    /**
     * Enqueue applying constraints.
     *
     * @param constraints Constraints
     * @param source Source information
     * @param threading Threading flag
     */
    public void enqueueDisplay(ArrayList<String> constraints, SourceInfo source, boolean threading) {
        checkFloorplan();
        ApplyRawConstraintsTask task = new ApplyRawConstraintsTask(constraints, source, floorplan, threading);
        task.setTaskEndListener(this);
        pendingCommands.add(task);
    }

    /**
     * Enqueue invalid constraint reapply task.
     */
    public void enqueueReapply() {
        checkFloorplan();
        // The reapply task is always queued non-threaded.
        ReapplyInvalidTask command = new ReapplyInvalidTask(floorplan, false);
        command.setTaskEndListener(this);
        pendingCommands.add(command);
    }

    /**
     * Clear command queue if not running.
     *
     * @return true if command queue is not running and cleared, otherwise false
     */
    public boolean clearIfNotRunning() {
        // While a command runs, the queue and current command are left untouched and false is
        // returned.
        if (!isRunning()) {
            pendingCommands.clear();
            currentCommand = null;
            return true;
        }

        return false;
    }

    /**
     * Run the first queued command.
     *
     * @param component Parent component
     * @param modal Modal flag
     * @param archive If false, the cancel button is disabled
     */
    public void runQueued(Component component, boolean modal, boolean archive) {
        // The head is only peeked, not removed. It stays queued until taskEnded or a create method
        // removes it, and later commands start from taskEnded.
        Iterator iterator = pendingCommands.iterator();
        if (!isRunning() && iterator.hasNext()) {
            Command command = (Command) iterator.next();

            // command execution progress
            ProgressDialog dialog = new ProgressDialog(component, command, true, modal);
            setRunning(true);
            // This must be set before dialog.start(), because taskEnded chooses the follow-up
            // handling by the type of currentCommand.
            currentCommand = command;

            // disable cancel button if requested
            if (!archive) {
                dialog.disableCancelButton();
            }

            // start command execution
            dialog.start();
        }
    }

    /**
     * Run queued command.
     *
     * @param modal Modal flag
     * @param archive If false, the cancel button is disabled
     */
    public void runQueuedVisible(boolean modal, boolean archive) {
        runQueued(GuiActions.getCurrentProject(), modal, archive);
    }

    /**
     * Run queued command.
     *
     * @param modal Modal flag
     */
    public void runQueuedFlagged(boolean modal) {
        runQueued(GuiActions.getCurrentProject(), modal, true);
    }

    /**
     * Run queued command.
     */
    public void runQueuedDefault() {
        // This runs modal with the cancel button enabled, using the current project as parent.
        runQueued(GuiActions.getCurrentProject(), true, true);
    }

    /**
     * Check whether floorplan exists.
     */
    private void checkFloorplan() {
        // A missing floorplan is only logged. Nothing here stops the caller.
        if (floorplan == null) {
            AppEnvironment.logSluggish("No floorplan set!");
        }
    }

    @Override
    public void taskEnded(int status) {
        // This is called when a queued command ends. It builds the follow-up while currentCommand
        // is still set, resets the queue to idle, runs the follow-up, then starts the next queued
        // command.
        Runnable runnable = null;
        // The first matching branch wins. A command of any other type gets no follow-up runnable
        // and falls through to the head removal below.
        if (currentCommand instanceof ListCommand || currentCommand instanceof ApplyFileTask) {
            runnable = createApplyRunnable(status, false);
        } else if (currentCommand instanceof ReapplyInvalidTask) {
            runnable = createReapplyRunnable(status, false);
        } else if (currentCommand instanceof LayoutCommand) {
            runnable = createApplyRunnable(status, ((LayoutCommand) currentCommand).isRestored());
        } else if (currentCommand instanceof ModifyCommand) {
            runnable = createApplyRunnable(status, ((ModifyCommand) currentCommand).isRestored());
        } else if (currentCommand instanceof RestoreConstraintsTask) {
            runnable = createApplyRunnable(status, ((RestoreConstraintsTask) currentCommand).isRestored());
        } else if (currentCommand instanceof ApplyCommand || currentCommand instanceof OperationCommand) {
            runnable = createValidationRunnable(status);
        } else if (currentCommand instanceof ApplyConstraintsTask) {
            runnable = createExecutionRunnable(status, false);
        } else if (currentCommand instanceof ApplyRawConstraintsTask) {
            runnable = createExecutionRunnable(status, false);
        }

        // remove finished command from the head of the queue
        if (pendingCommands.peek() == currentCommand) {
            // For the types handled above, the create method has already nulled currentCommand and
            // dropped the head itself. This removal applies to command types with no branch.
            pendingCommands.poll();
        }

        // clear current command
        currentCommand = null;
        setRunning(false);

        // Listeners run after the queue is marked idle, so they see isRunning() false and
        // getCurrentCommand() null. Commands they enqueue are then started by the runQueuedDefault
        // call below. After a failure or cancel the queue was cleared, so only such newly enqueued
        // commands run.
        if (runnable != null) {
            runnable.run();
        }

        // execute other commands in the queue
        runQueuedDefault();
    }

    /**
     * Create execution runnable.
     *
     * @param status Execution status
     * @param restored Restored flag (unused)
     * @return Execution runnable
     */
    private Runnable createExecutionRunnable(final int status, boolean restored) {
        Runnable runnable = null;

        // check status
        if (status == TaskStatus.STATUS_FAILED || currentCommand.hasFailures()) {
            // Recorded failures take precedence over the status. A command reporting STATUS_DONE
            // with failures is handled here, not as done.
            ArrayList<Constraint> commands = currentCommand.getCommands();
            final Constraint first = (commands == null || commands.size() <= 0 ? null : commands.get(0));
            final boolean autoRun = currentCommand.isAutoRun();
            // Listeners are told only when failures were recorded and the command has a first
            // constraint. A plain STATUS_FAILED, or an empty or null command list, notifies no
            // one, though the queue is still cleared. first is only used as this guard.
            if (currentCommand.hasFailures() && first != null) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        for (ExecutionListener listener : executionListeners) {
                            if (listener != null) {
                                listener.onFinished(autoRun);
                            }
                        }
                    }
                };
            }

            // clear pending commands
            pendingCommands.clear();
        } else if (status == TaskStatus.STATUS_CANCELED) {
            // The title is read now because currentCommand is null by the time the runnable runs.
            final String title = currentCommand.getTitle();
            runnable = new Runnable() {
                @Override
                public void run() {
                    HOptionPane.showTranslated(GuiActions.getCurrentProject(), "Command execution is cancelled upon your request.", title, JOptionPane.INFORMATION_MESSAGE);
                    if (executionListeners != null && executionListeners.size() > 0) {
                        // create a copy of the execution listeners
                        ArrayList<ExecutionListener> listenerCopy = new ArrayList<ExecutionListener>(executionListeners);
                        // Iterating a copy lets a listener call setExecutionListener or
                        // removeExecutionListener from its callback without disturbing the loop.
                        for (ExecutionListener listener : listenerCopy) {
                            if (listener != null) {
                                // Cancellation is always reported with autoRun false, whatever the
                                // command's flag.
                                listener.onCancelled(false);
                            }
                        }
                    }
                }
            };

            // clear pending commands
            pendingCommands.clear();
        } else if (status == TaskStatus.STATUS_DONE) {
            // Listener presence is checked when the runnable is built. If there are none, no
            // runnable is returned.
            if (executionListeners != null && executionListeners.size() > 0) {
                final boolean autoRun = currentCommand.isAutoRun();
                runnable = new Runnable() {
                    public void run() {
                        // create a copy of the execution listeners
                        ArrayList<ExecutionListener> listenerCopy = new ArrayList<ExecutionListener>(executionListeners);
                        for (ExecutionListener listener : listenerCopy) {
                            if (listener != null) {
                                listener.onExecuted(autoRun);
                            }
                        }
                    }
                };
            }

            // clear head of the queue
            if (pendingCommands.peek() == currentCommand) {
                // Only the finished head is removed, so the remaining queued commands still run.
                // The failure and cancel branches drop the whole queue instead.
                pendingCommands.poll();
            }
        }

        // clear current command
        currentCommand = null;
        // This resets state here so taskEnded sees the queue idle before it runs the returned
        // runnable.
        setRunning(false);
        return runnable;
    }

    /**
     * Create apply runnable.
     *
     * @param status Execution status
     * @param restored Restored flag
     * @return Apply runnable
     */
    private Runnable createApplyRunnable(final int status, final boolean restored) {
        Runnable runnable = null;

        // check status
        if (status == TaskStatus.STATUS_FAILED || currentCommand.hasFailures()) {
            // This uses the same rule as createExecutionRunnable: a failed status or any recorded
            // failure counts as failure.
            ArrayList<Constraint> commands = currentCommand.getCommands();
            final Constraint first = (commands == null || commands.size() <= 0 ? null : commands.get(0));
            final boolean autoRun = currentCommand.isAutoRun();
            // onCommandComplete fires only with recorded failures and a non-empty command list. It
            // receives the first constraint, e.g. element 0 of a list of three.
            if (currentCommand.hasFailures() && first != null) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        for (CommandListener listener : listeners) {
                            if (listener != null) {
                                listener.onCommandComplete(first, autoRun);
                            }
                        }
                    }
                };
            }

            // clear pending commands
            pendingCommands.clear();
        } else if (status == TaskStatus.STATUS_CANCELED) {
            final String title = currentCommand.getTitle();
            runnable = new Runnable() {
                @Override
                public void run() {
                    HOptionPane.showTranslated(GuiActions.getCurrentProject(), "Command execution is cancelled upon your request.", title, JOptionPane.INFORMATION_MESSAGE);
                }
            };

            // clear pending commands
            pendingCommands.clear();
        } else if (status == TaskStatus.STATUS_DONE) {
            if (listeners != null && listeners.size() > 0) {
                final boolean autoRun = currentCommand.isAutoRun();
                runnable = new Runnable() {
                    public void run() {
                        for (CommandListener listener : listeners) {
                            if (listener != null) {
                                // restored comes from taskEnded. It is the command's isRestored()
                                // for layout, modify and restore commands, and false for list and
                                // file commands.
                                listener.onApply(restored, autoRun);
                            }
                        }
                    }
                };
            }

            // clear head of the queue
            if (pendingCommands.peek() == currentCommand) {
                pendingCommands.poll();
            }
        }

        // clear current command
        currentCommand = null;
        setRunning(false);
        return runnable;
    }

    /**
     * Create reapply runnable.
     *
     * @param status Execution status
     * @param retry Retry mode flag
     * @return Reapply runnable
     */
    private Runnable createReapplyRunnable(final int status, final boolean retry) {
        // On failure nothing is shown and no listener is told. Only the pending queue is cleared.
        Runnable runnable = null;

        // check status
        if (status == TaskStatus.STATUS_FAILED || currentCommand.hasFailures()) {
            // clear pending commands
            pendingCommands.clear();
        } else if (status == TaskStatus.STATUS_CANCELED) {
            final String title = currentCommand.getTitle();
            runnable = new Runnable() {
                @Override
                public void run() {
                    HOptionPane.showTranslated(GuiActions.getCurrentProject(), "Reapplying invalid constraints is cancelled upon your request.", title, JOptionPane.INFORMATION_MESSAGE);
                }
            };

            // clear pending commands
            pendingCommands.clear();
        } else if (status == TaskStatus.STATUS_DONE) {
            if (listeners != null && listeners.size() > 0) {
                runnable = new Runnable() {
                    public void run() {
                        for (CommandListener listener : listeners) {
                            if (listener != null) {
                                // taskEnded always passes retry as false.
                                listener.onReapply(retry);
                            }
                        }
                    }
                };
            }

            // clear head of the queue
            if (pendingCommands.peek() == currentCommand) {
                pendingCommands.poll();
            }
        }

        // clear current command
        currentCommand = null;
        setRunning(false);
        return runnable;
    }

    /**
     * Create validation runnable.
     *
     * @param status Execution status
     * @return Validation runnable
     */
    private Runnable createValidationRunnable(final int status) {
        Runnable runnable = null;

        // check status
        if (status == TaskStatus.STATUS_FAILED) {
            // Only the status decides failure here. Recorded failures with STATUS_DONE go to the
            // done branch instead.
            ArrayList<Constraint> commands = currentCommand.getCommands();
            final Constraint first = (commands == null || commands.size() <= 0 ? null : commands.get(0));
            if (currentCommand.hasFailures() && first != null) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        for (CommandListener listener : listeners) {
                            if (listener != null) {
                                // onChanged fires only when failures were recorded and the command
                                // list is non-empty.
                                listener.onChanged(first);
                            }
                        }
                    }
                };
            }

            // clear pending commands
            pendingCommands.clear();
        } else if (status == TaskStatus.STATUS_CANCELED) {
            final String title = currentCommand.getTitle();
            runnable = new Runnable() {
                @Override
                public void run() {
                    HOptionPane.showTranslated(GuiActions.getCurrentProject(), "Command validation is cancelled upon your request.", title, JOptionPane.INFORMATION_MESSAGE);
                }
            };

            // clear pending commands
            pendingCommands.clear();
        } else if (status == TaskStatus.STATUS_DONE) {
            // This cast requires ApplyCommand and OperationCommand to be ValidationTask instances.
            // The reference is kept because currentCommand is nulled before the runnable runs.
            final ValidationTask validationTask = (ValidationTask) currentCommand;
            // The runnable is built even with no listeners, because it may still show the
            // completion message.
            runnable = new Runnable() {
                public void run() {
                    for (CommandListener listener : listeners) {
                        if (listener != null) {
                            listener.onValidated();
                        }
                    }

                    // The success message is shown only when the task is neither finished nor
                    // ignorable.
                    if (!validationTask.isFinished() && !validationTask.isIgnorable()) {
                        String title = validationTask.getTitle();
                        HOptionPane.showTranslated(GuiActions.getCurrentProject(), "Command validation completed successfully.", title, JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            };

            // clear head of the queue
            if (validationTask.isWaiting()) {
                // A waiting task lets the queue continue with its next command. Otherwise every
                // remaining queued command is dropped.
                if (pendingCommands.peek() == currentCommand) {
                    pendingCommands.poll();
                }
            } else {
                // clear pending commands
                pendingCommands.clear();
            }
        }

        // clear current command
        currentCommand = null;
        setRunning(false);
        return runnable;
    }

    /** Command listener interface. */
    public interface CommandListener {
        /**
         * Called upon successful validation.
         */
        public void onValidated();

        /**
         * Called upon failed validation.
         *
         * @param first First constraint of the failed command
         */
        public void onChanged(Constraint first);

        /**
         * Called upon command completion.
         *
         * @param restored Restored flag
         * @param autoRun Auto-run flag
         */
        public void onApply(boolean restored, boolean autoRun);

        /**
         * Called upon command completion with failures.
         *
         * @param first First constraint of the failed command
         * @param autoRun Auto-run flag
         */
        public void onCommandComplete(Constraint first, boolean autoRun);

        /**
         * Called upon completion of reapplying invalid constraints.
         *
         * @param retry Retry mode flag
         */
        public void onReapply(boolean retry);
    }

    /** Execution listener interface. */
    public interface ExecutionListener {
        /**
         * Called upon successful execution of the command.
         *
         * @param autoRun Auto-run flag
         */
        void onExecuted(boolean autoRun);

        /**
         * Called if execution of the command is cancelled by the user.
         *
         * @param autoRun Auto-run flag
         */
        void onCancelled(boolean autoRun);

        /**
         * Called upon execution of the command with failures.
         *
         * @param autoRun Auto-run flag
         */
        void onFinished(boolean autoRun);

        /**
         * Called upon start of the command execution.
         *
         * @param autoRun Auto-run flag
         */
        void onStarted(boolean autoRun);

        /**
         * Called upon pause of the command execution.
         *
         * @param autoRun Auto-run flag
         */
        void onPaused(boolean autoRun);

        /**
         * Called upon resume of the command execution.
         *
         * @param autoRun Auto-run flag
         */
        void onResumed(boolean autoRun);
    }
}
