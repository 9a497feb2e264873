/*
 * Holds the label cells built from one group record and draws them as a set, each one using the
 * group's packed site index. Drawing first tries the cells in order to find one whose fitted font
 * is accepted. It then redraws every cell with lastTry forced, so that no cell is rejected for
 * being too small.
 */
package ui.data.text.cell;

import ui.data.xgd.drawing.shape.Shape2;
import ui.data.xgd.XgdSession;
import ui.data.drawing.cell.DrawingTables;
import ui.data.xgd.model.proto.LabelData;
import ui.data.xgd.model.proto.LabelGroupData;

public final class NameCellGroup extends Shape2
{
	private final int index;
	private final NameCell[] cells;

	public NameCellGroup(LabelGroupData data)
	{
		index = data.getIndex();
		final int count = data.getCount();
		cells = new NameCell[count];
		for (int i = 0; i < count; ++i) {
			LabelData entry = data.getEntry(i);
			cells[i] = new NameCell(entry);
		}
	}

	@Override
	public final boolean draw(XgdSession session, DrawingTables tables, int x, int y)
	{
		// Draw every cell in entry
		return drawCell(session, x, y, false);
	}

	public final boolean draw(XgdSession session, int x, int y, boolean lastTry)
	{
		return drawCell(session, x, y, lastTry);
	}

	private boolean drawCell(XgdSession session, int x, int y, boolean lastTry)
	{
		boolean result = true;
		int size = cells.length;

		if(!lastTry) {
			// once a cell fits, all cells are drawn again with lastTry set
			for (int i = 0; i < size; ++i) {
				if (cells[i].draw(session, index, x, y, lastTry)) {
					lastTry = true;
					break;
				}
				// If every probe fails, result stays false and the pass below is skipped, so
				// nothing is redrawn.
				result = false;
			}
		}

		// Reached only if a probe succeeded or the caller passed lastTry; the result then reflects
		// this final pass alone.
		if (lastTry) {
			result = true;
			for (int i = 0; i < size; ++i) {
				if (!cells[i].draw(session, index, x, y, lastTry)) {
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public int getIndex()
	{
		return index;
	}
}
