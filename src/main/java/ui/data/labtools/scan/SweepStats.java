package ui.data.labtools.scan;

/**
 * Which samples of a real-time sweep are shown: from the first one, every step-th one, so many.
 */
public class SweepStats {
   private final int firstSample;
   private final int sampleStep;
   private final int sampleCount;

   public SweepStats(int firstSample, int sampleStep, int sampleCount) {
      this.firstSample = firstSample;
      this.sampleStep = sampleStep;
      this.sampleCount = sampleCount;
   }

   public int getFirstSample() {
      return this.firstSample;
   }

   public int getSampleStep() {
      return this.sampleStep;
   }

   public int getSampleCount() {
      return this.sampleCount;
   }
}
