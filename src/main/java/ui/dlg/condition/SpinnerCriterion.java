/*
 * Handles integer-valued properties for a PropertyCriterion parent. It edits the comparison value
 * in a JSpinner and keeps the items whose integer attribute is greater than, equal to or less than
 * that value. The constructor copies the parent's name and definition, and clears its own delegate
 * so the inherited forwarding code does nothing. The text methods build display, upper-case and
 * raw-name expressions from the operator and the spinner's current value.
 */
package ui.dlg.condition;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.bdcmd.ProjectAttrCommands;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.common.DataValue;
import ui.dlg.base.FormPanel;
import ui.dlg.finder.criteria.CriteriaFinder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.utils.swing.spinner.ResourceSpinner;

public class SpinnerCriterion extends PropertyCriterion {
  /**
   * The type flags are copied only when the parent has no definition, which is the explicit-type
   * path.
   */
  public SpinnerCriterion(CriteriaFinder pFilter, PropertyCriterion pParent) {
    super(pFilter);
    propertyDef = pParent.propertyDef;
    if (propertyDef == null) {
      type = pParent.type;
      explicitType = pParent.explicitType;
    }

    propertyName = pParent.propertyName;
    delegate = null;
  }

  public ResourceSpinner createSpinner(FormPanel pPanel, String pName) {
    // The value starts at 0 and moves in steps of 1, within 0 to 1000000.
    SpinnerNumberModel model = new SpinnerNumberModel(0, 0, 1000000, 1);
    ResourceSpinner spinner = new ResourceSpinner(model, (Resource2) null);
    spinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // Every value change is reported to the filter as a GuiEvent, with the spinner as the
        // event source.
        filter.addStateListener(new GuiEvent(270, e.getSource()));
      }
    });
    spinner.setName(pName);
    return spinner;
  }

  public void setValue3(FormPanel pPanel, Object pEditor, Object pVal) {
    if (pEditor instanceof JSpinner) {
      JSpinner spinner = (JSpinner) pEditor;
      spinner.getModel().setValue(pVal);
    }
  }

  public void applyFilter(Collection<SelectableObject> pItems, Collection<SelectableObject> pFound,
          Enum pOper, Component pEditor) {
    // The editor must be a JSpinner holding an Integer, or the casts throw.
    JSpinner spin = (JSpinner) pEditor;
    Integer val = (Integer) spin.getValue();

    for (SelectableObject obj : pItems) {
      if (!matchesItem(obj))
        continue;
      int value = getNumericValue(obj);
      // Any operator that is not EQUALS or GREATER_THAN is treated as less-than; for example, a
      // spinner value of 5 keeps an item whose value is 3.
      if (pOper.toString().equals(NumberOperator.EQUALS.toString())) {
        if (value == val.intValue())
          pFound.add(obj);
      }
      else if (pOper.toString().equals(NumberOperator.GREATER_THAN.toString())) {
        if (value > val.intValue())
          pFound.add(obj);
      }
      else {
        if (value < val.intValue())
          pFound.add(obj);
      }
    }
  }

  public Enum[] getOperators() {
    return NumberOperator.values();
  }

  /**
   * The cast needs a HierItem; when no value is found, the definition's default is used, and that
   * default needs a non-null propertyDef.
   */
  protected int getNumericValue(SelectableObject obj) {
    HierItem item = (HierItem) obj;
    DataValue val = ProjectAttrCommands.getAttr(filter.getProject(), item, propertyName).getValue(propertyName);
    if (val != null)
      return val.getIntValue();
    else
      return propertyDef.getDefaultIntValue();
  }

  /**
   * Unlike the parent, this returns the name even when no definition was found.
   */
  public String getPropertyName() {
    return propertyName;
  }

  /**
   * For example, "width" with EQUALS and a spinner value of 5 reads "width == 5"; existence
   * operators append their label instead of a value.
   */
  public String describeOperator(Enum pOper, Component pEditor) {
    NumberOperator oper = (NumberOperator) pOper;
    String key = getDisplayName();

    switch (oper) {
    case GREATER_THAN:
      key += " > ";
      break;
    case EQUALS:
      key += " == ";
      break;
    case LESS_THAN:
      key += " < ";
      break;
    case DEFINED:
    case NOTDEFINED:
      return key + " " + oper.toString();
    default:
      break;
    }
    return key +
            ((Integer) ((JSpinner) pEditor).getValue()).toString();
  }

  private String operatorText(Enum pOper) {
    NumberOperator oper = (NumberOperator) pOper;
    switch (oper) {
    case GREATER_THAN:
      return " > ";
    case EQUALS:
      return " == ";
    case LESS_THAN:
      return " < ";
    case DEFINED:
    case NOTDEFINED:
      return oper.toString();
    }
    return oper.toString();
  }

  /**
   * Returns "" for a non-number operator or a non-spinner editor; otherwise it gives, for example,
   * "WIDTH > 5".
   */
  public String buildExpression(Enum pOper, Component pEditor) {
    if (!(pOper instanceof NumberOperator))
      return "";

    NumberOperator oper = (NumberOperator) pOper;
    String key = getUpperName();

    switch (oper) {
    case GREATER_THAN:
      key += " > ";
      break;
    case EQUALS:
      key += " == ";
      break;
    case LESS_THAN:
      key += " < ";
      break;
    case DEFINED:
    case NOTDEFINED:
      return key + " " + oper.toString();
    default:
      break;
    }
    if (pEditor instanceof JSpinner)
      key += ((Integer) ((JSpinner) pEditor).getValue()).toString();
    else
      key = "";
    return key;
  }

  /**
   * Uses the raw property name and a single "=" for equality, for example "width = 5"; the editor
   * must be a JSpinner.
   */
  public String buildOwnExpression(Enum pOper, Component pEditor) {
    NumberOperator oper = (NumberOperator) pOper;
    String key = getPropertyName();
    switch (oper) {
    case GREATER_THAN:
      key += " > ";
      break;
    case EQUALS:
      key += " = ";
      break;
    case LESS_THAN:
      key += " < ";
      break;
    case DEFINED:
    case NOTDEFINED:
      return key + " " + oper.toString();
    default:
      break;
    }
    return key + ((Integer) ((JSpinner) pEditor).getValue()).toString();
  }

  public Component createEditor(FormPanel pPanel, String pName) {
    return createSpinner(pPanel, pName);
  }
}
