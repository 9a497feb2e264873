package ui.data.labtools;

import ui.data.common.NativeWrapper;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.vio.HwVio;

/**
 * Wraps one native probe entry of a device: the ILA, VIO or HBM core that a dashboard shows for
 * it.
 */
public class Probe extends NativeWrapper {
   public Probe(long handle) {
      super(handle);
   }

   public boolean hasIla() {
      return lthwdatai.HWProbeEntry_hasIla(this.handle);
   }

   public IlaCore getIla() {
      long ptr = lthwdatai.HWProbeEntry_getIla(this.handle);
      return ptr != 0 ? new IlaCore(ptr) : null;
   }

   public boolean hasVio() {
      return lthwdatai.HWProbeEntry_hasVio(this.handle);
   }

   public HwVio getVio() {
      long ptr = lthwdatai.HWProbeEntry_getVio(this.handle);
      return ptr != 0 ? new HwVio(ptr) : null;
   }

   public boolean hasHbm() {
      return lthwdatai.HWProbeEntry_hasHbm(this.handle);
   }

   public HbmDevice getHbm() {
      long ptr = lthwdatai.HWProbeEntry_getHbm(this.handle);
      return ptr != 0 ? new HbmDevice(ptr) : null;
   }
}
