package ui.dlg.settings.pages;

/**
 * Settings page of the general preferences.
 */
public class PreferencesPage {
}
