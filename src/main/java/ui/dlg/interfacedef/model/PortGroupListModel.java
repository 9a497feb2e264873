/*
 * Mutable list model of GroupItem entries. It wraps a bare UserParameter in a GroupItem on add and
 * fires list events for add, remove and swap. Swapping exchanges the two entries' index values
 * rather than their list positions, so list order stays the same.
 */
package ui.dlg.interfacedef.model;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

import ui.data.coregen.UserParameter;
import ui.dlg.busycursor.PageHelper.GroupItem;

public class PortGroupListModel extends AbstractListModel 
{
	private final ArrayList<GroupItem> entries = new ArrayList<GroupItem>();


	@Override
	public int getSize() {
		return entries.size();
	}

	public void clear(){
		// Fires no interval event, so listeners are not told the list was emptied.
		entries.clear();
	}

	public GroupItem removeEntryAt(int index){
		
		if(!isValidIndex(index)) return null;
		GroupItem removed = entries.remove(index);
		fireIntervalRemoved(this, index, index);
		return removed;
	}

	public void addElement(Object entry){
		
		if(entry instanceof UserParameter){
			// A UserParameter is wrapped in a new GroupItem with a false flag.
			entries.add(new GroupItem((UserParameter)entry, false));
		}
		if(entry instanceof GroupItem){
			entries.add((GroupItem)entry);
		}
		
		// Added entries go at the end, e.g. growing from 3 to 4 entries gives an event covering
		// index 3 to 3.
		int end = getSize()-1; 
		fireIntervalAdded(this, end, end); 
	}

	public int indexOfEntry(GroupItem entry){
		return entries.indexOf(entry);
	}

	public GroupItem getEntryAt(int index){
		
		if(isValidIndex(index))
			return entries.get(index);
		else return null;
	}
	
	private boolean isValidIndex(int index)
	{
		return (index >= 0 && index < getSize());
	}

	@Override
	public Object getElementAt(int index){
		if(!isValidIndex(index)) return null;
		return entries.get(index);
	}
	
	private void swapIds(GroupItem entry1, GroupItem entry2){
		
		int tempId = entry1.getIndex();
		entry1.setIndex(entry2.getIndex());
		entry2.setIndex(tempId);
		
	}
	
	public void swapEntries(int indexMoveA, int indexMoveB){
		// Both indices must be in range, otherwise the call does nothing.
		if(!(isValidIndex(indexMoveB) && isValidIndex(indexMoveA))) return;
		
		GroupItem swap1 = entries.get(indexMoveA);
		GroupItem swap2 = entries.get(indexMoveB);
		swapIds(swap1, swap2);
		
		// Positions are unchanged; only the two entries' stored indices swap, and the event range
		// covers both rows.
		fireContentsChanged(this, indexMoveA, indexMoveB); 

	}
	
	public boolean isGroupAt(int index){
		if(!isValidIndex(index)) return false;
		// An entry counts as a group only when its ID equals exactly "GROUP".
		return (entries.get(index).getID().contentEquals("GROUP"));
	}
}
