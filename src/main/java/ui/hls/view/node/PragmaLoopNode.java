package ui.hls.view.node;

import com.autoesl.autopilot.ui.models.bindinfo.PragmaLoop;

import javax.swing.Icon;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.e.icon.Icons;

public class PragmaLoopNode extends PragmaDetailNode
{
    public PragmaLoopNode(PragmaLoop pragmaLoop)
    {
        super(pragmaLoop);
    }
    
    @Override
    public Icon getIcon()
    {
        return Icons.REFRESH.getIcon();
    }
    
    @Override
    public String getBram18k()
    {
        return "";
    }
    
    @Override
    public String getDsp48e()
    {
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
        return FrankObjectType.FRANK_HLS_PRAGMA_LOOP;
    }
}
