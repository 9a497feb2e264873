/*
 * Shows HTML text with links in a non-editable, transparent text pane and runs one Action whenever
 * a link is pressed. Mouse and motion events are first checked for whether they fall on an anchor
 * element, which switches the cursor and the link color between normal and hover. The color is
 * changed by replacing the A rule in the editor kit's style sheet and reloading the stored text
 * into a fresh document. The text is kept in m_text for that reload.
 */
package ui.utils.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import ui.frmwork.TextHolder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.StringUtils2;
import ui.utils.swing.theme.ThemeColors;

public class HtmlLinkPane extends JTextPane implements TextHolder, ResourceHolder {

  private String m_text;
  private Action action;
  private Resource2 m_resource;

  public HtmlLinkPane(String text, Resource2 resource, Action action) {
    m_text = text;
    this.action = action;
    setResource(resource);
    setContentType("text/html");
    // Makes the HTML rendering use the component's own font and foreground.
    putClientProperty("JEditorPane.honorDisplayProperties", true);
    setText(m_text);
    setOpaque(false);
    setEditable(false);

    // Must run after setText, because it may rebuild the document from m_text.
    applyLinkColor(ThemeColors.linkColor());
  }

  @Override
  public void setOpaque(boolean isOpaque) {
    super.setOpaque(isOpaque);
    // also pass the opacity to the Synthetica look and feel
    putClientProperty( "Synthetica.opaque", isOpaque );		
  }


  @Override
  protected void processMouseEvent(MouseEvent e) {
    // Handled before the superclass, so a press on a link fires the action before the default
    // processing.
    handleMouse(e);
    super.processMouseEvent(e);
  }

  @Override
  protected void processMouseMotionEvent(MouseEvent e) {
    handleMouse(e);
    super.processMouseMotionEvent(e);
  }


  protected void handleMouse(MouseEvent e) {
    boolean inLink = false;
    // Outside any text, viewToModel returns -1 and the event counts as not in a link.
    int location = viewToModel(e.getPoint());
    if (location >= 0) {
      HTMLDocument hdoc = (HTMLDocument) getDocument();
      Element el = hdoc.getCharacterElement(location);
      AttributeSet a = el.getAttributes();
      // Character runs inside an anchor carry an A attribute, so a non-null value means the point
      // is on a link.
      Object href = a.getAttribute(HTML.Tag.A);
      if (href != null) {
        inLink = true;
      }
    }
    if (inLink) {
      // Only a press fires the action. Moves, releases and other events on a link show the hand
      // cursor and the hover color.
      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
        ActionEvent ae = new ActionEvent(e, e.getID(), e.paramString());
        action.actionPerformed(ae);
        applyLinkColor(ThemeColors.linkColor());
      } else {
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        applyLinkColor(ThemeColors.linkHoverColor());
      }
    } else {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      applyLinkColor(ThemeColors.linkColor());
    }

  }


  protected void applyLinkColor(Color color) {
    String colorCode = "#" + ThemeColors.toHex(color);
    HTMLEditorKit kit = (HTMLEditorKit) getEditorKit();
    StyleSheet styleSheet = kit.getStyleSheet();
    Style aStyle = styleSheet.getRule("A");
    // Rebuilds only when the color code is not already in the current rule, which avoids reloading
    // the document on every mouse move.
    if (aStyle.getName().indexOf(colorCode) < 0) {
      styleSheet.removeStyle("A");
      styleSheet.addRule("A {color:" + colorCode + "}");
      // A new document is created so the changed rule applies when the text is reloaded.
      Document doc = getEditorKit().createDefaultDocument();
      setDocument(doc);
      setText(m_text);
    }
  }

  @Override
  public void setText(String text) {
    // Keeps the source text so applyLinkColor can reload it.
    m_text = text;
    super.setText(text);
  }

  public Action getAction() {
    return action;
  }


  @Override
  public List<String> getTextAsList() {
    // getText returns the HTML markup, so tags are stripped before splitting into list entries.
    String text = getText();
    if (!StringUtils2.isNotEmpty(text)) {
      return new ArrayList<String>();
    }
    if (StringUtils2.isHtml(text))
      text = StringUtils2.stripHtml(text);
    List<String> names = StringUtils2.splitToList(text, true, true);
    return names;
  }

  @Override
  public void setResource(Resource2 r) {
    m_resource = r;
  }

  @Override
  public Resource2 getResource() {
    return m_resource;
  }

}
