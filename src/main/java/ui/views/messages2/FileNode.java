package ui.views.messages2;

import ui.frmwork.metadata.ProbeGroup;

/**
 * Top-level group of the message view: the messages of one kind of source (project, synthesis,
 * implementation, IP, simulation, ...).
 */
public class FileNode extends DisplayNode {

  private final ProbeGroup group;

  public FileNode(ProbeGroup group) {
    super(group.getName());
    this.group = group;
  }

  public ProbeGroup getGroup() {
    return group;
  }
}
