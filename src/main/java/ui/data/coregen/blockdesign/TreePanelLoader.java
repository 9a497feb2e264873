/*
 * Reads the TreePanel entries of an XML file in the constructor, turning each into a ParamHeader
 * with its title and type, and with its datafile attribute as key. Headers keep document order,
 * and getTrees returns the same vector the loader holds. If parsing fails, document stays null,
 * loading is skipped and the list stays empty.
 */
package ui.data.coregen.blockdesign;

import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TreePanelLoader 
{
    Document document;
    String path; //path to the file the tree panels are parsed from
    Vector<ParamHeader> trees = new Vector<ParamHeader>();

    public TreePanelLoader(String path) {
        this.path = path;
        loadDocument();
        if (document != null)
            loadTrees();
    }


    /**
     * Parse errors are printed and swallowed; the constructor relies on document staying null to
     * skip loadTrees.
     */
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
     * getElementsByTagName finds TreePanel elements at any depth, including nested ones, in
     * document order. Under DOM rules a missing attribute yields an empty string, so the matching
     * header field is empty rather than null.
     */
    private void loadTrees()
    {
        Element root = document.getDocumentElement();
        NodeList paramNodes = document.getElementsByTagName("TreePanel");
        if (paramNodes != null && paramNodes.getLength() > 0)
        {
            for (int i = 0; i < paramNodes.getLength(); i++)
            {
                Node node = paramNodes.item(i);
                if(node instanceof Element)
                {
                    Element el = (Element) paramNodes.item(i);
                    ParamHeader header = new ParamHeader();
                    header.m_title = el.getAttribute("title");
                    header.key = el.getAttribute("datafile");
                    header.type = el.getAttribute("type");
                    trees.add(header);
                }
            }
        }
    }

    public Vector<ParamHeader> getTrees() {
        return trees;
    }
}
