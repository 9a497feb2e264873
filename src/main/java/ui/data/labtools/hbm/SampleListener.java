package ui.data.labtools.hbm;

/**
 * Told how many samples of the activity monitor are to be shown.
 */
public interface SampleListener {
   void setSampleCount(int count);
}
