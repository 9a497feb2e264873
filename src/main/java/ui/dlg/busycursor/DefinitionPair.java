package ui.dlg.busycursor;

/**
 * A bus definition with its abstraction definition.
 */
public class DefinitionPair {

  public void applySlaveMode() {
  }
  public Object getAbstractionDefinition() {
    return null;
  }
  public Object getBusDefinition() {
    return null;
  }
  public Object getDefinition() {
    return null;
  }
  public boolean getFirst() {
    return false;
  }
  public boolean getSecond() {
    return false;
  }
  public Object getSourceFile() {
    return null;
  }
  public Object getTargetFile() {
    return null;
  }
  public boolean isMaster() {
    return false;
  }
}
