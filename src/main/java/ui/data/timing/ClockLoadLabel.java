/*
 * Pairs a selectable object with its clock network load so both can be shown and compared as one
 * list entry, with a display string built from the selectable.
 */
package ui.data.timing;

import java.text.DecimalFormat;

import ui.data.SelectableObject;

public class ClockLoadLabel {
	
	private SelectableObject selectable; 
	private ClockNetworkLoad load;
	
	private static final DecimalFormat fmt = new DecimalFormat("0.00");
	
	public ClockLoadLabel (SelectableObject selectable, ClockNetworkLoad load) {
		this.selectable = selectable;
		this.load = load;
	}
	
	public ClockNetworkLoad getLoad() {
		return this.load;
	}
	
	public SelectableObject getSelectable() {
		return this.selectable;
	}
	
	/**
	 * A ClockNetwork shows its name, its frequency to two decimals and, when positive, its
	 * end-load count: name clk at 100 MHz with 3 loads gives "clk (100.00 MHz) (drives 3 loads)".
	 * Other objects show their name, and a null selectable shows "".
	 */
	public String toString() {
		String label = "";
		if (getSelectable() != null) {
			if(getSelectable() instanceof ClockNetwork) {
				ClockNetwork cn = (ClockNetwork)getSelectable();
				
				label = cn.getName() + " (" + fmt.format(cn.getFrequency()) + " MHz)";
				int drv = cn.getTotalEndLoads();
				if(drv > 0) {
					label += " (drives " +  drv + (drv==1? " load)" : " loads)");
				}
			} else {
				label = getSelectable().getName();
			}
		}
		return label;
	}
	
	/**
	 * Compares both fields and treats two nulls as equal; hashCode combines the same two fields,
	 * so equal labels hash alike.
	 */
	public boolean equals(Object o) {
	  
		if(o == this) {
			return true;
		}
		if(!(o instanceof ClockLoadLabel)) {
			return false;
		}
		
		ClockLoadLabel cll = (ClockLoadLabel)o;
		
		return ((this.selectable==cll.getSelectable()) || (this.selectable!=null && this.selectable.equals(cll.getSelectable())))
			   && ((this.load==cll.getLoad()) || (this.load!=null && this.load.equals(cll.getLoad())));
	}
	
	public int hashCode() {
		int hash = 37*71+(selectable != null ? selectable.hashCode() : 0);
		hash = 37*hash + (load != null ? load.hashCode() : 0);
		return hash;
	}
	
}
