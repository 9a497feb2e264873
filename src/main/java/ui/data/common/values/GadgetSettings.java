package ui.data.common.values;

/**
 * The value of a name-typed property: one of the names its property allows. Shown by its name.
 */
public class GadgetSettings
{
  private final String name;

  public GadgetSettings(String name)
  {
    this.name = name == null ? "" : name;
  }

  public String getName()
  {
    return name;
  }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof GadgetSettings && ((GadgetSettings) other).name.equals(name);
  }

  @Override
  public int hashCode()
  {
    return name.hashCode();
  }

  @Override
  public String toString()
  {
    return name;
  }
}
