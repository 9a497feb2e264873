/*
 * Layout cell that is either bound to a named parameter or holds fixed text, with editable and
 * range flags that start as true and false.
 */
package ui.data.coregen.blockdesign;

public class ParamCell
{
    String param;
    String id;
    String value;
    boolean editable;
    boolean range;
    
    
    public ParamCell(String param, String value, String id) {
        this.param = param;
        this.value = value;
        this.id = id;
        editable = true;
        range = false;
    }
    
    public ParamCell(String param) {
        this.param = param;
        this.value = null;
        this.id = null;
        editable = true;
    }
    
    
    /**
     * Any string other than "true" in any case clears editable, and nothing sets it back, so
     * "TRUE" keeps it while "no" or "" turn it off for good.
     */
    public void setEditable(String value) {
        if(!value.toUpperCase().equals("TRUE")) {
            editable = false;
        }
    }
    
    public void setType(String type) {
        if(type.equals("range")) {
            range = true;
        }
    }
    
    public boolean isRange() {
        return range;
    }
    
    public boolean isEditable() {
        return editable;
    }
    
    public boolean hasParam() {
        return (param != null);
    }
    public String getParam() {
        return param;
    }
    public String getValue() {
        return value;
    }
    public String getId() {
        return id;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
}
