package ui.dlg.findobjects;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import findusages.FindObjectsDialog;
import findusages.ObjectType;
import ui.dlg.base.BrowsableTextField;
import ui.frmwork.resource.Resource2;
import ui.views.ProjectDesignWindow;

/**
 * The -of_objects field of a find dialog: the objects typed in, or picked with a find dialog that
 * the browse button opens for the type selected in the owner dialog. The picked objects are kept
 * as a list; the text is that list in Tcl form, one object as it is and several as
 * "[list a b ]".
 */
public class FindObjectsContainerBase extends BrowsableTextField {

  /** The design window the objects are found in. */
  protected ProjectDesignWindow view;

  private FindObjectsBaseDialog dialog;
  private List<String> objects = new ArrayList<>();
  private boolean hasValue;

  public FindObjectsContainerBase(ProjectDesignWindow view, Dialog ownerDialog, Resource2 resource, boolean editable) {
    super(ownerDialog, resource, editable);
    this.view = view;
  }

  /**
   * Makes the dialog the objects are picked with, for a search of the given type.
   */
  protected FindObjectsBaseDialog createDialog(ObjectType objectType) {
    return new FindObjectsBaseDialog(view, objectType, "Find Objects " + objectType, ownerDialog);
  }

  /**
   * The dialog of the last browse; null before the first.
   */
  public FindObjectsBaseDialog getDialog() {
    return dialog;
  }

  /** The picking dialog, told of each change of the owner's type. */
  public FindObjectsBaseDialog getObjectTypeListener() {
    return dialog;
  }

  private ObjectType getOwnerType() {
    return (ownerDialog instanceof FindObjectsDialog) ? ((FindObjectsDialog) ownerDialog).getSelectedType() : null;
  }

  @Override
  protected boolean isBrowseAccepted() {
    ObjectType type = getOwnerType();
    if (dialog == null) {
      dialog = createDialog(type);
    } else if (dialog.getObjectType() != type) {
      dialog.setObjectType(type);
    }
    dialog.setModal(true);
    dialog.showCentered();
    if (!dialog.isAccepted()) {
      return false;
    }
    String filter = dialog.buildFilterString();
    setObjects(parseObjects("[" + filter + "]"));
    hasValue = true;
    return true;
  }

  @Override
  protected String getObjectName() {
    // Called from the base constructor, before the list exists.
    if (objects == null || objects.isEmpty()) {
      return "";
    }
    if (objects.size() == 1) {
      return objects.get(0);
    }
    StringBuilder text = new StringBuilder("[list");
    for (String object : objects) {
      text.append(' ').append(object);
    }
    return text.append(" ]").toString();
  }

  /**
   * Whether objects were picked or set and the field still shows them.
   */
  public boolean isSpecified() {
    return hasValue && !getText().isEmpty();
  }

  public void setHasValue(boolean hasValue) {
    this.hasValue = hasValue;
  }

  /**
   * Reads the objects from their text: the names of a "[list ...]", or the text as one object.
   */
  public List<String> parseObjects(String text) {
    List<String> result = new ArrayList<>();
    String value = (text == null) ? "" : text.trim();
    if (value.startsWith("[list") && value.endsWith("]")) {
      String inner = value.substring("[list".length(), value.length() - 1).trim();
      if (!inner.isEmpty()) {
        result.addAll(Arrays.asList(inner.split("\\s+")));
      }
    } else if (!value.isEmpty()) {
      result.add(value);
    }
    return result;
  }

  public List<String> parseObjectsText(String text) {
    return parseObjects(text);
  }

  public void setObjects(List<String> objects) {
    this.objects = new ArrayList<>(objects);
  }

  public void setObjectsValue(List<String> objects) {
    setObjects(objects);
  }

  public List<String> getObjects() {
    return objects;
  }

  @Override
  public void reset() {
    objects.clear();
    hasValue = false;
    super.reset();
  }
}
