package ui.data.labtools.vio;

/**
 * A VIO probe as a row of a VIO window.
 */
public class Probe extends VioProbe {
   public Probe(long handle) {
      super(handle);
   }
}
