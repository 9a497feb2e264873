package ui.data.labtools.chart;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwDeviceInfo;
import ui.data.labtools.HwServer;
import ui.data.labtools.lthwdatai;

/**
 * A system monitor as its charts show it: its sensor parameters, how often it scans them and how
 * often the views poll it. Every getter reads through to the native object.
 */
public class Device extends HwDeviceInfo {
   public Device(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SYSMON;
   }

   public long getNativePointer() {
      return this.handle;
   }

   /** The information the views keep settings under: the monitor's own. */
   public HwDeviceInfo getDeviceInfo() {
      return this;
   }

   public HwDevice getHwDevice() {
      return getDevice();
   }

   public HwServer getHwServer() {
      HwDevice device = getDevice();
      return device != null ? device.getServer() : null;
   }

   /** The sensor parameters of the monitor. */
   public List<Parameter> getParameters() {
      List<Parameter> result = new ArrayList<Parameter>();
      int size = lthwdatai.HWSysMon_getParameterCount(this.handle);
      for (int i = 0; i < size; i++) {
         long ptr = lthwdatai.HWSysMon_getParameter(this.handle,i);
         if (ptr != 0) {
            Parameter parameter = lthwdatai.HWSysMonParam_isNumeric(ptr) ? new NumericParameter(ptr) : new Parameter(ptr);
            parameter.setDevice(this);
            result.add(parameter);
         }
      }
      return result;
   }

   public List<Parameter> getChannels() {
      return getParameters();
   }

   /** The temperature parameter, whose unit the temperature charts use; null when it has none. */
   public NumericParameter getTemperatureParameter() {
      for (Parameter parameter: getParameters()) {
         if (parameter instanceof NumericParameter && ((NumericParameter) parameter).isTemperature()) {
            return (NumericParameter) parameter;
         }
      }
      return null;
   }

   /** The number of sensors a plot of the monitor can show at once. */
   public int getMaxSensorCount() {
      return lthwdatai.HWSysMon_getMaxSensorCount(this.handle);
   }

   public boolean isAuxiliaryChannel(Parameter parameter) {
      return parameter != null && parameter.isAuxiliaryChannel();
   }

   public boolean isAuxiliaryChannelsEnabled() {
      return lthwdatai.HWSysMon_isAuxiliaryChannelsEnabled(this.handle);
   }

   /** The state of the monitor: 0 when it can be read. */
   public int getStatus() {
      return lthwdatai.HWSysMon_getStatus(this.handle);
   }

   /** The time between two scans of the sensors, in milliseconds; 0 when it does not scan. */
   public int getScanRate() {
      return lthwdatai.HWSysMon_getScanRate(this.handle);
   }

   public int getScanRateMs() {
      return getScanRate();
   }

   public void setScanRate(int rate) {
      lthwdatai.HWSysMon_setScanRate(this.handle,rate);
   }

   /** The time between two refreshes of the views, in milliseconds. */
   public int getRefreshInterval() {
      return lthwdatai.HWSysMon_getRefreshInterval(this.handle);
   }

   /** The time between two polls of the monitor, in milliseconds; 0 stops polling. */
   public void setPollInterval(int interval) {
      lthwdatai.HWSysMon_setPollInterval(this.handle,interval);
   }
}
