package ui.data.labtools.objects;

import ui.data.labtools.vio.VioItem;

/**
 * The VIO cores whose pending output values are committed when a value is set through the
 * properties.
 */
public class CountNode extends VioItem {
   public CountNode() {
      super();
   }
}
