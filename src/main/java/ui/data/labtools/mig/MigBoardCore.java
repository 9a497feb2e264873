package ui.data.labtools.mig;

/**
 * The memory interface core of an event about it.
 */
public class MigBoardCore extends DataSample {
   public MigBoardCore(long handle) {
      super(handle);
   }
}
