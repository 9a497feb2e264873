/*
 * One cell of a report table, holding its display text, the column it belongs to, an object type
 * and the object pointers it refers to. Cells start with empty text and no pointers, and equality
 * and hashing use only the text.
 */
package ui.views.clockutil;

import java.util.ArrayList;
import java.util.List;

import ui.data.reports.protobuf.RCU.PB_RCUColumnInfo;
import ui.data.reports.protobuf.RCU.RCUObjectType;

public class ReportCell {
    
    private String value;
    private RCUObjectType objectType;
    private List<Long> objectPtrs;
    private PB_RCUColumnInfo columnInfo;
    
    public ReportCell(){
        value = "";
        objectPtrs = new ArrayList<Long>();
    }
    
    public String getValue(){
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    public PB_RCUColumnInfo getColumnInfo() {
        return columnInfo;
    }

    public void setColumnInfo(PB_RCUColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }

    public RCUObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(RCUObjectType objectType) {
        this.objectType = objectType;
    }

    public List<Long> getObjectPtrs() {
        return objectPtrs;
    }

    public void setObjectPtrs(List<Long> objectPtrs) {
        this.objectPtrs = objectPtrs;
    }
    
    /**
     * True only when at least one pointer exists and none is 0. For example [5, 7] gives true, [5,
     * 0] gives false and an empty list gives false.
     */
    public boolean allPointersValid(){
        if(objectPtrs.size() > 0){
            for(Long objPtr : objectPtrs){
                if(objPtr==0){
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    @Override
    public String toString(){
        return value;
    }
    
    @Override
    public boolean equals(Object obj){
        
        if (obj == null) {
            return false;
        }
        
        if (obj == this) {
            return true;
        }
        
        if (!(obj instanceof ReportCell)) {
            return false;
        }
        
        ReportCell rc = (ReportCell)obj;
        
        // Only the display text is compared, so cells from different columns with the same text
        // are equal, which matches hashCode.
        return rc.getValue().equals(getValue());
    }
    
    @Override
    public int hashCode(){
        return (value == null) ? 0 : value.hashCode();
    }
}
