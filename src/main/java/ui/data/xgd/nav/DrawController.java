package ui.data.xgd.nav;

import java.awt.Rectangle;
import java.awt.Shape;

import ui.data.xgd.XgdSession;
import ui.data.render.paint.SelectionData;

public final class DrawController
{
	public final XgdSession session;

	/** Whether drawing the items is suppressed, as in the abstract view that draws tiles instead. */
	private boolean suppressed;

	/** The area marked for repaint since the last redraw, or null when none is. */
	private Rectangle dirtyRegion;

	public DrawController(final XgdSession mySession)
	{
		session = mySession;
	}

	/**
	 * inRedraw holds the untruncated flag only for this pass and is reset to false afterwards.
	 */
	public final void redraw(final boolean untruncated)
	{
		session.inRedraw = untruncated;
		session.clearState();

		session.renderer.updateFonts();
		dirtyRegion = null;
		if (!suppressed)
			session.loader.drawItems(session, 0, 0);

  		session.renderer.restoreDefaults();
		session.inRedraw = false;
	}

	/**
	 * Resets fonts instead of updating them, and leaves inRedraw as it is.
	 */
	public final void redrawAll()
	{
		session.clearState();

		session.renderer.resetFonts();
		dirtyRegion = null;
		if (!suppressed)
			session.loader.drawItems(session, 0, 0);

  	session.renderer.restoreDefaults();
	}

	public final boolean hasHit(final SelectionData seg)
	{
		session.clearState();

		// An empty selection returns false without traversing, but the state is still cleared.
		return (!seg.isEmpty() && session.loader.testHit(session, session.loader, seg, 0, 0, 0));
	}

	/** Suppresses, or allows again, drawing the items on redraw. */
	public final void setSuppressed(final boolean suppressed)
	{
		this.suppressed = suppressed;
	}

	/** Marks the area of the shape for repaint; a null shape marks nothing. */
	public final void markDirty(final Shape shape)
	{
		if (shape == null)
			return;

		Rectangle bounds = shape.getBounds();
		if (dirtyRegion == null)
			dirtyRegion = bounds;
		else
			dirtyRegion.add(bounds);
	}

	/** The area marked for repaint since the last redraw, or null when none is. */
	public final Rectangle getDirtyRegion()
	{
		return dirtyRegion;
	}
}
