/*
 * Label style that draws labels with SvgLabelVisual. c reads the owning node's NodeInfo tag for
 * the label text and icon, then builds a Batik GraphicsNode for the icon or reuses the cached one,
 * and wraps it in a new visual. a only pushes the new layout, text, font and transform into the
 * existing visual. F measures the text to give a preferred size. The icon and cache are stored on
 * the style instance, so one instance shared by labels with different icons rebuilds the
 * GraphicsNode each time the icon changes.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.dR;
import com.yworks.yfiles.graph.styles.d;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.svg.SVGDocument;

import ui.utils.StringUtils2;
import ui.utils.diagram.node.NodeInfo;
import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;

public class SvgNodeStyle extends d
{
	public static final int VERTICAL_PADDING = 4;
	public static final int HORIZONTAL_PADDING = 2; 
	public static final int MIN_SIZE = 32;

	/**
	 * The default font is enlarged to 24.5 points. The same font is used for painting in c and a
	 * and for measuring in F.
	 */
	private Font font = ComponentUtils.getDefaultFont().deriveFont(24.5f);
	private String labelText;
	private Icons svgSource;

	private GraphicsNode graphicsNode;
	private Icons graphicsSource;
	/**
	 * Passed to every visual as its icon flag. It decides whether text is offset and whether the
	 * icon is painted.
	 */
	private boolean hasSvg;


	public SvgNodeStyle()
	{
		// With no icon given, hasSvg is still true, so visuals reserve icon space and try to paint
		// whatever GraphicsNode the tag provides.
		this.hasSvg = true;
	}

	public SvgNodeStyle(Icons svg)
	{
		// Set only here. An icon picked up later from a node's tag does not turn it on.
		this.hasSvg = svg != null;
		this.svgSource = svg;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	private void applyTag(dP node)
	{
		// A null label or a non-INode owner leaves labelText and svgSource as the previous call
		// left them.
		if (node == null) return;
		dR owner = node.getOwner();

		if (owner instanceof INode)
		{
			Object tag = ((INode)owner).getTag();
			if (tag != null && tag instanceof NodeInfo)
			{
				NodeInfo node_info = (NodeInfo)tag;

				String label = node_info.getLabel();
				if (StringUtils2.isNotEmpty(label)) {
					// A non-empty label wins. Otherwise the NodeInfo name is used, and
					// StringBuilder.append turns a null name into the text "null".
					this.labelText = new StringBuilder(label).toString();
				} else {
					this.labelText = new StringBuilder().append(node_info.getName()).toString();
				}
				this.svgSource = node_info.getIcon();
			}
		}
	}

	protected by c(bt context, dP node)
	{
		this.applyTag(node);

		AffineTransform transform = this.b(node.getLayout(), true);

		// Reused while the icon stays the same; rebuilt when a node brings a different icon.
		if (this.graphicsNode == null || this.graphicsSource != this.svgSource) {
			// The comparison is by reference, so only a different Icons object triggers a rebuild.
			this.graphicsSource = this.svgSource;
			this.graphicsNode = (this.svgSource != null)?
				this.createGraphicsNode() : this.createGraphicsNodeFromTag(node);
		}

		SvgLabelVisual label = new SvgLabelVisual(this.graphicsNode, this.hasSvg);
		label.update(node.getLayout(), node.getText(), this.getFont(), transform, this.hasSvg);

		return label;
	}

	protected GraphicsNode createGraphicsNode()
	{
		try {
			// A new BridgeContext is built each time. An IOException yields null, and
			// SvgLabelVisual then logs the problem and skips the icon.
			UserAgentAdapter userAgentAdapter = new UserAgentAdapter();
			final SVGDocument svg_doc = this.svgSource.getSvgDocument();
			return new GVTBuilder().build(new BridgeContext(userAgentAdapter), svg_doc);
		} catch (IOException ioe) {
			return null;
		}
	}

	protected GraphicsNode createGraphicsNodeFromTag(dP node)
	{
		GraphicsNode root = null;
		
		if (node == null) return root;
		dR owner = node.getOwner();

		if (owner instanceof INode)
		{
			Object tag = ((INode)owner).getTag();
			if (tag != null && tag instanceof NodeInfo)
			{
				Icons svg = ((NodeInfo)tag).getIcon();
				// No icon in the tag gives null, the same result as no tag at all.
				if (svg == null) return root;

				try {
					UserAgentAdapter userAgentAdapter = new UserAgentAdapter();
					final SVGDocument svg_doc = svg.getSvgDocument();
					return new GVTBuilder().build(new BridgeContext(userAgentAdapter), svg_doc);
				} catch (IOException ioe) {
					return null;
				}
			}
		}

		return root;
	}

	/**
	 * Expects the visual created by c. It does not rerun applyTag, so the icon chosen when the
	 * visual was created stays.
	 */
	protected by a(bt context, by label, dP node)
	{
		((SvgLabelVisual)label).update(node.getLayout(), node.getText(), this.getFont(), this.b(node.getLayout(), true), this.hasSvg);
		return label;
	}

	protected SizeD F(dP node)
	{
		String text = node.getText();
		if (!text.isEmpty())
		{
			// determine shape of text
			FontRenderContext frc = new FontRenderContext(this.font.getTransform(), true, true);
			TextLayout tl = new TextLayout(text, font, frc);
			Rectangle2D b = tl.getBounds();

			// determine minimum size required by text
			double width = b.getWidth(), height = tl.getAscent() + tl.getDescent();
			// Width is ceil(0.5 + text width) + 32 + 12, e.g. 100 gives 145. Height is
			// max(ceil(0.5 + text height), 32) + 4, e.g. 30 gives 36.
			return new SizeD(Math.ceil(0.5 + width) + MIN_SIZE + HORIZONTAL_PADDING * 6, Math.max(Math.ceil(0.5 + height), MIN_SIZE) + VERTICAL_PADDING);
		}

		// Empty text gets a fixed 94 by 36: 50 for the text plus 32 plus 12, by 32 plus 4.
		return new SizeD(50 + MIN_SIZE + HORIZONTAL_PADDING * 6, MIN_SIZE + VERTICAL_PADDING);
	}

}
