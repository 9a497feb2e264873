package ui.dlg.base;

import com.jidesoft.popup.JidePopup;

import javax.swing.JList;

import ui.utils.hints.FilePathHints;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Popup of file name completions below a path field. The popup and its list are handed to the
 * path field, and the only hint is selected as soon as the list shows just one.
 */
public class FileHintsHelper extends FilePathHints {

  protected final FilePathField filePathField;
  // Set by createPopup, which the base constructor calls before filePathField is known.
  private JidePopup popup;

  public FileHintsHelper(FilePathField filePathField, ResourceTextField resourceTextField) {
    super(resourceTextField);
    this.filePathField = filePathField;
    filePathField.listPopup = popup;
  }

  @Override
  protected JidePopup createPopup() {
    popup = super.createPopup();
    return popup;
  }

  @Override
  protected JList createList() {
    JList list = super.createList();
    filePathField.hintsList = list;
    list.addPropertyChangeListener("model", new SelectFirstHintListener(this));
    return list;
  }
}
