package ui.data.labtools.sio;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A native list of scans, as commands on several of them take it.
 */
public class ScanList extends OwnedWrapper {
   public ScanList() {
      super(ltsiodatai.new_HWScanVector(),true);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWScanVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public int size() {
      return ltsiodatai.HWScanVector_size(this.handle);
   }

   public void add(HwScan item) {
      ltsiodatai.HWScanVector_push_back(this.handle,item.getPointer());
   }
}
