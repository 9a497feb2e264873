package ui.data.labtools;

/**
 * Wraps a native debug core of a device that reports a version, a description, a state and a
 * list of configuration items, such as a memory controller. Every getter reads through to the
 * native object.
 */
public abstract class LabData extends HwObject {
   public LabData(long handle) {
      super(handle);
   }

   public String getDisplayName() {
      return getName();
   }

   public String getVersion() {
      return lthwdatai.HWCore_getVersion(this.handle);
   }

   public String getDescription() {
      return lthwdatai.HWCore_getDescription(this.handle);
   }

   /** The state of the core: 0 when it is fine, 1 or 2 when it has failed, other values unknown. */
   public int getState() {
      return lthwdatai.HWCore_getState(this.handle);
   }

   public int getConfigItemCount() {
      return lthwdatai.HWCore_getConfigItemCount(this.handle);
   }

   public String getConfigItemName(int index) {
      return lthwdatai.HWCore_getConfigItemName(this.handle,index);
   }

   public String getConfigItemValue(int index) {
      return lthwdatai.HWCore_getConfigItemValue(this.handle,index);
   }

   /** The device the core is on. */
   public HwDevice getDevice() {
      long ptr = lthwdatai.HWObject_getDevice(this.handle);
      return ptr != 0 ? new HwDevice(ptr) : null;
   }
}
