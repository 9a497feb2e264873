package ui.data.experiment;

/**
 * TODO
 */
public class ClusterConfManager
{
  private static final ClusterConfManager INSTANCE = new ClusterConfManager();

  public static ClusterConfManager getInstance()
  {
    return INSTANCE;
  }
}
