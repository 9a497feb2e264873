/*
 * Gives a device's soft memory controller the HW_SOFTMC object type and reads its name, instance
 * name and invalid and transient flags from the native object through its handle on every call, so
 * a value is as current as the engine's and nothing is kept here.
 */
package ui.data.labtools.softmc;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.lthwdatai;

/**
 * Wraps a native soft memory controller of a device. Every getter reads through to the native
 * object.
 */
public class SoftMcDevice extends Softmc implements SoftMc {
   public SoftMcDevice(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SOFTMC;
   }

   @Override
   public long getNativePointer() {
      // The handle given to the constructor, which commands that take a SoftMcItem use as the
      // controller's native pointer.
      return this.handle;
   }

   @Override
   public String getSoftmcName() {
      return lthwdatai.HWSoftMC_getSoftmcName(this.handle);
   }

   @Override
   public String getInstanceName() {
      return lthwdatai.HWSoftMC_getInstanceName(this.handle);
   }

   @Override
   public boolean isInvalid() {
      return lthwdatai.HWSoftMC_isInvalid(this.handle);
   }

   @Override
   public boolean isTransient() {
      return lthwdatai.HWSoftMC_isTransient(this.handle);
   }
}
