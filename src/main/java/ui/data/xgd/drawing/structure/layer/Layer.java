package ui.data.xgd.drawing.structure.layer;

import java.awt.Color;
import java.awt.Paint;
import java.io.InputStream;

import ui.data.xgd.XgdSession;
import ui.data.xgd.cell.macro.Cell;
import ui.data.xgd.convert.ElementRegistry;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.model.proto.LayerData;
import ui.data.xgd.model.proto.RecordTypes.RecordType;
import ui.data.xgd.proto.ElementKind.ElementTypeKey;
import ui.data.render.paint.Painter2;

/**
 * A layer of a macro: the shapes of one kind of element, drawn in the colors of the element
 * definition with the layer's id. Its records follow its layer record up to the closing layer
 * record.
 */
public final class Layer extends Cell
{
	private final boolean alwaysDrawn;
	private boolean tileDrawn;

	public Layer(XgdSession session, LayerData data, InputStream in)
	{
		id = data.getId();
		type = data.hasType() ? data.getType() : ElementTypeKey.XGD_NONE;
		alwaysDrawn = data.getAlwaysDrawn();
		readTables(session, data.hasHeader() ? data.getHeader() : null, in, RecordType.XGD_LAYER);
	}

	/** An empty layer standing for a cell that has none of its own. */
	public Layer(int id, ElementTypeKey type)
	{
		this.id = id;
		this.type = type;
		this.alwaysDrawn = false;
	}

	public boolean isAlwaysDrawn()
	{
		return alwaysDrawn;
	}

	/** Whether the last culling pass drew this layer as a tile. */
	public boolean isTileDrawn()
	{
		return tileDrawn;
	}

	public void setTileDrawn(boolean drawn)
	{
		tileDrawn = drawn;
	}

	/** The definition of this layer's element: the session's own first, then the registry's. */
	public DeviceElement getElement(XgdSession session)
	{
		if (session != null && session.pendingItems != null)
			for (DeviceElement element : session.pendingItems)
				if (element != null && element.getElementId().intValue() == id)
					return element;
		return ElementRegistry.getElementById(id);
	}

	/** The fill color of the layer's element, gray when the element is unknown. */
	public Color getFillColor()
	{
		DeviceElement element = ElementRegistry.getElementById(id);
		return element != null ? element.getFillColor() : Color.GRAY;
	}

	/** Draws the layer's contents in the style of its element. */
	@Override
	public void draw(XgdSession session, int x, int y)
	{
		DeviceElement element = getElement(session);
		Painter2 renderer = session.renderer;
		if (element != null && renderer.graphics != null)
		{
			Paint pattern = element.fillPaint instanceof Color ? null : element.fillPaint;
			renderer.setStyle(element.getFillColor(), element.getOutlineColor(), element.getComposite(), null, pattern);
		}
		super.draw(session, x, y);
		flush(session);
	}

	/** Ends the drawing of this layer: the renderer goes back to its default style. */
	public void flush(XgdSession session)
	{
		if (session.renderer != null && session.renderer.graphics != null)
			session.renderer.restoreDefaults();
	}

	@Override
	public RecordType getRecordType()
	{
		return RecordType.XGD_LAYER;
	}
}
