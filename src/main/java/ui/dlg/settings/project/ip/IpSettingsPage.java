package ui.dlg.settings.project.ip;

/**
 * Base of the IP settings pages of a project.
 */
public abstract class IpSettingsPage {
}
