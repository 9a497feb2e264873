package ui.data.labtools.sio;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A native list of link groups, as commands on several of them take it.
 */
public class LinkGroupList extends OwnedWrapper {
   public LinkGroupList() {
      super(ltsiodatai.new_HWLinkGroupVector(),true);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWLinkGroupVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public int size() {
      return ltsiodatai.HWLinkGroupVector_size(this.handle);
   }

   public void add(LinkGroup item) {
      ltsiodatai.HWLinkGroupVector_push_back(this.handle,item.getPointer());
   }
}
