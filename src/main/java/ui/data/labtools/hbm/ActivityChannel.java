package ui.data.labtools.hbm;

/**
 * The activity the monitor stores for all watched channels together.
 */
public class ActivityChannel extends Channel {
   public ActivityChannel(HbmDevice device) {
      super(device,-1,-1);
   }

   @Override
   public String getName() {
      return "Activity";
   }
}
