package ui.data.labtools.scan;

import ui.data.common.NativeWrapper;

/**
 * Wraps a native set of real-time scan data that a plot panel shows.
 */
public class DataSet extends NativeWrapper {
   public DataSet(long handle) {
      super(handle);
   }
}
