/*
 * Tree row for a PropertyTableModel2 that either wraps a real object or acts as a named group row
 * backed by a NoneObject placeholder. The first column yields the row itself, and other columns
 * read properties through PropertyValues, with some port size and width values shown as empty. A
 * hidden row withholds its value from getValue2 and cannot be edited. Writes go to applyValue,
 * which is called without catching exceptions or checking its result.
 */
package ui.views.design.tree;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.Port;
import ui.utils.AppEnvironment;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/** Tree table row that makes up for the first column that displays
 * the name of the thing. Associates the remaining columns with the actual model.
 */
public class PropertyRowNode extends TreeRow {

	private final SelectableObject data;
    /**
     * Set only by the name-only constructor; getValue2 returns it in place of the missing object.
     */
    private NoneObject placeholder = null;

    /**
     * Label for name-only rows; it stays null when the row wraps an object.
     */
    private String m_name;
    private boolean hidden = false;

    public PropertyRowNode(ExpandableTableModel model, SelectableObject item) {
        super(model);
        data = item;
    }
    
    /**
     * Name-only row: data is null, so property columns read as an empty string, since
     * PropertyValues.getValue returns that for a null item.
     */
    public PropertyRowNode(ExpandableTableModel model, String name) {
        super(model);
        m_name = name;
        data = null;
        placeholder = new NoneObject(ObjectType.NONE, m_name);
    }    

    @Override
    public String getLabel(boolean wantCounter) {
        return data != null ? data.getName() : m_name;
    }

    @Override
    public SelectableObject getValue2() {
    	// A hidden row reports no value at all, not even its placeholder.
    	if (hidden)
    	{
    		return null;
    	}
        return data != null ? data : placeholder;
    }

    ColumnProvider  getColumnProvider() {
        return model instanceof PropertyTableModel2 ? (PropertyTableModel2) model : null;
    }

    @Override
    public boolean isCellEditable( int colIdx) {
        return AppEnvironment.isTaskRunning() || getColumnProvider() == null
            || getDetail() instanceof NoneObject || !(getDetail() instanceof CoreObject)
            || hidden
            ? false : PropertyValues.isEditable(getColumnProvider().getColumnDescriptor(colIdx), (CoreObject) getDetail());
    }

    @Override
    public Object getRawValue(int columnIdx) {
        if (getColumnProvider() != null) {
            ColumnDescriptor column = getColumnProvider().getColumnDescriptor(columnIdx);
            if (column != null) {
                if (column.getName().equals("name")) {
                    return this;
                } else {
                	//size_left and size_right stay empty for ports without a size
                    if(data!=null && data.getObjectType()== ObjectType.IP_PORT)
                    {
                    		// Example: a port without a size gives null for size_left and
                    		// size_right, while its other columns fall through to the normal
                    		// lookup below.
                    		if(!((Port) data).hasSize())
                    		{
                    			if(column.getName().equals("size_left")||column.getName().equals("size_right"))
                    			{
                    			return null;
                    			}
                    		}
                    }
                    else
                    {
                       //A master / slave width of -1 is shown as empty
                       if(data!=null && data.getObjectType()== ObjectType.IP_ABSTRACTION_DEFINITION_PORT)
                       {
                    	   if (column.getName().equals("master_width")
            	                || column.getName().equals("slave_width"))
                    	   {
                    		   // Only a value equal to the string "-1" is blanked; every other
                    		   // value is read again by the return below.
                    		   if((PropertyValues.getValue(column, (CoreObject) data)).equals("-1"))
                    		   {
                               return null;
                    		   }
                    	   }
                       }
                    }
                    return PropertyValues.getValue(column, (CoreObject) data);
                }
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int columnIdx) {
        if (getColumnProvider() == null)
            return;
        final ColumnDescriptor column = getColumnProvider().getColumnDescriptor(columnIdx);
        if (column == null)
            return;
        Object oldValue = getValueAt(columnIdx);
        // Exceptions propagate to the caller and a false result is not acted on, whereas
        // PropertyNode.setValueAt reports exceptions in a dialog.
        PropertyValues.applyValue(aValue, oldValue, (CoreObject) data, column);
    }
    
    public void setHidden(boolean hidden){
    	this.hidden = hidden;
    }
}
