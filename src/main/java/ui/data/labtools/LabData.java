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

   /** The number of bytes of the data lanes of the core. */
   public int getByteCount() {
      return lthwdatai.HWCore_getByteCount(this.handle);
   }

   /** The number of nibbles in each byte of the data lanes. */
   public int getNibbleCount() {
      return lthwdatai.HWCore_getNibbleCount(this.handle);
   }

   /** The number of lanes, bytes or nibbles, the core reports margins for. */
   public int getUnitCount() {
      return lthwdatai.HWCore_getUnitCount(this.handle);
   }

   /** True when the margins are reported per nibble within each byte. */
   public boolean isNibbled() {
      return lthwdatai.HWCore_isNibbled(this.handle);
   }

   /** The device the core is on. */
   public HwDevice getDevice() {
      long ptr = lthwdatai.HWObject_getDevice(this.handle);
      return ptr != 0 ? new HwDevice(ptr) : null;
   }
}
