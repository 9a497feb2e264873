/*
 * Wraps a string pair for list display: the second value is shown, and the first stays reachable
 * through getItem.
 */
package ui.dlg.combo;

import ui.utils.collections.tuples.Pair2;

public class ListItem {
	Pair2<String, String> item;
	
	public ListItem(Pair2<String, String> item) {
		this.item = item;
	}
	
	@Override
	public String toString() {
		return item.getSecond();
	}
	
	public Pair2<String, String> getItem() {
		return item;
	}
}
