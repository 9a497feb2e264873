/*
 * Node style that draws an SVG held as a Batik GraphicsNode, either as a vector visual scaled at
 * paint time (ScaledSvgVisual) or, with image rendering on, as a bitmap rasterised at the current
 * zoom (ImageVisual). The GraphicsNode comes from svgSource when that is set. Otherwise, on the
 * vector path, it is built lazily from the icon of the node's tag (NodeInfo or IconNode) and then
 * cached in the style, so every node drawn by this instance shares it. The update methods reuse
 * the old visual when it shows the same GraphicsNode and, for bitmaps, when the pixel size still
 * matches; otherwise they create a new visual.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graphml.GraphML;
import com.yworks.yfiles.graphml.GraphMLSharingPolicy;
import com.yworks.yfiles.graphml.XamlAttributeWritePolicy;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.input.cP;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.StringReader;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.dom.svg.SVGDocumentFactory;
import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.svg.SVGDocument;

import ui.e.icon.Icons;
import ui.utils.diagram.node.IconNode;
import ui.utils.diagram.node.NodeInfo;

public class SvgNodeStyle2
    extends com.yworks.yfiles.graph.styles.f
{
  /**
   * Shared by every node this instance draws; set by setSvgSource or, while still null, by
   * buildGraphicsNode on the vector path.
   */
  GraphicsNode graphicsNode;
    String svgSource;
    /**
     * False by default, which selects vector drawing.
     */
    boolean imageRendering = false;


    public SvgNodeStyle2 copyStyle() {
        return (SvgNodeStyle2) super.tb();
    }

    protected by c(bt context, INode node) {
        // The image path skips the lazy build, so without svgSource it shows the tag-icon
        // fallback.
        if (isImageRendering()) {
            return createImageVisual(context, node);
        }
        if (graphicsNode == null) {
            graphicsNode = buildGraphicsNode(node);
        }
        return createGraphicsVisual(context, node);
    }

    protected by a(bt context, by oldVisual, INode node) {
        if (isImageRendering()) {
            return updateImageVisual(context, oldVisual, node);
        }
        if (graphicsNode == null) {
            graphicsNode = buildGraphicsNode(node);
        }
        return updateGraphicsVisual(context, oldVisual, node);
    }

    @GraphML(shareable = GraphMLSharingPolicy.ALWAYS, writeAsAttribute = XamlAttributeWritePolicy.ALWAYS)
    public String getSvgSource() {
        return svgSource;
    }

    @GraphML(shareable = GraphMLSharingPolicy.ALWAYS, writeAsAttribute = XamlAttributeWritePolicy.ALWAYS)
    public void setSvgSource(String value) {
        String oldValue = svgSource;
        // Null-safe change check: equal strings, or null replaced by null, skip the reparse.
        if ((value == null) ? (null != oldValue) : !value.equals(oldValue)) {
            svgSource = value;
            // Parsing happens immediately. A null source clears the node, so the next vector draw
            // rebuilds it from the node's tag; an IOException while loading also leaves it null.
            graphicsNode = (svgSource == null) ? null : loadSvgGraphicsNode(null, svgSource);
        }
    }

    GraphicsNode getGraphicsNode() {
        return graphicsNode;
    }


    /**
     * Gives 1x1 when there is no GraphicsNode, so the null case never yields a zero size.
     */
    public SizeD getPreferredSize() {
        GraphicsNode gn = getGraphicsNode();
        if (gn == null) {
            return new SizeD(1, 1);
        }
        Rectangle2D r = gn.getBounds();
        return new SizeD(r.getWidth(), r.getHeight());
    }


    public boolean isImageRendering() {
        return imageRendering;
    }


    public void setImageRendering(boolean imageRendering) {
        this.imageRendering = imageRendering;
    }

    /**
     * The image itself when it is a BufferedImage, else a copy drawn into one of its size.
     */
    private static BufferedImage toBufferedImage(java.awt.Image image) {
      if (image instanceof BufferedImage) {
        return (BufferedImage) image;
      }
      // Math.max keeps each side at least 1, since AWT reports -1 for a width or height that is
      // not yet known.
      BufferedImage copy = new BufferedImage(Math.max(1, image.getWidth(null)), Math.max(1, image.getHeight(null)),
          BufferedImage.TYPE_INT_ARGB);
      java.awt.Graphics2D g = copy.createGraphics();
      g.drawImage(image, 0, 0, null);
      g.dispose();
      return copy;
    }

    /**
     * Returns the tag icon's image regardless of width and height; only when there is no icon does
     * it create a blank width x height RGB image.
     */
    private BufferedImage createTagImage(INode node, int width, int height) {
      Icons result = null;
      if (node != null) {
        Object tag = node.getTag();
        if (tag != null) {
          if (tag instanceof NodeInfo) {
            result = ((NodeInfo) tag).getIcon();
          } else if (tag instanceof IconNode) {
            result = ((IconNode) tag).getIcon();
          }
            if (result != null) {
              return toBufferedImage(result.getImage());
            }
        }
      }
      return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    public boolean isHit(cP inputModeContext, INode node, PointD p) {
        return super.a(inputModeContext, p, node);
    }

    by createImageVisual(bt context, INode node) {
        GraphicsNode gn = getGraphicsNode();
        if (gn == null) {
            return new ImageVisual((GraphicsNode) null, this.createTagImage(node,1,1), node.getLayout());
        }

        com.yworks.yfiles.geometry.k layout = node.getLayout();
        double zoom = context.getZoom();
        double w = layout.cO() * zoom;
        double h = layout.getHeight() * zoom;
        // Passing a null node always yields a blank canvas of the zoomed size, rounded up and at
        // least 1x1; a 40x20 node at zoom 1.5 gives 60x30 pixels.
        BufferedImage image = createTagImage(null, Math.max(1, (int) Math.ceil(w)), Math.max(1, (int) Math.ceil(h)));
        if(w > 0 && h > 0) {
          Graphics2D g = image.createGraphics();
          g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
          g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
          Rectangle2D bounds = gn.getBounds();

          // Maps the SVG bounds onto the whole canvas, then shifts by the bounds origin so the
          // SVG's top-left corner lands at 0,0.
          g.scale(w / bounds.getWidth(), h / bounds.getHeight());
          g.translate(-bounds.getX(), -bounds.getY());
          gn.paint(g);
          g.dispose();
        }

        return new ImageVisual(gn, image, layout);
    }

    by updateImageVisual(bt context, by oldVisual, INode node) {
        // Reuse needs the same GraphicsNode, an unchanged layout size, and an image whose pixel
        // size equals the zoomed size rounded up, so a change of zoom alone forces a new raster.
        if (oldVisual instanceof ImageVisual) {
            ImageVisual imageVisual = (ImageVisual) oldVisual;
            if (getGraphicsNode() == imageVisual.getGraphicsNode()) {
                com.yworks.yfiles.geometry.k layout = node.getLayout();
                double w = layout.cO();
                double h = layout.getHeight();
                com.yworks.yfiles.geometry.k oldLayout = imageVisual.getLayout();
                if (w == oldLayout.cO() && h == oldLayout.getHeight()) {
                    double zoom = context.getZoom();
                    int iw = (int) Math.ceil(w * zoom);
                    int ih = (int) Math.ceil(h * zoom);
                    Image image = imageVisual.getImage();
                    if (image.getWidth(null) != iw || image.getHeight(null) != ih) {
                        return createImageVisual(context, node);
                    } else {
                        // Only the position can differ here, so the new layout is set without
                        // repainting the bitmap.
                        imageVisual.setLayout(layout);
                        return oldVisual;
                    }
                }
            }
        }
        return createImageVisual(context, node);
    }

    by createGraphicsVisual(bt context, INode node) {
        return new ScaledSvgVisual(getGraphicsNode(), node.getLayout());
    }

    by updateGraphicsVisual(bt context, by oldVisual, INode node) {
        // Vector visuals scale at paint time, so the same GraphicsNode is enough for reuse and
        // only the layout is replaced.
        if (oldVisual instanceof ScaledSvgVisual && getGraphicsNode() ==
                                                   ((ScaledSvgVisual) oldVisual).getGraphicsNode()) {
            ((ScaledSvgVisual) oldVisual).setLayout(node.getLayout());
            return oldVisual;
        }
        return createGraphicsVisual(context, node);
    }


    /**
     * location may be null, as setSvgSource passes it; an IOException gives null, and other
     * exceptions propagate to the caller.
     */
    static GraphicsNode loadSvgGraphicsNode(String location, String xamlString) {
        // 1. Load the SVG document
        SVGDocument document;
        try {
            UserAgentAdapter userAgentAdapter = new UserAgentAdapter();
            SVGDocumentFactory documentFactory =
                new SAXSVGDocumentFactory(userAgentAdapter.getXMLParserClassName());
            document = documentFactory.createSVGDocument(location, new StringReader(xamlString));

            // 2. Create the GraphicsNode from the document
            return new GVTBuilder().build(new BridgeContext(userAgentAdapter), document);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A null node, a tag that is neither NodeInfo nor IconNode, a null icon, or an IOException
     * from getSvgDocument each give null, so a later vector draw tries the build again.
     */
    protected GraphicsNode buildGraphicsNode(INode node) {
      if(null != node) {
        Object tag = node.getTag();
        Icons icons = null;
        if(null != tag) {
          if(tag instanceof NodeInfo) {
            NodeInfo nodeInfo = (NodeInfo)tag;
            icons = nodeInfo.getIcon();
          } else if(tag instanceof IconNode) {
            IconNode iconNode = (IconNode)tag;
            icons = iconNode.getIcon();
          }
        }
        if(icons == null) {
          return null;
        }
        try {
          UserAgentAdapter userAgentAdapter = new UserAgentAdapter();
          SVGDocument document = icons.getSvgDocument();
          return new GVTBuilder().build(new BridgeContext(userAgentAdapter), document);
        } catch (IOException e) {
        }
      }
      return null;

    }

    /**
     * Goes through copyStyle, which calls the superclass tb rather than this override, so there is
     * no recursion.
     */
    @Override
    public com.yworks.yfiles.graph.styles.f tb() {
        return copyStyle();
    }

    /**
     * Returns the same copy as tb.
     */
    @Override
    public Object clone() {
        return copyStyle();
    }

}
