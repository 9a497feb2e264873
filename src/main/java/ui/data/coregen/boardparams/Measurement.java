/*
 * Derives the names of the SMON_MEAS parameters that configure one measurement from that
 * measurement's index in the parser's name-to-index map, and exposes them through getters. Indexes
 * 0 to 399 get the enable, average, alarm, mode and alarm-limit names. Only indexes below 160 also
 * get a supply-number name, and any other index leaves every name null.
 */
package ui.data.coregen.boardparams;

import java.util.HashMap;

public class Measurement {

	String m_name;
	String enableName;
	String averageEnableName;
	String alarmEnableName;
	String modeName;
	String alarmLowerName;
	String alarmUpperName;
	String description;
	String supplyNumName;

	public Measurement(String name, MeasurementParser mp) {

		m_name = name;
		HashMap<String, Integer> indexMap = mp.getIndexByName();

		if (indexMap != null) {
			// The name must be present in the map, because the Integer lookup is unboxed to int.
			int idx = indexMap.get(m_name);

			if (idx >= 0 && idx < 400) {
				// For index 12 this gives SMON_MEAS12_ENABLE, and the lines below follow the same
				// pattern with their own suffixes.
				enableName = "SMON_MEAS" + idx + "_ENABLE";
				averageEnableName = "SMON_MEAS" + idx + "_AVERAGE_EN";
				alarmEnableName = "SMON_MEAS" + idx + "_ALARM_EN";
				modeName = "SMON_MEAS" + idx + "_MODE";
				alarmLowerName = "SMON_MEAS" + idx + "_ALARM_LOWER";
				alarmUpperName = "SMON_MEAS" + idx + "_ALARM_UPPER";
				if (idx < 160)
					supplyNumName = "SMON_MEAS" + idx + "_SUPPLY_NUM";
			}
		}
	}

	public String getName() {

		return m_name;
	}

	public boolean isEnabled() {

		if (enableName.equalsIgnoreCase("1") || enableName.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	public String getEnableName() {

		return enableName;
	}

	public String getAverageEnableName() {

		return averageEnableName;
	}

	public String getAlarmEnableName() {

		return alarmEnableName;
	}

	public String getModeName() {

		return modeName;
	}

	public String getAlarmLowerName() {

		return alarmLowerName;
	}

	public String getAlarmUpperName() {

		return alarmUpperName;
	}

	public String getDescription() {

		return description;
	}

	public String getSupplyNumName() {

		return supplyNumName;
	}
}
