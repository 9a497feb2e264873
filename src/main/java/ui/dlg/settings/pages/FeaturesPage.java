package ui.dlg.settings.pages;

/**
 * Settings page of the features.
 */
public class FeaturesPage {
}
