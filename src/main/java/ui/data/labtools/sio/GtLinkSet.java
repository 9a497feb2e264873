package ui.data.labtools.sio;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A native list of PLLs, as commands on several of them take it.
 */
public class GtLinkSet extends OwnedWrapper {
   public GtLinkSet() {
      super(ltsiodatai.new_HWPLLVector(),true);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWPLLVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public int size() {
      return ltsiodatai.HWPLLVector_size(this.handle);
   }

   public void add(Pll item) {
      ltsiodatai.HWPLLVector_push_back(this.handle,item.getPointer());
   }
}
