package ui.data.engine.model.map;

/**
 * The kernel a map entry places: its name and its function.
 */
public final class FunctionInfo
{
  private final String name;
  private final String function;

  FunctionInfo(String name, String function)
  {
    this.name = name;
    this.function = function;
  }

  public String name()
  {
    return name;
  }

  public String getFunction()
  {
    return function;
  }
}
