package ui.data.constraint;

/**
 * The XDC constraints of a design, as the constraint views show them: the writer gives the
 * command text of each constraint.
 */
public class XdcData
{
  private final XdcCommandWriter commandWriter = new XdcCommandWriter();

  public XdcCommandWriter getCommandWriter()
  {
    return commandWriter;
  }
}
