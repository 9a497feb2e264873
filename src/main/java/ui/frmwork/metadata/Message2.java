package ui.frmwork.metadata;

import java.io.File;

import ui.data.common.OwnedWrapper;
import ui.data.msgmgr.messagemanageri;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;

/**
 * Wraps a native message of the message manager: its severity, id, text and the meta data that
 * links it to design objects.
 */
public class Message2 extends OwnedWrapper
{
    /**
     * The severities and kinds of messages. Values come from the message manager; ALL, ANY and
     * MSG_VIEW_SUPPORTED_TYPES are masks of several kinds.
     */
    public enum MessageLevel
    {
        STATUS((int) messagemanageri.get_MSGTYPE_STATUS(), "Status"),
        INFO((int) messagemanageri.get_MSGTYPE_INFO(), "Info"),
        NOTE((int) messagemanageri.get_MSGTYPE_NOTE(), "Note"),
        ADVISORY((int) messagemanageri.get_MSGTYPE_ADVISORY(), "Advisory"),
        WARNING((int) messagemanageri.get_MSGTYPE_WARNING(), "Warning"),
        CRITICAL_WARNING((int) messagemanageri.get_MSGTYPE_CRITICAL_WARNING(), "Critical Warning"),
        ERROR((int) messagemanageri.get_MSGTYPE_ERROR(), "Error"),
        FATAL((int) messagemanageri.get_MSGTYPE_FATAL(), "Fatal"),
        TCLCMD_ECHO((int) messagemanageri.get_MSGTYPE_TCLCMD_ECHO(), "Tcl Command"),
        TCLCMD_OUTPUT((int) messagemanageri.get_MSGTYPE_TCLCMD_OUTPUT(), "Tcl Output"),
        REMOVAL((int) messagemanageri.get_MSGTYPE_REMOVAL(), "Removal"),
        REPORT((int) messagemanageri.get_MSGTYPE_REPORT(), "Report"),
        ANY((int) messagemanageri.get_MSGTYPE_ANY(), "Any"),
        ALL((int) messagemanageri.get_MSGTYPE_ALL(), "All"),
        MSG_VIEW_SUPPORTED_TYPES((int) messagemanageri.get_MSGTYPE_MSG_VIEW_SUPPORTED_TYPES(), "Supported");

        private final int value;
        private final String displayName;

        private MessageLevel(int value, String displayName)
        {
            this.value = value;
            this.displayName = displayName;
        }

        /**
         * @return the level of a native value; the first declared level with that value, or null
         */
        public static MessageLevel fromValue(Integer value)
        {
            for (MessageLevel level : values())
            {
                if (value != null && level.value == value)
                    return level;
            }
            return null;
        }

        /**
         * @return the level of a constant name or display name, ignoring case; null when none
         */
        public static MessageLevel fromString(String text)
        {
            for (MessageLevel level : values())
            {
                if (level.name().equalsIgnoreCase(text) || level.displayName.equalsIgnoreCase(text))
                    return level;
            }
            return null;
        }

        public int getValue()
        {
            return value;
        }

        public String getName()
        {
            return name();
        }

        public String getDisplayName()
        {
            return displayName;
        }

        public String getTargetDisplayName()
        {
            return displayName;
        }

        /**
         * @return the icon shown for messages of this level
         */
        public Icons getIcons()
        {
            switch (this)
            {
                case ERROR:
                case FATAL:
                    return Icons.ERROR;
                case CRITICAL_WARNING:
                    return Icons.CRITICAL_WARNING;
                case WARNING:
                    return Icons.WARNING;
                case STATUS:
                    return Icons.STATUS;
                default:
                    return Icons.INFORMATION;
            }
        }

        public Resource2 getResource()
        {
            return null;
        }

