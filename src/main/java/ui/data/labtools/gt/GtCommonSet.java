package ui.data.labtools.gt;

import ui.data.labtools.sio.SioCommonGroup;

/**
 * The GT commons of the hardware tree to refresh together.
 */
public class GtCommonSet extends SioCommonGroup {
   public GtCommonSet() {
      super();
   }
}
