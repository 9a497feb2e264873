/*
 * Supplies the cell values and editor widgets for one row of the MIO table, which is either a
 * peripheral row or a physical pin row. Peripheral rows hold an optional enable parameter and an
 * IO parameter. Pin rows look up four per-pin parameters and take their name and signal from
 * '#'-joined model values. While the enable value is not "1", every parameter value and widget
 * comes back null, so a disabled peripheral shows blank cells and offers no editors.
 */
package ui.data.coregen.clockconfig;

import java.util.HashMap;

import javax.swing.JComponent;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCUserParameter;
import ui.data.coregen.clockconfig.MioTableModel.MioColumn;

import static ui.data.coregen.clockconfig.MioParamNames.*;

public class MioPin extends BaseRow {

	/**
	 * Null for pin rows and for IO-only peripheral rows; in both cases getPeripheralParamValue
	 * reports "1".
	 */
	ParamWidget peripheralParam = null;
	ParamWidget ioParam = null;
	String signalName;
	String pinName;

	/**
	 * Set only for pin rows; resetParam is set only when the signal is "reset".
	 */
	ParamWidget ioTypeParam = null;
	ParamWidget speedParam = null;
	ParamWidget pullupParam = null;
	ParamWidget directionParam = null;
	ParamWidget resetParam = null;

	boolean isMioPinFlag;

	/**
	 * A peripheral row whose name comes from the enable widget's name attribute.
	 */
	public MioPin(HACGCJModel custObj, HashMap<String, ParamWidget> parameterMap, String peripheralString, String ioString) {
		super(custObj, parameterMap);
		isMioPinFlag = false;
		setPeripheralParam(peripheralString);
		setIoParam(ioString);
	}

	/**
	 * A physical pin row; pinNumber indexes the per-pin tables and the '#'-joined lists.
	 */
	public MioPin(HACGCJModel custObj, HashMap<String, ParamWidget> parameterMap, int pinNumber) {
		super(custObj, parameterMap);
		isMioPinFlag = true;
		initFromPin(pinNumber);
	}

	/**
	 * An IO-only row with no enable parameter, so it counts as enabled.
	 */
	public MioPin(HACGCJModel custObj, HashMap<String, ParamWidget> parameterMap, String ioString) {
		super(custObj, parameterMap);
		isMioPinFlag = false;
		peripheralParam = null;
		setIoParam(ioString);
		m_name = findParam(ioString).getDefinition().getAttribute("name");
	}

	private void initFromPin(int mioPin) {

		// REG_141 holds four names per pin, in the order pullup, IO type, direction, speed. Pin 5
		// uses entries 20 to 23.
		pullupParam = findParam(REG_141[mioPin * 4 + 0]);
		ioTypeParam = findParam(REG_141[mioPin * 4 + 1]);
		directionParam = findParam(REG_141[mioPin * 4 + 2]);
		speedParam = findParam(REG_141[mioPin * 4 + 3]);
		pinName = "MIO " + mioPin;

		String joinedNames, nameSplit[];
		// The pin names come from one '#'-joined value. For "a#b#c", pin 1 gets "b" and pin 3 gets
		// "NA". split drops trailing empty fields, so those pins also get "NA".
		joinedNames = m_custObj.getParamValue(REG_138);
		nameSplit = joinedNames.split("#");
		m_name = "NA";
		if (mioPin >= 0 && mioPin < nameSplit.length) {
			m_name = nameSplit[mioPin];
		}

		signalName = "NA";
		joinedNames = m_custObj.getParamValue(REG_142);
		nameSplit = joinedNames.split("#");

		if (mioPin >= 0 && mioPin < nameSplit.length) {
			signalName = nameSplit[mioPin];
		}
		// Must run after m_name and signalName are set, since it compares both.
		selectResetParam(signalName, m_name);
	}

	private void selectResetParam(String signalName, String m_name) {

		// Only a signal named "reset" whose name is one of the three listed gets a reset
		// parameter; any other pin leaves POLARITY empty.
		if (signalName.equals("reset")) {
			if (m_name.equals("ENET Reset")) {
				resetParam = findParam(REG_143);
			}
			if (m_name.equals("USB Reset")) {
				resetParam = findParam(REG_144);
			}
			if (m_name.equals("I2C Reset")) {
				resetParam = findParam(REG_145);
			}
		}

	}

