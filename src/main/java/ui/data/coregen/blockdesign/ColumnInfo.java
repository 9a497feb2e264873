/*
 * One layout column's name, visibility and width; the width stays 0 unless setSize is called.
 */
package ui.data.coregen.blockdesign;

public class ColumnInfo
{
    String m_name;
    boolean visible;
    int size;
    
    public ColumnInfo(String name, String visible) {
        m_name = name;
        size = 0;
        // An empty string means visible; otherwise Boolean.valueOf gives true only for "true" in
        // any case, so "yes" hides the column.
        if(visible.isEmpty()) {
            this.visible = true;
        }
        else {
            this.visible = Boolean.valueOf(visible);
        }
    }
    
    public void setSize(String size) {
        this.size = Integer.valueOf(size);
    }
    
    public int getSize() {
        return size;
    }
    
    public String getName() {
        return m_name;
    }
    
    public boolean isVisible() {
        return visible;
    }
}
