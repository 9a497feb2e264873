package ui.data.labtools.axi;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.labtools.HwObject;
import ui.data.labtools.lthwdatai;

/**
 * Wraps a native AXI master core of a device, through which the hardware reads and writes
 * memory. Every getter reads through to the native object.
 */
public class AxiItem extends HwObject {
   public AxiItem(long handle) {
      super(handle);
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.HW_DEVICE;
   }

   public String getInstanceName() {
      return lthwdatai.HWAXI_getInstanceName(this.handle);
   }

   /** The AXI protocol the master speaks, as in "AXI4". */
   public String getProtocol() {
      return lthwdatai.HWAXI_getProtocol(this.handle);
   }
}
