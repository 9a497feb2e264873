package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.ltsiodatai;

/**
 * Wraps a native serial I/O (IBERT) core of a device: the groups of transceivers it reaches.
 * Every getter reads through to the native object.
 */
public class Device extends HwObject {
   public Device(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_IBERT;
   }


   /** Asks that the serial I/O cores be read again after the cores of the hardware were reset. */
   public static void setCoreResetFlag(boolean value) {
      ltsiodatai.HWIBERT_setCoreReset(value);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getDisplayName() {
      return getName();
   }

   /** The hardware device the core is on. */
   public HwDevice getHwDevice() {
      long ptr = ltsiodatai.HWIBERT_getHwDevice(this.handle);
      return ptr != 0 ? new HwDevice(ptr) : null;
   }

   public HwDevice getDevice() {
      return getHwDevice();
   }

   public HwDevice getParentDevice() {
      return getHwDevice();
   }

   public HwDevice getParent() {
      return getHwDevice();
   }

   public HwTarget getTarget() {
      return getHwDevice() != null ? getHwDevice().getTarget() : null;
   }

   /** True for a core that is not part of another one. */
   public boolean isRoot() {
      return ltsiodatai.HWIBERT_isRoot(this.handle);
   }

   public ui.data.labtools.gt.GtGroupIterator getGroups() {
      return new ui.data.labtools.gt.GtGroupIterator(ltsiodatai.HWIBERT_createGroupIter(this.handle),null);
   }

   /** The time between two refreshes of the core's properties, in milliseconds. */
   public Long getRefreshRate() {
      return ltsiodatai.HWIBERT_getRefreshRate(this.handle);
   }

   public void setRefreshRate(Long rate) {
      ltsiodatai.HWIBERT_setRefreshRate(this.handle,rate != null ? rate.longValue() : 0L);
   }
}
