package ui.frmwork.cmd.custom;

/**
 * One argument of a custom command: its name, the caption and comment shown for it, its default
 * and current value, its position and whether it may be left empty.
 */
public class CommandArgument {

  private String name;
  private String caption = "";
  private String comment = "";
  private String hint = "";
  private String defaultValue = "";
  private String value = "";
  private int order;
  private boolean optional;

  public CommandArgument() {
    this("");
  }

  public CommandArgument(String name) {
    this.name = name;
  }

  /**
   * Copies another argument.
   */
  public CommandArgument(CommandArgument other) {
    this.name = other.name;
    this.caption = other.caption;
    this.comment = other.comment;
    this.hint = other.hint;
    this.defaultValue = other.defaultValue;
    this.value = other.value;
    this.order = other.order;
    this.optional = other.optional;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCaption() {
    return caption;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  /**
   * @return the hint shown for the argument: its comment, or its caption when it has none
   */
  public String getHint() {
    return comment != null && !comment.isEmpty() ? comment : caption;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public boolean isOptional() {
    return optional;
  }

  public void setOptional(Boolean optional) {
    this.optional = optional != null && optional;
  }

  /**
   * @return true if the other argument has the same name, caption, comment, hint, default value,
   *         value, order and optional flag
   */
  public boolean matches(CommandArgument other) {
    if (other == null)
      return false;
    return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(caption, other.caption)
        && java.util.Objects.equals(comment, other.comment) && java.util.Objects.equals(hint, other.hint)
        && java.util.Objects.equals(defaultValue, other.defaultValue) && java.util.Objects.equals(value, other.value)
        && order == other.order && optional == other.optional;
  }
}
