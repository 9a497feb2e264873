package ui.data.coregen.clockconfig;

import java.awt.Dimension;

/**
 * Base interface for an editor attached to the Clock Resolution page
 */
interface ClockTableEditor
{

  /**
   * Refreshes the table.
   */
  public void refresh();

  /**
   * Adds a row.
   */
  public void addRow();

  /**
   * Removes the specified row.
   */
  public void removeRow(int row);

  /**
   * Get the preferred size of this table.
   *
   * @return dimensions
   */
  public Dimension getSize();

  /**
   * Set the preferred size of this table.
   *
   * @param size dimensions
   */
  public void setSize(Dimension size);

}
