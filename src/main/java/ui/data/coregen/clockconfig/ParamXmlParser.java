/*
 * Reads a pin configuration XML file into a list of ParamElement rows, one per element directly
 * under the root, with subsig elements nested as children of their row. run must be called before
 * getNodes; it parses the file, then walks the root's children and numbers the rows. If parsing
 * fails, the error is printed and the list stays empty. Each row first gets select and emio
 * controls built from its own element, then one control per child element, keyed by that child's
 * pin attribute.
 */
package ui.data.coregen.clockconfig;

import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import ui.customizerjni.HACGCJModel;

public class ParamXmlParser 
{
      /**
       * Stays null when loading fails, and run then skips parsing.
       */
      Document document;
      private Vector<ParamElement> parsedNodes;
      String xmlPath;
      HACGCJModel model;
      
      public ParamXmlParser(HACGCJModel m, String path) {
    	  model = m;
    	  xmlPath = path;
		  parsedNodes = new Vector<ParamElement>();
      }
      
      public void run()
      {
    	  loadDocument();
    	  if (document != null)
    		  parseRoot();
      }
	
	public Vector<ParamElement> getNodes() {
		return parsedNodes;
	}
	
	/**
	 * Returns the same list as getNodes.
	 */
	public Vector<ParamElement> getAllNodes() {
		return parsedNodes;
	}

	private void loadDocument()
	{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	    DocumentBuilder docBuilder;

		// keep external entities out of the parsed document
		try {
			// Disables external general and parameter entities. If the parser does not support a
			// feature, the error is printed and parsing continues with the defaults.
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	    
		try {
			docBuilder = docFactory.newDocumentBuilder();
			// DocumentBuilder.parse(String) takes xmlPath as a URI string.
			document = docBuilder.parse(xmlPath);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * rownum passes through parseNode, which returns the last number it used, and adding one gives
	 * the next top-level row. Example: a first element with two subsig children uses rows 0, 1 and
	 * 2, and the next top-level element starts at 3.
	 */
	private void parseRoot()  {
		    // walk the children of the root element
		    Node root = document.getDocumentElement();
		    root = root.getFirstChild();
            int rownum = 0;
		    if (root != null) {
		    while(root != null) {
		        if (root instanceof Element) {
		            	    rownum = parseNode(root, rownum);
		            	    rownum++;
		    		}
		    	root = root.getNextSibling();
		    	}
		    }
	}
	
	/**
	 * text is the parent's name attribute and is passed to every control in this element and its
	 * subsigs. The parent row is added to parsedNodes, while subsig rows are reachable only
	 * through its children.
	 */
	private int parseNode(Node parentNode, int rownum2) {
		Node childNode = parentNode.getFirstChild();
        String text = ((Element)parentNode).getAttribute("name");
        
        ParamElement parentParam = new ParamElement((Element)parentNode);
        // The emio control is always appended to the row's list, but it is placed at column 54
        // only when the element has emio="true".
        parentParam.addNode( model,"select", rownum2, parentNode, text);
        parentParam.addNode( model,"emio", rownum2, parentNode, text);

        parsedNodes.add(parentParam);
		
		if(childNode != null) { 
		while (childNode != null)
		{
		    // Create Parameter 
			  if (childNode instanceof Element)
			  {
				  // Each subsig takes the next row number. Controls on the parent row that come
				  // after a subsig also receive that incremented number as their row index.
				  if( childNode.getNodeName().equals("subsig"))
                  {  
					  rownum2++;
					  ParamElement childParam = parseSubNode(childNode, rownum2, text);
	                  parentParam.addChild(childParam);
	               }
				  else
				  {
					  String pinsname = ((Element)childNode).getAttribute("pin");
					  parentParam.addNode( model, pinsname, rownum2, childNode, text);
				  }
			  }
			childNode = childNode.getNextSibling();
		}
		}
		return rownum2;
	}


	private ParamElement parseSubNode(Node parentNode, int rownum, String text) {
		Node childNode = parentNode.getFirstChild();
		
		ParamElement parentParam = new ParamElement((Element)parentNode);
		parentParam.addNode( model,"select", rownum, parentNode, text);
		parentParam.addNode( model,"emio", rownum, parentNode, text);

		if(childNode != null) {
		while (childNode != null)
		{
		    // Create Parameter 
			  if (childNode instanceof Element)
			  {
				  String pins = ((Element)childNode).getAttribute("pin");
				  parentParam.addNode( model, pins, rownum, childNode, text);
			  }
			childNode = childNode.getNextSibling();
		  }
		}
		return parentParam;
	}
}
