package ui.data.labtools.sio;

/**
 * The transmitters among selected objects.
 */
public class SioLinkDeviceList extends GtList {
   public SioLinkDeviceList() {
      super();
   }
}
