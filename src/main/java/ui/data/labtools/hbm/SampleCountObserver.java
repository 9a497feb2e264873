package ui.data.labtools.hbm;

/**
 * Told when the number of samples the activity monitor keeps has changed.
 */
public interface SampleCountObserver {
   void onSampleCountChanged(int newCount);
}
