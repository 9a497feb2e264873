package ui.data.coregen.blockdesign;

import javax.swing.JComponent;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCUserParameter;
import ui.utils.StringUtils2;
import ui.utils.swing.label.RecordableLabel;

/**
 * Describes one parameter and, once bound, the widget and label created for it.
 */
public class ParamDescriptor {
  protected String paramId; //!< Parameter ID or index in the cache
  protected String name; //!< Name of the parameter
  protected String group;
  protected String widgetType; //!< Widget type used by the parameter
  protected String tooltip;
  protected String secondary;
  protected String description; //!< Description of the parameter
  protected JComponent widget = null; //!< Handle to the associated widget
  protected RecordableLabel label = null; //!< Handle to the associated label
  protected boolean enabled;
  protected String defaultValue;
  protected HACGCGuiParam guiParam = null;

  //----------------------------------------------------------------------
  /**
   * Constructor
   * 
   * @param paramId String - parameter id
   * @param name String - display name for the parameter
   * @param widgetType String - widget type to use for displaying the
   * parameter
   * @param desc String - description of the parameter
   */
  public ParamDescriptor(String paramId, String name, String widgetType, String desc) {
    // The id is stored upper-cased, so cache lookups must use the upper-case form; a null id
    // throws.
    this.paramId = paramId.toUpperCase();
    this.name = name;
    this.widgetType = widgetType;
    this.description = desc;
    this.enabled = true;
  }
  public boolean isEnabled() {
    return enabled;
  }
  /**
   * Returns the widget associated with this description The returned widget
   * is not guaranteed to be bound to a model.
   *
   * 
   * @return JComponent - handle to the widget corresponding to the
   * widget string
   */
  public JComponent getWidget() {
    return widget;
  }

  /**
   * Returns the label associated with this parameter
   * 
   * @return RecordableLabel - name of the parameter
   */
  public RecordableLabel getLabel() {
    return label;
  }

  /**
   * Returns the description of the parameter
   * 
   * @return String - description of the parameter
   */
  public String getDescription() {
    return description;
  }

  /**
   * Returns the current value of the parameter
   * 
   * @return String - value of the parameter
   */
  public String getCurrentValue() {
    if (guiParam == null) {
      return null;
    }
    HACGCUserParameter xparam = guiParam.getXmlData(guiParam.getName());
    if (xparam != null) {
      return xparam.getCurrentValue();
    }
    return null;
  }

  /**
   * Returns the name of the parameter
   * 
   * @return String - name of the parameter
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the widget type of the parameter descriptor
   * 
   * @return String - widget type
   */
  public String getWidgetType() {
    return widgetType;
  }

  /**
   * Returns the tooltip associated for this parameter descriptor
   * 
   * @return String - tooltip
   */
  public String getTooltip() {
    return tooltip;
  }

  /**
   * Returns the id of the parameter (unique).
   * 
   * @return String - paramtere id
   */
  public String getParamId() {
    return paramId;
  }

  /**
   * Returns attribute of the associated widget @returns - String - attribute
   * of the node as a string
   * 
   * @param attribute String - attribute of the node as a string
   */
  public String getAttribute(String attribute) {
    // Only "param", "name", "widgetType" and "desc" are recognised; any other key yields null.
    if (attribute.equals("param")) {
      return paramId;
    }
    if (attribute.equals("name")) {
      return name;
    }
    if (attribute.equals("widgetType")) {
      return widgetType;
    }
    if (attribute.equals("desc")) {
      return description;
    }
    return null;
  }


  /**
   * Override toString to log the entry properly.
   * 
   * @return String - string value of the param description
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Param Details - ");
    sb.append("Param Id: " + paramId);
    sb.append(", ");
    sb.append("name: " + name);
    sb.append(", ");
    sb.append("widType: " + widgetType);
    sb.append(", ");
    sb.append("desc: " + description);
    sb.append(".");
    return sb.toString();
  }

  /**
   * Copy the widget and bind it to the model.
   * 
   * @param model HACGCJModel - parent model of the customizer
   * @return ParamDescriptor - new paramdescriptor copy of the existing
   * descriptor
   */
  public ParamDescriptor copyBound(HACGCJModel model) {
    // The copy gets the same attributes and a freshly created widget bound to the same gui
    // parameter. Returns null while this descriptor is unbound.
    if (guiParam != null) {
      ParamDescriptor ent = new ParamDescriptor(paramId, name, widgetType,
          description);
      ent.bindWidget(model, guiParam);
      return ent;
    }
    return null; // Return null
  }

  /**
   * Creates the widget for the widget type and binds it to the model. Does
   * nothing if a widget or label already exists.
   * 
   * @param model HACGCJModel - parent model of the customizer
   * @param hacgcGuiParam HACGCGuiParam - associated gui param
   */
  public void bindWidget(HACGCJModel model, HACGCGuiParam hacgcGuiParam) {
    // Once a widget or label exists, later calls change nothing, even with a different gui
    // parameter.
    if (label != null || widget != null) {
      return; // Ignore binding
    }
    guiParam = hacgcGuiParam;
    // widgetType must be non-null. Unknown types leave widget null but still set enabled and
    // create the label.
    if (getAttribute("widgetType").equals("comboBox")) {
      widget = new ParamComboBox(model, hacgcGuiParam, description, null);
      ((ParamComboBox)widget).updateToolTip(model);
    } else if (getAttribute("widgetType").equals("checkBox")) {
      ParamCheckBox cbox = new ParamCheckBox(model, hacgcGuiParam, description, null);
      String nameStr = this.getAttribute("name");
      cbox.setText(nameStr);
      // A checkbox with an empty name falls back to the parameter id as its component name.
      if (!StringUtils2.isNotEmpty(nameStr)) {
        String paramStr = this.getAttribute("param");
        if (StringUtils2.isNotEmpty(paramStr)) {
          cbox.setName(paramStr);
        }
      }
      widget = cbox;
    } else if (getAttribute("widgetType").equals("textEdit")) {
      // The description becomes the field's paramLabel, so it is the tooltip shown while the value
      // is valid.
      widget = new ParamTextField(model, hacgcGuiParam, description, null);
      ((ParamTextField)widget).updateToolTip(model);
      ((ParamTextField)widget).getTextField().setInputVerifier(new TextInputVerifier(this));
    }
    enabled = hacgcGuiParam.getEnabled();
    this.label = new RecordableLabel(this.getAttribute("name"));
  }

  /**
   * Method to get tooltip associated with widget
   * 
   * @return String
   */
  public String getWidgetToolTip() {
    if (widget != null) {
      return widget.getToolTipText();
    }
    // An empty string rather than null when no widget is bound.
    return "";
  }

  /**
   * Method to check if associated parameter has a valid value
   * 
   * @return boolean
   */
  public boolean isValueValid() {
    // Requires a prior bindWidget. Valid only when the state is valid and the error message is
    // empty.
    HACGCUserParameter xParam = guiParam.getXmlData(guiParam.getName());
    if (xParam.isValidState()
        && xParam.getComponent().getStringErrorMessage(xParam).isEmpty())
      return true;
    return false;
  }
}
