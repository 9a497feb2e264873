package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.ltsiodatai;
import ui.data.labtools.HwTarget;

/**
 * Wraps the native transmitting end (TX) of a transceiver. Every getter reads through to the
 * native object.
 */
public class SioLinkDevice extends HwObject {
   public SioLinkDevice(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SIO_TX;
   }

   public String getDisplayName() {
      return getName();
   }

   public Gt getGt() {
      long ptr = ltsiodatai.HWTX_getGt(this.handle);
      return ptr != 0 ? new Gt(ptr) : null;
   }

   public Pll getPll() {
      long ptr = ltsiodatai.HWTX_getPll(this.handle);
      return ptr != 0 ? new Pll(ptr) : null;
   }

   public Link getLink() {
      long ptr = ltsiodatai.HWTX_getLink(this.handle);
      return ptr != 0 ? new Link(ptr) : null;
   }

   public HwTarget getHwTarget() {
      long ptr = ltsiodatai.HWTX_getHwTarget(this.handle);
      return ptr != 0 ? new HwTarget(ptr) : null;
   }

   /** The PLL that clocks the transmitter, whose display name the Links view shows as its status. */
   public Pll getProvider() {
      return getPll();
   }
}
