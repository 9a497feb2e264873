package ui.data.labtools.sio;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A native list of GTs, as commands on several of them take it.
 */
public class SioGroup extends OwnedWrapper {
   public SioGroup() {
      super(ltsiodatai.new_HWGTVector(),true);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWGTVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public int size() {
      return ltsiodatai.HWGTVector_size(this.handle);
   }

   public void add(Gt item) {
      ltsiodatai.HWGTVector_push_back(this.handle,item.getPointer());
   }
}
