package ui.data.labtools.scan;

/**
 * Wraps a native set of real-time scan data that a plot panel shows: the eye scan data its charts
 * draw.
 */
public class DataSet extends EyeScanData {
   public DataSet(long handle) {
      super(handle);
   }
}
