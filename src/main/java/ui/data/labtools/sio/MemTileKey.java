package ui.data.labtools.sio;

/**
 * The receivers among selected objects.
 */
public class MemTileKey extends GtCommonList {
   public MemTileKey() {
      super();
   }
}
