/*
 * The contract for an editor that works on a target inside a SortableTable. It exposes the editor
 * component, tooltip model, owner window and table, and it can be refreshed, removed or
 * retargeted.
 */
package ui.dlg.probe;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.ProjectDesignWindow;

public interface TargetCellEditor
{
  public abstract Component getEditorComponent ();
  public abstract void removeEditor ();
  public abstract TooltipBalloon getEditorModel ();
  public abstract void refreshEditor ();
  public abstract ProjectDesignWindow getOwner ();
  public abstract SortableTable getTable ();
  public abstract void setTarget (final SelectableObject so);
}
