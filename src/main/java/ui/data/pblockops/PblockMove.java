package ui.data.pblockops;

import java.awt.Component;

import ui.data.FloorplanDesign;
import ui.data.common.Rect;
import ui.data.floorplan.pblock.Pblock;
import ui.utils.swing.HOptionPane;
import ui.views.fed.editor.FloorplanEditor;

/**
 * Moves or resizes a pblock from one area to another, after the checks of its move record.
 */
public class PblockMove
{
  /**
   * Moves the pblock from the source area to the target area when the record accepts the
   * target; otherwise the reason is shown over the parent. Returns whether the move was made.
   */
  public boolean apply(Object owner, Component parent, FloorplanDesign design, Pblock pblock, Rect source,
      Rect target, PblockMove2 record)
  {
    if (record != null && !record.checkBounds(target))
    {
      String message = record.getMessage();
      if (message != null && !message.isEmpty())
        HOptionPane.showDialog(message, "Move Pblock", javax.swing.JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return pblockopsi.PblockMove_move(design.getHandle(), pblock.getPointer(), source.getPointer(), target.getPointer(),
        record != null ? record.getPointer() : 0L);
  }

  /** Same as apply, from the device view. */
  public boolean move(FloorplanEditor canvas, Component frame, FloorplanDesign design, Pblock pblock, Rect source,
      Rect target, PblockMove2 record)
  {
    return apply(canvas, frame, design, pblock, source, target, record);
  }
}
