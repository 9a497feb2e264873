package ui.views.instancetree;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import ui.c.n.interaction.ViewMouseHandler;

/**
 * Mouse handling of the instance hierarchy: a double click pushes into the selected cell, and
 * dragging a selected instance starts a transfer of the selection to another view.
 */
public class InstanceHierarchyRenderer extends ViewMouseHandler {

	private final InstanceHierarchyView view;

	public InstanceHierarchyRenderer(InstanceHierarchyView view) {
		super(view);
		this.view = view;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 && view.canPushInto()) {
			view.pushIntoSelected();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// A drag that begins on a selected instance moves the selection out of the view.
		if (SwingUtilities.isLeftMouseButton(e) && view.getSelectedObject() != null) {
			view.startDrag(e);
			return;
		}
		super.mouseDragged(e);
	}
}
