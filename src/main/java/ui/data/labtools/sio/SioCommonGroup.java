package ui.data.labtools.sio;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A native list of GT commons, as commands on several of them take it.
 */
public class SioCommonGroup extends OwnedWrapper {
   public SioCommonGroup() {
      super(ltsiodatai.new_HWGTCommonVector(),true);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWGTCommonVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public int size() {
      return ltsiodatai.HWGTCommonVector_size(this.handle);
   }

   public void add(GtCommon item) {
      ltsiodatai.HWGTCommonVector_push_back(this.handle,item.getPointer());
   }
}
