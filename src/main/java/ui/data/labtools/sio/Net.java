package ui.data.labtools.sio;

/**
 * The GT commons among selected objects.
 */
public class Net extends SioCommonGroup {
   public Net() {
      super();
   }
}
