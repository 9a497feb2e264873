package ui.data.signal;

/**
 * The entry that stands for all signal groups at once in the planner's group choices.
 */
public class AllSignalGroup extends SignalGroup
{
  public AllSignalGroup()
  {
    super();
  }

  @Override
  public String getName()
  {
    return "All";
  }
}
