package ui.data.pblockops;

import java.awt.Point;
import java.util.ArrayList;

import ui.data.FloorplanDesign;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockRect;
import ui.views.fed.editor.FloorplanEditor;

/**
 * Draws new pblocks by dragging: the corners of the drag give the area, and the engine proposes
 * the pending pblocks (one per region the area spans) that the area makes.
 */
public class PblockEditor
{
  private final FloorplanDesign design;
  private final ArrayList<Pblock> pending = new ArrayList<Pblock>();
  private short x1;
  private short y1;
  private short x2;
  private short y2;
  private boolean preview = true;

  public PblockEditor(FloorplanDesign design)
  {
    this.design = design;
  }

  /** Starts a new drag: the pblocks of the last one are dropped. */
  public void beginDrag()
  {
    pending.clear();
  }

  /** Sets the area from two corners in grid coordinates. */
  public void setCorners(Point start, Point end)
  {
    updateCorners((short) start.x, (short) start.y, (short) end.x, (short) end.y);
  }

  /** Sets the area from two corners in grid coordinates and proposes its pblocks again. */
  public void updateCorners(short x1, short y1, short x2, short y2)
  {
    this.x1 = (short) Math.min(x1, x2);
    this.y1 = (short) Math.min(y1, y2);
    this.x2 = (short) Math.max(x1, x2);
    this.y2 = (short) Math.max(y1, y2);
    pending.clear();
    for (long pblock : pblockopsi.PblockEditor_proposePblocks(design.getHandle(), this.x1, this.y1, this.x2, this.y2))
      pending.add(new Pblock(pblock));
  }

  /** The number of pending pblocks. */
  public int getRectCount()
  {
    return pending.size();
  }

  public Pblock getPblock(int index)
  {
    return pending.get(index);
  }

  /** Puts the rectangles of the pblock into the buffer, as sites it takes (kind 3). */
  public void fillBuffer(Pblock pblock, ShapeBuffer buffer)
  {
    for (PblockRect rect : pblock.getRects())
      buffer.add(3, rect);
  }

  /** With preview set the pending pblocks are only shown, not created. */
  public void setPreview(boolean preview)
  {
    this.preview = preview;
  }

  /** The status text of the drag: the area's corners and the number of pblocks it makes. */
  public String getStatusText()
  {
    if (pending.isEmpty())
      return "";
    return "X" + x1 + "Y" + y1 + ":X" + x2 + "Y" + y2 + " (" + pending.size() + (pending.size() == 1 ? " pblock)" : " pblocks)");
  }

  /** Creates the pending pblocks in the design, and with select set selects them in the editor. */
  public void applyTo(FloorplanEditor editor, boolean select)
  {
    if (pending.isEmpty())
      return;
    pblockopsi.PblockEditor_createPblocks(design.getHandle(), x1, y1, x2, y2, preview);
    if (select)
      for (Pblock pblock : pending)
        design.getSelection().select(pblock, editor);
    pending.clear();
  }
}
