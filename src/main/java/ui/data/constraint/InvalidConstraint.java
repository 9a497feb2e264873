package ui.data.constraint;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * A constraint of a constraints file that could not be read: it is shown with its command text.
 */
public class InvalidConstraint implements SelectableObject
{
  private final String command;

  public InvalidConstraint(String command)
  {
    this.command = command;
  }

  @Override
  public String getName()
  {
    return command;
  }

  @Override
  public String getSelectableName(Object context)
  {
    return command;
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.INVALID_XDC_COMMAND;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return command;
  }
}
