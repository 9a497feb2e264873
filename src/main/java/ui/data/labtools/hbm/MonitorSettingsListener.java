package ui.data.labtools.hbm;

/**
 * Told when the settings of the activity monitor have changed.
 */
public interface MonitorSettingsListener {
   void refreshState();
}
