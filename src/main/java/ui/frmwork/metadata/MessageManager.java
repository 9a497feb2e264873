package ui.frmwork.metadata;

import de.concept.nlview.NlviewException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.data.common.filter.IndexSet;
import ui.data.common.filter.StringList;
import ui.data.msgmgr.messagemanageri;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.COutOfMemoryException;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.debug.DebugLog;
import ui.utils.collections.tuples.Pair2;
import ui.utils.timer.ActionTimer;

public class MessageManager
{
    private static final String logPrefix = "---MSGMGR: ";
    private static MessageSourceHandle rootHandle;

    public static MessageManager instance;

    private BackgroundWorker messageThread;
    private List<Pair2<MessageSourceHandle, String>> handles = new ArrayList<>();
    private List<MessageListener> listeners = new ArrayList<>();

    public enum RuleType
    {
        FILTER_RULE(messagemanageri.get_FILTER_RULE()),

        CHANGE_SEVERITY_RULE(messagemanageri.get_CHANGE_SEVERITY_RULE());

        private int value;

        /**
         * Enum.valueOf throws IllegalArgumentException for an unknown name and
         * NullPointerException for null.
         */
        public static RuleType fromName(String name)
        {
            return Enum.valueOf(RuleType.class, name);
        }
        RuleType(int value)
        {
            this.value = value;
        }
        public int getValue()
        {
            return value;
        }
        /**
         * An unknown value maps to FILTER_RULE. This is an instance method, so it needs a constant
         * to be called on.
         */
        public RuleType fromValue(int value)
        {
            for (RuleType type : values())
            {
                if (type.value == value)
                    return type;
            }
            return FILTER_RULE;
        }
    }

    //  Message source classification
    public enum SourceType
    {
        CREATED_FROM_TCL(messagemanageri.get_CREATED_FROM_TCL()),

        CREATED_FROM_INTERNAL_CLIENT(messagemanageri.get_CREATED_FROM_INTERNAL_CLIENT()),

        GUI_CREATED_FROM_MSG(messagemanageri.get_GUI_CREATED_FROM_MSG()),

        GUI_CREATED_FROM_RULE(messagemanageri.get_GUI_CREATED_FROM_RULE()),

        FROM_ANY_SOURCE(messagemanageri.get_FROM_ANY_SOURCE());

        private int value;

        public static SourceType fromName(String name)
        {
            return Enum.valueOf(SourceType.class, name);
        }
        SourceType(int value)
        {
            this.value = value;
        }
        public int getValue()
        {
            return value;
        }
        /**
         * An unknown value maps to FROM_ANY_SOURCE.
         */
        public SourceType fromValue(int value)
        {
            for (SourceType type : values())
            {
                if (type.value == value)
                    return type;
            }
            return FROM_ANY_SOURCE;
        }
    }

    public interface MessageListener
    {
        void onMessages(Collection<MessageList> messages);
    }

    public static MessageManager getInstance()
    {
        if (instance == null)
            instance = new MessageManager();
        return instance;
    }

    public static MessageSourceHandle getRootHandle()
    {
        MessageManager instance = MessageManager.getInstance();
        return instance.ensureRootHandle();
    }

    private MessageSourceHandle ensureRootHandle()
    {
        if (rootHandle == null)
            rootHandle = new MessageSourceHandle(messagemanageri.getRootMsgSrcHandlePtr());
        return rootHandle;
    }

    private long getPollInterval()
    {
        // Milliseconds between polls of the message thread.
        return 500;
    }

