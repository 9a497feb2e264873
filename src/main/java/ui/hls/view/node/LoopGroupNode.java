/*
 * Wraps a loop group as a report row. Its name, issue type, latencies, pipelined flag and source
 * location pass straight through from the wrapped group. Trip count, every resource and
 * utilization figure, and negative slack return null, so those columns stay blank for a group. The
 * group is fixed at construction and is read on every call rather than cached.
 */
package ui.hls.view.node;

import com.autoesl.autopilot.ui.models.module.LoopGroup;

import javax.swing.Icon;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.e.icon.Icons;

public class LoopGroupNode extends InfoNode
{
    /**
     * Source of every non-null value this row reports; it is final, so a node always describes the
     * same group.
     */
    private final LoopGroup loopGroup;

    public LoopGroupNode(LoopGroup loopGroup)
    {
        this.loopGroup = loopGroup;
    }

    @Override
    public String getName()
    {
        return this.loopGroup.getName();
    }

    @Override
    public Icon getIcon()
    {
        return Icons.OPENED_FOLDER.getIcon();
    }

    /**
     * The argument is ignored: the selectable name is the group name, the same text getInfo
     * returns.
     */
    @Override
    public String getSelectableName(Object selectableObj)
    {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return FrankObjectType.FRANK_HLS_LOOP_GROUP;
    }
    
    /**
     * Derived from the object type, so changing getObjectType also changes this label.
     */
    @Override
    public String getTypeName()
    {
        return getObjectType().getName();
    }

    @Override
    public String getIssueType()
    {
        return this.loopGroup.getIssueType();
    }
    
    @Override
    public String getInfo(boolean detail)
    {
        return getName();
    }

    @Override
    public String getWorstLatency() 
    {
        return this.loopGroup.getWorstLatency();
    }

    @Override
    public String getWorstAbsoluteLatency() 
    {
        return this.loopGroup.getWorstAbsoluteLatency();
    }

    @Override
    public String getIterationLatency() 
    {
        return this.loopGroup.getIterationLatency();
    }

    /**
     * A group has no initiation interval of its own, so its pipeline II column stays blank.
     */
    @Override
    public String getPipelineII() 
    {
        return null;
    }

    /**
     * Null leaves the trip count column empty for a group, as do the resource, utilization and
     * slack getters that follow.
     */
    @Override
    public String getTripCount()
    {
        return null;
    }

    @Override
    public String getPipelined()
    {
        return this.loopGroup.getPipelined();
    }

    @Override
    public String getBram18k()
    {
        return null;
    }

    @Override
    public String getUtilBram18k()
    {
        return null;
    }

    @Override
    public String getDsp48e2()
    {
        return null;
    }

    @Override
    public String getUtilDsp48e2() 
    {
        return null;
    }

    @Override
    public String getFf2() 
    {
        return null;
    }

    @Override
    public String getUtilFf2()
    {
        return null;
    }

    @Override
    public String getLut2() 
    {
        return null;
    }

    @Override
    public String getUtilLut2() 
    {
        return null;
    }

    @Override
    public String getNegativeSlack()
    {
        return null;
    }

    /**
     * The file path and line number come from the group itself, so selecting the row can point at
     * the group's source.
     */
    @Override
    public String getFilePath() 
    {
        return this.loopGroup.getFilePath();
    }

    @Override
    public int getLineNumber() 
    {
        return this.loopGroup.getLineNumber();
    }

}
