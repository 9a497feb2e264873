/*
 * Reads parameter definitions from an XML file into a map of descriptors. run parses the file into
 * a DOM document and, only if parsing succeeded, walks every parameter element. For each one it
 * builds a ParamHolder from the uniqueid, the first desc text, and the first uiparam element's
 * name and widget type. A small rename table overrides the display name for specific ids. Results
 * go into either a fresh map or one supplied by the caller, so several files can fill one map.
 */
package ui.data.coregen.clock.params;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ui.data.coregen.blockdesign.ParamDescriptor;

public class XmlParameterParser {
    private String xmlFile;
    /**
     * When the second constructor is used, this is the caller's own map, so entries are added to
     * it directly and replace any earlier entry with the same key.
     */
    private HashMap<String,ParamDescriptor> parameters;
    private Document document;

    private HashMap<String, String> renames;

    public XmlParameterParser( String xmlFileName ) {
        xmlFile = xmlFileName;
        parameters = new HashMap<String,ParamDescriptor>();

        initRenames();
    }

    public XmlParameterParser( String xmlFileName, HashMap<String,ParamDescriptor> params ) {
        xmlFile = xmlFileName;
        parameters = params;

        initRenames();
    }

    private void initRenames() {
        renames = new HashMap<String, String>();
        renames.put( "PS_TRACE_PERIPHERAL_ENABLE", "Trace" );
        renames.put( "PS_PCIE_RESET_ENABLE", "CPM4" );
    }

    public void run() {
        parseXml();
        if( document != null ) {
            readParameters();
        }
    }

    public HashMap getParameters() {
        return parameters;
    }


    /**
     * Parse the XML file into a DOM document.
     */
    protected void parseXml() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Cleared before parsing, so a failed parse leaves document null. Errors are printed and
        // swallowed, and run then skips reading.
        document = null;

        try {
            // do not resolve external entities or DTDs
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            document = factory.newDocumentBuilder().parse(xmlFile);
        }
        catch( ParserConfigurationException e ) {
            e.printStackTrace();
        }
        catch( SAXException e ) {
            e.printStackTrace();
        }
        catch( IOException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Read the list of parameters defined in this XML file.
     */
    protected void readParameters() {
        NodeList list = document.getDocumentElement().getElementsByTagName("parameter");
        if( list != null && list.getLength() > 0) { 
            for( int index = 0; index < list.getLength(); index++) {
                // Entries are keyed by the holder's "param" attribute. If two elements share a
                // key, the later one in document order wins.
                ParamHolder desc = parseParameter( ( Element ) list.item( index ));
                parameters.put( desc.getAttribute( "param" ), desc );
            }
        }
    }

    /**
     * Parse the parameter element and return its holder.
     */
    protected ParamHolder parseParameter( Element element ) {
        String uniqueId = element.getAttribute( "uniqueid" ).trim();
        String desc = getChildText( element, "desc" );
        Element uiParam = getChildElement( element, "uiparam" );
        // Each parameter element must contain a uiparam element, because uiParam is used
        // unchecked. The name is trimmed, but the widget type is not.
        String uiName = uiParam.getAttribute("name" ).trim();
        String widgetName = uiParam.getAttribute( "widgetType" );

        // For example, an element with uniqueid PS_PCIE_RESET_ENABLE gets the display name CPM4,
        // whatever its uiparam name says.
        if( renames.containsKey( uniqueId )) {
            uiName = renames.get( uniqueId );
        }

        return new ParamHolder( uniqueId, uiName, widgetName, desc );
    }

    protected String getChildText( Element parent, String name ) {
        // Returns null when no matching element exists or it has no children; otherwise it returns
        // the value of its first child node. getElementsByTagName searches all descendants, not
        // just direct children.
        String value = null;
        NodeList list = parent.getElementsByTagName( name );
        if( list != null && list.getLength() > 0 ) {
            if( list.item( 0 ) instanceof Element ) {
                Element element = ( Element ) list.item( 0 );
                if( element.getFirstChild() != null ) {
                    value = element.getFirstChild().getNodeValue();
                }
            }
        }
        return value;
    }

    protected Element getChildElement( Element parent, String name ) {
        Element element = null;
        NodeList list = parent.getElementsByTagName(name);
        if(list != null && list.getLength() > 0 ) {
            if( list.item( 0 ) instanceof Element ) {
            element = ( Element )list.item(0);
            }
        }
        return element;
    }

    private int getChildInt( Element element, String name ) {
        return Integer.parseInt( getChildText( element, name ));
    }
}
