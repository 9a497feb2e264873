package ui.data.labtools.axi;

/**
 * The AXI master of an event about it.
 */
public class MasterCore extends AxiItem {
   public MasterCore(long handle) {
      super(handle);
   }
}
