package ui.data.coregen.clockconfig;

import ui.frmwork.ElementStyle;
import ui.utils.swing.filter.CheckBox;

public class NamedWidget extends CheckBox {

	public NamedWidget(String key, ElementStyle.Resource2 res) {
        super(key, res);
        // The name is the key, so getName() on this component returns the key.
        setName(key);
    }
}
