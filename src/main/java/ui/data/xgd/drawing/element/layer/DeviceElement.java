package ui.data.xgd.drawing.element.layer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.List;

import ui.data.xgd.XgdSession;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.data.xgd.model.proto.LayerDefEntry;
import ui.data.xgd.proto.ElementKind.ElementTypeKey;
import ui.data.xgd.proto.ElementKind.XgdAlpha;
import ui.data.xgd.proto.ElementKind.XgdColorIndex;
import ui.data.xgd.proto.style.PatternKind;
import ui.frmwork.ColorScheme;
import ui.frmwork.NamedKey;
import ui.utils.AppEnvironment;
import ui.utils.swing.theme.ThemeColors;

/**
 * The definition of one kind of drawn element of a device drawing (a layer definition): its name
 * and kind, its colors and fill, the zoom from which it shows, and where it sits in the options
 * tree. The options views switch elements on and off through the public flags.
 */
public final class DeviceElement
{
	public final String m_name;
	public final ElementTypeKey m_category;
	public final String m_colorName;
	public float m_minZoom;

	/** Name of the layer in the drawing files, matched against the names a view lists. */
	public final String layerName;
	/** The options tree folders above this element, outermost first. */
	public final ArrayList<String> hierarchyPath = new ArrayList<String>();

	public boolean hidden;
	public boolean disabled;

	public Paint fillPaint;
	public Paint framePaint;
	public Paint netFillPaint;
	public Paint netFramePaint;

	/** Colors A and B are used with the default colors, C and D with the alternate ones. */
	public Color colorA;
	public Color colorB;
	public Color colorC;
	public Color colorD;

	private final int id;
	private final String displayName;
	private final Color fillColor;
	private final Color outlineColor;
	private final Composite composite;
	private final String toggleName;
	private final String labelName;
	private final boolean hiddenByDefault;
	private final boolean alwaysShown;
	private final boolean group;
	private final boolean fillStyle;
	private final boolean zoomIndependent;
	private final boolean alternate;
	private final boolean skipped;
	private boolean optional;
	private boolean internal;

	public DeviceElement(LayerDefEntry entry)
	{
		this(entry, true);
	}

	/**
	 * With themed set, named colors come from the theme's palette of that name; otherwise the
	 * color indices of the definition are used as they are.
	 */
	public DeviceElement(LayerDefEntry entry, boolean themed)
	{
		id = entry.hasId() ? entry.getId() : -1;
		m_name = entry.getName().toStringUtf8();
		m_category = entry.hasType() ? entry.getType() : ElementTypeKey.XGD_NONE;
		m_colorName = entry.hasColorName() ? entry.getColorName().toStringUtf8() : null;
		m_minZoom = entry.getMinZoom();
		displayName = entry.hasDisplayName() ? entry.getDisplayName().toStringUtf8() : m_name;
		layerName = entry.hasLayerName() ? entry.getLayerName().toStringUtf8() : m_name;
		for (int i = 0; i < entry.getHierarchyCount(); i++)
			hierarchyPath.add(entry.getHierarchy(i).toStringUtf8());

		fillColor = colorOf(entry.hasFillColor() ? entry.getFillColor() : null, themed);
		outlineColor = entry.hasOutlineColor() ? colorOf(entry.getOutlineColor(), themed) : fillColor;
		composite = DeviceRenderHelper.alphaComposite(entry.hasAlpha() ? entry.getAlpha() : XgdAlpha.ALPHA_100);

		toggleName = entry.hasToggleKey() ? entry.getToggleKey().toStringUtf8() : null;
		labelName = entry.hasLabelKey() ? entry.getLabelKey().toStringUtf8() : null;
		hiddenByDefault = entry.getHiddenByDefault();
		alwaysShown = entry.getAlwaysShown();
		group = entry.getGroup();
		fillStyle = entry.getFillStyle();
		zoomIndependent = entry.getZoomIndependent();
		alternate = entry.getAlternate();
		skipped = entry.getSkipped();
		disabled = entry.getDisabled();
		hidden = hiddenByDefault;

		// Patterned elements fill with their pattern in the fill color; others fill plainly.
		Paint pattern = entry.hasPattern() && entry.getPattern() != PatternKind.XGD_SOLID_PATTERN
				? DeviceRenderHelper.getPattern(entry.getPattern(), fillColor) : null;
		fillPaint = pattern != null ? pattern : fillColor;
		framePaint = outlineColor;
		netFillPaint = faded(fillColor);
		netFramePaint = faded(outlineColor);

		List<XgdColorIndex> palette = entry.getPaletteList();
		colorA = palette.size() > 0 ? colorOf(palette.get(0), themed) : fillColor;
		colorB = palette.size() > 1 ? colorOf(palette.get(1), themed) : outlineColor;
		colorC = palette.size() > 2 ? colorOf(palette.get(2), themed) : colorA;
		colorD = palette.size() > 3 ? colorOf(palette.get(3), themed) : colorB;
	}

