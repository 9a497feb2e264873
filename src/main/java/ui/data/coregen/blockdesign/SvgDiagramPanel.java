/*
 * Shows the processing system block diagram as an interactive SVG and keeps it in step with the
 * model. The constructor picks the image by device type and parses it into a dynamic Batik canvas.
 * It then binds click handlers to every rect and text element and sets the check marks from
 * current parameter values. Clicks are handed to the Swing thread, where the element's label is
 * mapped to a configuration section name passed to fireEvent. Model updates and mode toggles edit
 * the DOM through the canvas's update queue, followed by the shared repaintTask.
 */
package ui.data.coregen.blockdesign;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGDocument;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.utils.AppEnvironment;
import ui.utils.SvgUtils;
import ui.e.icon.Icons;

public class SvgDiagramPanel extends AddNetsDialog implements ActionListener, ParamListener {

    public static final long serialVersionUID = 2L;

    /**
     * loadSvg replaces this canvas before the constructor adds it, so the component shown is the
     * canvas holding the parsed document. If loading fails, this first, empty canvas is added
     * instead.
     */
    JSVGCanvas svgCanvas = new JSVGCanvas();

    SVGDocument svgDocument;

    /**
     * Created in loadSvg and queued after each DOM edit. It stays null when no document was
     * loaded.
     */
    Runnable repaintTask;

    HACGCJModel model;

    public SvgDiagramPanel(HACGCJModel model, String title) {
        super(title);
        this.model = model;
        try {
            if (false) {
                throw (FileNotFoundException) null;
            }
            // loadSvg reports its own failures, so a missing image leaves svgDocument null rather
            // than throwing out of the constructor.
            loadSvg(resolveAltoName());
        } catch (FileNotFoundException e) {
            AppEnvironment.printLine(e.getMessage());
        }
        this.model.addListener(this);
        setLayout(new BorderLayout());
        add(svgCanvas, BorderLayout.CENTER);
        setVisible(true);
        //Initialize check marks 
        refreshCheckMarks();
    }

    private void loadSvg(String imageName) {
        URI uri = null;
        try {
            uri = SvgUtils.getResourceUri(imageName);
        } catch (FileNotFoundException e) {
            AppEnvironment.printLine(e.getMessage());
        } catch (URISyntaxException e) {
            AppEnvironment.printLine(e.getMessage());
        }
        // Without a resource URI nothing is parsed, and svgDocument, repaintTask and the canvas
        // keep their earlier values.
        if (uri == null) return;
        String parser = XMLResourceDescriptor.getXMLParserClassName();
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
        try {
            svgDocument = (SVGDocument) factory.createDocument(uri.toString());
            svgCanvas = new JSVGCanvas();
            // Batik gives the canvas an update manager only for a dynamic document. update and
            // toggleAdvanceMode rely on that manager to edit the DOM after rendering.
            svgCanvas.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
            svgCanvas.setSVGDocument(svgDocument);
            // Add handler that brings up configuration view
            bindRectAndTextHandlers(svgDocument);
            repaintTask = new Runnable() {

                @Override
                public void run() {
                    svgCanvas.repaint();
                }
            };
        } catch (IOException e) {
            AppEnvironment.printLine(e.getMessage());
        }
    }

    /**
     * Normalizes the tree first, then binds every rect and every text element found anywhere in
     * the document.
     */
    private void bindRectAndTextHandlers(Document doc) {
        doc.getDocumentElement().normalize();
        bindRectHandlers(doc.getElementsByTagName("rect"));
        bindTextHandlers(doc.getElementsByTagName("text"));
    }

    private void bindRectHandlers(NodeList rectList) {
        Document doc = (Document) svgCanvas.getSVGDocument();
        // Animation element that is cloned onto special rects
        Element animateElem = doc.getElementById("animateColor2");
        int length = rectList.getLength();
        for (int indx = 0; indx < length; indx++) {
            Element rect = (Element) rectList.item(indx);
            String labelName = rect.getAttribute("label");
            EventTarget rectET = (EventTarget) rect;
            rectET.addEventListener("click", new ClickHandler(), false);
            // special: adds animation to element
            if (ParamUiUtils.isSpecialGroup(labelName)) {
                Node clonedNodeElement = animateElem.cloneNode(true);
                rect.appendChild(clonedNodeElement);
            }
        }
    }

    private void bindTextHandlers(NodeList textList) {
        svgCanvas.getSVGDocument();
        int length = textList.getLength();
        for (int indx = 0; indx < length; indx++) {
            Element textElement = (Element) textList.item(indx);
            EventTarget textET = (EventTarget) textElement;
            textET.addEventListener("click", new ClickHandler(), false);
            // Let pointer events pass through the text
            textElement.setAttribute("pointer-events", "none");
        }
    }

