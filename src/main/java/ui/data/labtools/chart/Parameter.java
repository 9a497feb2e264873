package ui.data.labtools.chart;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.lthwdatai;

/**
 * Wraps one native sensor parameter of a system monitor, as its charts and tables show it.
 */
public class Parameter extends HwObject {
   public static final String CELSIUS_SYMBOL = "\u00b0C";
   public static final String FAHRENHEIT_SYMBOL = "\u00b0F";
   public static final String KELVIN_SYMBOL = "K";

   private Device device;

   public Parameter(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SYSMON_SENSOR;
   }

   /** The key the parameter's settings are kept under. */
   public String getKey() {
      return lthwdatai.HWSysMonParam_getKey(this.handle);
   }

   /** The value last read, as text. */
   public String getCurrentValue() {
      return lthwdatai.HWSysMonParam_getCurrentValue(this.handle);
   }

   public String getValue() {
      return getCurrentValue();
   }

   /** True when the value is given in the units the hardware reports rather than converted. */
   public boolean isRawUnits() {
      return lthwdatai.HWSysMonParam_isRawUnits(this.handle);
   }

   public boolean isAuxiliaryChannel() {
      return lthwdatai.HWSysMonParam_isAuxiliaryChannel(this.handle);
   }

   /** The monitor the parameter is shown for. */
   public Device getDevice() {
      return this.device;
   }

   public void setDevice(Device device) {
      this.device = device;
   }
}
