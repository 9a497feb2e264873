package ui.texteditor.assist;

import ui.data.common.NativeWrapper;
import ui.data.srcscan.srcscani;

public class Declaration extends NativeWrapper {

    public Declaration(long handle) {
        super(handle);
    }

    public String getType()
    {
        return srcscani.get_Cache_Declaration_m_typeStr(this.getPointer());
    }
    
    public String getName()
    {
        return srcscani.get_Cache_Declaration_m_name(this.getPointer());
    }
    
    public long getLine()
    {
        return srcscani.get_Cache_Declaration_m_line(this.getPointer()) - 1L;
    }
    
    public long getColumn()
    {
        return srcscani.get_Cache_Declaration_m_column(this.getPointer()) - 1L;
    }
    
    public String getFileName()
    {
        return srcscani.get_Cache_Declaration_m_declFilename(this.getPointer());
    }

    public long getReferenceCount()
    {
        return srcscani.Cache_Declaration_referenceCount(this.getPointer());
    }

    /**
     * The index is passed to native unchecked. Valid values lie below getReferenceCount.
     */
    public Reference getReferenceAt(long index)
    {
        long reference = srcscani.Cache_Declaration_referenceAt(this.getPointer(), index);
        return new Reference(reference);
    }
}
