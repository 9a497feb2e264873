package ui.data.coregen.clockconfig;

/**
 * Base interface for a source of Clock Resolution data
 */
interface ClockTableData
{
  public final static int STATE_OFF = 0;
  public final static int STATE_ON = 1;

  /**
   * Cell contents are exchanged as an int array for each row and column pair.
   */
  public int[] getValues(int row, int column);

  public void setValues(int[] values, int row, int column);

  public boolean isSelected(int row, int column);

  public void moveValues(int[] selectedRows, int[] selectedColumns);

  public void select(int row, int column);
}
