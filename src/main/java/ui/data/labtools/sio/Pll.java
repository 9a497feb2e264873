package ui.data.labtools.sio;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.ltsiodatai;
import java.util.List;

/**
 * Wraps a native PLL of a transceiver or transceiver common. Every getter reads through to the
 * native object.
 */
public class Pll extends HwObject {
   public Pll(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_SIO_PLL;
   }

   /** The PLL's own name and its lock status, such as "QPLL0 Locked". */
   public String getDisplayName() {
      return getName().substring(getName().lastIndexOf('/') + 1) + (isOn() ? " Locked" : " Not Locked");
   }

   public String getStatus() {
      return getProperty("STATUS");
   }

   /** True when the PLL is locked. */
   public boolean isOn() {
      return "LOCKED".equalsIgnoreCase(getStatus());
   }

   public Gt getGt() {
      long ptr = ltsiodatai.HWPLL_getGt(this.handle);
      return ptr != 0 ? new Gt(ptr) : null;
   }

   public GtCommon getGtCommon() {
      long ptr = ltsiodatai.HWPLL_getGtCommon(this.handle);
      return ptr != 0 ? new GtCommon(ptr) : null;
   }

   public List<SelectionSession> getWatchers() {
      return SelectionSession.getSession().watchers(this);
   }

   /** Reads the properties again for the sessions that watch the PLL. */
   public void refreshWatchers() {
      ltsiodatai.HWPLL_refresh(this.handle);
   }
}
