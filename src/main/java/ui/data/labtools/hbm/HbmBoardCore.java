package ui.data.labtools.hbm;

/**
 * The HBM core of an event about it.
 */
public class HbmBoardCore extends HbmDevice {
   public HbmBoardCore(long handle) {
      super(handle);
   }
}
