package ui.data.msgmgr;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import enginestub.EngineStore;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Messages sent to the manager, and the echo of each command the interpreter runs with echo (see
 * {@link #echoCommand}), are kept in the engine's message log, which each message source handle
 * reads with getMessages from its own position; each message also goes to the engine's log file (see
 * {@link enginestub.EngineJournal}). Every other call answers a neutral value (0, false, an empty string or list,
 * null).
 */
public class messagemanageri
{
    public static void addSuppressRuleCmd(String jarg1, long jarg2, boolean jarg3, Object jarg4, long jarg5, boolean jarg6, int jarg7, String jarg8) {
    }
    /** Forgets the messages of the source that handle jarg1 reads. */
    public static void clear(long jarg1) {
        long source = sourceOf(jarg1);
        synchronized (LOG) {
            if (source == 0) {
                cleared = LOG.size();
            } else {
                EngineStore.clear(source);
                EngineStore.set(jarg1, "Position", 0);
            }
        }
    }
    public static void deleteSuppressRuleByRuleIdCmd(String jarg1, String jarg2) {
    }
    public static void getAllowedSeverities(Object jarg1, long jarg2) {
    }
    public static long getMessageCount(long jarg1, Object jarg2) {
        return 0L;
    }
    /** The engine's message log: every message sent, oldest first; the root source (handle 0) reads it. */
    private static final List<Long> LOG = new ArrayList<Long>();
    /** How far the root source has read the log. */
    private static int rootPosition;
    /** The log's messages before this index were cleared. */
    private static int cleared;

    /**
     * Hands the list jarg1 the messages of source jarg2 whose severity is in the mask jarg3: those
     * after its position, which moves to the end, or with jarg5 all of them. The root source and
     * its copies read the log, each from its own position; a source of its own (the simulation's)
     * reads the messages it holds.
     */
    public static void getMessages(long jarg1, long jarg2, Object jarg3, boolean jarg4, boolean jarg5, String jarg6, long jarg7) {
        long mask = ((Number) jarg3).longValue();
        long source = sourceOf(jarg2);
        synchronized (LOG) {
            int end = source == 0 ? LOG.size() : EngineStore.size(source);
            int first = source == 0 ? Math.max(cleared, jarg5 ? 0 : jarg2 == 0 ? rootPosition : EngineStore.asInt(EngineStore.get(jarg2, "Position")))
                    : jarg5 ? 0 : EngineStore.asInt(EngineStore.get(jarg2, "Position"));
            for (int i = first; i < end; i++) {
                long message = source == 0 ? LOG.get(i) : EngineStore.asLong(EngineStore.at(source, i));
                if ((Message_getSeverity(message) & mask) != 0) {
                    EngineStore.push(jarg1, message);
                }
            }
            if (jarg2 == 0) {
                rootPosition = end;
            } else {
                EngineStore.set(jarg2, "Position", end);
            }
        }
    }

    /** The source whose messages a handle reads: 0 for the root and its copies. */
    private static long sourceOf(long handle) {
        return handle == 0 ? 0 : EngineStore.asLong(EngineStore.get(handle, "Source"));
    }

    /** The interpreter's echo of a command it runs: a Tcl command message, the command's line. */
    public static void echoCommand(String command) {
        sendMessage__SWIG_0(new_Message((int) get_MSGTYPE_TCLCMD_ECHO(), command + "\n", ""));
    }
    public static String getMetaDisplayValueSeparator() {
        return "";
    }
    public static String getMsgControlRuleConfig__SWIG_1(String jarg1, boolean jarg2, boolean jarg3) {
        return "";
    }
    public static int getNumberOfChangeSeverityRules(String jarg1) {
        return 0;
    }
    public static int getNumberOfSuppressRules(String jarg1) {
        return 0;
    }
    public static long getRootMsgSrcHandle() {
        return 0L;
    }
    public static long getRootMsgSrcHandlePtr() {
        return 0L;
    }
    public static void getSuppressRules(long jarg1, int jarg2, String jarg3) {
    }
    public static boolean isTclEchoOn() {
        return false;
    }
    public static String metaType2Str(int jarg1) {
        return "";
    }
    public static void removeMsgControlRule(long jarg1, String jarg2, Object jarg3, int jarg4) {
    }
    /**
     * Keeps a copy of the message, whose sender may release its own, in the log; of a severity that
     * the Messages view lists, MSGMGR_REFRESH_MSG for the root source follows on the event thread.
     * A message sent while no Tcl source level is open (a call that a dialog makes itself, outside
     * any Tcl command) ends, as a command the engine runs, with one source level around the
     * refresh, whose end lets the views apply what they deferred to it (the Messages view's
     * refresh); inside a command, the command's own end does.
     */
    public static void sendMessage__SWIG_0(long jarg1) {
        enginestub.EngineJournal.log(Message_getText(jarg1));
        long copy = new_Message(Message_getSeverity(jarg1), Message_getText(jarg1), EngineStore.asString(EngineStore.get(jarg1, "Param")));
        synchronized (LOG) {
            LOG.add(copy);
        }
        if ((Message_getSeverity(copy) & get_MSGTYPE_MSG_VIEW_SUPPORTED_TYPES()) != 0) {
            long event = EngineStore.create("GuiEventBase");
            EngineStore.set(event, "Type", EventType.MSGMGR_REFRESH_MSG.getTypeId());
            EngineStore.set(event, "PostEvent", true);
            Runnable refresh = () -> {
                ui.TclCommandManager commands = ui.TclCommandManager.getInstance();
                boolean outside = !commands.isSourcing();
                if (outside) {
                    commands.startSourcing();
                }
                try {
                    EventBus.getInstance().dispatch(new TclEvent(event));
                } finally {
                    if (outside) {
                        commands.finishSourcing();
                    }
                }
            };
            if (SwingUtilities.isEventDispatchThread()) {
                refresh.run();
            } else {
                SwingUtilities.invokeLater(refresh);
            }
        }
    }
    public static void sendMessage__SWIG_1(String jarg1, boolean jarg2) {
    }
    public static void setMsgSeverityCmd(String jarg1, Object jarg2, String jarg3) {
    }
    public static void whichSuppressRulesApply(long jarg1, long jarg2, int jarg3, String jarg4) {
    }

    public static int get_CHANGE_SEVERITY_RULE() {
        return 0;
    }

    public static String ComMsgMgrSrcHandle_getAlias(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Alias"));
    }
    public static void ComMsgMgrSrcHandle_resetPosition(long jarg1) {
        if (jarg1 == 0) {
            rootPosition = 0;
        } else {
            EngineStore.set(jarg1, "Position", 0);
        }
    }
    public static void delete_ComMsgMgrSrcHandle(long jarg1) {
        EngineStore.delete(jarg1);
    }
    /** A copy of handle jarg1: it reads the same source from its own position. */
    public static long new_ComMsgMgrSrcHandle(long jarg1) {
        long copy = EngineStore.create("ComMsgMgrSrcHandle");
        EngineStore.set(copy, "Source", sourceOf(jarg1));
        EngineStore.set(copy, "Position", EngineStore.asInt(jarg1 == 0 ? rootPosition : EngineStore.get(jarg1, "Position")));
        return copy;
    }

    public static int get_CREATED_FROM_INTERNAL_CLIENT() {
        return 1;
    }
    public static int get_CREATED_FROM_TCL() {
        return 0;
    }

    public static int get_FILTER_RULE() {
        return 0;
    }

    public static int get_FROM_ANY_SOURCE() {
        return 0;
    }

    public static int get_GUI_CREATED_FROM_MSG() {
        return 0;
    }
    public static int get_GUI_CREATED_FROM_RULE() {
        return 1;
    }

    public static int get_META_BLOCK() {
        return 4;
    }
    public static int get_META_DISPLAY_HIERARCHY() {
        return 26;
    }
    public static int get_META_HD_FILE() {
        return 1;
    }
    public static int get_META_HD_LINE() {
        return 2;
    }
    public static int get_META_HDARPkgBank() {
        return 23;
    }
    public static int get_META_HDARPkgPin() {
        return 25;
    }
    public static int get_META_HDDMNode() {
        return 20;
    }
    public static int get_META_HDDMPin() {
        return 21;
    }
    public static int get_META_HDDMTile() {
        return 22;
    }
    public static int get_META_HDPHBlock() {
        return 24;
    }
    public static int get_META_HRSBMoAddrBlk() {
        return 18;
    }
    public static int get_META_HRSBMoAddrSegment() {
        return 17;
    }
    public static int get_META_HRSBMoAddrSpace() {
        return 16;
    }
    public static int get_META_HRSBMoBifConn() {
        return 12;
    }
    public static int get_META_HRSBMoBlk() {
        return 9;
    }
    public static int get_META_HRSBMoBlkBif() {
        return 15;
    }
    public static int get_META_HRSBMoBlkPort() {
        return 13;
    }
    public static int get_META_HRSBMoExtBif() {
        return 14;
    }
    public static int get_META_HRSBMoExtPort() {
        return 10;
    }
    public static int get_META_HRSBMoNet() {
        return 11;
    }
    public static int get_META_INSTANCE() {
        return 7;
    }
    public static int get_META_IO_PORT() {
        return 6;
    }
    public static int get_META_NET() {
        return 5;
    }
    public static int get_META_NONE() {
        return 0;
    }
    public static int get_META_PIN() {
        return 3;
    }
    public static int get_META_SITE() {
        return 8;
    }
    public static int get_META_TCL() {
        return 19;
    }

    public static long get_MSGTYPE_NONE() {
        return 0L;
    }

    public static long get_MSGTYPE_STATUS() {
        return 1L;
    }
    public static long get_MSGTYPE_INFO() {
        return 2L;
    }
    public static long get_MSGTYPE_NOTE() {
        return 4L;
    }
    public static long get_MSGTYPE_ADVISORY() {
        return 8L;
    }
    public static long get_MSGTYPE_WARNING() {
        return 16L;
    }
    public static long get_MSGTYPE_CRITICAL_WARNING() {
        return 32L;
    }
    public static long get_MSGTYPE_ERROR() {
        return 64L;
    }
    public static long get_MSGTYPE_FATAL() {
        return 128L;
    }
    public static long get_MSGTYPE_TCLCMD_ECHO() {
        return 256L;
    }
    public static long get_MSGTYPE_TCLCMD_OUTPUT() {
        return 512L;
    }
    public static long get_MSGTYPE_REMOVAL() {
        return 1024L;
    }
    public static long get_MSGTYPE_REPORT() {
        return 2048L;
    }
    public static long get_MSGTYPE_ANY() {
        return 0xFFFL;
    }
    public static long get_MSGTYPE_ALL() {
        return 0xFFFL;
    }
    public static long get_MSGTYPE_MSG_VIEW_SUPPORTED_TYPES() {
        return 0xFFL;
    }
    public static long new_Message(int jarg1, String jarg2, String jarg3) {
        long h = EngineStore.create("Message"); EngineStore.set(h, "Severity", jarg1); EngineStore.set(h, "OriginalSeverity", jarg1); EngineStore.set(h, "Text", jarg2); EngineStore.set(h, "Param", jarg3); return h;
    }
    public static void delete_Message(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int Message_getSeverity(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Severity"));
    }
    public static int Message_getOriginalSeverity(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "OriginalSeverity"));
    }
    public static String Message_getId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Id"));
    }
    public static String Message_getRuleId(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "RuleId"));
    }
    public static String Message_getText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Text"));
    }
    public static String Message_getMetaText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "MetaText"));
    }
    public static String Message_getDetails(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Details"));
    }
    public static String Message_getResolution(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Resolution"));
    }
    public static String Message_getLink(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Link"));
    }
    public static String Message_getFile(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "File"));
    }
    public static String[] Message_getExtraGroup(long jarg1) {
        Object group = EngineStore.get(jarg1, "ExtraGroup");
        return group instanceof String[] ? (String[]) group : new String[0];
    }
    public static boolean Message_isHidden(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Hidden"));
    }
    public static boolean Message_isSuppressed(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Suppressed"));
    }
    public static boolean Message_isSuppressible(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Suppressible"));
    }
    public static long new_MessageList() {
        return EngineStore.create("MessageList");
    }
    public static void delete_MessageList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static int MessageList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static long MessageList_get(long jarg1, int jarg2) {
        return EngineStore.asLong(EngineStore.at(jarg1, jarg2));
    }
}
