package ui.data.partition;

/**
 * One entry of a configuration: a partition (by its instance) and the module put there.
 */
public class PartitionPair
{
  private String first;
  private String second;

  public String getFirst()
  {
    return first;
  }

  public void setFirst(String first)
  {
    this.first = first;
  }

  public String getSecond()
  {
    return second;
  }

  public void setSecond(String second)
  {
    this.second = second;
  }
}
