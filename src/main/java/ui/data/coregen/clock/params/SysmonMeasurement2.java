/*
 * Holds one measurement's settings as strings, plus a numeric threshold range used for validation.
 * Fields can be set one by one, or through setValue and getValue, which dispatch on the attribute
 * keys in ConfigKeys. validateRange checks proposed low and high thresholds against the stored
 * range and returns an error message, or an empty string when they are valid.
 */
package ui.data.coregen.clock.params;

public class SysmonMeasurement2 {

	String m_name;
	String enabled;
	String avgEnable;
	String alarmEnable;
	String adcMode;
	String thLow;
	String thHigh;
	String description;
	float thLowRange;
	float thHighRange;

	/**
	 * A new measurement starts disabled, with mode None, both thresholds at "0" and a valid range
	 * of 0.0 to 2.0.
	 */
	public SysmonMeasurement2(String name) {
		this.m_name = name;
		this.enabled = "0";
		this.avgEnable = "0";
		this.alarmEnable = "0";
		this.adcMode = "None";
		this.thHigh = "0";
		this.thLow = "0";
		thLowRange = 0.0f;
		thHighRange = 2.0f;
		description = "";
	}

	public void setName(String name) {
		this.m_name = name;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setAvgEnable(String avgEnable) {
		this.avgEnable = avgEnable;
	}

	public void setAlarmEnable(String alarmEnable) {
		this.alarmEnable = alarmEnable;
	}

	public void setAdcMode(String adcMode) {
		this.adcMode = adcMode;
	}

	public void setThLow(String thLow) {
		this.thLow = thLow;
	}

	public void setThHigh(String thHigh) {
		this.thHigh = thHigh;
	}

	public void setDescription(String desc) {
		this.description = desc;
	}

	public String getName() {
		return m_name;
	}

	/**
	 * Accepts "1" or "true" in any case; anything else, such as "yes" or "0", counts as false.
	 */
	public boolean isEnabled() {
		return (enabled.equalsIgnoreCase("1") || enabled
				.equalsIgnoreCase("true")) ? true : false;
	}

	public String getEnabled() {
		return enabled;
	}

	public String getAvgEnable() {
		return avgEnable;
	}

	public String getAlarmEnable() {
		return alarmEnable;
	}

	public String getAdcMode() {
		return adcMode;
	}

	public String getThLow() {
		return thLow;
	}

	public String getThHigh() {
		return thHigh;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Keys match ignoring case, and unknown keys are silently ignored. The two range keys go
	 * through Float.parseFloat, so a non-numeric value throws NumberFormatException and leaves the
	 * range unchanged.
	 */
	public void setValue(String key, String value) {
		if (key.equalsIgnoreCase(ConfigKeys.enableKey))
			enabled = value;
		else if (key.equalsIgnoreCase(ConfigKeys.nameKey))
			m_name = value;
		else if (key.equalsIgnoreCase(ConfigKeys.avgEnableKey))
			avgEnable = value;
		else if (key.equalsIgnoreCase(ConfigKeys.alarmEnableKey))
			alarmEnable = value;
		else if (key.equalsIgnoreCase(ConfigKeys.adcModeKey))
			adcMode = value;
		else if (key.equalsIgnoreCase(ConfigKeys.thLowKey))
			thLow = value;
		else if (key.equalsIgnoreCase(ConfigKeys.thHighKey))
			thHigh = value;
		else if (key.equalsIgnoreCase(ConfigKeys.thLowRangeKey))
			thLowRange = Float.parseFloat(value);
		else if (key.equalsIgnoreCase(ConfigKeys.thHighRangeKey))
			thHighRange = Float.parseFloat(value);
		else if (key.equalsIgnoreCase(ConfigKeys.descKey))
			description = value;
	}

	/**
	 * Mirrors setValue. Range values come back via Float.toString, so a stored 2 reads as "2.0",
	 * and an unknown key yields an empty string.
	 */
	public String getValue(String key) {
		if (key.equalsIgnoreCase(ConfigKeys.enableKey))
			return enabled;
		else if (key.equalsIgnoreCase(ConfigKeys.nameKey))
			return m_name;
		else if (key.equalsIgnoreCase(ConfigKeys.avgEnableKey))
			return avgEnable;
		else if (key.equalsIgnoreCase(ConfigKeys.alarmEnableKey))
			return alarmEnable;
		else if (key.equalsIgnoreCase(ConfigKeys.adcModeKey))
			return adcMode;
		else if (key.equalsIgnoreCase(ConfigKeys.thLowKey))
			return thLow;
		else if (key.equalsIgnoreCase(ConfigKeys.thHighKey))
			return thHigh;
		else if (key.equalsIgnoreCase(ConfigKeys.thLowRangeKey))
			return Float.toString(thLowRange);
		else if (key.equalsIgnoreCase(ConfigKeys.thHighRangeKey))
			return Float.toString(thHighRange);
		else if (key.equalsIgnoreCase(ConfigKeys.descKey))
			return description;
		else
			return "";
	}

	/**
	 * Returns an empty string only when both values parse, both lie within the range, and low is
	 * not above high. Otherwise it returns the message for the first check that fails.
	 */
	public String validateRange(String low, String high) {
		float thLow = 0;
		float thHigh = 0;
		try {
			thLow = Float.parseFloat(low);
		} catch (Exception e) {
			return "Invalid value " + low + "entered for threshold low for measurement " + m_name;
		}
		try {
			thHigh = Float.parseFloat(high);
		} catch (Exception e) {
			return "Invalid value " + high + "entered for threshold high for measurement " + m_name;
		}
		// Example with the default range 0.0 to 2.0: low 0.5 with high 1.5 passes both checks, and
		// low 2.5 fails here. Low 1.8 with high 1.2 also fails here because low exceeds high, so
		// the high check is never reached for that pair.
		if (thLow < thLowRange || thLow > thHighRange || thLow > thHigh)
			return "Threshold low for measurement " + m_name + " is out of range. Valid range is ["
					+ thLowRange + ":" + thHighRange + "]";
		if (thHigh < thLowRange || thHigh > thHighRange || thLow > thHigh)
			return "Threshold high for measurement " + m_name + " is out of range. Valid range is ["
					+ thLowRange + ":" + thHighRange + "]";
		return "";
	}

}
