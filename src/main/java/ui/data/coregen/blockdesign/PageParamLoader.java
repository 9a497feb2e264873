/*
 * Collects parameter descriptors from an XML file into a map keyed by parameter name. The
 * constructor only records the path; run must be called to parse the file and read five fixed page
 * sections in a set order. getParams returns an empty map before run, or if parsing fails. Each
 * uiparam element becomes a ParamDescriptor built from its param, name and widgetType attributes
 * and the text of its first desc element.
 */
package ui.data.coregen.blockdesign;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PageParamLoader
{
    Document document;
    private HashMap<String, ParamDescriptor> params;
    String path;

    public PageParamLoader(String path) {
        this.path = path;
        params = new HashMap<String, ParamDescriptor>();
    }

    public void run()
    {
        loadDocument();
        loadPages();
    }

    public HashMap getParams() {
        return params;
    }

    private void loadDocument()
    {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        try
        {
            // do not resolve external entities or DTDs
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docBuilder = docBuilderFactory.newDocumentBuilder();
            document = docBuilder.parse(path);
        } catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        } catch (SAXException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Pages are read in this order into one map, so a parameter defined on more than one page
     * keeps the descriptor from the page read last; for example, general_page wins over mio_page.
     */
    private void loadPages() {
        loadPage("mio_page");
        loadPage("clock_page");
        loadPage("ddr_page");
        loadPage("misc_page");
        loadPage("general_page");
    }
    
    /**
     * Only the first element with the page's tag, searched at any depth below the root, is used.
     * Every uiparam at any depth beneath it is added, and a repeated param attribute replaces the
     * earlier entry.
     */
    private void loadPage(String pageName) {
        if(document == null) return;
        Element root = document.getDocumentElement();
        NodeList pageNodes = root.getElementsByTagName(pageName);
        Element pageRoot = (Element) pageNodes.item(0);
        NodeList paramNodes = pageRoot.getElementsByTagName("uiparam");
        if(paramNodes != null && paramNodes.getLength() > 0) {
            for(int i = 0; i < paramNodes.getLength(); i++) {
                Element paramEl = (Element) paramNodes.item(i);
                ParamDescriptor paramDesc = parseParam(paramEl);
                params.put(paramDesc.getAttribute("param"), paramDesc);
            }
        }
    }
    
    private ParamDescriptor parseParam(Element paramEl) {
        String paramName = paramEl.getAttribute("param");
        String label = paramEl.getAttribute("name");
        String widgetType = paramEl.getAttribute("widgetType");
        String tooltip = getChildText(paramEl, "desc");
        ParamDescriptor desc = new ParamDescriptor(paramName, label, widgetType, tooltip);
        return desc;
    }
    
    /**
     * Returns the node value of the first child of the first matching descendant, so only the
     * leading text node counts. Returns null when no such element exists or the element is empty.
     */
    private String getChildText(Element el, String tag) {
        String value = null;
        NodeList nodes = el.getElementsByTagName(tag);
        if(nodes != null && nodes.getLength() > 0) {
            Node node = nodes.item(0);
            if(node instanceof Element) {
                Element e = (Element)node;
                if(e.getFirstChild() != null) {
                    value = e.getFirstChild().getNodeValue();
                }
            }
        }
        return value;
    }
    /**
     * The text is parsed as a decimal int; a missing element gives null, which makes parseInt
     * throw NumberFormatException.
     */
    private int getChildInt(Element el, String tag) {
        String value = getChildText(el, tag);
        return Integer.parseInt(value);
    }
}