    /**
     * Overwrites the whole style attribute of each labeled rect with rectStyle. DOM getAttribute
     * returns an empty string for a missing label, so unlabeled rects keep their style.
     */
    private void styleLabeledRects(NodeList rectList, String rectStyle) {
        svgCanvas.getSVGDocument();
        int length = rectList.getLength();
        for (int indx = 0; indx < length; indx++) {
            Element rect = (Element) rectList.item(indx);
            String labelName = rect.getAttribute("label");
            // Style the rect if this is a labeled element
            if (!labelName.isEmpty()) {
                rect.setAttribute("style", rectStyle);
            }
        }
    }

    /**
     * Restyles the labeled rects inside the LPD_L1_RECT and ADV_L1_RECT groups with the
     * button_surface fill and a dark stroke.
     */
    private void applyLpdStyle(Document doc) {
        doc.getDocumentElement().normalize();
        Element l1Element = doc.getElementById("LPD_L1_RECT");
        NodeList rectList = l1Element.getElementsByTagName("rect");
        String rectStyle = "fill:url(#button_surface);stroke:#363636";
        styleLabeledRects(rectList, rectStyle);
        l1Element = doc.getElementById("ADV_L1_RECT");
        rectList = l1Element.getElementsByTagName("rect");
        styleLabeledRects(rectList, rectStyle);
    }

    /**
     * Like applyLpdStyle, but for the LPD_L3_RECT and ADV_L3_RECT groups, using the virtual_light
     * fill and a white stroke at 0.4 opacity.
     */
    private void applyL3Style(Document doc) {
        doc.getDocumentElement().normalize();
        Element l3Element = doc.getElementById("LPD_L3_RECT");
        NodeList rectList = l3Element.getElementsByTagName("rect");
        String rectStyle = "fill:url(#virtual_light);stroke:#FFFFFF;stroke-opacity:0.4";
        styleLabeledRects(rectList, rectStyle);
        l3Element = doc.getElementById("ADV_L3_RECT");
        rectList = l3Element.getElementsByTagName("rect");
        styleLabeledRects(rectList, rectStyle);
    }

