/*
 * Adapts SysmonMeasurement2 to a measurement that the parser knows by index. The six property
 * fields are set to per-index parameter names. Values are not held in this object.
 */
package ui.data.coregen.clock.params;

import java.util.HashMap;

/**
 * Measurement is read-only
 */
public class SysmonMeasurement extends SysmonMeasurement2{
    public SysmonMeasurement(String name, SmonMeasurementParser paramSource){
      super(name);
      super.m_name = name;
      HashMap<String, Integer> indexMap = paramSource.getMeasurementIndex();
      if(indexMap != null){ 
          Integer index = indexMap.get(super.m_name);
          // Example: index 3 gives thLow "SMON_MEAS3_ALARM_LOWER". If the index is missing,
          // negative or 400 or more, the fields keep whatever the superclass constructor set.
          if(index != null && index >= 0 && index < 400){
              super.enabled = "SMON_MEAS" + index + "_ENABLE";
              super.avgEnable = "SMON_MEAS" + index + "_AVERAGE_EN";
              super.alarmEnable = "SMON_MEAS" + index + "_ALARM_EN";
              super.adcMode = "SMON_MEAS" + index + "_MODE";
              super.thLow = "SMON_MEAS" + index + "_ALARM_LOWER";
              super.thHigh = "SMON_MEAS" + index + "_ALARM_UPPER";
          }
      } 
    }
    
    @Override
    public void setValue(String param, String value) {
         
    }
    
    @Override
    public String getValue(String param){
        return "";
    }
    
    @Override
    public String validateRange(String thLow, String thHigh){
        return "";
    }    
}
