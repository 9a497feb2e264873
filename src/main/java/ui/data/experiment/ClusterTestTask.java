package ui.data.experiment;

import java.awt.Component;

import ui.frmwork.Task;

/**
 * Tests a cluster configuration by submitting a small job with its commands.
 */
public class ClusterTestTask implements Task
{
  private final Component parent;
  private final ClusterConf conf;
  private final Task.DialogListener listener;

  public ClusterTestTask(Component parent, ClusterConf conf, Task.DialogListener listener)
  {
    this.parent = parent;
    this.conf = conf;
    this.listener = listener;
  }
}
