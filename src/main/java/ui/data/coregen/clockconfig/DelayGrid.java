package ui.data.coregen.clockconfig;

import java.awt.Dimension;

/**
 * Grid of cell spans. Each cell holds {rowSpan, colSpan}, and {1, 1} is a plain single cell. A
 * merge origin holds the region size, and covered cells hold non-positive offsets back to the
 * origin.
 */
class DelayGrid implements ClockTableEditor, ClockTableData
{
	protected int rowCount;
	protected int columnCount;
	protected int[][][] cells;

	public DelayGrid(int rowSize, int colSize)
	{
		// Dimension width is the column count and height is the row count.
		setSize(new Dimension(colSize, rowSize));
	}

	protected void fillDefaults()
	{
		for (int row = 0; row < cells.length; row++)
		{
			for (int col = 0; col < cells[row].length; col++)
			{
				//otherwise we have origin. 1X1
				cells[row][col][1] = 1;
				cells[row][col][0] = 1;
			}
		}
	}

	@Override
	public int[] getValues(int i, int j)
	{
		if (isOutOfBounds(i, j))
		{
			//outside of range.  return nominal empty span value
			return new int[]{1, 1};
		}
	    // This returns the stored array itself, so a caller that changes it changes the grid.
	    return cells[i][j];
	}

	@Override
	public void setValues(int col[], int i, int j)
	{
		if (isOutOfBounds(i, j)) return;
	    // The caller's array is stored by reference, not copied.
	    cells[i][j] = col;
	}

	@Override
	public boolean isSelected(int i, int j)
	{
		if (isOutOfBounds(i, j)) return false;
		// True for plain cells and merge origins; covered cells hold offsets of 0 or less and
		// report false.
		return cells[i][j][1] >= 1 && cells[i][j][0] >= 1;
	}

	@Override
	public void moveValues(int[] srcRows, int[] srcCols)
	{
		// Both arrays must be non-empty and hold contiguous ascending indexes, because only the
		// first index and the array lengths define the region.
		if (hasOutOfRange(srcRows, srcCols)) return;

		final int rowSpan = srcRows.length;
		final int colSpan = srcCols.length;
		final int srcRow = srcRows[0];
		final int srcCol = srcCols[0];
		for (int i = 0; i < rowSpan; i++)
		{
			for (int j = 0; j < colSpan; j++)
			{
				//check if all matrix cells are not origin cells
				if (cells[srcRow + i][srcCol + j][1] != 1 || cells[srcRow + i][srcCol + j][0] != 1)
				{
					//there are non origin cells, do not move
					return;
				}
			}

		}

		// Covered cells store negative offsets back to the origin. Example: merging 2 rows by 3
		// columns from (1,1) stores {2,3} at (1,1) and {-1,-2} at (2,3).
		for ( int i = 0, rowsIter = 0; i < rowSpan; i++, rowsIter--)
		{
			for (int j = 0, colIter = 0; j < colSpan; j++, colIter--)
			{
				cells[srcRow + i][srcCol + j][1] = colIter;
				cells[srcRow + i][srcCol + j][0] = rowsIter;
			}
		}
		cells[srcRow][srcCol][1] = colSpan;
		cells[srcRow][srcCol][0] = rowSpan;
	}

	@Override
	public void select(int i, int j)
	{
		if (isOutOfBounds(i, j)) return;

		// Splits the merged region at (i, j) back into 1x1 cells. On a covered cell the spans are
		// 0 or less, so nothing changes.
		final int colSpan = cells[i][j][1];
		final int rowSpan = cells[i][j][0];
		for (int ii = 0; ii < rowSpan; ii++)
		{
			for (int jj = 0; jj < colSpan; jj++)
			{
				cells[i + ii][j + jj][1] = 1;
				cells[i + ii][j + jj][0] = 1;
			}
		}
	}

	@Override
	public void refresh()
	{
		int[][][] backup = cells;
		int rowDim = cells.length;
		int colDim = cells[0].length;
		// Widens every row by one column of plain {1,1} cells. Existing cell pairs are shared with
		// the old array, not duplicated, and at least one row must exist.
		cells = new int[rowDim][colDim+1][2];
		columnCount = colDim + 1;
		// copy each old row into the wider new row
		for (int i = 0; i < rowDim; i++)
		{
			System.arraycopy(backup[i], 0, cells[i], 0, colDim);
		}
		for (int i = 0; i < rowDim; i++)
		{
			cells[i][colDim][1] = 1;
			cells[i][colDim][0] = 1;
		}
	}

	@Override
	public void addRow()
	{
		int[][][] backup = cells;
		int rowDim = cells.length;
		int colDim = cells[0].length;
		// Appends one row of plain cells; existing rows are kept by reference.
		cells = new int[rowDim+1][colDim][2];
		rowCount = rowDim + 1;
		System.arraycopy(backup, 0, cells, 0, rowDim);
		for (int i = 0; i < colDim; i++)
		{
			cells[rowDim][i][1] = 1;
			cells[rowDim][i][0] = 1;
		}

	}

	@Override
	public void removeRow(int row)
	{
		int[][][] backup = cells;
		int rowDim = cells.length;
		int colDim = cells[0].length;
		cells = new int[rowDim-1][colDim][2];
		rowCount = rowDim - 1;
		if (0 < row) System.arraycopy(backup, 0, cells, 0, row);
		System.arraycopy(backup, row + 1, cells, row, rowDim - row - 1);

	}

    @Override
    public Dimension getSize()
    {
        return new Dimension(columnCount, rowCount);
    }

    @Override
    public void setSize(Dimension dimension)
    {
        columnCount = dimension.width;
        rowCount = dimension.height;
        cells = new int[rowCount][columnCount][2];
        fillDefaults();
    }

    /**
     * Return true if cell coordinates are out of range.
     * @param i row coordinate
     * @param j col coordinate
     * @return (i < 0) || (i >= rowCount) || (j < 0) || (j >= columnCount);
     */
    protected boolean isOutOfBounds(int i, int j)
    {
    	return (i < 0) || (i >= rowCount) || (j < 0)  || (j >= columnCount);
    }

    protected boolean hasOutOfRange(int[] srcRows, int[] srcCols)
    {
    	for (int i = 0; i < srcRows.length; i++)
		{
    		if (srcRows[i] < 0 || srcRows[i] >= rowCount)
    		{
    			return true;
    		}
		}

    	for (int i = 0; i < srcCols.length; i++)
		{
    		if (srcCols[i] < 0 || srcCols[i] >= columnCount)
    		{
    			return true;
    		}
		}
    	return false;
    }

    /**
     * Initialize a region in an array with a given value.
     * @param cells source array
     * @param value value to put into array cells
     * @param rows array of selected rows
     * @param cols array of selected columns
     */
    protected void fillRegion(Object[][] cells, Object value, int[] rows, int[] cols)
    {
        for (int i = 0; i < rows.length; i++)
        {
            int row = rows[i];
            for (int j = 0; j < cols.length; j++)
            {
                int col = cols[j];
                cells[row][col] = value;
            }
        }
    }
}
