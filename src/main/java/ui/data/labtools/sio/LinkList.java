package ui.data.labtools.sio;

import ui.data.common.OwnedWrapper;
import ui.data.labtools.ltsiodatai;

/**
 * A native list of links, as commands on several of them take it.
 */
public class LinkList extends OwnedWrapper {
   public LinkList() {
      super(ltsiodatai.new_HWLinkVector(),true);
   }

   @Override
   public void releaseNative() {
      ltsiodatai.delete_HWLinkVector(this.handle);
   }

   public long getNativePointer() {
      return this.handle;
   }

   public int size() {
      return ltsiodatai.HWLinkVector_size(this.handle);
   }

   public void add(Link item) {
      ltsiodatai.HWLinkVector_push_back(this.handle,item.getPointer());
   }
}
