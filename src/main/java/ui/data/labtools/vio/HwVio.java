package ui.data.labtools.vio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwObject;
import ui.data.labtools.lthwdatai;

/**
 * Wraps a native VIO core of a device. Every getter reads through to the native object.
 */
public class HwVio extends HwObject {
   public HwVio(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_VIO;
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getLabel() {
      return lthwdatai.HWVIO_getLabel(this.handle);
   }

   public String getInstanceName() {
      return lthwdatai.HWVIO_getInstanceName(this.handle);
   }

   public String getCellName() {
      return lthwdatai.HWVIO_getCellName(this.handle);
   }

   public int getRefreshRate() {
      return lthwdatai.HWVIO_getRefreshRate(this.handle);
   }

   public HwDevice getDevice() {
      long ptr = lthwdatai.HWVIO_getDevice(this.handle);
      return ptr != 0 ? new HwDevice(ptr) : null;
   }

   public HwDevice getHwDevice() {
      return getDevice();
   }

   /** True when the core owns the probe with the given native pointer. */
   public boolean hasProbe(long probePtr) {
      return lthwdatai.HWVIO_hasProbe(this.handle,probePtr);
   }
}
