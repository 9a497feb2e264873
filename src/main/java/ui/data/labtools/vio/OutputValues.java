package ui.data.labtools.vio;

/**
 * The VIO cores whose output values are committed together with a list of probes; when it is
 * empty, the cores of the probes are meant.
 */
public class OutputValues extends VioItem {
   public OutputValues() {
      super();
   }
}
