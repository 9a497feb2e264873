package ui.frmwork.interaction;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The base of the mouse, keyboard and drop handlers of the graphical views. It keeps the view
 * component; the input methods do nothing unless overridden.
 */
public abstract class InteractionListener extends MouseAdapter implements KeyListener, DropTargetListener {

	/** The view this handler works on. */
	protected final JComponent component;

	/**
	 * What a left drag does: 0 nothing yet (a click or a plain drag), 1 draws a zoom area, 2
	 * draws a selection area, 3 drags for the view, 4 the handler is suspended.
	 */
	protected int interactionState = 0;

	protected InteractionListener(JComponent component) {
		this.component = component;
	}

	/**
	 * Sets the zoom factor of the view; nothing by default.
	 */
	public void setScale(double factor) {
	}

	/**
	 * @return the status text for a point of the view, or null
	 */
	public String getStatusMessage(Point worldPoint, Point screenPoint) {
		return null;
	}

	/**
	 * @return the text describing a move from start to finish, or null
	 */
	public String getMoveDescription(Point start, Point finish) {
		return null;
	}

	// Ends of the selection gestures; nothing by default.
	public void endSelect(MouseEvent e) { }
	/** Ends a selection-area drag. */
	public void endSelectArea(MouseEvent e) {
		interactionState = 0;
	}
	public void finishSelectArea(MouseEvent e) { }

	/**
	 * Releases what the handler holds; nothing by default.
	 */
	public void cleanup() {
	}

	@Override public void keyPressed(KeyEvent e) { }
	@Override public void keyReleased(KeyEvent e) { }
	@Override public void keyTyped(KeyEvent e) { }
	@Override public void dragEnter(DropTargetDragEvent e) { }
	@Override public void dragOver(DropTargetDragEvent e) { }
	@Override public void dropActionChanged(DropTargetDragEvent e) { }
	@Override public void dragExit(DropTargetEvent e) { }
	@Override public void drop(DropTargetDropEvent e) { }
}
