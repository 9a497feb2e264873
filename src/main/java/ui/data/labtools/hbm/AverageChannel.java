package ui.data.labtools.hbm;

/**
 * The average of the watched channels, shown as a channel of its own.
 */
public class AverageChannel extends Channel {
   public AverageChannel(HbmDevice device) {
      super(device,-1,-1);
   }

   @Override
   public String getName() {
      return "Average";
   }
}
