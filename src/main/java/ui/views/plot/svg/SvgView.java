package ui.views.plot.svg;

import ui.data.labtools.sio.HwScan;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.undo.UndoListener;
import ui.frmwork.undo.Undoable;

/**
 * The interface for a view that displays data from an {@link HwScan}.
 */
public interface SvgView extends ZoomableComponent, Undoable {
    /** Returns the key used to extract this view's data from the {@link HwScan} which owns it. */
    public String getKey();
    
    /** Returns this view's scan data. */
    public HwScan getData();
    
    /** Updates the view. */
    void update();
    
    /** Undoes an action in this component. */
    public void undo();
    
    /** Redoes an action in this component. */
    public void redo();
    
    /** Returns whether this component has an action to undo. */
    public boolean canUndo();
    
    /** Returns whether this component has an action to redo. */
    public boolean canRedo();
    
    /** Adds a change listener. */
    public void addChangeListener(UndoListener changeListener);
    
    /** Removes the specified change listener. */
    public void removeChangeListener(UndoListener changeListener);
}
