/*
 * Shows one DOM element as a Swing tree node and gives it text for display and numeric sorting. It
 * holds the element and the model that built it, and finds other elements' text through that
 * model. toString gives a short label for tree rows, describe gives the full label, and getText
 * gives the first text run.
 */
package ui.utils.swing.xmltree;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import ui.utils.StringUtils2;

public class XmlNode extends DefaultMutableTreeNode implements Comparator {

	private Element element;
	private XmlTreeModel model;

	public XmlNode (XmlTreeModel model, Element element) {
		this.model = model;
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	/**
	 * Each argument is an element name, looked up below this node with the model's depth-first
	 * findText. Both texts must be numeric to be ordered; otherwise, or if parsing fails, the
	 * result is 0 (equal). For example, texts "2.5" and "10" give -1.
	 */
	public int compareNumeric (String s1, String s2) {
		String text1 = findText (s1);
		String text2 = findText (s2);
		double d1 = 0.0;
		double d2 = 0.0;
		if (StringUtils2.isNumeric (text1) && StringUtils2.isNumeric (text2)) {
			try {
				d1 = Double.parseDouble (text1);
				d2 = Double.parseDouble (text2);
				return ((Double)d1).compareTo (d2);
			}
			catch (Exception ex) {
				return 0;

			}

		}
		else return 0;
	}


	@Override
	public String toString() {
		String name = element.getNodeName();
		String text = getText();

		// Inline text is shown only when it is one line and the element has at most one child
		// node. For example, <port>8080</port> shows as "port (8080)", while <a>x<b/></a> has two
		// child nodes and shows as just "a".
		if (StringUtils2.isNotEmpty (text) && ! text.contains ("\n") && countChildNodes() < 2)  {
			name += " (" + text + ")";
		}

		return name;

	}

	public String describe() {
		String name = element.getNodeName();
		String text = getText();

		if (StringUtils2.isNotEmpty (text))  {
			name += " (" + text + ")";
		}

		return name;


	}

	/**
	 * Only the first Text child is returned, so in mixed content such as <a>x<b/>y</a> the result
	 * is "x". An element with no text child gives "".
	 */
	public String getText() {

		NodeList nodeList = element.getChildNodes();

		for (int j = 0; j < nodeList.getLength(); j++) {
			if (nodeList.item(j) instanceof Text) {
				return nodeList.item(j).getTextContent();
			}
		}
		return "";

	}

	public String findText (String nodeName) {
		return model.findText (this, nodeName);
	}

	/**
	 * Counts every kind of child node, not just elements, so text and comment nodes count too.
	 */
	private int countChildNodes() {

		if (element.getFirstChild() == null) return 0;

		int childCount = 0;

		NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			childCount++;
		}
		return childCount;
	}

	@Override
	public int compare (Object o1, Object o2) {
		return compareNumeric ((String)o1, (String)o2);
	}
}
