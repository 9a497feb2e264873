/*
 * One node of a layout tree: either a Tree root (null parent, no name) or a named row. It holds
 * its column cells by column id, its child rows in document order, and optional enable and mode
 * strings.
 */
package ui.data.coregen.blockdesign;

import java.util.HashMap;
import java.util.Vector;

public class LayoutNode
{
    public HashMap<Integer, ParamCell> colParams;
    public LayoutNode parent;
    public Vector<LayoutNode> children;
    public String m_name; //only rows have names
    public String type;
    public String enable;
    public String mode;
    public String tooltip;
    public String dataFile;
    public boolean showRowEnabled; 

    public LayoutNode(LayoutNode parent)
    {
        this.parent = parent;
        type = null;
        enable = null;
        mode = null;
        dataFile = null;
        tooltip = null;
        colParams = new HashMap<Integer, ParamCell>();
        children = new Vector<LayoutNode>();
        showRowEnabled = false;
    }
    
}
