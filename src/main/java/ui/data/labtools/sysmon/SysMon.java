package ui.data.labtools.sysmon;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwDeviceInfo;

/**
 * Wraps a native system monitor of a device: the core that reads its temperatures, voltages and
 * auxiliary channels. Every getter reads through to the native object.
 */
public class SysMon extends HwDeviceInfo {
   public SysMon(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SYSMON;
   }

   public long getNativePointer() {
      return this.handle;
   }
}
