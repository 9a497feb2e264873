package ui.dlg.settings.pages.bitstreamsettings;

/**
 * Settings page of the IP repositories.
 */
public class IpRepositoriesPage {
}
