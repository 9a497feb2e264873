package ui.hls.view.node;

import com.autoesl.autopilot.ui.models.bindinfo.PragmaFunction;

import javax.swing.Icon;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.e.icon.Icons;

public class PragmaFunctionNode extends PragmaDetailNode
{
    public PragmaFunctionNode(PragmaFunction pragmaFunction)
    {
        super(pragmaFunction);
    }

    private PragmaFunction getPragmaFunction()
    {
        return (PragmaFunction) getPragmaDetail();
    }
    
    @Override
    public Icon getIcon()
    {
        return Icons.V_FILE.getIcon();
    }
    
    @Override
    public String getBram18k()
    {
        return this.getPragmaFunction().getBRAM();
    }
    
    @Override
    public String getDsp48e()
    {
        return this.getPragmaFunction().getDSP();
    }
    
    @Override
    public String getUram()
    {
        return this.getPragmaFunction().getURAM();
    }
    
    /**
     * Functions have no variable, operation type or storage type, so these three columns are empty
     * strings rather than null.
     */
    @Override
    public String getVariable2()
    {
        return "";
    }
    
    @Override
    public String getOpType2()
    {
        return "";
    }

    @Override
    public String getStorageType2()
    {
        return "";
    }
    
    @Override
    public ObjectType2 getObjectType()
    {
        return FrankObjectType.FRANK_HLS_PRAGMA_FUNCTION;
    }
}
