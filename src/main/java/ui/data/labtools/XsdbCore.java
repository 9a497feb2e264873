package ui.data.labtools;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * Wraps a native debug-bridge core of a device, which the debugger reaches the processors
 * through.
 */
public class XsdbCore extends HwDeviceInfo {
   public XsdbCore(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_XSDB_CORE;
   }
}
