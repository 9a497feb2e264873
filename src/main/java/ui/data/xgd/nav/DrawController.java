package ui.data.xgd.nav;

import ui.data.xgd.XgdSession;
import ui.data.render.paint.SelectionData;

public final class DrawController
{
	public final XgdSession session;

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
		session.loader.drawItems(session, 0, 0);

  	session.renderer.restoreDefaults();
	}

	public final boolean hasHit(final SelectionData seg)
	{
		session.clearState();

		// An empty selection returns false without traversing, but the state is still cleared.
		return (!seg.isEmpty() && session.loader.testHit(session, session.loader, seg, 0, 0, 0));
	}
}
