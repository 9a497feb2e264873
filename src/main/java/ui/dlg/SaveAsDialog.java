/*
 * An abstract dialog for entering the name under which an object of a given kind is saved. It
 * lists existing names from getItemNames, and choosing one copies it into the name field. The OK
 * button is enabled only while the name field has text. Subclasses supply the names and may add
 * option rows, an initial name and a different list prefix.
 */
package ui.dlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;

public abstract class SaveAsDialog extends StandardDialog2
{
  protected final int PREVIEW_WIDTH = 80;
  protected final int PREVIEW_HEIGHT = 50;

  protected JTextField nameField;
  protected FilterableList fileList;
  private NameListModel listModel;
  /**
   * Used in the default title, in the name label and, pluralized, in the list border title.
   */
  private String objectKind;

  public SaveAsDialog(Component parent,
                      String objKind)
  {
    // Default title: a kind of "Layout" gives "Save Layout As".
    this(parent, objKind, "Save " + objKind + " As");
  }

  // constructor that takes a custom title
  public SaveAsDialog(Component parent,
                      String objKind,
                      String title)
  {
    super(parent, title);
    objectKind = objKind;
  }

  public SaveAsDialog(Dialog parent,
                      String objKind)
  {
    this(parent, objKind, "Save " + objKind + " As");
  }

  // constructor that takes a custom title
  public SaveAsDialog(Dialog parent,
                      String objKind,
                      String title)
  {
    super(parent, title);
    objectKind = objKind;
  }

  @Override
  protected void init()
  {
    super.init();
    // Runs after super.init has built the body, so OK starts in line with the initial name; with
    // the default empty name it starts disabled.
    updateOkState();
  }

  @Override
  protected Component createBodyComponent()
  {
    FormPanel centerForm = createFormPanel();

    nameField = centerForm.addTextFieldWithLabel(0, 0, objectKind + " name:",
                                                 getInitialName(), Messages.AbstractSaveAsDialog_NAME, true, true);

    // Typing in the field updates the OK state on every key release.
    nameField.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent ke)
      {
        updateOkState();
      }
    });

    // Subclass options start at row 1, below the name row.
    addOptions(centerForm, 1);

    // getItemNames is called here, while the body is being built.
    listModel = new NameListModel();

    JPanel listPanel = new TextPanel(new BorderLayout());
    listPanel.setBorder(ComponentUtils.createTopPaddedBorder(ComponentUtils.createLineBorderTitle(getAvailablePrefix() + StringUtils2.pluralize(objectKind))));

    fileList = new FilterableList(listModel, Messages.AbstractSaveAsDialog_NAME);
    listPanel.add(new ScrollPane(fileList));
    centerForm.addComponent(listPanel);

    fileList.addListSelectionListener(new ListSelectionListener()
    {
      @Override
      public void valueChanged(ListSelectionEvent e)
      {
        // Each selection change replaces whatever was typed in the name field with the selected
        // name.
        String selectedFile = (String)fileList.getSelectedValue();
        nameField.setText(selectedFile);
        updateOkState();
      }
    }
                                     );

    return centerForm;
  }

  protected void addOptions(FormPanel panel, int row)
  {
    // Adds nothing unless overridden.
    return;
  }

  protected void updateOkState()
  {
    // OK is enabled only when StringUtils2.hasText accepts the current name text.
    boolean canEnable = StringUtils2.hasText(nameField.getText());
    okButton.setEnabled(canEnable);
  }

  /**
   * The text the name field starts with; empty unless overridden.
   */
  protected String getInitialName()
  {
    return "";
  }

  protected String getAvailablePrefix()
  {
    return "Available ";
  }

  /**
   * Filled once when constructed, keeping the order in which getItemNames returns the names.
   */
  private class NameListModel extends DefaultListModel
  {
    public NameListModel()
    {
      int i = 0;
      Collection<String> objectNames = getItemNames();
      for (String curName : objectNames)
      {
        add(i++, curName);
      }
    }
  }

  /**
   * Names of existing objects shown in the list, read once while the body is built.
   */
  protected abstract Collection<String> getItemNames();
}
