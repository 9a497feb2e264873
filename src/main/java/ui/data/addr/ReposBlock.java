/*
 * A block from the repository, built on AnchorNode, with a fixed object type of RSB_BLOCK.
 * getCellInfo and getDesignInfo return the block itself, so callers asking for cell or design
 * information get this object. Every other getter forwards the handle to a ReposBlock_ engine call
 * and returns the engine's string, id or flag.
 */
package ui.data.addr;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.rsbi;

/**
 * A block of a block design made from an IP of the repository.
 */
public class ReposBlock extends AnchorNode
{
    public ReposBlock(long aHandle)
    {
        super(aHandle);
    }

    @Override
    public ObjectType2 getObjectType()
    {
        // The constant is fixed, whatever kind of block the handle points to.
        return RsbObjectType.RSB_BLOCK;
    }

    /**
     * This is a separate engine call from isOpenable, so code should not assume the two agree.
     */
    public boolean canOpenDesign()
    {
        return rsbi.ReposBlock_canOpenDesign(handle);
    }

    public ReposBlock getCellInfo()
    {
        // This returns the same object, not a copy.
        return this;
    }

    public String getDefName()
    {
        return rsbi.ReposBlock_getDefName(handle);
    }

    public ReposBlock getDesignInfo()
    {
        // This also returns the same object, so the cell and design views share one wrapper.
        return this;
    }

    public String getDesignName()
    {
        return rsbi.ReposBlock_getDesignName(handle);
    }

    public String getDesignType()
    {
        return rsbi.ReposBlock_getDesignType(handle);
    }

    public long getDiagramId()
    {
        // The id comes from the engine as a long and is not checked here.
        return rsbi.ReposBlock_getDiagramId(handle);
    }

    public String getDiagramName()
    {
        return rsbi.ReposBlock_getDiagramName(handle);
    }

    public long getIntegratorDiagramId()
    {
        // This is read separately from hasIntegratorDiagram, so callers check that flag before
        // using the id.
        return rsbi.ReposBlock_getIntegratorDiagramId(handle);
    }

    public String getModuleName()
    {
        return rsbi.ReposBlock_getModuleName(handle);
    }

    public String getModuleRef()
    {
        return rsbi.ReposBlock_getModuleRef(handle);
    }

    public String getPartitionName()
    {
        return rsbi.ReposBlock_getPartitionName(handle);
    }

    public String getSourcePath()
    {
        return rsbi.ReposBlock_getSourcePath(handle);
    }

    public boolean hasIntegratorDiagram()
    {
        return rsbi.ReposBlock_hasIntegratorDiagram(handle);
    }

    public boolean isEditable()
    {
        return rsbi.ReposBlock_isEditable(handle);
    }

    public boolean isInUse()
    {
        return rsbi.ReposBlock_isInUse(handle);
    }

    public boolean isOpenable()
    {
        return rsbi.ReposBlock_isOpenable(handle);
    }

    public boolean isOutOfDate()
    {
        return rsbi.ReposBlock_isOutOfDate(handle);
    }

    public boolean isUpgraded()
    {
        return rsbi.ReposBlock_isUpgraded(handle);
    }

    public boolean isUserDefined()
    {
        return rsbi.ReposBlock_isUserDefined(handle);
    }

    public boolean needsRegeneration()
    {
        return rsbi.ReposBlock_needsRegeneration(handle);
    }

    public boolean isModuleCandidate()
    {
        // The engine answers this separately from isModuleReference.
        return rsbi.ReposBlock_isModuleCandidate(handle);
    }

    public boolean isModuleReference()
    {
        return rsbi.ReposBlock_isModuleReference(handle);
    }
}
