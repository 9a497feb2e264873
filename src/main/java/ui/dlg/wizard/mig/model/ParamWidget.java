package ui.dlg.wizard.mig.model;

/**
 * A widget editing a parameter of the memory wizard.
 */
public class ParamWidget {

  public java.util.List getChoices() {
    return null;
  }
  public Object getDescription() {
    return null;
  }
  public String getDetailedNotes() {
    return null;
  }
  public ui.utils.swing.textfield.RichEditorPane getDisplayName() {
    return null;
  }
  public String getHelpText() {
    return null;
  }
  public java.util.List getItems() {
    return null;
  }
  public Object getLabel() {
    return null;
  }
  public int getMaximum() {
    return 0;
  }
  public String getMinimum() {
    return null;
  }
  public Object getName() {
    return null;
  }
  public String getValue() {
    return null;
  }
  public String getWidgetType() {
    return null;
  }
  public boolean hasChoices() {
    return false;
  }
  public Object isBooleanType() {
    return null;
  }
  public Object isBooleanWidget() {
    return null;
  }
  public boolean isEnabled() {
    return false;
  }
  public boolean isFloatType() {
    return false;
  }
  public Object isIntType() {
    return null;
  }
  public boolean isIntWidget() {
    return false;
  }
  public boolean isIntegerType() {
    return false;
  }
  public Object isListType() {
    return null;
  }
  public Object isStringType() {
    return null;
  }
  public Object isTextWidget() {
    return null;
  }
  public boolean isVisible() {
    return false;
  }
}
