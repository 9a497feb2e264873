package ui.data.labtools;

/**
 * The files a device was programmed with, as verifying it needs them: the bitstream and the
 * mask file.
 */
public class ProgrammingFiles {
   private final String bitstreamFile;
   private final String maskFile;

   public ProgrammingFiles(String bitstreamFile, String maskFile) {
      this.bitstreamFile = bitstreamFile;
      this.maskFile = maskFile;
   }

   public String getBitstreamFile() {
      return this.bitstreamFile;
   }

   public String getMaskFile() {
      return this.maskFile;
   }
}
