/*
 * Counts, collects and ranks the diagnostic messages a component holds per packager step, and runs
 * and reports the packager checks on a component. Public methods take MessageIndex severities and
 * convert them through toLevel to the MessageLevel that MessageSourceHandle uses. Component-wide
 * methods visit every PackagerStep whose index is not -1 and ask the component for that step's
 * message source. The check methods call the project's IP manager plugin and post a GUI event, and
 * refreshReport then updates checksums and saves an unlocked component; the project is looked up
 * through GuiActions on each use.
 */
package ui.dlg.busycursor.ipdialog;

import java.util.ArrayList;

import ui.data.coregen.Component2;
import ui.data.coregen.Connection;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.PackagerStepIds;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.busycursor.AsyncDialogTask;
import ui.dlg.packager.busycursor.MessageIndex;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.metadata.CountNode;
import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.views.packager.PackagerStep;

/**
 * Utility methods to count and collect the messages of a component
 * and to run the packager checks on it.
 */
public class MessageCounts {

    /**
     * Example: a handle with 3 warnings and severity WARNING gives 3; a null handle gives 0.
     */
    public static long countOfSeverity(MessageSourceHandle h, MessageIndex severity) {
        // convert enumeration
        return countOfLevel(h, toLevel(severity));
    }

    private static long countOfLevel(MessageSourceHandle h, MessageLevel level) {
        if (h==null || level==null) {
            return 0;
        }
        return h.getMessageCount(level);
    }

    private static ArrayList<Message2> messagesOfLevel(MessageSourceHandle h, MessageLevel sl, String message) {
        ArrayList<Message2> results = new ArrayList<>();
        if (h==null || sl==null) {
            return results;
        }
        // Drains the iterator into a new list, keeping the order in which the handle returns the
        // messages.
        CountNode xs = h.getMessages(sl, true, false, message).getIterator();
        while (xs.hasNext()) {
            results.add(xs.nextMessage());
        }
        return results;
    }


    private static long countInComponentLevel(Component2 k, MessageLevel level) {
        if (k==null || level==null) {
            return 0;
        }
        // Sums over steps: for example 2 errors in one step and 1 in another give 3; steps with
        // index -1 or without a message source add nothing.
        int count = 0;
        for (PackagerStep step : PackagerStep.values()) {
            if (step.getIndex() != -1) {
                MessageSourceHandle mcan = k.getMessageSource(step.getIndex());
                if (mcan!=null) {
                    count += mcan.getMessageCount(level);
                }
            }
        }
        return count;
    }

    public static long countInComponent(Component2 k, MessageIndex severity) {
        // convert enumeration
        return countInComponentLevel(k, toLevel(severity));
    }

    public static boolean hasAnyMessages(Component2 k) {
        if (k==null) {
            return false;
        }
        boolean hasMessage = false;
        // Does not stop at the first hit; every step is visited, and only non-INFO counts matter
        // because hasErrorsOrWarnings skips INFO.
        for (PackagerStep step : PackagerStep.values()) {
            if (step.getIndex() != -1) {
                MessageSourceHandle mcan = k.getMessageSource(step.getIndex());
                if (mcan!=null) {
                    boolean hasErrors = hasErrorsOrWarnings(mcan);
                    if (hasErrors) {
                        hasMessage = true;
                    }
                }
            }
        }
        return hasMessage;
    }

    public static boolean hasMessagesFor(Component2 k, PackagerStep step) {
        if (k==null || step==null) {
            return false;
        }
        int idx = step.getIndex();
        if (idx==-1) {
            return false;
        }
        MessageSourceHandle mcan = k.getMessageSource(idx);
        if (mcan==null) {
            return false;
        }
        return hasErrorsOrWarnings(mcan);
    }

