package ui.dlg.packager.model;

/**
 * Roles of the packager colours.
 */
public enum ColorRole {
  DEFAULT;
}
