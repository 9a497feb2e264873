package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.gt.GtCommonIterator;
import ui.data.labtools.gt.GtIterator;
import ui.data.labtools.gt.IbertCore;
import ui.data.labtools.ltsiodatai;

/**
 * Wraps a native group of transceivers and their commons. Every getter reads through to the
 * native object.
 */
public class GtGroup extends HwObject {
   public GtGroup(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SIO_GT_GROUP;
   }

   public String getObjectName() {
      return getName();
   }

   public GtIterator getGts() {
      return new GtIterator(ltsiodatai.HWGTGroup_createGtIter(this.handle),null);
   }

   public GtCommonIterator getCommons() {
      return new GtCommonIterator(ltsiodatai.HWGTGroup_createGtCommonIter(this.handle),null);
   }

   /** The serial I/O core the group belongs to. */
   public Device getDevice() {
      long ptr = ltsiodatai.HWGTGroup_getDevice(this.handle);
      return ptr != 0 ? new Device(ptr) : null;
   }

   public Device getIbert() {
      return getDevice();
   }

   public Device getIbertCore() {
      long ptr = ltsiodatai.HWGTGroup_getIbertCore(this.handle);
      return ptr != 0 ? new Device(ptr) : null;
   }
}