        public boolean isStatus() { return this == STATUS; }
        public boolean isInfo() { return this == INFO; }
        public boolean isNote() { return this == NOTE; }
        public boolean isAdvisory() { return this == ADVISORY; }
        public boolean isWarning() { return this == WARNING; }
        public boolean isCriticalWarning() { return this == CRITICAL_WARNING; }
        public boolean isError() { return this == ERROR; }
        public boolean isFatal() { return this == FATAL; }
        public boolean isRemoval() { return this == REMOVAL; }
        /** @return true for an echoed Tcl command */
        public boolean isCommand() { return this == TCLCMD_ECHO; }
        /** @return true for plain Tcl output */
        public boolean isPlain() { return this == TCLCMD_OUTPUT; }
    }

    private ProbeGroup probeGroup;
    private String groupKey;

    public Message2(long handle)
    {
        super(handle, false);
    }

    /**
     * Makes a new native message, owned by this wrapper.
     */
    public Message2(MessageLevel level, String text, String param)
    {
        super(messagemanageri.new_Message(level.getValue(), text, param), true);
    }

    @Override
    public void releaseNative()
    {
        messagemanageri.delete_Message(handle);
    }

    public MessageLevel getLevel()
    {
        return MessageLevel.fromValue(messagemanageri.Message_getSeverity(handle));
    }

    public MessageLevel getSeverity() { return getLevel(); }
    public MessageLevel getKind() { return getLevel(); }

    /**
     * @return the severity the message was issued with, before any rule changed it
     */
    public MessageLevel getProject()
    {
        return MessageLevel.fromValue(messagemanageri.Message_getOriginalSeverity(handle));
    }

    public String getId()
    {
        return messagemanageri.Message_getId(handle);
    }

    public String getRuleId()
    {
        return messagemanageri.Message_getRuleId(handle);
    }

    public String getMessage()
    {
        return messagemanageri.Message_getText(handle);
    }

    public String getText() { return getMessage(); }

    /**
     * @return the text with its meta tags
     */
    public String getMetaText()
    {
        return messagemanageri.Message_getMetaText(handle);
    }

    public boolean hasMetaText()
    {
        String meta = getMetaText();
        return meta != null && !meta.isEmpty();
    }

    public MetaData getMetaData()
    {
        return new MetaData(this, probeGroup != null ? probeGroup : ProbeGroup.UNKNOWN);
    }

    public boolean hasMetaData() { return hasMetaText(); }

    /**
     * @return the id and text, as shown in the message view
     */
    public String getDisplayName()
    {
        String id = getId();
        return id == null || id.isEmpty() ? getMessage() : "[" + id + "] " + getMessage();
    }

    public String getShortText()
    {
        String text = getMessage();
        int nl = text == null ? -1 : text.indexOf('\n');
        return nl < 0 ? text : text.substring(0, nl);
    }

    public String getDetailedMsg()
    {
        return messagemanageri.Message_getDetails(handle);
    }

    public String getDetails() { return getDetailedMsg(); }

    public String getResolution()
    {
        return messagemanageri.Message_getResolution(handle);
    }

    public String getLink()
    {
        return messagemanageri.Message_getLink(handle);
    }

    /**
     * @return the source file the message points at, or null
     */
    public File getFile()
    {
        String path = messagemanageri.Message_getFile(handle);
        return path == null || path.isEmpty() ? null : new File(path);
    }

    /**
     * @return the folders, outermost first, under which the message is grouped beyond its source
     */
    public String[] getExtraGroup()
    {
        return messagemanageri.Message_getExtraGroup(handle);
    }

    public boolean hasExtraGroup()
    {
        String[] group = getExtraGroup();
        return group != null && group.length > 0;
    }

    public boolean isHidden() { return messagemanageri.Message_isHidden(handle); }
    public boolean isSuppressed() { return messagemanageri.Message_isSuppressed(handle); }
    public boolean isSuppressible() { return messagemanageri.Message_isSuppressible(handle); }

    /**
     * @return whether a rule changed the severity of the message
     */
    public boolean isModified()
    {
        return getLevel() != getProject();
    }

    public String getGroupKey()
    {
        return groupKey != null ? groupKey : getId();
    }

    public void setGroupKey(String groupKey)
    {
        this.groupKey = groupKey;
    }

    public void setProbeGroup(ProbeGroup group)
    {
        this.probeGroup = group;
    }
}
