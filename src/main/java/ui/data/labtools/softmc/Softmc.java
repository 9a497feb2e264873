package ui.data.labtools.softmc;

import ui.data.labtools.LabData;

/**
 * A soft memory controller as its dashboard shows it.
 */
public abstract class Softmc extends LabData implements SoftmcDevice {
   public Softmc(long handle) {
      super(handle);
   }
}