    private static boolean hasErrorsOrWarnings(MessageSourceHandle mcan) {
        // Every MessageIndex value other than INFO is counted, and the first non-zero count
        // returns true; a value not named in toLevel is counted at MessageLevel.ALL.
        for (MessageIndex severity : MessageIndex.values()) {
            if (severity == MessageIndex.INFO) {
                continue;
            }
            long count = countOfSeverity(mcan, severity);
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    private static MessageLevel toLevel(MessageIndex severity) {
        MessageLevel level;
        // Each named severity maps to the level of the same name; any other MessageIndex value
        // falls to MessageLevel.ALL.
        switch(severity) {
            case INFO:
                level = MessageLevel.INFO;
                break;
            case ERROR:
                level = MessageLevel.ERROR;
                break;
            case CRITICAL_WARNING:
                level = MessageLevel.CRITICAL_WARNING;
                break;
            case WARNING:
                level = MessageLevel.WARNING;
                break;
            default:
                level = MessageLevel.ALL;
                break;
        }
        return level;
    }


   /**
     * the most severe message kind of the step: error, critical warning, warning, or info
     */
    public static MessageIndex severityFor(Component2 k, PackagerStep step) {
        if (k==null || step==null) {
            return null;
        }
        int idx = step.getIndex();
        if (idx==-1) {
            return null;
        }
        MessageSourceHandle mcan = k.getMessageSource(idx);
        if (mcan==null) {
            return null;
        }
        return severityOf(mcan);
    }

    public static MessageIndex severityOf(MessageSourceHandle mcan) {
        if (mcan==null) {
            return null;
        }
        // A source with only info messages, or none, therefore yields null, not INFO.
        if (!hasErrorsOrWarnings(mcan)) {
            return null;
        }
        // Checks run from most to least severe, so a source with 1 error and 5 warnings returns
        // ERROR.
        if (countOfSeverity(mcan, MessageIndex.ERROR) > 0) {
            return MessageIndex.ERROR;
        } else if (countOfSeverity(mcan, MessageIndex.CRITICAL_WARNING) > 0) {
            return MessageIndex.CRITICAL_WARNING;
        } else if (countOfSeverity(mcan, MessageIndex.WARNING) > 0) {
            return MessageIndex.WARNING;
        } else if (countOfSeverity(mcan, MessageIndex.INFO) > 0) {
            return MessageIndex.INFO;
        } else {
            return null;
        }
    }



    private static ArrayList<Message2> messagesInComponent(Component2 k, MessageLevel sl, String m) { // sl=severity level
        ArrayList<Message2> results = new ArrayList<>();
        if (k==null || sl==null) {
            return results;
        }
        // Results are concatenated in PackagerStep order, each step's messages in the order its
        // handle returns them.
        for (PackagerStep step : PackagerStep.values()) {
            if (step.getIndex() != -1) {
                MessageSourceHandle mcan = k.getMessageSource(step.getIndex());
                if (mcan!=null) {
                    // query a copy of the source handle
                    MessageSourceHandle cloned = new MessageSourceHandle(mcan);
                    results.addAll(messagesOfLevel(cloned, sl, m));
                }
            }
        }
        return results;
    }

    public static ArrayList<Message2> messagesInComponentBySeverity(Component2 k, MessageIndex severity, String m) {
        // convert enumeration
        return messagesInComponent(k, toLevel(severity), m);
    }


    public static boolean isNamedAt(ProjectManager pm, Component2 k, int step) {
        return MiscCommands.isNamedAt(pm.getName(), k, step);
    }


   /**
     * Checks the component and, unless it is locked, updates its checksums and saves it
     */
    public static void refreshReport(Component2 k, boolean force, TaskAction.ResultCallback callback) {
        if (k==null) {
            return;
        }
        // The check runs even for a locked component and posts its refresh event before any save;
        // force is passed on as the plugin's dialog flag.
        checkComponent(k, force);
        if (!k.isLocked()) {
            MiscCommands.updateChecksums(k);
            if (callback!=null) {
                PackagerActions.saveComponentWithListener(k, callback);
            } else {
                PackagerActions.saveComponent(k);
            }
        }
    }


    public static void refresh(Component2 k, boolean force) {
        refreshReport(k, force, null);
    }

    public static boolean runChecked(Component2 k, boolean dialogMode) {
        // Always interactive: runTask gets true and the validation's non-interactive flag gets
        // false.
        return validateWithDialog(k, dialogMode, true);
    }

 /**
     * validate the component in a message dialog task
     */
    public static boolean validateWithDialog(Component2 k, boolean dialogMode, boolean interactive) {
        if (k==null) {
            return false;
        }
        AsyncDialogTask ht = new AsyncDialogTask() {
            @Override
            public void execute() {
                String fileName = k.getFileName();
                // Any customization mode other than "user_managed" sets the xgui flag to true.
                boolean xgui = k.getCustomizationMode().equals("user_managed") == false;
                result = MiscCommands.validateComponent(k, fileName, xgui, dialogMode, interactive==false);
            }
        };
        ht.runTask(interactive);
        // A task that never set result, or set it to null, counts as failed.
        return ht.getResult()!=null? (Boolean) ht.getResult() : Boolean.FALSE;
    }


    public static boolean checkAndReport(Component2 k) {
        // Runs with dialog true but, unlike refreshReport, neither updates checksums nor saves.
        return checkComponent(k, true);
    }

    /**
     * Runs the plugin checks and posts a report refresh event
     *
     * @param k the component
     * @param dialog passed on to the plugin
     * @return the result of the plugin checks, false without component or plugin
     */
    public static boolean checkComponent(Component2 k, boolean dialog) {
        boolean result = false;
        if (k!=null && getCurrentPlugin()!=null) {
            result = getCurrentPlugin().validate(k, dialog, false);
        }
        // The event is posted on every call, also when k is null or no plugin is found, with k as
        // its payload.
        getProject().postEvent(new GuiEvent(287, MessageCounts.class, k));
        return result;
    }


    public static Connection buildReport(Component2 k) {
        Connection p = new Connection();
        k.fillReport(p);
        // Only an IP repo path entry that is already set is overwritten, with the answer of
        // hasIPRepoPath for the project name and k.
        if (p.isSet(PackagerStepIds.IP_REPO_PATH)) {
            p.set(PackagerStepIds.IP_REPO_PATH, MiscCommands.hasIPRepoPath(getProject().getName(), k));
        }
        return p;
    }

    public static boolean hasFlagFor(Component2 k, PackagerStep step) {
        // A step with index -1 is never flagged, and the report is rebuilt from k on every call.
        int idx = step.getIndex();
        if (idx==-1) {
            return false;
        }
        Connection report = MessageCounts.buildReport(k);
        return report.isSet(idx);
    }

    private static IpCatalogActions getCurrentPlugin() {
        IpCatalogActions plugin = null;
        // A NullPointerException while reaching the IP manager is logged and leaves the plugin
        // null, which checkComponent treats as having no checks to run.
        try {
           plugin = getProject().getIpMgr();
        } catch (NullPointerException ex) {
            AppEnvironment.logExceptionWithFlag(ex, true);
        }
        return plugin;
    }

    private static ProjectManager getProject() {
        return GuiActions.getDesignModel();
    }

}
