package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * The graph of the runs of a project: each run under the run it follows, in groups.
 */
public class ExpGraph extends NativeWrapper
{
    public ExpGraph(long handle)
    {
        super(handle);
    }

    /** The nodes at the top of the graph. */
    public ExpNodeIterator nodeIterator()
    {
        return new ExpNodeIterator(NativeHandles.list(xperimenti.ExpGraph_getNodes(handle), ExpNode::new));
    }

    public ExpNodeIterator iterator()
    {
        return nodeIterator();
    }

    public ExpNodeIterator nodes()
    {
        return nodeIterator();
    }

    public ExpNodeIterator getNodes()
    {
        return nodeIterator();
    }

    public ExpNodeIterator getNodeIterator()
    {
        return nodeIterator();
    }

    /** Whether the runs changed since the views were last refreshed from the graph. */
    public boolean isModified()
    {
        return xperimenti.ExpGraph_isModified(handle);
    }

    public void setModified(boolean modified)
    {
        xperimenti.ExpGraph_setModified(handle, modified);
    }

    /** Whether the graph is being rebuilt. */
    public boolean isUpdating()
    {
        return xperimenti.ExpGraph_isUpdating(handle);
    }
}
