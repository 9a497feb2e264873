package ui.data.labtools.hbm;

/**
 * Told when the activity monitor's data or channel selection has changed.
 */
public interface UpdateListener {
   void onDataChanged();
}
