package ui.data.labtools.vio;

/**
 * The VIO cores of the selected probes.
 */
public class HwVioList extends VioItem {
   public HwVioList() {
      super();
   }
}
