package ui.dlg.settings.pages;

/**
 * Settings page of the strategies.
 */
public class StrategyWindow {
}
