package ui.data.labtools.hbm;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.lthwdatai;

/**
 * Wraps a native memory controller of an HBM core. Every getter reads through to the native
 * object.
 */
public class HbmMcItem extends HwObject {
   public HbmMcItem(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_HBM_MC;
   }

   public long getNativePointer() {
      return this.handle;
   }

   /** The name of the memory controller, as its state is looked up by. */
   public String getMcName() {
      return lthwdatai.HWHBMMC_getMcName(this.handle);
   }

   public String getSubInstanceName() {
      return lthwdatai.HWHBMMC_getSubInstanceName(this.handle);
   }
}
