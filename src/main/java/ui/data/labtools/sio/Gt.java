package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import java.util.List;
import ui.data.labtools.ltsiodatai;

/**
 * Wraps a native transceiver (GT) of a serial I/O core. Every getter reads through to the
 * native object.
 */
public class Gt extends HwObject implements GtUpdate {
   public Gt(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SIO_GT;
   }

   public String getDisplayName() {
      return getName();
   }

   public long getNativePointer() {
      return this.handle;
   }

   public String getStatus() {
      return getProperty("STATUS");
   }

   public GtGroup getGtGroup() {
      long ptr = ltsiodatai.HWGT_getGtGroup(this.handle);
      return ptr != 0 ? new GtGroup(ptr) : null;
   }

   public GtGroup getParent() {
      return getGtGroup();
   }

   /** The serial I/O core of the GT's group. */
   public Device getDevice() {
      return getGtGroup() != null ? getGtGroup().getDevice() : null;
   }

   public List<Pll> getPlls() {
      return plls(this.handle);
   }

   /** The PLLs of a GT or GT common. */
   static List<Pll> plls(long owner) {
      List<Pll> result = new java.util.ArrayList<Pll>();
      int size = ltsiodatai.HWGT_getPllCount(owner);
      for (int i = 0; i < size; i++) {
         long ptr = ltsiodatai.HWGT_getPll(owner,i);
         if (ptr != 0) {
            result.add(new Pll(ptr));
         }
      }
      return result;
   }

   /** The phase of its bring-up the GT is in. */
   public String getPhase() {
      return getProperty("PHASE");
   }

   public List<String> getValues() {
      return changedValues(this.handle);
   }

   /** The values a GT or GT common reports as changed. */
   static List<String> changedValues(long owner) {
      ui.data.common.filter.StringList values = new ui.data.common.filter.StringList();
      ltsiodatai.HWGT_getChangedValues(owner,values.getPointer());
      return values.toArrayList();
   }
}
