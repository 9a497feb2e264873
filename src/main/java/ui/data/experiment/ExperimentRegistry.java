package ui.data.experiment;

/**
 * The flows, strategies and report strategies the tool knows, and the listeners of run events.
 */
public class ExperimentRegistry
{
  private static final ExperimentRegistry INSTANCE = new ExperimentRegistry();

  public static ExperimentRegistry getInstance()
  {
    return INSTANCE;
  }
}
