package ui.data.labtools.sio;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A native list of sweeps, as commands on several of them take it.
 */
public class SweepList extends OwnedWrapper {
   public SweepList() {
      super(ltsiodatai.new_HWSweepVector(),true);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWSweepVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public int size() {
      return ltsiodatai.HWSweepVector_size(this.handle);
   }

   public void add(HwSweep item) {
      ltsiodatai.HWSweepVector_push_back(this.handle,item.getPointer());
   }
}
