package ui.data.coregen.clockconfig;

import ui.frmwork.ElementStyle;
import ui.utils.swing.radio.ResourceRadioButton;

public class NamedControl extends ResourceRadioButton{

	public NamedControl(String key, ElementStyle.Resource2 res) {
		super(key, res);
		// The name is the key, so getName() on this component returns the key.
		setName(key);
	}

}
