/*
 * Radio button labelled with a ListItem's toString that returns that item's pair of strings.
 */
package ui.dlg.combo;

import ui.utils.collections.tuples.Pair2;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.radio.ResourceRadioButton;

public class TableHostWrapper extends ResourceRadioButton{	
	ListItem host;
	
	public TableHostWrapper(ListItem i, Resource2 r) {
		super(i.toString(), r);
		this.host=i;
	}
	
	public Pair2<String, String> getContent() {
		return host.getItem();
	}
	

}
