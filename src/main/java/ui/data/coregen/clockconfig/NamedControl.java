/*
 * Radio button made from a resource key whose component name is also set to that key.
 */
package ui.data.coregen.clockconfig;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.radio.ResourceRadioButton;

public class NamedControl extends ResourceRadioButton{

	public NamedControl(String key, Resource2 res) {
		super(key, res);
		setName(key);
	}

}
