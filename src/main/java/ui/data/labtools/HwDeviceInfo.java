package ui.data.labtools;

/**
 * Wraps a native core that belongs to a device and is shown with its name, type and device.
 */
public abstract class HwDeviceInfo extends HwObject {
   public HwDeviceInfo(long handle) {
      super(handle);
   }

   public HwDevice getDevice() {
      long ptr = lthwdatai.HWObject_getDevice(this.handle);
      return ptr != 0 ? new HwDevice(ptr) : null;
   }

   /** The id of the core among the cores of its kind on its device. */
   public String getSysmonId() {
      return lthwdatai.HWObject_getCoreId(this.handle);
   }
}
