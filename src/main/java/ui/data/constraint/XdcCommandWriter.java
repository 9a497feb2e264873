package ui.data.constraint;

/**
 * Writes constraints as XDC command text, on one line as the constraint tables show it.
 */
public class XdcCommandWriter
{
  /**
   * The command of a constraint that could not be read, as it stands in its file: continued
   * lines are joined with single spaces. Empty when the constraint has no command.
   */
  public String getCommandText(InvalidConstraint constraint)
  {
    String command = constraint.getName();
    if (command == null)
    {
      return "";
    }
    return command.replaceAll("\\\\\\s*\\r?\\n\\s*", " ").trim();
  }
}
