package ui.utils;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgent;
import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.svg.SVGDocument;

/**
 * Helpers for turning SVG resources into shapes: locating the resource, reading the document,
 * building its graphics tree and fitting it into a rectangle.
 */
public class SvgUtils {

    private SvgUtils() {
    }

    /**
     * The address of an SVG resource given as a URL, URI, file, or name (a class path resource,
     * else a file path).
     *
     * @throws FileNotFoundException when a name is neither a class path resource nor a file
     */
    public static URI getResourceUri(Object resource) throws FileNotFoundException, URISyntaxException {
        if (resource instanceof URI) {
            return (URI) resource;
        }
        if (resource instanceof URL) {
            return ((URL) resource).toURI();
        }
        if (resource instanceof File) {
            return ((File) resource).toURI();
        }
        String name = String.valueOf(resource);
        URL url = SvgUtils.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
        if (url != null) {
            return url.toURI();
        }
        File file = new File(name);
        if (!file.exists()) {
            throw new FileNotFoundException("Resource not found: " + name);
        }
        return file.toURI();
    }

    /** The same as {@link #getResourceUri(Object)} for a name. */
    public static URI toUri(String name) throws FileNotFoundException, URISyntaxException {
        return getResourceUri(name);
    }

    /** Reads the SVG document at the address. */
    public static SVGDocument createDocument(UserAgent user, String uri) throws IOException {
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(user.getXMLParserClassName());
        return factory.createSVGDocument(uri);
    }

    /** Builds the graphics tree of a document, for painting or for its outline. */
    public static GraphicsNode buildGraphicsNode(UserAgent user, SVGDocument doc) {
        BridgeContext ctx = new BridgeContext(user, new DocumentLoader(user));
        ctx.setDynamicState(BridgeContext.STATIC);
        return new GVTBuilder().build(ctx, doc);
    }

    /** The bounds of what the document draws. */
    public static Rectangle2D getDocumentBounds(SVGDocument doc, GraphicsNode node) {
        Rectangle2D bounds = node == null ? null : node.getGeometryBounds();
        if (bounds == null && node != null) {
            bounds = node.getPrimitiveBounds();
        }
        return bounds != null ? bounds : new Rectangle2D.Double();
    }

    /**
     * The transform that maps the document bounds onto the target rectangle.
     *
     * @param keepAspect whether both directions are scaled alike (the drawing then sits centred in
     *            the target)
     */
    public static AffineTransform createFitTransform(SVGDocument doc, GraphicsNode node, Rectangle2D target,
        Rectangle2D docBounds, boolean keepAspect) {
        AffineTransform at = new AffineTransform();
        if (docBounds == null || docBounds.getWidth() <= 0 || docBounds.getHeight() <= 0) {
            return at;
        }
        double sx = target.getWidth() / docBounds.getWidth();
        double sy = target.getHeight() / docBounds.getHeight();
        if (keepAspect) {
            sx = sy = Math.min(sx, sy);
        }
        double dx = target.getX() + (target.getWidth() - docBounds.getWidth() * sx) / 2;
        double dy = target.getY() + (target.getHeight() - docBounds.getHeight() * sy) / 2;
        at.translate(dx, dy);
        at.scale(sx, sy);
        at.translate(-docBounds.getX(), -docBounds.getY());
        return at;
    }
}
