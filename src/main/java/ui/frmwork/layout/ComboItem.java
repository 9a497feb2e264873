/*
 * Pairs any value with a display label for combo boxes; toString returns the label, so the box
 * shows the label while callers read getValue.
 */
package ui.frmwork.layout;

public class ComboItem {
    private String label;    
    private Object value;   
    public ComboItem(Object value, String label) {
        this.value = value;
        this.label = label;
    }
    public String getLabel() {
        return label;
    }     
    public void setLabel(String label) {
        this.label = label;
    }
    public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}
    public String toString() {
        return label;
    }
}
