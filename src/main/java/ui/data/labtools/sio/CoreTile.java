package ui.data.labtools.sio;

/**
 * The links among selected objects.
 */
public class CoreTile extends LinkList {
   public CoreTile() {
      super();
   }
}