	/**
	 * Widgets come back only when the row is enabled. A peripheral row without an enable widget
	 * leaves the switch and shows its IO widget in the PERIPHERAL column, while POLARITY with no
	 * reset parameter falls into default and returns null.
	 */
	@Override
	public JComponent createEditor(int columnIndex) {

		MioColumn col = MioColumn.getAll().get(columnIndex);
		switch (col) {
			case PERIPHERAL:
				if (peripheralParam != null) {
					return peripheralParam.getComponent();
				}
				break;
			case IO:
				return getComponent(ioParam);
			case SIGNAL:
				return null;
			case IOTYPE:
				return getComponent(ioTypeParam);
			case SPEED:
				return getComponent(speedParam);
			case PULLUP:
				return getComponent(pullupParam);
			case DIRECTION:
				return getComponent(directionParam);
			case POLARITY:
				if (resetParam != null) {
					return getComponent(resetParam);
				}
			default:
				return null;
		}
		// a peripheral row without its own widget shows the io widget
		return getComponent(ioParam);
	}

	@Override
	public Object getValue(int columnIndex) {

		MioColumn col = MioColumn.getAll().get(columnIndex);
		switch (col) {
			case PERIPHERAL:
				return m_name;
			case IO:
				// A pin row shows its own name in the IO column; a peripheral row shows the IO
				// value, and the "<Select>" placeholder is shown as blank.
				if (isMioPin()) {
					return pinName;
				}
				String value = (String) paramValue(ioParam);
				if (null != value && value.equals("<Select>")) {
					value = null;
				}
				return value;
			case SIGNAL:
				return signalName;
			case IOTYPE:
				return paramValue(ioTypeParam);
			case SPEED:
				return paramValue(speedParam);
			case PULLUP:
				return paramValue(pullupParam);
			case DIRECTION:
				return paramValue(directionParam);
			case POLARITY:
				if (resetParam != null) {
					return paramValue(resetParam);
				}
		}
		return null;
	}

	@Override
	protected Object paramValue(ParamWidget param) {
		// Reads the current value from the model through the widget's "param" attribute instead of
		// from the widget.
		if (param == null || !isEnabled()) {
			return null;
		}
		String name = param.getDefinition().getAttribute("param");
		return (Object) m_custObj.getParamValue(name);
	}

	@Override
	protected JComponent getComponent(ParamWidget param) {
		if (param == null || !isEnabled()) {
			return null;
		}
		return param.getComponent();
	}

	public String getPinName() {
		return pinName;
	}

	public String getSignalName() {
		return signalName;
	}

	/**
	 * Returns the "param" attribute of whichever parameter currently holds selectedParam, checking
	 * the enable parameter before the IO parameter, or null if neither does.
	 */
	@Override
	public String getFreezeModeText(String selectedParam) {

		if (selectedParam == null) {
			return null;
		} else if (peripheralParam != null && selectedParam.compareTo( (String) getPeripheralParamValue()) == 0) {
			return peripheralParam.getDefinition().getAttribute("param");
		} else if (ioParam != null && selectedParam.compareTo( (String) getIoParamValue()) == 0) {
			return ioParam.getDefinition().getAttribute("param");
		}
		return null;
	}

	/**
	 * Enabled exactly when the enable value is "1"; rows without an enable parameter get "1" and
	 * so are always enabled.
	 */
	@Override
	public boolean isEnabled() {
		return ( (String) getPeripheralParamValue()).equals("1");
	}

	public Object getIoParamValue() {
		if (ioParam != null) {
			return m_custObj.getParamValue(ioParam.getDefinition().getAttribute("param"));
		}
		return null;
	}

	public Object getPeripheralParamValue() {
		if (null != peripheralParam) {
			return m_custObj.getParamValue(peripheralParam.getDefinition().getAttribute("param"));
		}
		return "1";
	}

	private void setPeripheralParam(String paramName) {
		peripheralParam = findParam(paramName);
		m_name = peripheralParam.getDefinition().getAttribute("name");
	}

	private void setIoParam(String paramName) {
		if (paramName != null) {
			ioParam = findParam(paramName);
		} else {
			ioParam = null;
		}
	}

	public boolean isMioPin() {
		return isMioPinFlag;
	}

	/**
	 * A row with no IO parameter, or whose GUI parameter isn't found, counts as valid. Otherwise
	 * it is valid only when the user parameter is in a valid state and has no error text.
	 */
	@Override
	public boolean isValid() {
		if (ioParam != null) {
			String param = ioParam.getDefinition().getAttribute("param");
			HACGCGuiParam gp = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(m_custObj.getCustomizer().
					getIpView().getGuiParam(param, false));
			if (gp != null) {
				HACGCUserParameter up = gp.getXmlData(gp.getName());
				if (!up.isValidState() || !up.getComponent().getStringErrorMessage(up).isEmpty()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Rows without an IO parameter get an empty tooltip.
	 */
	@Override
	public String getTooltip() {
		if (ioParam != null) {
			return errorMessage(ioParam);
		} else {
			return "";
		}
	}
}
