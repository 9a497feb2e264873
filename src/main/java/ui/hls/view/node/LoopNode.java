/*
 * Wraps one loop as a report row. Its name, issue type, latencies, pipeline II, trip count,
 * pipelined flag and source location are read from the wrapped loop on each call. Resource and
 * utilization columns and negative slack return null. The icon and object type are fixed for the
 * class, which lets a loop row be told apart from group and module rows.
 */
package ui.hls.view.node;

import com.autoesl.autopilot.ui.models.module.LoopInfo;

import javax.swing.Icon;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.e.icon.Icons;

public class LoopNode extends InfoNode
{
    private final LoopInfo loopInfo;

    public LoopNode(LoopInfo loopInfo)
    {
        this.loopInfo = loopInfo;
    }

    @Override
    public String getName()
    {
        return this.loopInfo.getName();
    }

    @Override
    public Icon getIcon()
    {
        return Icons.REFRESH.getIcon();
    }

    /**
     * selectableObj is not used; the name comes from the wrapped loop.
     */
    @Override
    public String getSelectableName(Object selectableObj)
    {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return FrankObjectType.FRANK_HLS_LOOP;
    }
    
    @Override
    public String getIssueType()
    {
        return this.loopInfo.getIssueType();
    }
    
    /**
     * The label comes from the object type's name, here that of FRANK_HLS_LOOP.
     */
    @Override
    public String getTypeName()
    {
        return getObjectType().getName();
    }
    
    @Override
    public String getInfo(boolean detail)
    {
        return getName();
    }

    @Override
    public String getWorstLatency() 
    {
        return this.loopInfo.getWorstLatency();
    }

    @Override
    public String getWorstAbsoluteLatency() 
    {
        return this.loopInfo.getWorstAbsoluteLatency();
    }

    /**
     * Unlike the group and module rows, the iteration column reads the loop's worst iteration
     * latency rather than a plain iteration latency.
     */
    @Override
    public String getIterationLatency() 
    {
        return this.loopInfo.getWorstIterationLatency();
    }

    /**
     * A loop fills both pipeline II and trip count from its own data, where a group returns null
     * for both.
     */
    @Override
    public String getPipelineII() 
    {
        return this.loopInfo.getPipelineII();
    }

    @Override
    public String getTripCount()
    {
        return this.loopInfo.getTripCount();
    }

    @Override
    public String getPipelined()
    {
        return this.loopInfo.getPipelined();
    }

    /**
     * Null here and in each resource getter below leaves that column empty for a loop row.
     */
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

    @Override
    public String getFilePath() 
    {
        return this.loopInfo.getFilePath();
    }

    @Override
    public int getLineNumber() 
    {
        return this.loopInfo.getLineNumber();
    }

}
