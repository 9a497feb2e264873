/*
 * Keeps the editable measurement table behind the monitor tree. It parses six delimited list
 * parameters from HACGCJModel into one SysmonMeasurement2 per measurement name, grouped in a
 * sorted TreeMap, and creates six editors per measurement. Edits flow through applyValue, which
 * updates the measurement, writes the whole list for that property back to the model and refreshes
 * that measurement's editors. getComponent and getValueAt return null until loadIfEnabled has
 * built the editors.
 */
package ui.data.coregen.clock.params;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComponent;

import ui.customizerjni.HACGCJModel;

public class SysmonModel {
   /**
    * Maps a measurement name to its measurement. A name found in several groups is kept once,
    * under the group where it first appeared.
    */
   private HashMap<String, SysmonMeasurement2> measurementMap;
   /**
    * Maps a group name to its measurements in first-seen order. The TreeMap sorts groups by name,
    * which fixes both the row order and the order of groups in the serialized lists.
    */
   TreeMap<String, Vector<SysmonMeasurement2>> groupMap;
   /**
    * Maps a measurement name to its editors by column: 0 to 2 are checkboxes for enable, average
    * and alarm; 3 to 5 are fields for ADC mode, lower threshold and upper threshold.
    */
   private HashMap<String, Vector<ParamValueEditor>> listenerMap;
   private HACGCJModel model; 
   
   SysmonModel(HACGCJModel model){
       this.model = model;
       measurementMap = new HashMap<String, SysmonMeasurement2>();
       listenerMap =  new HashMap<String, Vector<ParamValueEditor>>();
       groupMap = new TreeMap<String, Vector<SysmonMeasurement2>>();
   }
   
   /**
    * Loads at most once while measurements exist. After a load that finds any, measurementMap is
    * non-empty and later calls return false without reparsing. The method also returns false when
    * monitoring is off.
    */
   public boolean loadIfEnabled(){
       if(measurementMap.isEmpty() == true && isEnabledParam() == true){
           registerParams();
           createListeners();
           return true;
       } else {
           return false;
       }
   }
 
   public boolean isEnabledParam(){      
      // Only "1" or "true", in any letter case, allow loading.
      String enabled = model.getParamValue(ConfigKeys.smonEnableIntVoltageMonitoringParam);
      if(!enabled.equalsIgnoreCase("1") && !enabled.equalsIgnoreCase("true")){
          return false;
      } else {
          return true;
      }
   }
   
   public void registerParams(){
       // The first list that mentions a measurement decides its group and its description, so this
       // order decides where a name listed under different groups ends up.
       parseParamList(ConfigKeys.smonIntMeasurementEnableParam, ConfigKeys.enableKey);
       parseParamList(ConfigKeys.smonIntMeasurementAvgEnableParam, ConfigKeys.avgEnableKey);
       parseParamList(ConfigKeys.smonIntMeasurementAlarmEnableParam, ConfigKeys.alarmEnableKey);      
       parseParamList(ConfigKeys.smonIntMeasurementThLowParam, ConfigKeys.thLowKey);
       parseParamList(ConfigKeys.smonIntMeasurementThHighParam, ConfigKeys.thHighKey);
       parseParamList(ConfigKeys.smonIntMeasurementModeParam, ConfigKeys.adcModeKey);
   }
   
   private void parseParamList(String paramName, String key){
       String paramValue = model.getParamValue(paramName);
       // split takes a regex, so the bar is escaped. Example: "A # x:1,y:0 | B # z:1" gives groups
       // A and B. Entries with no "#" or no ":" are skipped, and names and values are trimmed.
       String[] groups = paramValue.split("\\|");
       
       for(int i=0; i<groups.length; i++){
           String[] group = groups[i].split("#");
           if(group.length > 1){
               String groupName = group[0].trim();               
               Vector<SysmonMeasurement2> group2 = groupMap.get(groupName);
               if(group2 == null){
                   group2 = new Vector<SysmonMeasurement2>();
                   // A group is registered even if all its measurements were already placed
                   // elsewhere, so it can stay in groupMap with no members.
                   groupMap.put(groupName, group2);
               }
               
               String[] measurementGroup = group[1].split(",");
               for(int j=0; j<measurementGroup.length; j++){
                   String[] measurement = measurementGroup[j].split(":");
                   if(measurement.length > 1){
                       String measurementName = measurement[0].trim();
                       String val = measurement[1].trim();
                       
                       SysmonMeasurement2 sysmonMeasurement =
                       measurementMap.get(measurementName);
                       // The first mention creates the measurement, records its group under
                       // descKey and appends it to that group. Later mentions only set this key's
                       // value.
                       if(sysmonMeasurement == null){
                           sysmonMeasurement = new SysmonMeasurement2(measurementName);
                           sysmonMeasurement.setValue(ConfigKeys.descKey, groupName);
                           measurementMap.put(measurementName, sysmonMeasurement);
                           group2.add(sysmonMeasurement);
                       }
                        sysmonMeasurement.setValue(key, val);
                   }
               }
           }
       }
   }
   
