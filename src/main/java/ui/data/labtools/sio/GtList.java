package ui.data.labtools.sio;

import ui.data.labtools.ltsiodatai;

/**
 * A native list of GT ends: the GTs, or the transmitters that links are created from.
 */
public class GtList extends SioGroup {
   public GtList() {
      super();
   }

   public void add(SioLinkDevice item) {
      ltsiodatai.HWGTVector_push_back(this.handle,item.getPointer());
   }
}
