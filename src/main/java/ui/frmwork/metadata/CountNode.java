package ui.frmwork.metadata;

/**
 * Walks the messages of a list once, in order.
 */
public class CountNode
{
    private final MessageList list;
    private final int size;
    private int next;

    CountNode(MessageList list)
    {
        this.list = list;
        this.size = list.size();
    }

    public boolean hasNext()
    {
        return next < size;
    }

    public Message2 nextMessage()
    {
        return list.get(next++);
    }
}
