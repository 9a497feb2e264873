package ui.data.labtools.cfgmem;

import ui.data.common.NativeWrapper;
import ui.data.labtools.lthwdatai;

/**
 * Wraps the native definition of a configuration register: its bits.
 */
public class RegisterDef extends NativeWrapper {
   public RegisterDef(long handle) {
      super(handle);
   }

   public BitIterator bitIterator() {
      return new BitIterator(lthwdatai.RegisterDef_createBitEntryIter(this.handle),null);
   }
}
