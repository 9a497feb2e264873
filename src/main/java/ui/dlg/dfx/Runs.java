package ui.dlg.dfx;

/**
 * The runs of configurations.
 */
public final class Runs {

  /**
   * A run of a configuration.
   */
  public static class Run {
  
  public Object getConfiguration() {
    return null;
  }
  public String getName() {
    return null;
  }
  public boolean isNew() {
    return false;
  }
  public void setConfiguration(ui.dlg.dfx.Configuration configuration) {
  }
}

  private Runs() {
  }
}
