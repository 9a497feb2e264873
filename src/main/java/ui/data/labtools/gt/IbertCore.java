package ui.data.labtools.gt;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.lthwdatai;
import ui.data.labtools.ltsiodatai;

/**
 * Wraps a native serial I/O debug core of a device as the hardware tree shows it: with the
 * groups of transceivers under it.
 */
public class IbertCore extends HwObject {
   public IbertCore(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_IBERT;
   }

   public String getInstanceName() {
      return lthwdatai.HWIBERTCore_getInstanceName(this.handle);
   }

   public GtGroupIterator getGroups() {
      return new GtGroupIterator(ltsiodatai.HWIBERT_createGroupIter(this.handle),null);
   }

   /** The device the core is on. */
   public ui.data.labtools.HwDevice getDevice() {
      long ptr = lthwdatai.HWObject_getDevice(this.handle);
      return ptr != 0 ? new ui.data.labtools.HwDevice(ptr) : null;
   }
}
