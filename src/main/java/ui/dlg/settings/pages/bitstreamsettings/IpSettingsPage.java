package ui.dlg.settings.pages.bitstreamsettings;

/**
 * Settings page of the IP.
 */
public class IpSettingsPage {
}