    /**
     * Swaps which of the Advance_Mode and Basic_Mode groups is displayed and returns 0. It returns
     * 1 without any change when the canvas has no update manager yet. Only an Advance_Mode style
     * of exactly display:none counts as hidden; in that case Advance becomes inline and Basic
     * becomes none. Any other style, such as display:inline or a missing attribute, hides Advance
     * and shows Basic.
     */
    public int toggleAdvanceMode( ) throws InterruptedException {
        String AdvanceMode;
        String BasicMode;
        if (svgCanvas.getUpdateManager() == null) return 1;
        svgDocument.getDocumentElement().normalize();
        Element advanceElement = svgDocument.getElementById("Advance_Mode");
        Element basicElement = svgDocument.getElementById("Basic_Mode");
        String style = advanceElement.getAttribute("style");
        String basicStyle = basicElement.getAttribute("style");
        if (style.equals("display:none")) {
            AdvanceMode = "display:inline";
            BasicMode = "display:none";
        } else {
            AdvanceMode = "display:none";
            BasicMode = "display:inline";
        }
        // The new styles are chosen here but applied on Batik's update thread. The repaint is
        // queued after them, so it draws the swapped state.
        svgCanvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(() -> {
            advanceElement.setAttributeNS(null, "style", AdvanceMode);
            basicElement.setAttributeNS(null, "style", BasicMode);
        });
        svgCanvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(repaintTask);
        return 0;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void apply(Cell cell, boolean hasModalDialog, boolean hasUserChanged, boolean hasKindChanged, String oldConstraints, String newConstraints, String newNonLimitConstraints) {
    }

    @Override
    public String getValueText() {
        return null;
    }

    /**
     * Once the document is live, the check mark refresh and a repaint are queued on the update
     * thread in that order. Before that, the DOM is edited directly.
     */
    @Override
    public void update(HACGCJModel model) {
        if (svgCanvas.getUpdateManager() != null) {
            svgCanvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(this::refreshCheckMarks);
            svgCanvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(repaintTask);
        } else {
            refreshCheckMarks();
        }
    }

    @Override
    public void updateToolTip(HACGCJModel model) {
    }

    /**
     * Batik delivers DOM events on its own thread, so the handler only captures the target and
     * defers openConfigFor to the Swing event thread.
     */
    class ClickHandler implements EventListener {

        @Override
        public void handleEvent(Event evt) {
            final Element target = (Element) evt.getTarget();
            // Make this run in the event dispatching thread
            SwingUtilities.invokeLater(() -> openConfigFor(target));
        }
    }

    /**
     * Shows or hides every path labeled Check according to the parameter named by its id. The
     * style keeps only its text before the first semicolon and then gets the display entry. For
     * example, fill:#00ff00;display:none with an enabled id becomes fill:#00ff00;display:inline,
     * and any entries after the first are dropped.
     */
    private void refreshCheckMarks() {
        if (svgCanvas.getSVGDocument() == null) return;
        NodeList pathList = svgCanvas.getSVGDocument().getElementsByTagName("path");
        for (int indx = 0; indx < pathList.getLength(); indx++) {
            Element path = (Element) pathList.item(indx);
            String labelName = path.getAttribute("label");
            String styleString;
            if (labelName == null || !labelName.equals("Check")) continue;
            styleString = path.getAttribute("style");
            String id = path.getAttribute("id");
            if (isEnabledForId(id)) {
                // Keep the first style entry, then add the display command to make it show up
                styleString = styleString.split(";")[0] + ";" + "display:inline";
            } else styleString = styleString.split(";")[0] + ";" + "display:none";
            path.setAttributeNS(null, "style", styleString);
        }
    }

    /**
     * Resolves a clicked element to a section. A click inside tspan children climbs to the first
     * non-tspan ancestor and takes that element's tId attribute as the id; other targets use their
     * own id. The label then selects one of five section names for fireEvent, and any other label
     * does nothing.
     */
    private void openConfigFor(Element targetElement) {
        String elementId = null;
        // Walk up out of tspan children to the enclosing element
        if (targetElement.getTagName() != null && targetElement.getTagName().equalsIgnoreCase("tspan")) {
            while (targetElement != null && targetElement.getTagName().equalsIgnoreCase("tspan")) {
                targetElement = (Element) targetElement.getParentNode();
            }
            elementId = targetElement.getAttribute("tId");
        }
        if (targetElement != null) {
            if (elementId == null) elementId = targetElement.getAttribute("id");
            String labelName = targetElement.getAttribute("label");
            // Open the configuration section matching the element's label
            if ((labelName.compareTo("DDR") == 0)) {
                fireEvent("DDR Configuration", elementId);
            } else if (labelName.compareTo("Clocking") == 0) {
                fireEvent("Clock Configuration", elementId);
            } else if (labelName.compareTo("GenSetting") == 0) {
                fireEvent("PS-PL Configuration", elementId);
            } else if (labelName.compareTo("XMPU") == 0) {
                fireEvent("Isolation Configuration", elementId);
            } else if (labelName.compareTo("MIO_CONFIG") == 0) {
                fireEvent("I/O Configuration", elementId);
            }
        }
    }

    /**
     * Upper-cases the id and treats it as a parameter name, so id psu__protection__enable checks
     * PSU__PROTECTION__ENABLE. The id GPIO_CHECK, in any letter case, is true when at least one of
     * the six gpio enables is set.
     */
    private boolean isEnabledForId(String id) {
        if (id == null) return false;
        String config = id.toUpperCase();
        // Special case logical OR for testing of multiple gpio component enablements
        if (config.equals("GPIO_CHECK")) {
            if (isParamEnabled(PsuParameters.gpio0EmioPeripheralEnable) || isParamEnabled(PsuParameters.gpio1EmioPeripheralEnable) || isParamEnabled(PsuParameters.gpio2EmioPeripheralEnable) || isParamEnabled(PsuParameters.gpio0MioPeripheralEnable) || isParamEnabled(PsuParameters.gpio1MioPeripheralEnable) || isParamEnabled(PsuParameters.gpio2MioPeripheralEnable)) return true;
        // Default case is to test the parameter specified by the node id
        } else if (isParamEnabled(config)) return true;
        return false;
    }

    /**
     * Enabled only when the model value is exactly the string 1. A null value, or any other value,
     * counts as disabled.
     */
    private boolean isParamEnabled(String param) {
        String newParam = param.toUpperCase();
        String value = model.getParamValue(newParam);
        // Not enabled if invalid parameter name or parameter not set to enable
        if (value != null && value.equals("1")) return true; else return false;
    }

    /**
     * Picks the diagram resource. Device type CG or EG selects its own variant, and a null or any
     * other value falls back to the default ALTO image.
     */
    private String resolveAltoName( ) {
        String deviceType = model.getParamValue(PsuParameters.deviceType);
        if (deviceType != null) {
            if (deviceType.equals("CG")) return Icons.ALTO_CG.getName(); else if (deviceType.equals("EG")) return Icons.ALTO_EG.getName();
        }
        return Icons.ALTO.getName();
    }
}
