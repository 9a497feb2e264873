package ui.hls.view.node;

import com.autoesl.autopilot.ui.models.bindinfo.PragmaOpDspType;
import com.autoesl.autopilot.ui.models.bindinfo.PragmaOpType;

import javax.swing.Icon;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.e.icon.Icons;

public class PragmaOpNode extends PragmaDetailNode
{
    public PragmaOpNode(PragmaOpType pragmaOp)
    {
        super(pragmaOp);
    }

    private PragmaOpType getPragmaOp()
    {
        return (PragmaOpType) getPragmaDetail();
    }
    
    @Override
    public Icon getIcon()
    {
        return Icons.DUMMY.getIcon();
    }
    
    /**
     * Example: a child of a DSP group with op type "mul" is named "mul"; any other operation row
     * takes the RTL module name.
     */
    @Override
    public String getName()
    {
        if (this.getPragmaOp().getParent() instanceof PragmaOpDspType)
            return this.getPragmaOp().getOpType();
        else
            return this.getPragmaDetail().getRtlModule();
    }
    
    @Override
    public String getBram18k()
    {
        return "";
    }
    
    /**
     * A group with no children skips the first branch; a node whose parent is not a DSP group
     * shows its own count, converted with String.valueOf.
     */
    @Override
    public String getDsp48e()
    {
        // A DSP group shows its first child's count; its children show none
        if (this.getPragmaOp() instanceof PragmaOpDspType && this.getPragmaOp().getChildren().size() > 0)
            return String.valueOf(((PragmaOpType) this.getPragmaOp().getChildren().get(0)).getDSP());
        else if (this.getPragmaOp() instanceof PragmaOpType && !(((PragmaOpType) this.getPragmaOp()).getParent() instanceof PragmaOpDspType))
            return String.valueOf(((PragmaOpType) this.getPragmaOp()).getDSP());
        // Reached when the node's parent is a DSP group.
        return "";
    }
    
    @Override
    public String getUram()
    {
        return "";
    }
    
    @Override
    public String getVariable2()
    {
        return this.getPragmaOp().getVariable();
    }
    
    /**
     * Implementation is blanked for children of a DSP group, matching the op-type name getName
     * uses for them.
     */
    @Override
    public String getImpl()
    {
        if (this.getPragmaOp().getParent() instanceof PragmaOpDspType)
            return "";
        else
            return super.getImpl();
    }
    
    @Override
    public String getOpType2()
    {
        return this.getPragmaOp().getOpType();
    }
    
    @Override
    public String getStorageType2()
    {
        return "";
    }
    
    @Override
    public ObjectType2 getObjectType()
    {
        return FrankObjectType.FRANK_HLS_PRAGMA_OP_TYPE;
    }
}
