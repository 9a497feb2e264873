/*
 * Wraps a native node of the run graph as a selectable object. Each query passes the handle to the
 * native layer. Children come back as new ExpNodeIterator walks, and the run a node holds is
 * reached through getExperiment. For selection, the node's name serves as both the label and the
 * info text.
 */
package ui.data.experiment;

import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;

/**
 * A node of the graph of runs: a run, or a group of runs.
 */
public class ExpNode extends NativeWrapper implements SelectableObject
{
  public ExpNode(long handle)
  {
    super(handle);
  }

    public boolean canLaunch()
    {
        return xperimenti.ExpNode_canLaunch(handle);
    }

    /**
     * Each call fetches the children from the native side again and wraps them in a new iterator.
     * childNodes, getChildIterator and getChildren all end here.
     */
    public ExpNodeIterator childIterator()
    {
        return new ExpNodeIterator(NativeHandles.list(xperimenti.ExpNode_getChildren(handle), ExpNode::new));
    }

    public ExpNodeIterator childNodes()
    {
        return childIterator();
    }

    public ExpNodeIterator getChildIterator()
    {
        return childIterator();
    }

    public ExpNodeIterator getChildren()
    {
        return childIterator();
    }

    /**
     * Completed and total steps are two separate native counts. A progress share taken from them,
     * such as 3 of 12 giving 25 percent, needs a guard for a total of zero.
     */
    public long getCompletedSteps()
    {
        return xperimenti.ExpNode_getCompletedSteps(handle);
    }

    public String getDateVal()
    {
        return xperimenti.ExpNode_getDateVal(handle);
    }

    /**
     * A zero pointer from the native side gives null. getRun is another name for this call and
     * returns a new wrapper each time.
     */
    public Experiment getExperiment()
    {
        long ptr = xperimenti.ExpNode_getExperiment(handle);
        return ptr != 0 ? new Experiment(ptr) : null;
    }

    @Override
    public String getName()
    {
        return xperimenti.ExpNode_getName(handle);
    }

    public Experiment getRun()
    {
        return getExperiment();
    }

    public String getStatusMessage()
    {
        return xperimenti.ExpNode_getStatusMessage(handle);
    }

    public String getTimeVal()
    {
        return xperimenti.ExpNode_getTimeVal(handle);
    }

    public long getTotalSteps()
    {
        return xperimenti.ExpNode_getTotalSteps(handle);
    }

    public boolean hasError()
    {
        return xperimenti.ExpNode_hasError(handle);
    }

    /**
     * hasExperiment and hasRun call separate native queries, as do isExperiment and
     * isExperimentNode, and isGroup and isGroupNode. Nothing in this class makes their answers
     * agree.
     */
    public boolean hasExperiment()
    {
        return xperimenti.ExpNode_hasExperiment(handle);
    }

    public boolean hasRun()
    {
        return xperimenti.ExpNode_hasRun(handle);
    }

    public boolean isActive()
    {
        return xperimenti.ExpNode_isActive(handle);
    }

    public boolean isDone()
    {
        return xperimenti.ExpNode_isDone(handle);
    }

    public boolean isExperiment()
    {
        return xperimenti.ExpNode_isExperiment(handle);
    }

    public boolean isExperimentNode()
    {
        return xperimenti.ExpNode_isExperimentNode(handle);
    }

    public boolean isGroup()
    {
        return xperimenti.ExpNode_isGroup(handle);
    }

    public boolean isGroupNode()
    {
        return xperimenti.ExpNode_isGroupNode(handle);
    }

    public boolean isHidden()
    {
        return xperimenti.ExpNode_isHidden(handle);
    }

    public boolean isOutOfContextModule()
    {
        return xperimenti.ExpNode_isOutOfContextModule(handle);
    }

    public boolean isQueued()
    {
        return xperimenti.ExpNode_isQueued(handle);
    }

    public boolean isRunNode()
    {
        return xperimenti.ExpNode_isRunNode(handle);
    }

    public boolean isRunning()
    {
        return xperimenti.ExpNode_isRunning(handle);
    }

    public boolean isSelectable()
    {
        return xperimenti.ExpNode_isSelectable(handle);
    }

    public boolean isStale()
    {
        return xperimenti.ExpNode_isStale(handle);
    }

    public boolean isStandalone()
    {
        return xperimenti.ExpNode_isStandalone(handle);
    }

    public boolean isValid()
    {
        return xperimenti.ExpNode_isValid(handle);
    }

    /**
     * The parent goes over as a handle made by NativeHandles.of. This class keeps no Java-side
     * link to it.
     */
    public void setParent(ExpNode expNode)
    {
        xperimenti.ExpNode_setParent(handle, NativeHandles.of(expNode));
    }

    @Override
    public String getSelectableName(Object context)
    {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return ObjectType.EXP_NODE;
    }

    /**
     * Reads the name straight from EXP_NODE, so it matches getObjectType().getName() without a
     * second call.
     */
    @Override
    public String getTypeName()
    {
        return ObjectType.EXP_NODE.getName();
    }

    /**
     * The details flag changes nothing: the info is the node name alone, the same text
     * getSelectableName gives.
     */
    @Override
    public String getInfo(boolean details)
    {
        return getName();
    }
}
