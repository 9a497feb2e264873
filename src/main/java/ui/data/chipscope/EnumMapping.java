package ui.data.chipscope;

import java.util.List;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;

/**
 * Wraps the native enumeration of a debug probe: keys ("ENUM." and a member name) and the value
 * each stands for.
 */
public class EnumMapping extends NativeWrapper {
   public EnumMapping(long handle) {
      super(handle);
   }

   public List<String> getKeys() {
      StringList keys = new StringList();
      debugprobei.EnumMapping_getKeys(this.handle,keys.getPointer());
      return keys.toArrayList();
   }

   public String getProperty(String key) {
      return debugprobei.EnumMapping_getProperty(this.handle,key);
   }
}
