package ui.data.labtools.gt;

import ui.data.labtools.lthwdatai;
import ui.data.labtools.sio.Device;

/**
 * Wraps a native serial I/O debug core of a device as the hardware tree shows it: with the
 * groups of transceivers under it. It is the serial I/O core (Device) the commit and refresh of
 * serial I/O objects take.
 */
public class IbertCore extends Device {
   public IbertCore(long handle) {
      super(handle);
   }

   public String getInstanceName() {
      return lthwdatai.HWIBERTCore_getInstanceName(this.handle);
   }
}
