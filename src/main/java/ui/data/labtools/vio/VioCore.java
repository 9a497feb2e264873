package ui.data.labtools.vio;

/**
 * The VIO core of an event about it.
 */
public class VioCore extends HwVio {
   public VioCore(long handle) {
      super(handle);
   }
}
