package ui.data.labtools.sio;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A native list of receivers, as links are created to them and commands take them.
 */
public class GtCommonList extends OwnedWrapper {
   public GtCommonList() {
      super(ltsiodatai.new_HWRXVector(),true);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWRXVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public int size() {
      return ltsiodatai.HWRXVector_size(this.handle);
   }

   public void add(Rx item) {
      ltsiodatai.HWRXVector_push_back(this.handle,item.getPointer());
   }
}
