package ui.data.labtools.hbm;

/**
 * The HBM memory controller of an event about it.
 */
public class HbmMcCore extends HbmMcItem {
   public HbmMcCore(long handle) {
      super(handle);
   }
}
