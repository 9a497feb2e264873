package ui.data.labtools.sio;

/**
 * The PLLs among selected objects.
 */
public class ProfileTablePanel extends GtLinkSet {
   public ProfileTablePanel() {
      super();
   }
}
