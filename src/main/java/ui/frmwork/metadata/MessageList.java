package ui.frmwork.metadata;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.msgmgr.messagemanageri;

/**
 * Wraps a native list of messages that the message manager fills.
 */
public class MessageList extends OwnedWrapper
{
    /**
     * Makes an empty native list, owned by this wrapper.
     */
    public MessageList()
    {
        super(messagemanageri.new_MessageList(), true);
    }

    @Override
    public void releaseNative()
    {
        messagemanageri.delete_MessageList(handle);
    }

    public int size()
    {
        return messagemanageri.MessageList_size(handle);
    }

    /**
     * @return the message at the index; the list keeps the native message
     */
    public Message2 get(int index)
    {
        return new Message2(messagemanageri.MessageList_get(handle, index));
    }

    /**
     * @return the messages, in order
     */
    public List<Message2> getMessages()
    {
        int n = size();
        List<Message2> result = new ArrayList<Message2>(n);
        for (int i = 0; i < n; i++)
            result.add(get(i));
        return result;
    }

    public CountNode getIterator()
    {
        return new CountNode(this);
    }

    public MessageCursor getMessageCursor()
    {
        return new MessageCursor(this);
    }

    /**
     * @return the texts of the messages, one a line
     */
    public StringBuilder toStringBuilder()
    {
        StringBuilder sb = new StringBuilder();
        for (Message2 m : getMessages())
            sb.append(m.getMessage()).append('\n');
        return sb;
    }

    public StringBuilder getMessageText() { return toStringBuilder(); }
}
