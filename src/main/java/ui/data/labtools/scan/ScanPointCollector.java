package ui.data.labtools.scan;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A native list that a scan puts its points into, to be walked afterwards.
 */
public class ScanPointCollector extends OwnedWrapper {
   public ScanPointCollector() {
      super(ltsiodatai.new_ScanPointVector(),true);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_ScanPointVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public ScanPointIterator pointIterator() {
      return new ScanPointIterator(ltsiodatai.ScanPointVector_createIter(this.handle),this);
   }
}