   public HashMap<String, SysmonMeasurement2> getMeasurementMap(){
        return measurementMap;
    }
   
   public TreeMap<String, Vector<SysmonMeasurement2>> getGroups(){
       return groupMap;
   }
      
   public void setMeasurementValue(String measurementName, String key, String value){
      SysmonMeasurement2 measurement = measurementMap.get(measurementName);
      if(measurement != null){
          measurement.setValue(key, value);
      }
   }
   
   /**
    * The steps run in order: store the value, rebuild the model parameter from every measurement,
    * then refresh the editors so they read the new value.
    */
   public void applyValue(SysmonMeasurement2 measurement, String key, String value ){
      if(measurement != null){
          measurement.setValue(key, value);
      }
      
      this.syncParamValue(key);
      this.notifyListeners(measurement);
   }
   
  /**
    * Format:  <grp1> # <meas1>:val1,<meas2>:val2 ... <measN>:valN | <grp2> ...
    */
   private void syncParamValue(String paramKey){
      String uiParamValue = "";
      String del = "";
      String grpDel = "";
      Set<String> grpSet = groupMap.keySet();
      // Trace: group A holds x=1 and y=0, group B holds z=1. The result is "A # x:1,y:0|B # ,z:1",
      // because del is not reset between groups. The empty entry before z parses back as an item
      // with no ":" and is skipped.
      for(String grpKey: grpSet){
          Vector<SysmonMeasurement2> measurements = groupMap.get(grpKey);
          uiParamValue += grpDel + grpKey + " # ";
          grpDel = "|";
          
          for(SysmonMeasurement2 measurement: measurements){
              uiParamValue += del + measurement.getName() + ":" + measurement.getValue(paramKey);
              del = ",";
          }           
      }
      
      // A key outside these six, such as descKey, builds the string but writes nothing.
      if(paramKey.equalsIgnoreCase(ConfigKeys.enableKey)){
          model.setParamValue(ConfigKeys.smonIntMeasurementEnableParam, uiParamValue);
      } else if(paramKey.equalsIgnoreCase(ConfigKeys.avgEnableKey)){
          model.setParamValue(ConfigKeys.smonIntMeasurementAvgEnableParam, uiParamValue);
      } else if(paramKey.equalsIgnoreCase(ConfigKeys.alarmEnableKey)){
          model.setParamValue(ConfigKeys.smonIntMeasurementAlarmEnableParam, uiParamValue);
      } else if(paramKey.equalsIgnoreCase(ConfigKeys.adcModeKey)){
          model.setParamValue(ConfigKeys.smonIntMeasurementModeParam, uiParamValue);
      } else if(paramKey.equalsIgnoreCase(ConfigKeys.thLowKey)){
          model.setParamValue(ConfigKeys.smonIntMeasurementThLowParam, uiParamValue);
      } else if(paramKey.equalsIgnoreCase(ConfigKeys.thHighKey)){
          model.setParamValue(ConfigKeys.smonIntMeasurementThHighParam, uiParamValue);
      }     
   }
   
   public void notifyListeners(SysmonMeasurement2 measurement){
       // The editors come from createListeners, so this expects a measurement loaded through
       // loadIfEnabled.
       Vector<ParamValueEditor> editors = listenerMap.get(measurement.getName());
       for(ParamValueEditor editor: editors){
           editor.update();
       }
   }
   
   private void createListeners(){
       Collection<SysmonMeasurement2> collection = measurementMap.values();
       for(SysmonMeasurement2 measurement: collection){         
           listenerMap.put(measurement.getName(), createBindings(measurement));     
       }
   }

   Vector<ParamValueEditor> createBindings(SysmonMeasurement2 measurement){
       // This order fixes the column indexes used by getComponent, getValueAt and SysmonRow. The
       // fields get a null resource.
       Vector<ParamValueEditor> editors = new Vector<ParamValueEditor>();
       editors.add(new ParamCheckBox(ConfigKeys.enableKey, measurement, this));
       editors.add(new ParamCheckBox(ConfigKeys.avgEnableKey, measurement, this));
       editors.add(new ParamCheckBox(ConfigKeys.alarmEnableKey, measurement, this));
       editors.add(new SysmonField(ConfigKeys.adcModeKey, measurement, this, null));
       editors.add(new SysmonField(ConfigKeys.thLowKey, measurement, this, null));
       editors.add(new SysmonField(ConfigKeys.thHighKey, measurement, this, null));
       return editors;
   }
   
   public JComponent getComponent(String measurementName, int col){
       // An unknown name gives null. A col outside 0 to 5 makes Vector.get throw
       // ArrayIndexOutOfBoundsException.
       Vector<ParamValueEditor> editors = listenerMap.get(measurementName);
       if(editors != null){
           return (JComponent) editors.get(col);
       }
       return null;
   }
   
   public String getValueAt(String measurementName, int col){
       Vector<ParamValueEditor> editors = listenerMap.get(measurementName);
       if(editors != null){
           return editors.get(col).getValue();
       }
       return null;
   }
}
