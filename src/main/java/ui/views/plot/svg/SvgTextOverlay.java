package ui.views.plot.svg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.svg.JSVGComponent;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGRectElement;
import org.w3c.dom.svg.SVGTextElement;

import ui.data.labtools.sio.HwScan;
import ui.utils.chart.EdtUtil;

/** A component that scans an SVG document for rectangle elements, and then renders the matching text elements beside them. */
public class SvgTextOverlay extends JComponent {
    /** The empty insets to show around this component. */
    private static Insets margin = new Insets(10, 10, 10, 10);

    /** The scan data which owns the SVG document. */
    private HwScan data;

    /** The key used to extract the SVG document from the scan data. */
    private String key;

    /** The component that displays and holds the SVG document to be scanned for text. */
    private JSVGCanvas svgCanvas;

    /** A label that is used for rendering text. */
    private JLabel label = new JLabel();

    /** Initializes this overlay to render the specified SVG document, and calls {@link #update()}. */
    public SvgTextOverlay(HwScan data, String key) {
        this.data = data;
        this.key = key;
        svgCanvas = new JSVGCanvas();

        // post a resize event to the canvas whenever the hierarchy changes
        this.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                ComponentEvent ev = new ComponentEvent(svgCanvas, ComponentEvent.COMPONENT_RESIZED);
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(ev);
            }
        });

        setLayout(new BorderLayout());
        add(svgCanvas);
        update();
    }

    /** Loads the SVG document into the canvas and hides its text. */
    public void update() {
        try {
            String svgDocumentText = data.getLegendSvg(key);
            SVGDocument doc = EdtUtil.loadDocument((JSVGComponent) svgCanvas, (Object) svgDocumentText);

            // initialize document settings
            Element e = doc.getDocumentElement();
            // A fixed 300x1000 viewBox with aspect ratio "none" stretches the legend to any canvas
            // size. paint maps rectangle coordinates back through this viewBox.
            e.setAttribute("viewBox", "0 0 300 1000");
            e.setAttribute("preserveAspectRatio", "none");

            // hide all text
            NodeList textNodes = doc.getElementsByTagName("text");
            for (int i = 0; i < textNodes.getLength(); i++) {
                // This check runs only when assertions are enabled with -ea.
                assert (textNodes.item(i) instanceof SVGTextElement);
                ((SVGTextElement) textNodes.item(i)).setAttribute("visibility", "hidden");
            }

            // The interactive state keeps the document linked to its rendering, which the bound
            // queries in paint use.
            svgCanvas.setDocumentState(JSVGComponent.ALWAYS_INTERACTIVE);
            svgCanvas.setSVGDocument(doc);
        } catch (Exception e) {
            e.printStackTrace();
            svgCanvas.setSVGDocument(null);
        }
        // Without a loaded document, the preferred size is zero so the legend takes no space.
        setPreferredSize(svgCanvas.getSVGDocument() != null ? new Dimension(100, 100) : new Dimension());
    }

    @Override
    public Insets getInsets() {
        return margin;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        // The graphics node is null until Batik has rendered the document once.
        if (svgCanvas.getGraphicsNode() == null) { // nothing rendered yet
            return;
        }

        // reset zoom
        if (!svgCanvas.getRenderingTransform().equals(svgCanvas.getInitialTransform())) {
            svgCanvas.resetRenderingTransform();
        }

        Graphics2D g2 = (Graphics2D) g;
        AffineTransform originalTransform = g2.getTransform();
        Insets ins = getInsets();

        AffineTransform transform = svgCanvas.getViewBoxTransform();
        SVGDocument doc = svgCanvas.getSVGDocument();
        NodeList rects = doc.getElementsByTagName("rect");
        NodeList texts = doc.getElementsByTagName("text");
        // The i-th rectangle is paired with the i-th text element, by document order.
        for (int i = 0; i < rects.getLength(); i++) {
            SVGRectElement rect = ((SVGRectElement) rects.item(i));
            Rectangle2D abs = EdtUtil.getScreenBounds(rect);
            if (abs == null) { // skip rectangles without bounds
                continue;
            }
            // take the y coordinate from the element's attribute
            float y;
            try {
                // A missing or unparsable y attribute, including "", falls back to 0, the top of
                // the viewBox.
                y = Float.parseFloat(rect.getAttribute("y"));
            } catch (Exception e) {
                y = 0;
            }

            // create screen bounding box that considers y
            abs = new Rectangle2D.Double(abs.getX(), y, abs.getWidth(), abs.getHeight());

            // transform coordinates from viewbox to screen
            Rectangle2D rectScreen = transform.createTransformedShape(abs).getBounds2D();

            // draw text
            SVGTextElement text = ((SVGTextElement) texts.item(i));
            label.setText(text.getTextContent());
            label.setSize(label.getPreferredSize());
            // A label taller than its rectangle is skipped. For example, a 16-pixel label is not
            // drawn beside a 12-pixel rectangle.
            if (rectScreen.getHeight() >= label.getHeight()) {
                AffineTransform labelTransform = new AffineTransform(originalTransform);
                // The label is placed at the rectangle's right edge and centered vertically. A
                // rectangle at y 40 with height 20 and a label 16 high puts the label top at 42
                // plus the top inset.
                labelTransform.translate(ins.left + rectScreen.getX() + rectScreen.getWidth(), ins.top + rectScreen.getY()
                        + (rectScreen.getHeight() - label.getHeight()) / 2);
                g2.setTransform(labelTransform);
                label.paint(g2);
                // The original transform is restored so the next label is placed from the same
                // base.
                g2.setTransform(originalTransform);
            }
        }
        // clear the bottom inset
        g.setColor(getBackground());
        // Labels near the bottom can spill into the bottom margin, so it is painted over with the
        // background.
        g.fillRect(0, getHeight() - ins.bottom, getWidth(), ins.bottom);
    }
}
