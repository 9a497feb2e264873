package ui.dlg.dfx;

/**
 * The runs of configurations.
 */
public final class Runs {

  /**
   * A run of a configuration.
   */
  public static class Run {
  }

  private Runs() {
  }
}
