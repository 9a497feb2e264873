/*
 * Wraps a component as a JIDE document tab that also carries the EditableDocument it shows; its
 * tooltip getter always returns null, whatever tooltip was passed in.
 */
package ui.views.editor;

import com.jidesoft.document.DocumentComponent;

import javax.swing.Icon;
import javax.swing.JComponent;

public class DocumentTab extends DocumentComponent {

  private final EditableDocument document;

  public DocumentTab(JComponent component, String title, String tooltip, Icon icon, EditableDocument document) {
    super(component, title, tooltip, icon);
    this.document = document;
  }

  @SuppressWarnings("SameReturnValue")
  public String getTooltip() {
    return null;
  }

  public EditableDocument getDocument() {
    return document;
  }
}
