/*
 * Shows an SVG diagram, loaded from the resource named by iconName, in a dynamic Batik canvas and
 * turns its shapes into page selectors. On load it picks one of two layers by the open project's
 * device. It then attaches a click listener and a copy of the animateColor element to every rect
 * and polygon, and lays a hidden copy of the checkIcon element over each peripheral rect.
 * updateCheckIcons shows or hides each copy by isPeripheralUsed. A click is passed to the Swing
 * event thread, where the clicked element's tag picks the page title sent to listeners.
 */
package ui.data.coregen.clockconfig;

import java.awt.BorderLayout;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.SwingUtilities;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGDocument;

import ui.PlanAhead;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.CoregenBlock;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.SvgUtils;

class ZynqSvgPanel extends PeripheralSelectionPage
{
    public static final long serialVersionUID = 2L;
    
    JSVGCanvas canvas;
    Runnable repaintTask;
    /**
     * loadDiagram creates canvas, so it runs before canvas is added; the final updateCheckIcons
     * sets each check icon's initial visibility.
     */
    public ZynqSvgPanel(HACGCJModel model, String iconName, String title)
    {
        super(model, iconName, title);

        loadDiagram(iconName);
        setLayout(new BorderLayout());
        add(canvas, BorderLayout.CENTER);
        setVisible(true);
        updateCheckIcons();
    }

    /**
     * If the resource cannot be found, its message is printed and the canvas is left without a
     * document, so the icon methods later return early.
     */
    private void loadDiagram(String iconName)
    {
        URI location = null;
        try
        {
            location = SvgUtils.getResourceUri(iconName);
        }
        catch (FileNotFoundException e)
        {
            AppEnvironment.printLine(e.getMessage());
        }
        catch (URISyntaxException e)
        {
            AppEnvironment.printLine(e.getMessage());
        }

        String parser = XMLResourceDescriptor.getXMLParserClassName();
        SAXSVGDocumentFactory vector = new SAXSVGDocumentFactory(parser);

        // Show the document in the canvas
        canvas = new JSVGCanvas();
        if (location == null)
            return;

        try
        {
            // Get the SVGDocument from the URI
            SVGDocument doc = (SVGDocument) vector.createDocument(location.toString());
            
            // Dynamic mode keeps the DOM live, which the click listeners and the later style
            // changes need.
            canvas.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
            canvas.setSVGDocument(doc);
            
            repaintTask = new Runnable()
            {
                @Override
                public void run()
                {
                    canvas.repaint();                    
                }               
            };  
            
            initDocument(doc);

        }
        catch (IOException exception)
        {
            AppEnvironment.printLine(exception.getMessage());
        }    
        
    }
    
    /**
     * Shows layer2 and hides layer1 when the part's device name matches one of three names,
     * ignoring case. Otherwise, including when no project is open, layer1 is shown. Both ids must
     * exist in the document.
     */
    public int updateLayerVisibility(Document doc, boolean isVisible)
    {
    	boolean secondLayer = false;
    	int err = 0;
    	
        ProjectManager projMgr = PlanAhead.getInstance().getLastOpenedProject();
        if (null != projMgr)
        {
            CoregenBlock current = new CoregenBlock(projMgr.getPart());
            String device = current.getDeviceName();
            
            if (device.compareToIgnoreCase("xc7Z007s") == 0 ||
                           device.compareToIgnoreCase("xc7Z012s") == 0 ||
                           device.compareToIgnoreCase("xc7Z014s") == 0)
            {
                secondLayer = true;
            }
        }

        Element layer1Element = doc.getElementById("layer1");
        Element layer2Element = doc.getElementById("layer2");

        if (secondLayer)
        {
            layer1Element.setAttributeNS(null, "style", "display:none");
            layer2Element.setAttributeNS(null, "style", "display:inline");
        }
        else
        {
            layer1Element.setAttributeNS(null, "style", "display:inline");
            layer2Element.setAttributeNS(null, "style", "display:none");
        }
        
    	return err;
    }
    
    private void initDocument(Document doc)
    {
        // normalize merges adjacent text nodes before the element lookups.
        doc.getDocumentElement().normalize();

		updateLayerVisibility(doc, false);
		
		bindClickHandlers(doc.getElementsByTagName("rect"));
		bindClickHandlers(doc.getElementsByTagName("polygon"));
        
        // Once all the click handlers are in place, place the check icons
        // in their respective place
        placeCheckIcons();
    }

    /**
     * Requires an element with id animateColor. Each node gets its own non-capture click listener
     * and a deep copy of that element as its last child.
     */
    private void bindClickHandlers(NodeList nodes)
    {
        Document doc = (Document) this.canvas.getSVGDocument();

        Element animateColorElement = doc.getElementById("animateColor");
        
        Element element;
        int length = nodes.getLength();
        
        for (int i = 0; i < length; ++i)
        {
            element = (Element) nodes.item(i);
            ((EventTarget)element).addEventListener("click", new SvgClickListener(), false);
            element.appendChild((animateColorElement.cloneNode(true)));
        }
    }
        
