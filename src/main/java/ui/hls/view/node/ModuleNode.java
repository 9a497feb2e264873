/*
 * Wraps a module as a report row and, among the node types here, fills every column except trip
 * count. Timing values come from the module directly, while each resource count and its
 * utilization are read from the module's area estimate, fetched anew on every call. The icon
 * depends on whether the module is a dataflow node.
 */
package ui.hls.view.node;

import com.autoesl.autopilot.ui.models.module.ModuleInfo;

import javax.swing.Icon;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.e.icon.Icons;

public class ModuleNode extends InfoNode
{
    private final ModuleInfo moduleInfo;

    public ModuleNode(ModuleInfo moduleInfo)
    {
        this.moduleInfo = moduleInfo;
    }

    @Override
    public String getName()
    {
        return this.moduleInfo.getName();
    }

    @Override
    public Icon getIcon()
    {
        // Dataflow modules get the kernel icon and all other modules the file icon, so the two
        // kinds differ at a glance in the tree.
        return this.moduleInfo.isDataflowNode() ? Icons.FRANK_KERNEL.getIcon() : Icons.V_FILE.getIcon();
    }

    @Override
    public String getSelectableName(Object selectableObj)
    {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return FrankObjectType.FRANK_HLS_MODULE;
    }

    @Override
    public String getIssueType()
    {
        return this.moduleInfo.getIssueType();
    }
    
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
        return this.moduleInfo.getWorstLatency();
    }

    @Override
    public String getWorstAbsoluteLatency() 
    {
        return this.moduleInfo.getWorstAbsoluteLatency();
    }

    @Override
    public String getIterationLatency() 
    {
        return this.moduleInfo.getIterationLatency();
    }

    @Override
    public String getPipelineII() 
    {
        // The pipeline II column shows the module's worst II, whereas a loop row shows its own II.
        return this.moduleInfo.getWorstPipelineII();
    }

    /**
     * Null leaves the trip count column empty for module rows.
     */
    @Override
    public String getTripCount()
    {
        return null;
    }

    @Override
    public String getPipelined()
    {
        return this.moduleInfo.getPipelined();
    }

    /**
     * Each resource pair, a count followed by its utilization, reads from the same area estimate;
     * the getters ending in 2 map to the estimate's plain getters, for example getDsp48e2 returns
     * getDsp48e.
     */
    @Override
    public String getBram18k() 
    {
        return this.moduleInfo.getAreaEstimate().getBram_18k();
    }

    @Override
    public String getUtilBram18k()
    {
        return this.moduleInfo.getAreaEstimate().getUtilBram_18k();
    }

    @Override
    public String getDsp48e2() 
    {
        return this.moduleInfo.getAreaEstimate().getDsp48e();
    }

    @Override
    public String getUtilDsp48e2() 
    {
        return this.moduleInfo.getAreaEstimate().getUtilDsp48e();
    }

    @Override
    public String getFf2() 
    {
        return this.moduleInfo.getAreaEstimate().getFf();
    }

    @Override
    public String getUtilFf2() 
    {
        return this.moduleInfo.getAreaEstimate().getUtilFf();
    }

    @Override
    public String getLut2()
    {
        return this.moduleInfo.getAreaEstimate().getLut();
    }

    @Override
    public String getUtilLut2() 
    {
        return this.moduleInfo.getAreaEstimate().getUtilLut();
    }

    /**
     * Among the node types here, only module rows report negative slack; loop and loop group rows
     * return null.
     */
    @Override
    public String getNegativeSlack()
    {
        return this.moduleInfo.getNegativeSlack();
    }

    @Override
    public String getFilePath() 
    {
        return this.moduleInfo.getFilePath();
    }

    @Override
    public int getLineNumber() 
    {
        return this.moduleInfo.getLineNumber();
    }

}
