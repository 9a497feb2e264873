package ui.data.labtools.vio;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.lthwdatai;

/**
 * A native list of VIO cores that a command acts on: whose inputs are refreshed, whose outputs
 * are committed or reset.
 */
public abstract class VioItem extends OwnedWrapper {
   public VioItem() {
      super(lthwdatai.new_HWVIOVector(),true);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWVIOVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public void add(HwVio vio) {
      lthwdatai.HWVIOVector_push_back(this.handle,vio.getPointer());
   }

   public int size() {
      return lthwdatai.HWVIOVector_size(this.handle);
   }
}
