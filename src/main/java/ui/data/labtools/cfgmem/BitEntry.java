package ui.data.labtools.cfgmem;

import ui.data.common.NativeWrapper;
import ui.data.labtools.lthwdatai;

/**
 * Wraps one native bit of a register definition: its name, position and description, and
 * whether it is set by default, enabled and shown.
 */
public class BitEntry extends NativeWrapper {
   public BitEntry(long handle) {
      super(handle);
   }

   public String getName() {
      return lthwdatai.BitEntry_getName(this.handle);
   }

   public int getPos() {
      return lthwdatai.BitEntry_getPos(this.handle);
   }

   public String getDescription() {
      return lthwdatai.BitEntry_getDescription(this.handle);
   }

   public boolean isDefaultValue() {
      return lthwdatai.BitEntry_isDefaultValue(this.handle);
   }

   public boolean isEnabled() {
      return lthwdatai.BitEntry_isEnabled(this.handle);
   }

   public boolean isHidden() {
      return lthwdatai.BitEntry_isHidden(this.handle);
   }
}
