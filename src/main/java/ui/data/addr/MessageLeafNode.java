package ui.data.addr;

/**
 * An address network of a block design that has address errors, as the error context lists it
 * for the address network tree.
 */
public class MessageLeafNode extends AddrNetwork
{
    public MessageLeafNode(long handle)
    {
        super(handle);
    }
}
