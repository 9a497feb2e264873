package ui.dlg.packager.actions;

/**
 * Sets the properties of abstraction definition ports.
 */
public final class PortPropertySetter {

  private PortPropertySetter() {
  }
}