    private MessageManager()
    {
        // Report unexpected exceptions as error messages
        DebugLog.addListener(new DebugLog.ExceptionListener()
        {
            @Override
            public void onException(Exception ex)
            {
                // Command failures, out-of-memory, Nlview and sluggish-GUI exceptions are not
                // reported. In TCL or batch mode nothing is reported at all.
                if (!(ex instanceof CommandFailedException ||
                      ex instanceof COutOfMemoryException ||
                      ex instanceof NlviewException ||
                      // Ignore raw exceptions in TCL or batch mode
                      AppEnvironment.isTclOrBatch() ||
                      // Ignore sluggish GUI exceptions
                      DebugLog.isSluggishGuiException(ex)))
                {
                    String message = DebugLog.describeException(ex, true);
                    // Goes through getInstance rather than this object, so after cleanup a fresh
                    // manager is created to receive the error.
                    MessageManager.getInstance().logError("*** Exception: %s", message);
                }
            }
        });

        // The root handle is always the first entry, with an empty id value.
        handles.add(new Pair2<>(ensureRootHandle(), ""));
        messageThread = new BackgroundWorker("Process Messages")
        {
            @Override
            public Object doInBackground()
            {
                // Polls every getPollInterval() ms. Once flag W is set or all timers are disabled,
                // the worker returns and does not poll again. The worker is registered only while
                // a dispatch is running.
                while (true)
                {
                    try
                    {
                        Thread.sleep(getPollInterval());
                        Thread.yield();
                        if (AppEnvironment.isFlagW() || ActionTimer.isDisableAllTimers())
                            return null;
                        BackgroundWorker.addActive(this);
                        dispatchMessages();
                        BackgroundWorker.removeActive(this);
                    }
                    catch (InterruptedException ex)
                    {
                        // Thread has been interrupted. Exit execution.
                        break;
                    }
                }
                // Reached only after an interrupt during the sleep, which is outside the
                // register/unregister pair.
                BackgroundWorker.removeActive(this);
                return null;
            }
        };
        // Lowest priority, so polling yields to the event thread and other work.
        messageThread.startWithPriority(Thread.MIN_PRIORITY);
    }


    /**
     * There is no duplicate check. A handle added twice is polled twice and needs two removeHandle
     * calls.
     */
    public synchronized void addHandle(MessageSourceHandle handle, String idValue)
    {
        if (isDebug())
            AppEnvironment.printLine(logPrefix + " ADD HANDLE " + describeHandle(handle));
        handles.add(new Pair2<>(handle, idValue));
    }

    /**
     * Messages are delivered before the handle leaves the list, so the last pending ones still
     * reach the listeners. Only the first pair with an equal handle is removed. The break is
     * required, because continuing the for-each after remove would throw
     * ConcurrentModificationException.
     */
    public synchronized void removeHandle(MessageSourceHandle handle)
    {
        dispatchMessages();
        if (isDebug())
            AppEnvironment.printLine(logPrefix + " REMOVE HANDLE " + describeHandle(handle));
        for (Pair2<MessageSourceHandle, String> pair : handles)
        {
            if (pair.getFirst().equals(handle))
            {
                handles.remove(pair);
                break;
            }
        }
    }

    /**
     * Returns a new list of handles only. Changing it does not register or remove anything.
     */
    public synchronized List<MessageSourceHandle> getHandles()
    {
        List<MessageSourceHandle> result = new ArrayList<>();
        if (handles == null)
            return result;
        for (Pair2<MessageSourceHandle, String> pair : handles)
        {
            result.add(pair.getFirst());
        }
        return result;
    }

