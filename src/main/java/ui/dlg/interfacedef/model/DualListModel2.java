/*
 * List model for a JIDE dual list of UserParameter items. addItem and addAll skip any parameter
 * whose name is already present, while the collection constructor copies without that check. Rows
 * display as "displayName (name)", and getItemAt returns the underlying parameter, or null when
 * the index is out of range.
 */
package ui.dlg.interfacedef.model;

import com.jidesoft.list.AbstractDualListModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import ui.data.coregen.UserParameter;
import ui.utils.collections.CollectionUtils;

public class DualListModel2 extends AbstractDualListModel 
{
	private List<UserParameter> items = null;
	
	public DualListModel2() 
	{
		super();
		items = new ArrayList<UserParameter>();
	}
	
	public DualListModel2(int capacity)
	{
		super();
		items = new ArrayList<UserParameter>(capacity);
	}
	
	public DualListModel2(Collection<UserParameter> col) 
	{
		this();
		// Adds col directly rather than through addItem, so duplicate names in col are kept.
		items.addAll(col);
	}
	
	public void addItem(UserParameter param)
	{
		// The comparator compares names only, so presence is decided by name and not by identity
		// or other fields.
		boolean exists = CollectionUtils.containsWithComparator(items, param, 
				new Comparator<UserParameter>() {
					@Override
					public int compare(UserParameter o1, UserParameter o2) {
						return o1.getName().compareTo(o2.getName());
					}
		});
		if(!exists)
		{
			items.add(param);
		}
	}
	
	public void addAll(Collection<UserParameter> parameters)
	{
		for(UserParameter p : parameters)
		{
			addItem(p);
		}
	}
	
	public int indexOfItem(UserParameter item)
	{
		int size = items.size();
		for(int i = 0; i < size; i++)
		{
			// Returns the first position whose name equals the item's name, or -1 when none
			// matches.
			if(items.get(i).getName().equals(item.getName()))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public UserParameter getItemAt(int index)
	{
		if(index >= 0 && index < this.getSize())
		{
			return items.get(index);
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public int getSize() 
	{
		if(items != null) return items.size();
		return 0;
	}

	@Override
	public Object getElementAt(int index) 
	{
		if(items == null) return null;
		if(index >= 0 && index < this.getSize())
		{
			// Build display
			UserParameter item = items.get(index);
			// For example, display name "Clock Rate" with name "CLK_RATE" is shown as "Clock Rate
			// (CLK_RATE)".
			String finalDisplay = String.format("%s (%s)", item.getDisplayName(), item.getName());
			return finalDisplay;
		}
		
		return null;
	}
	
	public List<Integer> getSelectedIndexList()
	{
		// Boxes the selected indices into a list, keeping their order.
		int[] indices = getSelectedIndices();
		List<Integer> selectedIndices = new ArrayList<Integer>(indices.length);
		for(int index : indices)
		{
			selectedIndices.add(index);
		}
		return selectedIndices;
	}

}