    /**
     * Rewrites each check icon's style by keeping only the part before the first ';' and appending
     * a display value. For example, "fill:green;display:none" becomes "fill:green;display:inline"
     * for a used peripheral. Each peripheral rect needs its Check_ copy, which placeCheckIcons
     * creates.
     */
    public void updateCheckIcons()
    {
        if (this.canvas.getSVGDocument() == null) return;
        
        Document doc = (Document)this.canvas.getSVGDocument();
        
        NodeList nodes = canvas.getSVGDocument().getElementsByTagName("rect");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Element currElement = (Element) nodes.item(i);

            // Only the peripheral elements have the check icons below them
            if (currElement.getAttribute("tag").equals("peripheral"))
            {
                // This id must match the one given in addCheckIcon; a peripheral rect without its
                // copy would leave checkIcon null.
                Element checkIcon = doc.getElementById("Check_" + currElement.getAttribute("id"));
                String styleAttr = checkIcon.getAttribute("style");
                
                if(isPeripheralUsed(currElement.getAttribute("id")))
                    styleAttr = styleAttr.split(";")[0].concat(";" + "display:inline");
                else
                    styleAttr = styleAttr.split(";")[0].concat(";" + "display:none");
                
                checkIcon.setAttributeNS(null, "style", styleAttr);
            } 
        }
    }
    
    /**
     * Once the canvas has an update manager and queue, DOM changes and a repaint are queued on it;
     * before that, DOM changes are made at once.
     */
    public void refresh()
    {
        // The icon update is queued before repaintTask, so the repaint sees the new styles.
        if(canvas.getUpdateManager()!=null && canvas.getUpdateManager().getUpdateRunnableQueue()!=null)
        {
            canvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(this::updateCheckIcons);
            canvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(repaintTask);
        }
        else
            updateCheckIcons();
    
    }
    
    private void placeCheckIcons()
    {
    
        if (canvas.getSVGDocument() == null) return;
        
        // Place the check icons on top of the peripheral icons.
        NodeList nodes = canvas.getSVGDocument().getElementsByTagName("rect");
        for (int i = 0; i < nodes.getLength(); i++)
        {
            // If this id corresponds to a peripheral, place check icon over it
            Element currElement = (Element) nodes.item(i);
            if (currElement.getAttribute("tag").equals("peripheral"))
            {
                addCheckIcon(currElement);
            }
        }
    }

    /**
     * Places the copy near the right edge, three quarters of the way down the rect: with x 100,
     * width 80, y 50 and height 40, it lands at x 160, y 80. The four attributes must parse as
     * numbers. The id, Check_ plus the rect's id, is what updateCheckIcons looks up.
     */
    private void addCheckIcon(Element currElement)
    {
        double x = Double.valueOf(currElement.getAttribute("width"));
        double y = Double.valueOf(currElement.getAttribute("height"));

        x = Double.valueOf(currElement.getAttribute("x")) + x - 20;
        y = Double.valueOf(currElement.getAttribute("y")) + y * 3 / 4;

        Document doc = canvas.getSVGDocument();

        Element checkIcon = (Element) doc.getElementById("checkIcon").cloneNode(true);
        checkIcon.setAttributeNS(null, "x", Double.toString(x));
        checkIcon.setAttributeNS(null, "y", Double.toString(y));
        checkIcon.setAttribute("id", "Check_" + currElement.getAttribute("id"));
        
        // Make the check icon invisible by default
        String styleAttr = checkIcon.getAttribute("style");
        styleAttr = styleAttr.split(";")[0].concat(";" + "display:none"); 
        checkIcon.setAttributeNS(null, "style", styleAttr);
                
        // The copy is appended to the root, so it is drawn after, and above, earlier content.
        doc.getDocumentElement().appendChild(checkIcon);
    }

    
    
    /**
     * Posts each click to the Swing event thread, so listeners run there rather than on the thread
     * delivering DOM events.
     */
    class SvgClickListener implements EventListener
    {

        @Override
        public void handleEvent(final Event evt)
        {
            final Element target = (Element)evt.getTarget();
            
            SwingUtilities.invokeLater(
               () -> dispatchSelection(target) );
        }
    }

    /**
     * Each tag maps to one page title, and at most one matches because tags compare exactly and
     * case-sensitively. An element without a tag yields an empty string and notifies nobody.
     */
    private void dispatchSelection(Element target) 
    {
        if(target!=null)
        {
            String event = target.getAttribute("tag");
            if(event.compareTo("DDR")==0)
                ZynqSvgPanel.this.notifyListeners("DDR Configuration", target.getAttribute("id"));
            if (event.compareTo("clkGen") ==0)
                ZynqSvgPanel.this.notifyListeners("Clock Configuration", target.getAttribute("id"));
            if(event.compareTo("peripheral")==0)
                ZynqSvgPanel.this.notifyListeners("MIO Configuration", target.getAttribute("id"));
            if(event.compareTo("coreConfig")==0)
            {
            	// For coreConfig, the id comes from the parent element, not from the clicked one.
            	Element parentNode = (Element)target.getParentNode();
            	if(parentNode!=null)
            		ZynqSvgPanel.this.notifyListeners("PS-PL Configuration", parentNode.getAttribute("id"));
            }
            if(event.compareTo("SMC")==0)
            	ZynqSvgPanel.this.notifyListeners("SMC Timing Calculation", target.getAttribute("id"));
            if(event.compareTo("mio")==0)
                ZynqSvgPanel.this.notifyListeners("Peripheral I/O Pins", target.getAttribute("id"));
            if(event.compareTo("GIC")==0)
                ZynqSvgPanel.this.notifyListeners("Interrupts", target.getAttribute("id"));
        }    }

}
