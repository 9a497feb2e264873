package ui.dlg.findobjects;

import java.awt.Dialog;

import findusages.FindObjectsDialog;
import findusages.ObjectType;
import ui.frmwork.resource.Resource2;
import ui.views.ProjectDesignWindow;

/**
 * Find dialog opened to pick the objects that another search takes its -of_objects value from.
 * It starts from the type of that search: {@link #setObjectType(ObjectType)} records it and the
 * type list then offers what {@link #fillTypeList()} puts in or, without that, the types that
 * {@link #canSelectType(ObjectType)} allows. Accepting the dialog only closes it; the field that
 * opened it reads the filter from {@link #buildFilterString()}.
 */
public class FindObjectsBaseDialog extends FindObjectsDialog implements findusages.ObjectTypeListener {

  /** The design window the dialog searches. */
  protected ProjectDesignWindow view;
  /** The type of the search the picked objects are for; null when there is none. */
  protected ObjectType objectType;

  public FindObjectsBaseDialog(ProjectDesignWindow view, ObjectType fixedType, String title, Dialog parent) {
    super(view, fixedType, title, parent);
    this.view = view;
    this.objectType = fixedType;
  }

  public ObjectType getObjectType() {
    return objectType;
  }

  /**
   * Sets the type of the search the objects are picked for and lists the types again.
   */
  public void setObjectType(ObjectType type) {
    this.objectType = type;
    refresh();
  }

  /**
   * Lists the types again for the current starting type.
   */
  public void refresh() {
    if (typeCombo == null || !multiType) {
      return;
    }
    typeCombo.removeAllItems();
    if (!fillTypeList()) {
      for (ObjectType type : getAvailableTypes()) {
        if (canSelectType(type)) {
          typeCombo.addItem(type);
        }
      }
    }
  }

  /** The same as {@link #refresh()}. */
  public void refreshSelection() {
    refresh();
  }

  /**
   * Whether the type list may offer the type; by default every type the design has.
   */
  protected boolean canSelectType(ObjectType type) {
    return isTypeAvailable(type);
  }

  /**
   * Puts the types for the starting type in the type list. Returns false, the list left empty,
   * when the dialog has no such list and {@link #canSelectType(ObjectType)} decides instead.
   */
  protected boolean fillTypeList() {
    return false;
  }

  /**
   * Makes the -of_objects field of a find dialog owned by the given one.
   */
  protected FindObjectsContainerBase createPanel(Dialog parent, Resource2 title, boolean mode) {
    return new FindObjectsContainerBase(view, parent, title, mode);
  }

  /**
   * Accepting closes the dialog: no search runs, the opener takes the filter.
   */
  @Override
  public void submit() {
    accepted = true;
    finished = true;
    hide2();
  }
}
