/*
 * Holds shared string constants used as lookup keys across the configuration UI. These cover page
 * and tab titles, layout tree names, per-measurement attribute keys and the model's internal
 * voltage measurement parameter names. SysmonMeasurement2.setValue and getValue compare incoming
 * keys against the attribute keys with equalsIgnoreCase, so the case of a key does not matter
 * there.
 */
package ui.data.coregen.clock.params;

public class ConfigKeys {
	/**
	 * The fields are static but not final, so every reader sees whatever value was last assigned
	 * to them anywhere in the program.
	 */
	public static String opIntegrityTab = "opintegrity";
	public static String pspmcTab = "pspmc";
	public static String sysMonConfig = "SysMon Configuration";
	public static String secMonConfig = "SecMon Configuration";
	public static String semConfig = "SEM Configuration";
	public static String cpmTab = "CPM";
	public static String clockConfig = "Clock Configration";
	public static String ioConfig = "IO Configuration";
	public static String mainPage = "main_page";
	public static String homePage = "Home";
	public static String psPlConfig = "PS-PL Configuration";
	public static String generalSettings = "General Settings";
	public static String interruptConfig = "Interrupt Configuration";
	public static String cpmConfig = "CPM Configuration";
	public static String basicConfig = "Basic Configuration";
	public static String pcieA0Config = "PCIe A0 Configuration";
	public static String pcieA0DmaConfig = "PCIe A0 DMA Configuration";
	public static String pcieA1Config = "PCIe A1 Configuration";
	public static String cpmClockConfig = "CPM Clock Configuration";
	public static String ccixConfig = "CCIX Configuration";
	public static String xpipeConfig = "XPIPE Configuration";
	
	public static String ioTreeName = "iotree";
	public static String mioTreeName = "miotree";
	
	/**
	 * Attribute keys for a single measurement record. SysmonMeasurement2 maps each key to one of
	 * its fields, and parses the two range keys as floats.
	 */
	public static String enableKey = "enable";
	public static String nameKey = "name";
	public static String avgEnableKey = "avg_enable";
	public static String alarmEnableKey = "alarm_enable";
	public static String adcModeKey = "adc_mode";
	public static String thLowKey = "th_low";
	public static String thHighKey = "th_high";
	public static String thLowRangeKey = "th_low_range";
	public static String thHighRangeKey = "th_high_range";
	public static String descKey = "desc";
	
	/**
	 * Parameter names as the model stores them: upper case with an SMON_ prefix, unlike the
	 * lower-case attribute keys above.
	 */
	public static String smonIntMeasurementEnableParam = "SMON_INT_MEASUREMENT_ENABLE";
	public static String smonIntMeasurementModeParam = "SMON_INT_MEASUREMENT_MODE";
	public static String smonIntMeasurementThLowParam = "SMON_INT_MEASUREMENT_TH_LOW";
	public static String smonIntMeasurementThHighParam = "SMON_INT_MEASUREMENT_TH_HIGH";
	public static String smonIntMeasurementAvgEnableParam = "SMON_INT_MEASUREMENT_AVG_ENABLE";
	public static String smonIntMeasurementAlarmEnableParam = "SMON_INT_MEASUREMENT_ALARM_ENABLE";
	public static String smonEnableIntVoltageMonitoringParam = "SMON_ENABLE_INT_VOLTAGE_MONITORING";
	public static String smonMeasurementListParam = "SMON_MEASUREMENT_LIST";
	

}