    public synchronized void addListener(MessageListener listener)
    {
        // Don't allow a listener to be added more than once
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public synchronized void removeListener(MessageListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Returns the live list, not a copy. Changes made through it bypass the duplicate check in
     * addListener.
     */
    public synchronized List<MessageListener> getListeners()
    {
        return listeners;
    }

    public synchronized List<ProgressDialog> getDialogListeners()
    {
        ArrayList<ProgressDialog> result = new ArrayList<>(listeners.size());
        for (MessageListener listener : listeners)
        {
            if (listener instanceof ProgressDialog)
                result.add((ProgressDialog)listener);
        }
        return result;
    }

    /**
     * Matches dialogs whose parent equals the given component, not its ancestors.
     */
    public synchronized List<ProgressDialog> getDialogsFor(Component component)
    {
        List<ProgressDialog> dialogs = getDialogListeners();
        ArrayList<ProgressDialog> result = new ArrayList<>(dialogs.size());
        for (ProgressDialog dialog : dialogs)
        {
            if (dialog.getParent().equals(component))
                result.add(dialog);
        }
        return result;
    }

    public void sendMessage(String data)
    {
        messagemanageri.sendMessage__SWIG_1(data, true);
    }

    public void logError(String text, String param)
    {
        log(text, param, MessageLevel.ERROR);
    }

    public void logWarning(String text, String param)
    {
        log(text, param, MessageLevel.WARNING);
    }

    public void log(String text, String param, MessageLevel msgLevel)
    {
        messagemanageri.sendMessage__SWIG_0(new Message2(msgLevel, text, param).getPointer());
    }

    public void onInit()
    {
    }

    public void onShutdown()
    {
    }

    /**
     * The worker is cancelled before the lists are dropped. The static instance and root handle
     * are cleared too, so the next getInstance builds a new manager and a new root handle.
     */
    public synchronized void cleanup()
    {
        onShutdown();
        messageThread.cancelWorker();
        messageThread = null;
        handles.clear();
        handles = null;
        listeners.clear();
        listeners = null;
        rootHandle = null;
        instance = null;
    }

    public static boolean isDebug()
    {
        // Always false, so every debug print in this class is inactive.
        return false;
    }

    /**
     * Runs on the poll thread and from removeHandle, and holds this monitor the whole time. Off
     * the event thread that can last about 5 seconds per handle, and every other synchronized
     * method waits for it. The null checks cover a call made after cleanup. Nothing is fetched
     * while no listener is registered.
     */
    public synchronized void dispatchMessages()
    {
        if (listeners != null && handles != null && listeners.size() > 0)
        {
            for (Pair2<MessageSourceHandle, String> pair : handles)
            {
                MessageSourceHandle handle = pair.getFirst();
                MessageList msgList = handle.getReportMessages(MessageLevel.ALL, /*unread*/true, /*all*/false, pair.getSecond());
                if (msgList.size() > 0)
                {
                    if (isDebug())
                        AppEnvironment.printLine(logPrefix + describeHandle(handle) + " COUNT: " + handle.getMessageCount(MessageLevel.ALL));
                }

                int cnt = 0;
                ArrayList<MessageList> messages = new ArrayList<>();
                while (msgList.size() > 0)
                {
                    messages.add(msgList);
                    // The event thread keeps only the first batch and never sleeps here. Other
                    // threads keep collecting batches until a poll comes back empty.
                    if (SwingUtilities.isEventDispatchThread())
                        break;
                    try
                    {
                        Thread.sleep(200);  //  at most 25 polls, 5 seconds in total
                        cnt++;
                        if (cnt == 25)
                            break;
                    }
                    catch (java.lang.InterruptedException ex)
                    {
                        // Batches already gathered for this handle are still delivered. Thread.sleep
                        // clears the interrupt flag when it throws, so it is set again.
                        Thread.currentThread().interrupt();
                        break;
                    }

                    msgList = handle.getReportMessages(MessageLevel.ALL, /*unread*/true, /*all*/false, pair.getSecond());
                }

                // All batches of one handle go to each listener in a single call. A listener is
                // called only when at least one batch was collected.
                if (messages.size() > 0)
                {
                    for (MessageListener listener : listeners)
                    {
                        listener.onMessages(messages);
                    }
                }
            }
        }
    }

    /**
     * Change the severity of a message.
     * @param msgId the message id
     * @param severity the new severity
     */
    public static void setSeverity(String msgId, MessageLevel severity)
    {
        messagemanageri.setMsgSeverityCmd(msgId, severity.getValue(), "");
    }

    /**
     * Remove the severity rules for a message id.
     * @param msgId the message id of the message on which the rule applies
     */
    public static void removeSeverityRules(String msgId)
    {
        removeRules(new ArrayList<String>(), msgId, MessageLevel.ANY, MessageManager.RuleType.CHANGE_SEVERITY_RULE);
    }

    /**
     * Remove all severity rules
     */
    public static void removeAllSeverityRules()
    {
        // Same call as removeSeverityRules, but with an empty message id.
        removeRules(new ArrayList<String>(), "", MessageLevel.ANY, MessageManager.RuleType.CHANGE_SEVERITY_RULE);
    }

    /**
     * Check if any severities are allowed for a severity
     * @param severity the severity of interest
     * @return true if an allowed severity exists, false otherwise
     */
    public static boolean hasAllowedSeverities(MessageLevel severity)
    {
        return !getAllowedSeverities(severity).isEmpty();
    }

    /**
     * Get all severities allowed for a severity
     * @param severity the desired severity
     * @return a list of allowed severities
     */
    public static ArrayList<MessageLevel> getAllowedSeverities(MessageLevel severity)
    {
        //  Need to setup which severities apply
        IndexSet severities = new IndexSet();

        // The native call fills the set. Each index is converted to a level in the order
        // getIndices returns them.
        messagemanageri.getAllowedSeverities(severity.getValue(), severities.getPointer());

        ArrayList<MessageLevel> result = new ArrayList<>(severities.size());

        for (Integer value : severities.getIndices())
            result.add(MessageLevel.fromValue(value));

        return result;
    }

    /**
     * Add a suppress rule.
     * @param ruleId the message id or catgory id
     * @param argumentValues the arguments of the rule, order dependent
     * @param addFromMessageList whether the rule is created from the message list or from the rule dialog
     * @param enabled whether the rule is enabled or not
     * @param global whether the rule is global or local
     */
    public static void addSuppressRule(
        String ruleId, ArrayList<String> argumentValues,
        boolean addFromMessageList, boolean enabled, boolean global)
    {
        // Applies to every level (ANY) on the root handle. The source type records whether the
        // rule came from the message list or the rule dialog.
        messagemanageri.addSuppressRuleCmd(
            ruleId,
            new StringList(argumentValues).getPointer(),
            enabled,
            MessageLevel.ANY.getValue(),
            MessageManager.getRootHandle().getPointer(),
            global,
            (addFromMessageList ? SourceType.GUI_CREATED_FROM_MSG : SourceType.GUI_CREATED_FROM_RULE).getValue(),
            "");
    }


    /**
    * Add a global suppress rule for all message ids
    * @param levels the message level the rule applies to
    */
    public static void addSuppressRuleAll(MessageLevel levels)
    {
        // Empty rule id and no arguments. Always enabled and always global.
        messagemanageri.addSuppressRuleCmd(
            "",
            new StringList().getPointer(),
            true,
            levels.getValue(),
            MessageManager.getRootHandle().getPointer(),
            true,
            SourceType.GUI_CREATED_FROM_RULE.getValue(),
            "");
    }


    /**
     * Delete a suppress rule for a message id.
     * @param id the message id or category id of the message on which the rule applies
     * @param argumentValues the arguments of the rule
     */
    public static void deleteSuppressRule(String id, String argumentValues)
    {
        messagemanageri.deleteSuppressRuleByRuleIdCmd(id, argumentValues);
    }

    /**
     * Check if there are suppress or severity rules for a message id
     * @param id the id of the message for which the rule applies
     * @return true if something found, false otherwise
     */
    public static boolean hasRules(String id)
    {
        // Severity rules are checked first; the suppress count is fetched only when there are
        // none.
        return hasSeverityRules(id) || hasSuppressRules(id);
    }

    /**
     * Check if there are severity rules for a message id
     * @param id the id of the message for which the rule applies
     * @return true if something found, false otherwise
     */
    public static boolean hasSeverityRules(String id)
    {
        return getSeverityRuleCount(id) > 0;
    }

    /**
     * Check if there are suppress rules for a message id
     * @param id the id of the message for which the rule applies
     * @return true if something found, false otherwise
     */
    public static boolean hasSuppressRules(String id)
    {
        return getSuppressRuleCount(id) > 0;
    }

    /**
     * Return how many severity rules there are for a message id
     * @param id the id of the message for which the rule applies
     * @return 0 or greater
     */
    public static int getSeverityRuleCount(String id)
    {
        return messagemanageri.getNumberOfChangeSeverityRules(id);
    }

    /**
     * Return how many suppress rules there are for a message id
     * @param id the id of the message for which the rule applies
     * @return 0 or greater
     */
    public static int getSuppressRuleCount(String id)
    {
        return messagemanageri.getNumberOfSuppressRules(id);
    }

    /**
     * Get Suppression Rule Messages which are defined from CLI, and/or GUI.
     * @param cli Include suppression rules which are defined by CLI
     * @param message Include suppression rules defined from the Message list
     * @param id the id value
     * @return list of suppression rule messages which match the filter
     */
    public static ArrayList<String> getSuppressRules(boolean cli, boolean message, String id)
    {
        // Source mapping: cli gives TCL, rule-dialog and internal-client rules, and message gives
        // message-list rules. Both flags use FROM_ANY_SOURCE in one native call, and neither gives
        // an empty list.
        if (!cli && !message)
            return new ArrayList<>();

        if (cli && message)
            return getAnySourceSuppressRules(id);

        if (cli)
        {
            ArrayList<String> result = getSuppressRulesFor(MessageManager.SourceType.CREATED_FROM_TCL, id);
            result.addAll(getSuppressRulesFor(MessageManager.SourceType.GUI_CREATED_FROM_RULE, id));
            result.addAll(getSuppressRulesFor(MessageManager.SourceType.CREATED_FROM_INTERNAL_CLIENT, id));
            return result;
        }
        else
            return getSuppressRulesFor(MessageManager.SourceType.GUI_CREATED_FROM_MSG, id);
    }

    /**
     * Return which suppress rules exist for a specific source type for a message id
     * @param type the source of rule creation
     * @param id the id of the message for which the rule applies
     * @return a list of suppress rules for specific source type
     */
    public static ArrayList<String> getSuppressRulesFor(SourceType type, String id)
    {
        StringList result = new StringList();

        messagemanageri.getSuppressRules(result.getPointer(), type.getValue(), id);

        return result.toArrayList();
    }

    /**
     * Return which suppress rules exist from any source
     * @param id the id value
     * @return a list of suppress rules from any source
     */
    public static ArrayList<String> getAnySourceSuppressRules(String id)
    {
        StringList result = new StringList();

        messagemanageri.getSuppressRules(result.getPointer(), MessageManager.SourceType.FROM_ANY_SOURCE.getValue(), id);

        return result.toArrayList();
    }

    /**
     * Return which suppress rules exist for a message
     * @param msg the message for which the rule applies
     * @return a list of applicable suppress rules for message
     */
    public static ArrayList<String> getApplicableSuppressRules(Message2 msg, String ruleId)
    {
        StringList result = new StringList();

        messagemanageri.whichSuppressRulesApply(msg.getPointer(), result.getPointer(), MessageManager.SourceType.FROM_ANY_SOURCE.getValue(), ruleId);

        return result.toArrayList();
    }

    public static boolean isSuppressed(Message2 msg, String ruleId)
    {
        // A message that is not suppressible is never reported as suppressed, and no native lookup
        // is made for it.
        return isSuppressionActive(msg) && !getApplicableSuppressRules(msg, ruleId).isEmpty();
    }

    /**
     * Remove any message control rules for a message id.
     * @param cmdIds command ids contained by this rule
     * @param id the message id of the message on which the rule applies
     * @param severity the severity of message
     * @param type one of enum RuleType options
     */
    public static void removeRules(
        Collection<String> cmdIds,
        String id,
        MessageLevel severity,
        MessageManager.RuleType type)
    {
        messagemanageri.removeMsgControlRule(new StringList(cmdIds).getPointer(), id, severity.getValue(), type.getValue());
    }

    /**
     * Get the rule id, which is the first token of the command.
     * @param cmd the rule command
     * @return rule id for a non-empty cmd, null otherwise
     */
    public static String getRuleId(String cmd)
    {
        // Example: "R1 -id {a b}" gives "R1". A null or empty command gives null.
        if (!StringUtils2.isNotEmpty(cmd))
            return null;

        ArrayList<String> tokens = StringUtils2.split(cmd, " ");
        return tokens.get(0);
    }

    /**
     * Get the rule of the message id.
     * @param id the id of the message for which the rule applies
     * @param argumentValues the id value used to look up the rules
     * @return rule of the message id for valid cmd list, null otherwise
     */
    public static String findRule(String id, String argumentValues)
    {
        if (!StringUtils2.isNotEmpty(id))
            return null;

        // The rules are looked up by argumentValues, not by id. The first rule whose first token
        // equals id wins.
        ArrayList<String> cmdList = getAnySourceSuppressRules(argumentValues);
        for (String rule : cmdList)
        {
            String ruleId = getRuleId(rule);

            if (ruleId.equals(id))
                return rule;
        }

        return null;
    }

    /**
     * Check if the there is a cmd which matches the rule id
     * @param ruleId the ruleId of the message for which the rule applies
     * @param argumentValues the id value used to look up the rules
     * @return boolean true if found, false otherwise
     */
    public static boolean hasSuppressRuleFor(String ruleId, String argumentValues)
    {
        //  Only rules created from the message list
        ArrayList<String> cmdList = getSuppressRules(false, true, argumentValues);
        if (cmdList.isEmpty())
            return false;

        for (String cmd : cmdList)
        {
            String id = getRuleId(cmd);
            if (ruleId.equals(id))
                return true;
        }

        return false;
    }

    /**
     * Get the argument value for the requested argument. The tokens after the argument
     * are collected up to the next dash (-) prefixed token.
     * @param cmd the command from which to extract the argument details
     * @param argument the argument of interest
     * @return the value of the argument
     */
    public static String getRuleArgument(String cmd, String argument)
    {
        if (!StringUtils2.isNotEmpty(cmd))
            return "";

        ArrayList<String> tokens = StringUtils2.split(cmd, " ");
        int idx = tokens.indexOf(argument);
        // Empty when the argument is missing or is the last token.
        if (idx == -1 || idx + 1 == tokens.size())
            return "";

        StringBuilder result = new StringBuilder();
        for (int i = idx + 1; i < tokens.size(); i++)
        {
            String token = tokens.get(i);
            // Any token starting with "-" ends the value, including a value word that begins with
            // a dash.
            if (token.startsWith("-"))
                break;
            result.append(token).append(" ");
        }

        // Example: "R -id {{a b}} -x" with "-id" collects "{{a b}}". One outer brace is stripped
        // on each side, giving "{a b}". Because exactly one "{" is left, all braces are removed,
        // giving "a b".
        String cmdTrim = result.toString().trim();
        if (cmdTrim.startsWith("{{"))
            cmdTrim = cmdTrim.substring(1);
        if (cmdTrim.endsWith("}}"))
            cmdTrim = cmdTrim.substring(0, cmdTrim.length() - 1);

        // With more than one "{" the braces stay, e.g. "{a} {b}" is returned unchanged.
        if (StringUtils2.countOccurrences(cmdTrim, '{') == 1)
            cmdTrim = StringUtils2.removeChar(StringUtils2.removeChar(cmdTrim, '{'), '}');

        return cmdTrim;
    }

    /**
     * Get the configuration of a message control rule.
     * @param ruleId
     * @return the mesage conrol rule string
     */
    public static String getMsgControlRuleConfig(String ruleId)
    {
        return messagemanageri.getMsgControlRuleConfig__SWIG_1(ruleId, false, true);
    }

    /**
     * Check if a value has been provided.
     * @param cmd the command from which to get provided value
     * @return true if value provided, false otherwise.
     */
    public static boolean hasIdValue(String cmd)
    {
        return StringUtils2.isNotEmpty(getIdValue(cmd));
    }

    /**
     * Get any provided id value from the cmd. Will be "" if no value was provided
     * @param cmd the command from which to get provided value
     * @return the id value if provided, "" otherwise.
     */
    public static String getIdValue(String cmd)
    {
        if (!StringUtils2.isNotEmpty(cmd))
            return "";

        ArrayList<String> tokens = StringUtils2.split(cmd, " ");

        int idx = tokens.indexOf("-id");
        // A first value token containing "#UNDEF" counts as no value.
        if (idx == -1 || idx + 1 == tokens.size() || tokens.get(idx + 1).contains("#UNDEF"))
            return "";

        int idxStart = idx + 1;
        // -string ends the value. Only if it is missing does -severity end it, and otherwise the
        // end of the command does. If -string comes before -id, the range is empty and "" is
        // returned.
        int idxEnd = tokens.indexOf("-string");

        //  If there is no -string, check for severity
        if (idxEnd == -1)
            idxEnd = tokens.indexOf("-severity");

        //  If there is no -string or -severity, work till end of list
        if (idxEnd == -1)
            idxEnd = tokens.size();

        //  Return string between id and (-string|-severity)
        StringBuilder builder = new StringBuilder();
        for (int i = idxStart; i < idxEnd; i++)
        {
            builder.append(tokens.get(i));
            if (i + 1 < idxEnd)
                builder.append(" ");
        }

        String idVal = builder.toString();

        //  Remove any braces
        idVal = StringUtils2.removeChar(idVal, '{');
        idVal = StringUtils2.removeChar(idVal, '}');

        return idVal;
    }

    /**
     * Check if a -string value has been provided.
     * @param cmd the command from which to get provided -string value
     * @return true if -string value provided, false otherwise.
     */
    public static boolean hasStringValue(String cmd)
    {
        return StringUtils2.isNotEmpty(getStringValue(cmd));
    }

    /**
     * Get any provided -string value from the cmd. Will be "" if no value was provided
     * @param cmd the command from which to get provided -string value
     * @return the -string value if provided, "" otherwise.
     */
    public static String getStringValue(String cmd)
    {
        if (!StringUtils2.isNotEmpty(cmd))
            return "";

        // Searched in the raw string, so spacing inside the value is kept. Spaces are required on
        // both sides of -string.
        int idx = cmd.indexOf(" -string ");

        if (idx == -1)
            return "";

        //  Cut off the -severity part
        int statIdx = cmd.indexOf("-severity");
        if (statIdx != -1)
            cmd = cmd.substring(0, statIdx);

        // 9 is the length of " -string ". A trailing space before a cut-off -severity stays in the
        // result, e.g. "R -string abc -severity w" gives "abc ".
        String retVal = cmd.substring(idx + 9);

        if (retVal.startsWith("{{"))
            retVal = retVal.substring(1);
        if (retVal.endsWith("}}"))
            retVal = retVal.substring(0, retVal.length() - 1);

        if (StringUtils2.countOccurrences(retVal, '{') == 1)
            retVal = StringUtils2.removeChar(StringUtils2.removeChar(retVal, '{'), '}');

        return retVal;
    }

    /**
     * Get the -severity value from the cmd. Will be "" if no value was provided
     * @param cmd the command from which to get provided -severity value
     * @return the -severity value if provided, "" otherwise.
     */
    public static String getSeverityValue(String cmd)
    {
        if (!StringUtils2.isNotEmpty(cmd))
            return "";

        ArrayList<String> tokens = StringUtils2.split(cmd, " ");
        int idx = tokens.indexOf("-severity");

        if (idx == -1 || idx + 1 == tokens.size())
            return "";

        String retVal = tokens.get(idx + 1);
        String tmp;
        // A braced value collects tokens up to the first one containing "}", or up to the end.
        // Example: "-severity {error warning}" gives "error warning".
        if (retVal.contains("{"))
        {
            StringBuilder sev = new StringBuilder(retVal);
            idx += 2;
            while (idx != tokens.size())
            {
                // Collect the tokens up to the closing brace
                sev.append(" ").append(tokens.get(idx));
                if (tokens.get(idx).contains("}"))
                {
                    break;
                }

                idx++;
            }

            tmp = sev.toString();
        }
        else    //  A single token without braces
            tmp = retVal;

        // A single token without braces is returned as is.
        return tmp.replace("{", "").replace("}", "");
    }

    public static boolean isSuppressionActive(Message2 msg)
    {
        return msg.isSuppressible();
    }

    public static String describeHandle(MessageSourceHandle handle)
    {
        return " HANDLE[" + handle.getAlias() + "(" + handle.getPointer() + ")] ";
    }

    public static String getMessageText(Component parent, boolean toLowerCase)
    {
        MessageManager msgMgr = MessageManager.getInstance();
        List<ProgressDialog> dialogs = msgMgr.getDialogsFor(parent);
        if (!dialogs.isEmpty())
        {
            // Only the first dialog for the parent is used.
            String text = dialogs.get(0).getStatusText().trim();
            text = toLowerCase == true ? text.toLowerCase() : text;
            return text;
        }
        return "";
    }

    public void clearHandle(MessageSourceHandle handle)
    {
        messagemanageri.clear(handle.getPointer());
    }
}
