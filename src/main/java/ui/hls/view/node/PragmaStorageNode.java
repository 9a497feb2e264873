package ui.hls.view.node;

import com.autoesl.autopilot.ui.models.bindinfo.PragmaStorageType;

import javax.swing.Icon;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.e.icon.Icons;

public class PragmaStorageNode extends PragmaDetailNode
{
    public PragmaStorageNode(PragmaStorageType pragmaStorage)
    {
        super(pragmaStorage);
    }

    private PragmaStorageType getPragmaStorage()
    {
        return (PragmaStorageType) getPragmaDetail();
    }
    
    @Override
    public Icon getIcon()
    {
        return Icons.DUMMY.getIcon();
    }
    
    @Override
    public String getName()
    {
        return this.getPragmaDetail().getRtlModule();
    }
    
    /**
     * String.valueOf converts the stored value to text for the column, so a count of 2 becomes
     * "2"; getUram below works the same way.
     */
    @Override
    public String getBram18k()
    {
        return String.valueOf(this.getPragmaStorage().getBRAM());
    }
    
    @Override
    public String getDsp48e()
    {
        return "";
    }
    
    @Override
    public String getUram()
    {
        return String.valueOf(this.getPragmaStorage().getURAM());
    }
    
    @Override
    public String getVariable2()
    {
        return this.getPragmaStorage().getVariable();
    }
    
    @Override
    public String getOpType2()
    {
        return "";
    }
    
    @Override
    public String getStorageType2()
    {
        return this.getPragmaStorage().getStorageType();
    }
    
    @Override
    public ObjectType2 getObjectType()
    {
        return FrankObjectType.FRANK_HLS_PRAGMA_STORAGE_TYPE;
    }
}
