package ui.data.labtools.vio;

/**
 * A VIO probe whose value the properties window shows.
 */
public class VioProbeValue extends VioProbe {
   public VioProbeValue(long handle) {
      super(handle);
   }
}
