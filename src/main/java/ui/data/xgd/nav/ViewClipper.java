package ui.data.xgd.nav;

import java.awt.Rectangle;
import java.util.List;

import ui.data.xgd.XgdSession;

/**
 * Cuts rectangles to the extent of the device a session shows, or to the extent of the whole
 * drawing when no device is current.
 */
public final class ViewClipper
{
	private final XgdSession session;

	public ViewClipper(XgdSession session)
	{
		this.session = session;
	}

	/** The part of the rectangle inside the extent; the rectangle itself when there is no extent. */
	public Rectangle clip(Rectangle r)
	{
		Rectangle extent = getExtent();
		if (extent == null || extent.isEmpty())
			return r;
		return r.intersection(extent);
	}

	private Rectangle getExtent()
	{
		if (session.hasCurrentDevice())
		{
			List<Integer> b = session.getCurrentDeviceInfo().getBoundsList();
			if (b.size() >= 4)
				return new Rectangle(Math.min(b.get(0), b.get(2)), Math.min(b.get(1), b.get(3)),
						Math.abs(b.get(2) - b.get(0)), Math.abs(b.get(3) - b.get(1)));
		}
		return session.renderer != null ? session.renderer.extrema : null;
	}
}
