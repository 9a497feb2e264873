package ui.dlg.dfx;

/**
 * States of the reconfigurable modules.
 */
public final class ModuleStates {

  /**
   * Change state of a module.
   */
  public enum ChangeState {
    UNMODIFIED, MODIFIED, NEW;
  }

  private ModuleStates() {
  }
}
