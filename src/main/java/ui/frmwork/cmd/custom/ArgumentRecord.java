/*
 * Holds one named argument of a stored command: the name is fixed, while value and caption start
 * empty and order starts at zero until set.
 */
package ui.frmwork.cmd.custom;

/**
 * An argument of a command record in the command store.
 */
public class ArgumentRecord {

  private final String name;
  private String value = "";
  private String caption = "";
  private int order;

  /**
   * Package-private; CommandRecord.getOrAddArgument makes these.
   */
  ArgumentRecord(String name) {
    this.name = name;
  }

  public String getName() { return name; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }
  public String getCaption() { return caption; }
  public void setCaption(String caption) { this.caption = caption; }
  public int getOrder() { return order; }
  public void setOrder(int order) { this.order = order; }
}
