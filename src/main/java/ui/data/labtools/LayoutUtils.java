package ui.data.labtools;

/**
 * Where the dashboard layouts of a hardware project are saved.
 */
public class LayoutUtils {
   private final String directory;

   public LayoutUtils(String directory) {
      this.directory = directory;
   }

   /** The directory the layout files are read from and saved to. */
   public String getDirectory() {
      return this.directory;
   }
}
