package ui.data.labtools.vio;

/**
 * A VIO probe whose bits are shown one by one.
 */
public class ProbeInfo extends Probe {
   public ProbeInfo(long handle) {
      super(handle);
   }
}
