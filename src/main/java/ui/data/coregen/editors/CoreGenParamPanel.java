/*
 * Radio button labelled with an entry item's text, which keeps the item and returns its string
 * pair through getParamEditor.
 */
package ui.data.coregen.editors;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.xpeguajni.PairStringString;

public class CoreGenParamPanel extends ResourceRadioButton{
	
	EntryListItem source;
	  
	public CoreGenParamPanel(EntryListItem source, Resource2 resKey) {
		super(source.toString(), resKey);
		this.source = source;
	}

	public PairStringString getParamEditor() {
		return source.getEntry();
	}

}
