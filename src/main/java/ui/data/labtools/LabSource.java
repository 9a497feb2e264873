package ui.data.labtools;

/**
 * A file that a hardware project file names, shown under it in the sources.
 */
public class LabSource {
   private final String filePath;

   public LabSource(String filePath) {
      this.filePath = filePath;
   }

   public String getFilePath() {
      return this.filePath;
   }

   @Override
   public String toString() {
      return this.filePath;
   }
}
