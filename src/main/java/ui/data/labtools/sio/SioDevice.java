package ui.data.labtools.sio;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A native list of serial I/O cores (IBERT), as commands on several of them take it.
 */
public class SioDevice extends OwnedWrapper {
   public SioDevice() {
      super(ltsiodatai.new_HWIBERTVector(),true);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWIBERTVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public int size() {
      return ltsiodatai.HWIBERTVector_size(this.handle);
   }

   public void add(Device item) {
      ltsiodatai.HWIBERTVector_push_back(this.handle,item.getPointer());
   }
}
