package ui.data.labtools.hbm;

/**
 * Told when the activity monitor has new values to show.
 */
public interface ValueListener {
   void refresh();
}
