/*
 * Loads parameter definitions from an XML file into a map of ParamWidget objects keyed by each
 * definition's "param" value. loadSection parses the whole file again on every call, finds the
 * first element named after the section, and turns each uiparam element under it into a
 * ParamDetails and then a widget. The map persists across calls, so loading several sections adds
 * to it. When parsing fails, document stays null and no params are read.
 */
package ui.data.coregen.clockconfig;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ParamXmlReader {

	Document document;
	private HashMap<String, ParamWidget> paramMap;
	String filePath;

	public ParamXmlReader(String path) {
		filePath = path;
		paramMap = new HashMap<String, ParamWidget>();
	}

	public void loadSection(String section) {
		// The file is reread on every call; on a failed parse document is null, so the map keeps
		// only what earlier loads put there.
		parseFile();
		if (document != null) {
			readParams(section);
		}

	}

	public HashMap getParams() {
		return paramMap;
	}

	// Parse the XML data file
	private void parseFile() {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		document = null;
	    try {
	    	// Do not resolve external entities or external DTDs
	    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    	factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    	factory.setExpandEntityReferences(false);
	    	document = factory.newDocumentBuilder().parse(filePath);
	    } catch (ParserConfigurationException pce) {
	    	// Parse failures are printed and swallowed, so document is left null.
	    	pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

	}

	// Search for param tags and add
	private void readParams(String section) {

		// Get Root Element
		Element docEle = document.getDocumentElement();
		// Get section node list
		NodeList paramList = docEle.getElementsByTagName(section);
		// getElementsByTagName searches every depth in document order, so only the first element
		// with the section name is used.
		Element el = (Element) paramList.item(0);
		// uiparam elements are collected at any depth under the section, not only direct children.
		NodeList uiparamList = el.getElementsByTagName("uiparam");

		if (uiparamList != null && uiparamList.getLength() > 0) {
			for (int i = 0; i < uiparamList.getLength(); i++) {

				Element pelement = (Element) uiparamList.item(i);
				ParamDetails pd = readParam(pelement);
				ParamWidget param = new ParamWidget(pd);
				// Keys come from the "param" attribute; a repeated key replaces the earlier widget
				// in the map.
				paramMap.put(pd.getValue("param"), param);
			}
		}

	}

	// Build the details of one uiparam element
	private ParamDetails readParam(Element element) {

		// Get attributes
		String name = element.getAttribute("param");
		String tname = element.getAttribute("name");
		String rw = element.getAttribute("rw");
		String widgetType = element.getAttribute("widgetType");
		String paramType = element.getAttribute("paramType");
		String order = element.getAttribute("order");
		// The tooltip is the text of the first desc element under this uiparam, or null if there
		// is none.
		String tooltip = childText(element, "desc");

		return new ParamDetails(name, tname, rw, widgetType,
				paramType, order, tooltip);
	}

	//---- private methods -------
	private String childText(Element node, String name) {
		String result = null;
		NodeList list = node.getElementsByTagName(name);
		if (list!=null && list.getLength()>0) {
			Element e = (Element)list.item(0);
			if (e.getFirstChild() != null) {
				// Only the first child node is read, so text split across several nodes yields
				// just its first part.
				result = e.getFirstChild().getNodeValue();
			}
		}
		return result;
	}

	private int childInt(Element node, String name) {
		// parseInt throws NumberFormatException when the child is missing (null text) or not a
		// whole number.
		return Integer.parseInt(childText(node, name));
	}


}
