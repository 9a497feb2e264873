/*
 * Keeps the device families of the library map and lets the browse button pick among them in a
 * check-box dialog. The dialog starts from the current text, split at commas; on OK it stores
 * either "All" or the ticked families joined by commas in chosen, which getObjectName returns.
 * Cancel leaves chosen as it was.
 */
package ui.dlg.simlib;

import java.awt.Dialog;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.resources.Strings2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.xpeguajni.LibraryIterator;
import ui.xpeguajni.LibraryMap;

/**
 * Field choosing the device families to compile libraries for. The text is "All" or the chosen
 * family names separated by commas; the browse button offers the families of the library map as
 * check boxes.
 */
public class FamilyField extends ui.dlg.base.BrowsableTextField {

  public static final String ALL = "All";

  private final String title;
  private final List<String> families = new ArrayList<String>();
  private String chosen = "";

  public FamilyField(Dialog owner, LibraryMap libraryMap, String title) {
    super(owner, Strings2.SimulationCompileLibrariesDialog_LIBRARY, true);
    this.title = title;
    if (libraryMap != null) {
      // The set keeps each family name once, in the order it is first met, so a family named by
      // several map entries gets a single check box.
      Set<String> names = new LinkedHashSet<String>();
      for (LibraryIterator it = libraryMap.getIterator(); it.hasNext();) {
        names.add(it.next().getFirst());
      }
      families.addAll(names);
    }
  }

  /** The text field holding the families. */
  public ResourceTextField getEditor() {
    return getTextField();
  }

  /** The families offered. */
  public List<String> getFamilies() {
    return families;
  }

  @Override
  protected boolean isBrowseAccepted() {
    Set<String> current = new LinkedHashSet<String>();
    // Trimming lets "A, B" match the boxes "A" and "B"; an empty text yields one empty name, which
    // matches no box.
    for (String name : getText().split(",")) {
      current.add(name.trim());
    }
    boolean all = current.contains(ALL);
    JPanel panel = new JPanel(new GridLayout(0, 1));
    JCheckBox allBox = new JCheckBox(ALL, all);
    panel.add(allBox);
    List<JCheckBox> boxes = new ArrayList<JCheckBox>();
    for (String family : families) {
      // When the text holds All, every family box starts ticked as well as the All box.
      JCheckBox box = new JCheckBox(family, all || current.contains(family));
      boxes.add(box);
      panel.add(box);
    }
    int answer = JOptionPane.showConfirmDialog(this, new JScrollPane(panel), title, JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE);
    if (answer != JOptionPane.OK_OPTION) {
      return false;
    }
    // A ticked All box wins over the family boxes: ticking All and A still gives "All".
    if (allBox.isSelected()) {
      chosen = ALL;
      return true;
    }
    // Ticking A and C gives "A,C" with no spaces; ticking nothing gives an empty string, which OK
    // still accepts.
    StringBuilder text = new StringBuilder();
    for (JCheckBox box : boxes) {
      if (box.isSelected()) {
        if (text.length() > 0) {
          text.append(',');
        }
        text.append(box.getText());
      }
    }
    chosen = text.toString();
    return true;
  }

  @Override
  protected String getObjectName() {
    return chosen;
  }
}