	private Color colorOf(XgdColorIndex index, boolean themed)
	{
		if (index == null)
			return Color.GRAY;
		if (themed && m_colorName != null)
			return ThemeColors.getColor(m_colorName, index.getNumber(), false);
		return DeviceRenderHelper.getColorOf(index);
	}

	/** The color at half its alpha, used while the view shows nets over the element. */
	private static Color faded(Color c)
	{
		return c == null ? null : new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha() / 2);
	}

	public String getName()
	{
		return m_name;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public ElementTypeKey getType()
	{
		return m_category;
	}

	public Integer getElementId()
	{
		return id;
	}

	public Color getColor()
	{
		return fillColor;
	}

	public Color getFillColor()
	{
		return fillColor;
	}

	public Color getOutlineColor()
	{
		return outlineColor;
	}

	public Composite getComposite()
	{
		return composite != null ? composite : AlphaComposite.SrcOver;
	}

	/** The color scheme key that switches this element on and off, or null. */
	public ColorScheme.ColorKey getToggleKey()
	{
		return keyOf(toggleName);
	}

	/** The color scheme key that switches the labels of this element, or null. */
	public ColorScheme.ColorKey getLabelKey()
	{
		return keyOf(labelName);
	}

	/** The key of the option that owns this element in the options tree, or null. */
	public ColorScheme.ColorKey getOwnerKey()
	{
		return keyOf(toggleName);
	}

	public NamedKey getNamedKey()
	{
		return new NamedKey(m_name, displayName);
	}

	private static ColorScheme.ColorKey keyOf(String name)
	{
		if (name == null || name.isEmpty())
			return null;
		try
		{
			return ColorScheme.ColorKey.valueOf(name);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	public boolean isEnabled()
	{
		return !disabled;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public boolean isVisible()
	{
		return !hidden;
	}

	public void setVisible(boolean visible)
	{
		hidden = !visible;
	}

	public String getLayerName()
	{
		return layerName;
	}

	/** Optional elements start hidden, as do those the definition hides. */
	public boolean isHiddenByDefault()
	{
		return hiddenByDefault || optional;
	}

	public boolean isAlwaysShown()
	{
		return alwaysShown;
	}

	public boolean isGroup()
	{
		return group;
	}

	public boolean isFillStyle()
	{
		return fillStyle;
	}

	public boolean isZoomIndependent()
	{
		return zoomIndependent;
	}

	public boolean isAlternate()
	{
		return alternate;
	}

	/** Skipped elements are left out of views; internal ones are skipped for outside users. */
	public boolean isSkipped()
	{
		return skipped || (internal && !AppEnvironment.isInternalUser());
	}

	public boolean isValid()
	{
		return id >= 0 && m_name != null && !m_name.isEmpty();
	}

	public void setOptional(boolean optional)
	{
		this.optional = optional;
	}

	public void setInternal(boolean internal)
	{
		this.internal = internal;
	}

	/**
	 * Makes this element one of the session's own elements, which its layers draw with.
	 */
	public void applyTo(XgdSession session)
	{
		if (session.pendingItems == null)
			session.pendingItems = new ArrayList<DeviceElement>();
		if (!session.pendingItems.contains(this))
			session.pendingItems.add(this);
	}

	@Override
	public String toString()
	{
		return displayName;
	}
}
