package ui.dlg.clock;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener of the editors of a constraint panel. Every kind of change it hears does nothing by
 * default; document changes of all three kinds go to {@link #onDocumentChanged(DocumentEvent)}.
 */
public abstract class ListenerAdapter
  implements DocumentListener, PropertyChangeListener, ItemListener, ChangeListener {

  /**
   * Called for every insert, remove and change of a document.
   */
  protected void onDocumentChanged(DocumentEvent e) {
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    onDocumentChanged(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    onDocumentChanged(e);
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    onDocumentChanged(e);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
  }

  @Override
  public void stateChanged(ChangeEvent e) {
  }
}
