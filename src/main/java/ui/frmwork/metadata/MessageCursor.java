package ui.frmwork.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A window on the messages of a list from which the oldest can be dropped before the rest are
 * read.
 */
public class MessageCursor
{
    private final List<Message2> messages;

    MessageCursor(MessageList list)
    {
        this.messages = new ArrayList<Message2>(list.getMessages());
    }

    public void removeFirstMessage()
    {
        if (!messages.isEmpty())
            messages.remove(0);
    }

    public Iterator<Message2> iterator()
    {
        return messages.iterator();
    }
}
