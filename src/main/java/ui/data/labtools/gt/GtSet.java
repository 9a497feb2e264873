package ui.data.labtools.gt;

import ui.data.labtools.sio.SioGroup;

/**
 * The GTs of the hardware tree to refresh together.
 */
public class GtSet extends SioGroup {
   public GtSet() {
      super();
   }
}
