package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import java.util.List;
import ui.data.labtools.ltsiodatai;

/**
 * Wraps the native common block of a quad of transceivers. Every getter reads through to the
 * native object.
 */
public class GtCommon extends HwObject implements GtUpdate {
   public GtCommon(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SIO_GT_COMMON;
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getObjectName() {
      return getName();
   }

   public String getStatusText() {
      return getProperty("STATUS");
   }

   public GtGroup getGtGroup() {
      long ptr = ltsiodatai.HWGTCommon_getGtGroup(this.handle);
      return ptr != 0 ? new GtGroup(ptr) : null;
   }

   public List<Pll> getPlls() {
      return Gt.plls(this.handle);
   }

   /** The phase of its bring-up the GT common is in. */
   public String getPhase() {
      return getProperty("PHASE");
   }

   public List<String> getValues() {
      return Gt.changedValues(this.handle);
   }
}
