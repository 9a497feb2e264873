package ui.dlg.settings.pages;

/**
 * Settings page of the IP symbols.
 */
public class IpSymbolPanel {
}
