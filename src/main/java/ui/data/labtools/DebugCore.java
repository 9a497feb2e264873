package ui.data.labtools;

import ui.data.common.NativeWrapper;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.vio.HwVio;

/**
 * Wraps one native debug core of a device, whatever its kind; each kind is asked for and read
 * through to the native core.
 */
public class DebugCore extends NativeWrapper {
   public DebugCore(long handle) {
      super(handle);
   }

   /** The label of the core's kind, as in "ILA" or "MIG". */
   public String getTypeLabel() {
      return lthwdatai.HWDebugCore_getTypeLabel(this.handle);
   }

   public boolean isIla() {
      return lthwdatai.HWDebugCore_isIla(this.handle);
   }

   public IlaCore getIla() {
      long ptr = lthwdatai.HWDebugCore_getIla(this.handle);
      return ptr != 0 ? new IlaCore(ptr) : null;
   }

   public boolean isVio() {
      return lthwdatai.HWDebugCore_isVio(this.handle);
   }

   public HwVio getVio() {
      long ptr = lthwdatai.HWDebugCore_getVio(this.handle);
      return ptr != 0 ? new HwVio(ptr) : null;
   }

   public boolean isMig() {
      return lthwdatai.HWDebugCore_isMig(this.handle);
   }

   /** True for a memory interface core of the other kind, which is shown like a MIG core. */
   public boolean isMigAlt() {
      return lthwdatai.HWDebugCore_isMigAlt(this.handle);
   }

   public DataSample getMig() {
      long ptr = lthwdatai.HWDebugCore_getMig(this.handle);
      return ptr != 0 ? new DataSample(ptr) : null;
   }

   public boolean isDdrmc() {
      return lthwdatai.HWDebugCore_isDdrmc(this.handle);
   }

   public DdrMcDevice getDdrmc() {
      long ptr = lthwdatai.HWDebugCore_getDdrmc(this.handle);
      return ptr != 0 ? new DdrMcDevice(ptr) : null;
   }

   public boolean isHbm() {
      return lthwdatai.HWDebugCore_isHbm(this.handle);
   }

   public HbmDevice getHbm() {
      long ptr = lthwdatai.HWDebugCore_getHbm(this.handle);
      return ptr != 0 ? new HbmDevice(ptr) : null;
   }
}
