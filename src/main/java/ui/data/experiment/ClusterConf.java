package ui.data.experiment;

import ui.data.common.NativeWrapper;

/**
 * A compute cluster runs can be launched on: its type and the commands that submit, kill and query jobs.
 */
public class ClusterConf extends NativeWrapper
{
  public ClusterConf(long handle)
  {
    super(handle);
  }
}
