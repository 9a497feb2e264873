/*
 * Wraps a native message-source handle from messagemanageri so callers can fetch messages, count
 * them, reset the read position and read the alias. Both fetch methods take one fair lock shared
 * by every instance, so only one thread is inside the native getMessages call at any time.
 * getMessagesText and hasErrorMessages build on getMessages.
 */
package ui.frmwork.metadata;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

import ui.data.common.OwnedWrapper;
import ui.data.msgmgr.messagemanageri;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.time.Clock;

public class MessageSourceHandle extends OwnedWrapper
{
    // Only one thread fetches messages at a time
    private static Lock lock = new ReentrantLock(true);

    public MessageSourceHandle(long handle)
    {
        // Wraps an existing native pointer and passes false as the owned flag.
        super(handle, false);
    }

    // Creates an owned copy of the given handle
    public MessageSourceHandle(MessageSourceHandle handle)
    {
        // Creates a new native handle from the given handle's pointer and passes true as the owned
        // flag, so the copy is separate from the original.
        super(messagemanageri.new_ComMsgMgrSrcHandle(handle.getPointer()), true);
        // Resets the read position of the new copy.
        reset();
    }

    public MessageSourceHandle(long handle, boolean owned)
    {
        super(handle, owned);
    }

    @Override
    public void releaseNative()
    {
        messagemanageri.delete_ComMsgMgrSrcHandle(handle);
    }

    public void reset()
    {
        messagemanageri.ComMsgMgrSrcHandle_resetPosition(handle);
    }

    public synchronized MessageList getMessages(MessageLevel msgType, boolean isUnreadMessages, boolean isRetrieveAllMessages, String idValue)
    {
        MessageList result = new MessageList();
        // The lock is static, so it serialises fetches across all handles, while synchronized only
        // serialises calls on one instance.
        lock.lock();
        {
            try
            {
                long begin = Clock.currentMillis();
                messagemanageri.getMessages(result.getPointer(), getPointer(), msgType.getValue(), isUnreadMessages, isRetrieveAllMessages, idValue, messagemanageri.get_MSGTYPE_NONE());
                long elapsed = Clock.currentMillis() - begin;
                // Only slow fetches on the event dispatch thread are logged: 1500 ms is logged,
                // 800 ms is not.
                if (SwingUtilities.isEventDispatchThread() && elapsed > 1000L)
                {
                    AppEnvironment.log("messagemanageri.getMessages( Type="
                                       + msgType.getName() + ", isRetrieveAllMessages=" + isRetrieveAllMessages + ") elapsed=" + elapsed
                                       + " ms for " + result.size() + " messages");
                }
            }
            finally
            {
                lock.unlock();
            }
        }
        return result;
    }

    public synchronized MessageList getReportMessages(MessageLevel msgType, boolean isUnreadMessages, boolean isRetrieveAllMessages, String idValue)
    {
        MessageList result = new MessageList();
        lock.lock();
        {
            try
            {
                // Same call as in getMessages, except the last argument is the REPORT level value
                // where getMessages passes MSGTYPE_NONE.
                messagemanageri.getMessages(result.getPointer(), getPointer(), msgType.getValue(), isUnreadMessages, isRetrieveAllMessages, idValue, MessageLevel.REPORT.getValue());
            }
            finally
            {
                lock.unlock();
            }
        }
        return result;
    }

    public StringBuilder getMessagesText(MessageLevel msgType, boolean isUnreadMessages, boolean isRetrieveAllMessages, String idValue)
    {
        return getMessages(msgType, isUnreadMessages, isRetrieveAllMessages, idValue).toStringBuilder();
    }

    public static boolean hasErrorMessages(ProjectManager pm, String excludeRule)
    {
        if (pm == null)
            return false;

        // A new handle is built from the root handle pointer on each call, and the project id
        // filters the unread error messages.
        MessageSourceHandle handle = new MessageSourceHandle(messagemanageri.getRootMsgSrcHandle());
        String idValue = pm.getProjectId();
        StringBuilder msgBuf = handle.getMessagesText(MessageLevel.ERROR, /*isUnread*/true, /*all*/false, idValue);
        // Empty text means no unread error messages for this project.
        if (msgBuf.length() == 0)
            return false;

        // With a non-empty excludeRule, the result is true only when the error text contains
        // excludeRule.
        if (StringUtils2.isNotEmpty(excludeRule))
        {
            String msgTxt = msgBuf.toString();
            return msgTxt.contains(excludeRule);
        }

        return true;
    }

    public long getMessageCount(MessageLevel msgType)
    {
        return messagemanageri.getMessageCount(getPointer(), msgType.getValue());
    }

    public String getAlias()
    {
        return messagemanageri.ComMsgMgrSrcHandle_getAlias(handle);
    }
}
