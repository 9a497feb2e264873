package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.ltsiodatai;
import ui.data.labtools.HwTarget;

/**
 * Wraps the native receiving end of a transceiver. Every getter reads through to the native
 * object.
 */
public class Rx extends HwObject {
   public Rx(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SIO_RX;
   }

   public String getDisplayName() {
      return getName();
   }

   public Gt getGt() {
      long ptr = ltsiodatai.HWRX_getGt(this.handle);
      return ptr != 0 ? new Gt(ptr) : null;
   }

   public Pll getPll() {
      long ptr = ltsiodatai.HWRX_getPll(this.handle);
      return ptr != 0 ? new Pll(ptr) : null;
   }

   public Link getLink() {
      long ptr = ltsiodatai.HWRX_getLink(this.handle);
      return ptr != 0 ? new Link(ptr) : null;
   }

   public HwTarget getHwTarget() {
      long ptr = ltsiodatai.HWRX_getHwTarget(this.handle);
      return ptr != 0 ? new HwTarget(ptr) : null;
   }

   /** The PLL that clocks the receiver, whose display name the Links view shows as its status. */
   public Pll getProvider() {
      return getPll();
   }

   /** True when the receiver can still be linked to a transmitter. */
   public boolean isLinkable() {
      return getLink() == null;
   }

   /** True when the receiver's settings cannot be changed by a scan. */
   public boolean isLocked() {
      return ltsiodatai.HWRX_isLocked(this.handle);
   }

   /** The kinds of scan the receiver can run. */
   public ui.data.netvector.StringList getScanTypes() {
      ui.data.netvector.StringList types = new ui.data.netvector.StringList();
      ltsiodatai.HWRX_getScanTypes(this.handle, types.getPointer());
      return types;
   }

   public boolean isDwellTimeDefault() {
      return ltsiodatai.HWRX_isDwellTimeDefault(this.handle);
   }
}
