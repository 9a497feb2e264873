/*
 * Each kind of core is tested with an is-method and fetched with the matching get-method. The
 * get-method asks the native layer for a pointer and wraps it, or returns null when the pointer is
 * 0. Nothing is cached: every call reaches the native layer again, and each non-null result is a
 * new wrapper object, so two calls give two distinct Java objects for one core.
 */
package ui.data.labtools;

import ui.data.common.NativeWrapper;
import ui.data.labtools.axi.AxiItem;
import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.data.labtools.gt.IbertCore;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.mig.DataSample;
import ui.data.labtools.softmc.SoftMcDevice;
import ui.data.labtools.vio.HwVio;

/**
 * Wraps one native entry of a device: a debug core found on it (ILA, VIO, serial I/O group, memory
 * controller, AXI master, HBM, PCIe debugger or memory interface sample). Each kind is asked for
 * and read through to the native entry.
 */
public class LinkEntry extends NativeWrapper {
   /**
    * The handle is the native entry's pointer; every method below passes it unchanged to the
    * native layer.
    */
   public LinkEntry(long handle) {
      super(handle);
   }

   public boolean isIla() {
      return lthwdatai.HWLinkEntry_isIla(this.handle);
   }

   public IlaCore getIla() {
      long ptr = lthwdatai.HWLinkEntry_getIla(this.handle);
      // A pointer of 0 means the entry holds no ILA, so callers get null rather than a wrapper
      // around 0.
      return ptr != 0 ? new IlaCore(ptr) : null;
   }

   public boolean isVio() {
      // Unlike the other tests, the VIO test and getter go through the native debug-core calls,
      // with the same entry handle.
      return lthwdatai.HWDebugCore_isVio(this.handle);
   }

   public HwVio getVio() {
      long ptr = lthwdatai.HWDebugCore_getVio(this.handle);
      return ptr != 0 ? new HwVio(ptr) : null;
   }

   /** True for a serial I/O core with groups of transceivers. */
   public boolean isGroup() {
      return lthwdatai.HWLinkEntry_isGroup(this.handle);
   }

   public IbertCore getGroup() {
      // A serial I/O group is wrapped as an IbertCore, the same type getPcieDebug returns.
      long ptr = lthwdatai.HWLinkEntry_getGroup(this.handle);
      return ptr != 0 ? new IbertCore(ptr) : null;
   }

   public boolean isDdrMc() {
      return lthwdatai.HWLinkEntry_isDdrMc(this.handle);
   }

   public DdrMcDevice getDdrMc() {
      long ptr = lthwdatai.HWLinkEntry_getDdrMc(this.handle);
      return ptr != 0 ? new DdrMcDevice(ptr) : null;
   }

   public boolean isSoftmc() {
      return lthwdatai.HWLinkEntry_isSoftmc(this.handle);
   }

   public SoftMcDevice getSoftmc() {
      long ptr = lthwdatai.HWLinkEntry_getSoftmc(this.handle);
      return ptr != 0 ? new SoftMcDevice(ptr) : null;
   }

   public boolean isAxi() {
      return lthwdatai.HWLinkEntry_isAxi(this.handle);
   }

   public AxiItem getAxi() {
      long ptr = lthwdatai.HWLinkEntry_getAxi(this.handle);
      return ptr != 0 ? new AxiItem(ptr) : null;
   }

   public boolean isHbm() {
      return lthwdatai.HWLinkEntry_isHbm(this.handle);
   }

   public HbmDevice getHbm() {
      long ptr = lthwdatai.HWLinkEntry_getHbm(this.handle);
      return ptr != 0 ? new HbmDevice(ptr) : null;
   }

   public boolean isPcieDebug() {
      return lthwdatai.HWLinkEntry_isPcieDebug(this.handle);
   }

   public IbertCore getPcieDebug() {
      long ptr = lthwdatai.HWLinkEntry_getPcieDebug(this.handle);
      // Because a PCIe debugger also comes back as an IbertCore, callers tell it apart from a
      // serial I/O group by isPcieDebug or isGroup, not by the returned type.
      return ptr != 0 ? new IbertCore(ptr) : null;
   }

   public boolean isSample() {
      return lthwdatai.HWLinkEntry_isSample(this.handle);
   }

   public DataSample getSample() {
      long ptr = lthwdatai.HWLinkEntry_getSample(this.handle);
      return ptr != 0 ? new DataSample(ptr) : null;
   }
}
