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
  public boolean isBooleanType() {
    return false;
  }
  public boolean isBooleanWidget() {
    return false;
  }
  public boolean isEnabled() {
    return false;
  }
  public boolean isFloatType() {
    return false;
  }
  public boolean isIntType() {
    return false;
  }
  public boolean isIntWidget() {
    return false;
  }
  public boolean isIntegerType() {
    return false;
  }
  public boolean isListType() {
    return false;
  }
  public boolean isStringType() {
    return false;
  }
  public boolean isTextWidget() {
    return false;
  }
  public boolean isVisible() {
    return false;
  }
}
