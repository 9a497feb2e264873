package ui.data.labtools.sio;

/**
 * The serial I/O cores among selected objects.
 */
public class Icons extends SioDevice {
   public Icons() {
      super();
   }
}
