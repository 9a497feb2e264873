package ui.data.chipscope;

import java.util.HashMap;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;

/**
 * Wraps a native channel of a probe node: a name and the probes of each terminal.
 */
public class ProbeChannel extends NativeWrapper {
   public ProbeChannel(long handle) {
      super(handle);
   }

   public String getName() {
      return debugprobei.ProbeChannel_getName(this.handle);
   }

   /** The probe of each terminal of the channel, by terminal name. */
   public HashMap<String, String> getProbeMap() {
      StringList terminals = new StringList();
      StringList probes = new StringList();
      debugprobei.ProbeChannel_getProbeMap(this.handle,terminals.getPointer(),probes.getPointer());
      HashMap<String, String> map = new HashMap<String, String>();
      for (int i = 0; i < terminals.size() && i < probes.size(); i++) {
         map.put(terminals.get(i),probes.get(i));
      }
      return map;
   }
}
