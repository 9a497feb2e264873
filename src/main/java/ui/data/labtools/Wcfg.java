package ui.data.labtools;

import ui.data.common.OwnedWrapper;

/**
 * A native list of ILA cores whose waveform configurations probes are added to.
 */
public class Wcfg extends OwnedWrapper {
   public Wcfg() {
      super(lthwdatai.new_HWIlaVector(),true);
   }

   @Override
   public void releaseNative() {
      lthwdatai.delete_HWIlaVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public void add(IlaCore ila) {
      lthwdatai.HWIlaVector_push_back(this.handle,ila.getPointer());
   }

   public int size() {
      return lthwdatai.HWIlaVector_size(this.handle);
   }
}
