/*
 * Wraps either a NoneObject or a NamedValue in a tree row; each constructor sets exactly one of
 * them. hasPartition picks which one supplies the value and label, and rows holding a NoneObject
 * span the full width.
 */
package ui.data.coregen.blockdesign;

import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class RangeTreeNode extends TreeRow {
	
	private NoneObject partition;
	private NamedValue partitionItem;
	public RangeTreeNode(NoneObject partition, ExpandableTableModel model) {
		super(model);
		this.partition = partition;
	}
	
	public RangeTreeNode(NamedValue partitionItem, ExpandableTableModel model) {
		super(model);
		this.partitionItem = partitionItem;
	}

	boolean hasPartition(){
		return partition!=null;
	}
	
	@Override
	public SelectableObject getValue2() {
		if(hasPartition()){
			return partition;
		}else{
			return partitionItem;
		}
	}

	@Override
	public String getLabel(boolean fullText) {
		if(hasPartition()){
			return partition.getName();
		}else{
			return partitionItem.getName();
		}
	}
	
	/**
	 * Every column returns the same name, from whichever object the row holds.
	 */
	@Override
	public Object getRawValue(int col) {
		if(hasPartition()){
			
		}else{
			return (partitionItem.getName());		
		}
		return partition.getName();
	}
	
	@Override
	public boolean isFullSpan() {	
		return hasPartition();
	}	
}
