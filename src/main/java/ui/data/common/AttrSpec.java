package ui.data.common;

/**
 * The specification of one design-specific attribute.
 */
public class AttrSpec extends CommonOption
{
  public AttrSpec(long h)
  {
    super(h);
  }
}
