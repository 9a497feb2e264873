/*
 * Checks that when ParamElement.addNode is handed a whitespace text node instead of an element, it
 * adds no parameter.
 */
package ui.data.coregen.clockconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** MIO table: the pin controls parsed from one XML element. */
class ParamElementTest {

  @Test
  void textChildIsSkipped() throws Exception {
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element sig = doc.createElement("sig");
    sig.setAttribute("name", "UART0");
    // The whitespace text is the element's only child, so getFirstChild below passes exactly this
    // text node.
    sig.appendChild(doc.createTextNode("\n  "));
    ParamElement element = new ParamElement(sig);
    element.addNode(null, "3", 0, sig.getFirstChild(), "UART0");
    assertTrue(element.getParams().isEmpty());
  }
}
