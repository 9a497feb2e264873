package ui.data.labtools.pcie;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.Self;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwObject;
import ui.data.labtools.HwTarget;
import ui.data.labtools.lthwdatai;

/**
 * Wraps a native PCIe debug link of a device: the link training states it went through. Every
 * getter reads through to the native object.
 */
public class PcieLinkData extends HwObject {
   public PcieLinkData(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_PCIE;
   }

   public long getNativePointer() {
      return this.handle;
   }

   /** The object the link's properties are read from: the link itself. */
   public Self getObjectId() {
      return this;
   }

   public HwDevice getDevice() {
      long ptr = lthwdatai.HWPCIe_getDevice(this.handle);
      return ptr != 0 ? new HwDevice(ptr) : null;
   }

   public HwTarget getTarget() {
      HwDevice device = getDevice();
      return device != null ? device.getTarget() : null;
   }

   public String getLaneResetStatus() {
      return getProperty("LANE_RESET_STATUS");
   }

   /**
    * The states the link went through, as the engine writes them: states and loops of states,
    * each state with its value in parentheses or its substates in brackets.
    */
   public String getStates() {
      return getProperty("LTSSM_STATES");
   }
}
