/*
 * A Batik SVG canvas that records which drawn element the user last clicked and reports it as a
 * robot command along with the last mouse press. When the load event dispatch completes,
 * registerClickListeners gives each graphics element that has a bounding box a DOM click listener.
 * That listener stores the clicked element's id and passes m_strRunnable to STRLog.runAfterCommit,
 * while a Swing mouse listener keeps the latest press. getRobotCommand needs both of these before
 * it returns anything. getElementScreenLocation maps an element's box center to absolute screen
 * pixels.
 */
package ui.utils.chart;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import org.apache.batik.anim.dom.SVGGraphicsElement;
import org.apache.batik.dom.svg.SVGOMPoint;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.svg.SVGLoadEventDispatcherAdapter;
import org.apache.batik.swing.svg.SVGLoadEventDispatcherEvent;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGPoint;
import org.w3c.dom.svg.SVGRect;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;

public class SelectableSvgCanvas extends JSVGCanvas implements ResourceHolder, STRComponent{

    /**
     * Timestamp of the last DOM click handled, starting at 0. Listeners sit on nested elements
     * too, so one click bubbling upward reaches several of them with the same event, and only the
     * first may act.
     */
    private long lastClickTime;
    private Resource2 m_resource;
    private MouseEvent lastMouseEvent;
    private String selectedId;
    public Runnable m_strRunnable;

    public SelectableSvgCanvas(Resource2 m_resource)
    {
        super();
        this.m_resource = m_resource;
        this.m_strRunnable = null;
        this.lastMouseEvent = null;
        this.selectedId = null;
        this.lastClickTime = 0;
        STRLog.attachListener(this);

        // Listeners can be attached only once the document has been loaded and dispatched, because
        // registerClickListeners reads svgDocument.
        addSVGLoadEventDispatcherListener(new SVGLoadEventDispatcherAdapter() {
            @Override
            public void svgLoadEventDispatchCompleted(SVGLoadEventDispatcherEvent e) {
                registerClickListeners();
            }
        });
    }
    private void registerClickListeners() {

        // The "*" tag name matches every element, in document order.
        NodeList allElements = svgDocument.getElementsByTagName("*");
        int length = allElements.getLength();
        for (int i = 0; i < length; i++) {
            Element item = (Element) allElements.item(i);
            // Elements whose getBBox returns null get no listener and can never become the
            // selection.
            if (item instanceof SVGGraphicsElement && ((SVGGraphicsElement) item).getBBox() != null) {

                ((EventTarget) item).addEventListener("click", new EventListener() {
                    @Override
                    public void handleEvent(Event evt) {
                        // The target is the innermost clicked element, even when the listener sits
                        // on an ancestor.
                        Element elem = (Element) evt.getTarget();
                        // A click event carrying the same timestamp as the previous one
                        // is not taken as a new selection and leaves the current one
                        if (elem != null && SelectableSvgCanvas.this.lastClickTime != evt.getTimeStamp()) {
                            SelectableSvgCanvas.this.selectedId = elem.getAttribute("id");
                            //Call back str
                            STRLog.runAfterCommit(m_strRunnable, false);
                        } else if (elem == null) {
                            // A click with no target clears the selection, so getRobotCommand
                            // returns null until the next click.
                            SelectableSvgCanvas.this.selectedId = null;
                        }
                        // Updated in every case, so later bubbling copies of this event are
                        // ignored.
                        SelectableSvgCanvas.this.lastClickTime = evt.getTimeStamp();
                    }
                }, false);
            }
        }
        
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Kept for getRobotCommand, which needs the press position alongside the selected
                // id.
                SelectableSvgCanvas.this.lastMouseEvent = e;
            }
        });
    }
    /**
     * Gives the screen-based absolute location of the object in the SVG
     * specified by the id.
     */
    public Point getElementScreenLocation(String id) {

        // Returns null when no element carries the id, and also, below, when the element is not a
        // graphics element.
        Element elemById = svgDocument.getElementById(id);
        if (elemById == null) {
            return null;
        }

        if (elemById instanceof SVGGraphicsElement) {
            SVGRect bbox = ((SVGGraphicsElement) elemById).getBBox();
            Point2D.Float origSvgPoint = centerOf(bbox);

            SVGPoint point = new SVGOMPoint((float)origSvgPoint.getX(), (float)origSvgPoint.getY());
            SVGMatrix scCTM = ((SVGGraphicsElement) elemById).getScreenCTM();
            // The screen CTM maps user-space coordinates to canvas pixels. Adding the component's
            // screen origin then gives absolute coordinates, truncated toward zero by the int
            // casts.
            point = point.matrixTransform(scCTM);

            Point locationOnScreen = getLocationOnScreen();
            Point screenPoint =
                    new Point((int) (point.getX() + locationOnScreen.getX()),
                    (int) (point.getY() + locationOnScreen.getY()));
            return screenPoint;
        }
        return null;
    }

    private Point2D.Float centerOf(SVGRect rect) {
        // A box at x=10, y=20 of width 30 and height 40 gives the center (25, 40).
        float centerX = rect.getX() + (rect.getWidth() / 2.0f);
        float centerY = rect.getY() + (rect.getHeight() / 2.0f);
        Point2D.Float point = new Point2D.Float(centerX, centerY);
        return point;
    }

    @Override
    public void initSTRComponentListener(Runnable r) {
        this.m_strRunnable =r;
    }

    @Override
    public String getRobotCommand() {
        // Both a mouse press and a selected id must have been recorded.
        if (lastMouseEvent == null || selectedId == null) {
            return null;
        }

        return RobotScriptWriter.selectSVGCanvas2(this, selectedId, lastMouseEvent);
    }

    @Override
    public Resource2 getResource() {
        return m_resource;
    }

    @Override
    public void setResource(Resource2 resource) {
        this.m_resource = resource;
    }
}
