package ui.views.messages2;

import ui.frmwork.metadata.ProbeGroup;

/**
 * Group of the message view for one design, block design or run of a kind of source, when the
 * project has several of them.
 */
public class ConfigNode extends DisplayNode {

  private final ProbeGroup group;

  public ConfigNode(String name, ProbeGroup group) {
    super(name);
    this.group = group;
  }

  /**
   * @param run true for a run below the out-of-context runs group, which is shown like any other
   *            configuration
   */
  public ConfigNode(String name, ProbeGroup group, boolean run) {
    this(name, group);
  }

  public ProbeGroup getGroup() {
    return group;
  }
}
