package ui.data.engine.model.map;

/**
 * One kernel of the map: what it runs, where, and its place in the tile's schedule.
 */
public final class Entry
{
  private final FunctionInfo functionInfo;
  private final Location location;
  private final int schedule;

  Entry(FunctionInfo functionInfo, Location location, int schedule)
  {
    this.functionInfo = functionInfo;
    this.location = location;
    this.schedule = schedule;
  }

  public FunctionInfo functionInfo()
  {
    return functionInfo;
  }

  public Location location()
  {
    return location;
  }

  public int schedule()
  {
    return schedule;
  }
}
