package ui.utils.chart;

import java.awt.Component;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.swing.svg.JSVGComponent;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGRect;
import org.w3c.dom.svg.SVGRectElement;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * Helpers for SVG canvases: running work on the event thread, reading SVG text into a document,
 * and the bounds of SVG elements.
 */
public class EdtUtil {

    private EdtUtil() {
    }

    /** Runs the task now when on the event thread, otherwise later on it. */
    public static void runOnEdt(Component component, Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    /**
     * Runs the task on the event thread once the current event (such as a rendering notice of the
     * canvas) has been handled.
     */
    public static void runWhenReady(Component canvas, Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /**
     * Reads an SVG document for the canvas (the canvas is not changed).
     *
     * @param source the SVG text, or a file or URL to read it from
     */
    public static SVGDocument loadDocument(JSVGComponent canvas, Object source) throws IOException {
        if (source == null) {
            throw new IOException("No SVG document");
        }
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
        if (source instanceof File) {
            return factory.createSVGDocument(((File) source).toURI().toString());
        }
        if (source instanceof URL) {
            return factory.createSVGDocument(source.toString());
        }
        return factory.createSVGDocument("file:/document.svg", new StringReader(source.toString()));
    }

    /**
     * The bounds of the document: its view box, or the bounds of its content when it has none.
     */
    public static Rectangle2D getDocumentBounds(SVGSVGElement svg) {
        SVGRect box = null;
        try {
            box = svg.getViewBox() == null ? null : svg.getViewBox().getBaseVal();
        } catch (RuntimeException e) {
            box = null;
        }
        if (box == null || box.getWidth() <= 0 || box.getHeight() <= 0) {
            box = svg.getBBox();
        }
        return box == null ? null : new Rectangle2D.Float(box.getX(), box.getY(), box.getWidth(), box.getHeight());
    }

    /**
     * The bounds of a rendered rectangle on the screen (in canvas coordinates), or null when it
     * has no rendering.
     */
    public static Rectangle2D getScreenBounds(SVGRectElement rect) {
        SVGRect box = rect.getBBox();
        SVGMatrix m = rect.getScreenCTM();
        if (box == null || m == null) {
            return null;
        }
        AffineTransform at = new AffineTransform(m.getA(), m.getB(), m.getC(), m.getD(), m.getE(), m.getF());
        Rectangle2D r = new Rectangle2D.Float(box.getX(), box.getY(), box.getWidth(), box.getHeight());
        return at.createTransformedShape(r).getBounds2D();
    }
}
