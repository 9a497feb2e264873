/*
 * Swing list model over AbstractionDefinitionPort items. The list-taking constructor chains to the
 * no-arg one so the backing list exists before it copies each element in order.
 */
package ui.dlg.interfacedef.model;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

import ui.data.coregen.AbstractionDefinitionPort;

@SuppressWarnings("serial")
public class ComponentListModel extends AbstractListModel 
{
	private ArrayList<AbstractionDefinitionPort> items = null;
	
	public ComponentListModel (ArrayList<AbstractionDefinitionPort> arr) 
	{
		// this() must run first because it creates items; without it the add calls below would
		// throw NullPointerException.
		this();
		for(AbstractionDefinitionPort o : arr){
			items.add(o);
		}
		
		
	}
	
	public ComponentListModel() 
	{
		super();
		items = new ArrayList<AbstractionDefinitionPort>();
	}
	
	@Override
	public int getSize() {
		if(items == null) return 0;
		return items.size();
	}

	@Override
	public Object getElementAt(int index) 
	{
		// The index is not range-checked, so an out-of-range index throws
		// IndexOutOfBoundsException from ArrayList.get.
		if(items != null) return items.get(index);
		return null;
	}

}
