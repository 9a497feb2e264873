package ui.hls.view.node;

import com.autoesl.autopilot.ui.models.bindinfo.PragmaDetail;

import javax.swing.Icon;

import ui.data.SelectableObject;

public abstract class PragmaDetailNode implements SelectableObject
{
    private final PragmaDetail pragmaDetail;
    
    protected PragmaDetailNode(PragmaDetail pragmaDetail)
    {
        this.pragmaDetail = pragmaDetail;
    }
    
    /**
     * Protected so subclasses can cast it to their own detail type.
     */
    protected PragmaDetail getPragmaDetail()
    {
        return this.pragmaDetail;
    }
    
    public abstract Icon getIcon();
    
    @Override
    public String getName()
    {
        return this.pragmaDetail.getName();
    }
    
    @Override
    public String getSelectableName(Object selectableObj)
    {
        return getName();
    }
    
    @Override
    public String getInfo(boolean detail)
    {
        return getName();
    }
    
    @Override
    public String getTypeName()
    {
        return getObjectType().getName();
    }
    
    /**
     * A null control also yields an empty string, so "yes" shows as "yes" while null shows as "".
     */
    public String getControl()
    {
        // "no" is shown as an empty control value
        String control = this.pragmaDetail.getControl();
        return (control != null && !control.equals("no")) ? control : "";
    }
    
    public abstract String getVariable2();
    
    public String getImpl()
    {
        return this.pragmaDetail.getImpl();
    }
    
    public String getFilePath()
    {
        return this.pragmaDetail.getFileName();
    }
    
    public int getLineNumber()
    {
        try
        {
            return Integer.parseInt(this.pragmaDetail.getLineNumber());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
    
    public abstract String getBram18k();
    
    public abstract String getDsp48e();
    
    public abstract String getUram();
    
    public abstract String getOpType2();
    
    public abstract String getStorageType2();
    
    public int getLatency()
    {
        return pragmaDetail.getLatency();
    }
}
