package ui.views.messages2;

/**
 * Group of the message view for the messages of one source: a run, an IP, a Tcl command or a
 * general group. Its messages are counted under the run it belongs to.
 */
public class ProblemItem extends DisplayNode {

  /** The kind of source the messages come from; IP groups get a severity icon. */
  public enum Kind {
    TCL,
    IP,
    OTHER
  }

  private final Kind kind;
  private final String runName;

  /**
   * @param name    the name of the group
   * @param kind    the kind of source
   * @param runName the run or source the messages are counted under
   */
  public ProblemItem(String name, Kind kind, String runName) {
    super(name);
    this.kind = kind;
    this.runName = runName;
  }

  public Kind getKind() {
    return kind;
  }

  @Override
  public String getGroupName() {
    return runName;
  }
}
