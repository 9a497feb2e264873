/*
 * Swing list model holding each Port of a BusDefinition2, taken in iteration order at
 * construction. The no-arg constructor is private, so a definition is always required.
 */
package ui.dlg.interfacedef.model;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

import ui.data.coregen.BusDefinition2;
import ui.data.coregen.Port;

@SuppressWarnings("serial")
public class ElementListModel extends AbstractListModel
{
	private ArrayList<Port> items = null;
	
	public ElementListModel (BusDefinition2 definition) 
	{
		this();
		for(Port port : definition){
			items.add(port);
		}
	}
	
	private ElementListModel() 
	{
		super();
		items = new ArrayList<Port>();
	}

	@Override
	public int getSize() {
		if(items == null) return 0;
		return items.size();
	}

	@Override
	public Object getElementAt(int index) {
		// The index is not range-checked here.
		if(items != null) return items.get(index);
		return null;
	}

}
