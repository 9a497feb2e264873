package ui.data.labtools.monitor;

import ui.data.labtools.hbm.Channel;
import ui.data.labtools.hbm.HbmDevice;

/**
 * The temperature of an HBM core, shown by its activity monitor as a channel of its own.
 */
public class TemperatureChannel extends Channel {
   public TemperatureChannel(HbmDevice device) {
      super(device,-1,-1);
   }

   @Override
   public String getName() {
      return "Temperature";
   }
}
