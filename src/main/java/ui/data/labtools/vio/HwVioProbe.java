package ui.data.labtools.vio;

/**
 * A VIO probe as the hardware dashboards refer to it.
 */
public class HwVioProbe extends VioProbe {
   public HwVioProbe(long handle) {
      super(handle);
   }
}
