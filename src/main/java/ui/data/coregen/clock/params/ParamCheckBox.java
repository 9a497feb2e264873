package ui.data.coregen.clock.params;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.filter.CheckBox;

/**
 * Check box for one named value of a sysmon measurement; clicks go to the model, which owns the
 * stored value.
 */
public class ParamCheckBox extends CheckBox implements ActionListener, ParamValueEditor {

	SysmonMeasurement2 param = null;
	String paramName = null;
	SysmonModel listener;
	
	public ParamCheckBox(String paramName, SysmonMeasurement2 param, SysmonModel model) {
		super((Resource2) null);
		this.paramName = paramName;
		this.param = param;
		this.listener = model;
		addActionListener(this);
		update();
		setText(param.getName());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// pass the current value to the listener
		setValue2(Integer.toString(isSelected() ? 1 : 0));
	}

	@Override
	public void setValue2(String value) {
		listener.setMeasurementValue(param.getName(), paramName, value);
	}

	@Override
	public String getValue() {
		return param.getValue(paramName);
	}

	@Override
	public void update() {
		String value = param.getValue(paramName);
		// Only "true" or "1", in any case, checks the box; every other value clears it.
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1")) {
			setSelected(true);
		} else {
			setSelected(false);
		}
		// set the enabled state of the control
		updateEnabled();
	}

	/**
	 * returns whether the feature is enabled or not
	 */
	private boolean isFeatureEnabled() {
		// use this property to determine if the control is enabled
		String enable = param.getValue(ConfigKeys.enableKey);
		if (enable.equalsIgnoreCase("true") || enable.equalsIgnoreCase("1")) {
			return true;
		} else {
			return false;
		}
	}
	
	private void updateEnabled() {
		// if this is child of enable-box then enable or disable it...
		if (!paramName.equalsIgnoreCase(ConfigKeys.enableKey)) {
			setEnabled(isFeatureEnabled());
		}
	}
}
