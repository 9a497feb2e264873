/*
 * Forwards the whole text of a Swing document to an optional receiver after every insert, remove
 * or attribute change, so the receiver always sees the full current text rather than the edited
 * fragment.
 */
package ui.dlg.project.platformexport;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class DocumentTextListener implements DocumentListener {

  public interface TextReceiver {
    public void setText(String text);
  }

  /**
   * Stays null with the no-argument constructor, in which case events are read but go nowhere.
   */
  private TextReceiver receiver = null;

  public DocumentTextListener() {

  }

  public DocumentTextListener(TextReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    setText(getDocumentText(e));

  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    setText(getDocumentText(e));

  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    setText(getDocumentText(e));
  }

  public String getDocumentText(DocumentEvent e) {
    String text = "";
    try {
      // Reads from offset 0 to the current length; if the read fails, the empty string is passed
      // on instead.
      text = e.getDocument().getText(0, e.getDocument().getLength());
    } catch (BadLocationException e1) {
      // text stays empty
    }
    return text;
  }

  protected void setText(String text) {
    if (receiver != null) {
      receiver.setText(text);
    }
  }
}
