/*
 * Adapts either a folder or a parameter to one row of an expandable tree table, and decides
 * selection, editing, labels and cell contents by which of the two fields the constructor set.
 * Folder rows are selectable and span the full width. Parameter rows are editable and take their
 * cells, editors and enabled state from the ParamNode.
 */
package ui.data.coregen.blockdesign;

import javax.swing.JComponent;

import ui.data.SelectableObject;
import ui.utils.table.ExpandableTableModel;

/*
 * Tree row that shows either a folder or a parameter node
 */
public class ConfigTreeNode extends ui.utils.table.TreeRow implements EditableRow
{
	//one and only one of these should be non-null
	protected FolderNode partition;
	protected ParamNode childNode;
	
	public ConfigTreeNode(FolderNode partition, ExpandableTableModel  treeModel)
	{
		super(treeModel);
		this.partition=partition;
	}
	
	public ConfigTreeNode(ParamNode childNode,ExpandableTableModel treeModel)
	{
		super(treeModel);
		this.childNode=childNode;
	}

	@Override
	public boolean isSelectable()
	{
		return (partition!=null);
	}
	
	@Override
	public SelectableObject getValue2()
	{
		if (isSelectable())
		{
			return partition;
		}
		else
		{
			return childNode;
		}
	}

	@Override
	public boolean isEditable()
	{
		return (childNode!=null);
	}	
	
	@Override
	public String getLabel(boolean selected)
	{
		if(isSelectable())
		{
			return partition.getName();
		}
		else
		{
			return childNode.getName();
		}
		
	}
	
	@Override
	public JComponent getComponent(int columnNum)
	{
		if(isEditable())
		{
			return (childNode.getCellComponent(columnNum));
		}
		else
		{
			return null;
		}
	}

	/**
	 * Folder rows are always enabled.
	 */
	@Override
	public boolean isEnabled()
	{
		if(isEditable())
		{
			return childNode.isEnabled();
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Negative columns give null. Parameter rows return their node's cell, and folder rows return
	 * the row itself for every column.
	 */
	@Override
	public Object getRawValue(int columnNum)
	{
		if(columnNum<0)
		{
			return null;
		}
		
		if(childNode!=null)
		{
			return childNode.getCell(columnNum);
		}
		return this;
	}
	
	@Override
	public boolean isCellEditable(int columnNum)
	{
		return true;
	}
	
	@Override
	public boolean isFullSpan()
	{
		return isSelectable();
	}
}
