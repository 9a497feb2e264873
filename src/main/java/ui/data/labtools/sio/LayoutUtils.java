package ui.data.labtools.sio;

/**
 * The link groups among selected objects.
 */
public class LayoutUtils extends LinkGroupList {
   public LayoutUtils() {
      super();
   }
}
