/*
 * Holds one report row: its cell strings by column index, the design object it stands for, and the
 * group and type names that ReportTablePanel.applyFilter matches against.
 */
package ui.views.reuse;

import ui.data.SelectableObject;

public class ReportRow {
	protected String[] values;
	protected SelectableObject item;
	private String groupName;
	private String typeName;
	
	public ReportRow(String[] values,SelectableObject item)
	{
		this.values=values;
		this.item=item;
		
	}	
	public SelectableObject getItem() {
		return item;
	}
	public String getDisplayValue(int columnIndex) {	
		return getValue(columnIndex);
	}
	/**
	 * A null array or an out-of-range index gives an empty string rather than throwing.
	 */
	public String getValue(int columnIndex) {		
		if (values == null ||
		        columnIndex < 0 || columnIndex >= values.length)
		      return ""; 
		return values[columnIndex];
	}
	public void setGroupName(String groupName) {
		this.groupName=groupName;
	}
	public String getGroupName()
	{
		return this.groupName;
	}
	public String getTypeName()
	{
		return this.typeName;
	}
	public void setTypeName(String typeName)
	{
		this.typeName=typeName;
	}
}
