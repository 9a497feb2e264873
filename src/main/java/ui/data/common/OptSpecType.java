package ui.data.common;

/**
 * The kinds of options in an option set, as CommonOption.getType gives them. Each kind is edited
 * with its own control; a NOTE is text shown between the options and has no value.
 */
public final class OptSpecType
{
  public static final int BOOLEAN = 1;
  public static final int INTEGER = 2;
  public static final int DOUBLE  = 3;
  public static final int STRING  = 4;
  public static final int ENUM    = 5;
  public static final int FILE    = 6;
  public static final int NOTE    = 7;

  private OptSpecType()
  {
  }
}
