package ui.data.experiment;

/**
 * TODO
 */
public class RunEventDispatcher
{
  private static final RunEventDispatcher INSTANCE = new RunEventDispatcher();

  public static RunEventDispatcher getInstance()
  {
    return INSTANCE;
  }
}
