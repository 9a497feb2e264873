/*
 * Holds a report section entry with an optional power value and limit, both -1 when not given;
 * PowerTreePanel's renderer uses them to build the node label, and toString returns the display
 * name.
 */
package ui.views.power;

import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNode;

class PowerValueNode extends ReportSectionNode {
	
	private float value = -1;
	private float limit = -1;
	
	public PowerValueNode(ReportSectionInfo data) {
		super(data, true);
	}
	
	public PowerValueNode(ReportSectionInfo data, float value){
		super(data, true);
		this.value = value;
	}
	
	public PowerValueNode(ReportSectionInfo data, float value, float limit){
		super(data, true);
		this.value = value;
		this.limit = limit;
	}
	
	public float getValue() {
		return value;
	}	
	
	/**
	 * Returns the power limit
	 * @return float power limit, -1 if not defined
	 */
	public float getLimit() {
		return limit;
	}
	
	@Override
	public String toString(){
		return getDisplayName();
	}
}
