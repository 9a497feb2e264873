/*
 * Implements one search criterion on a single named property for a CriteriaFinder dialog, and
 * passes value-based filtering, editor creation and expression text to a type-specific delegate
 * criterion. The delegate is chosen in one of three ways: from the filter's definition entry, from
 * an explicit type passed to the constructor, or from a custom item picked in promptForProperty.
 * Each delegate is built with this object as its parent. The "is defined" and "is not defined"
 * operators are handled here, whatever the delegate, by checking whether the attribute value
 * exists. Without a delegate, most calls return null, an empty array or "", or do nothing.
 */
package ui.dlg.condition;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import ui.bdcmd.ProjectAttrCommands;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.common.AttrTarget;
import ui.data.common.CommonOption;
import ui.data.common.DataValue;
import ui.data.common.filter.StringList;
import ui.data.signal.Signal2;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyListDialog;
import ui.dlg.base.PropertyNameTreeDialog;
import ui.dlg.finder.criteria.CriteriaFinder;
import ui.dlg.finder.criteria.FinderItem;
import ui.dlg.finder.criteria.PrimitiveFilterDialog;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;

public class PropertyCriterion {
  public final static String MORE_PROPERTIES_LABEL = "More Properties...";
  public final static int NO_PROPERTY_INDEX = -1;
  public final static int FIRST_INDEX = 0;
  public final static int SECOND_INDEX = 1;
  public final static String CONTAINS_LABEL = "contains";

  /**
   * Comparisons elsewhere match operators by their label from toString, while fromName goes
   * through Enum.valueOf and so needs the constant name, such as "IS_NOT", not "is not"; an
   * unknown name throws IllegalArgumentException.
   */
  protected enum StringOperator {
    IS("is"), IS_NOT("is not"), DEFINED("is defined"), NOTDEFINED("is not defined"),
    CONTAINS(CONTAINS_LABEL);

    public static StringOperator fromName(String pLabel) {
      StringOperator res = Enum.valueOf(StringOperator.class, pLabel);
      return res;
    }
    private String label;

    StringOperator(String pLabel) {
      label = pLabel;
    }

    public String toString() {
      return label;
    }
  };

  protected enum NumberOperator {
    GREATER_THAN("is greater than"), EQUALS("equals"), LESS_THAN("is less than"), DEFINED(
        "is defined"), NOTDEFINED("is not defined");

    public static NumberOperator fromName(String pLabel) {
      NumberOperator res = Enum.valueOf(NumberOperator.class, pLabel);
      return res;
    }
    private String label;

    NumberOperator(String pLabel) {
      label = pLabel;
    }

    public String toString() {
      return label;
    }
  };

  protected enum MatchOperator {
    CONTAINS("contains"), DOESNT_CONTAIN("does not contain"), MATCHES("matches"), DOESNT_MATCH(
        "does not match"), DEFINED("is defined"), NOTDEFINED("is not defined");

    public static MatchOperator fromName(String pLabel) {
      MatchOperator res = Enum.valueOf(MatchOperator.class, pLabel);
      return res;
    }
    private String label;

    MatchOperator(String pLabel) {
      label = pLabel;
    }

    public String toString() {
      return label;
    }
  };

  protected CriteriaFinder filter;

  /**
   * True only for the name-only constructor, which looks the property up in the filter instead of
   * taking a given type.
   */
  protected boolean textMode = false;

  protected String propertyName;

  /**
   * Filled by resolveDefinition from filter.getEntry; it stays null on the explicit-type and
   * custom-item paths, which changes what getKey3 and getPropertyName return.
   */
  protected CommonOption propertyDef;
  protected PropertyCriterion delegate;
  protected boolean resolved = false;
  protected boolean explicitType = false;
  /**
   * Stays -1 unless a type was passed to the constructor; resolveDefinition does not set it.
   */
  protected int type = -1;

  public PropertyCriterion(CriteriaFinder pFilter) {
    filter = pFilter;
  }

  /**
   * The definition is resolved at once; if the filter has no entry for the name, delegate stays
   * null and isConfigured reports false.
   */
  public PropertyCriterion(CriteriaFinder pFilter, String pProp) {
    filter = pFilter;
    textMode = true;
    propertyName = new StringBuilder(pProp).toString();
    resolveDefinition();
  }

  /**
   * This path skips the definition lookup, so propertyDef stays null; a SpinnerCriterion delegate
   * copies type and explicitType from this parent in that case, and the type is also written onto
   * the delegate below.
   */
  public PropertyCriterion(CriteriaFinder pFilter, String pProp, int prop_type) {
    filter = pFilter;
    textMode = false;
    type = prop_type;
    explicitType = true;
    propertyName = new StringBuilder(pProp).toString();
    if (prop_type == DataValue.CHOICE || prop_type == DataValue.PROPERTY) {
      delegate = new ChoiceFilter(filter, this);
    }
    else if (prop_type == DataValue.INTEGER) {
      delegate = new SpinnerCriterion(filter, this);
    }
    else if (prop_type == DataValue.NUMBER) {
      delegate = new NumericFilter(filter, this);
    }
    else
      delegate = new TextCondition(filter, this);

    delegate.type = type;
  }

  public String getDisplayName() {
    if (StringUtils2.isNotEmpty(propertyName))
      return propertyName;
    else
      return MORE_PROPERTIES_LABEL;
  }

  public boolean isMultiValued() {
    return false;
  }

  public Enum[] getOperators() {
    if (delegate != null)
      return delegate.getOperators();

    return new Enum [0];
  }

  /**
   * Only applies when a delegate exists, even for the existence operators that the delegate does
   * not evaluate.
   */
  public void applyFilter(Collection<SelectableObject> pItems, Collection<SelectableObject> pFound,
          Enum pOper, Component pEditor) {
    if (delegate != null) {
      if (!needsValue(pOper)) {
        // property item is defined / undefined
        for (SelectableObject objx : pItems) {
          HierItem item = null;
          if (objx instanceof HierItem)
            item = (HierItem) objx;
          else if (objx instanceof Signal2) {
            Signal2 sig = (Signal2) objx;
            item = sig.getHierItem();
          }
          // An object that yields no HierItem is skipped; later items are still tested.
          if (item == null)
            continue;
          DataValue val = ProjectAttrCommands.getAttr(filter.getProject(), item, propertyName).getValue(propertyName);
          // Operators are matched by label, so DEFINED from any of the three enums counts here,
          // because they all read "is defined".
          if ((val != null && pOper.toString().equals(StringOperator.DEFINED.toString()))
                  || (val == null && pOper.toString().equals(StringOperator.NOTDEFINED.toString())))
            pFound.add(objx);
        }
      }
      else
        delegate.applyFilter(pItems, pFound, pOper, pEditor);
    }
  }

  public Component createEditor(FormPanel pPanel, String pName) {
    if (delegate != null)
      return delegate.createEditor(pPanel, pName);
    return null;
  }

  public Component createEditorPanel(FormPanel pPanel, String pName) {
    if (delegate != null)
      return delegate.createEditorPanel(pPanel, pName);
    return null;
  }

  public void setValue3(FormPanel pPanel, Object pEditor, Object pVal) {
    if (delegate != null)
      delegate.setValue3(pPanel, pEditor, pVal);
  }

  public String toString() {
    return getDisplayName();
  }

  /**
   * For existence operators the text is the delegate's display name plus the label, for example
   * "width is defined"; other operators are described by the delegate together with its editor's
   * value.
   */
  public String describeOperator(Enum pOper, Component pEditor) {
    if (delegate != null) {
      if (!needsValue(pOper))
        return delegate.getDisplayName() + " " + pOper.toString();
      else
        return delegate.describeOperator(pOper, pEditor);
    }
    return null;
  }

  /**
   * A null operator counts as not needing a value; every operator except the two existence labels
   * needs one.
   */
  public boolean needsValue(Object pOper) {
    if (pOper != null)
      return !pOper.toString().equals(StringOperator.DEFINED.toString()) && !pOper.toString().equals(StringOperator.NOTDEFINED.toString());
    return false;
  }

  /**
   * With a null operator the result is the delegate's upper-cased name alone; existence operators
   * become, for example, WIDTH != "" via buildLabelExpression; all others are built by the
   * delegate; with no delegate the result is "".
   */
  public String buildExpression(Enum pOper, Component pEditor) {
    if (delegate != null) {
      String key = null;
      if (pOper == null) {
        key = delegate.getUpperName();
      }
      else {
        if (!needsValue(pOper)) {
          key = buildLabelExpression(pOper);
          return key;
        }
        else {
          return delegate.buildExpression(pOper, pEditor);
        }
      }
      return key;
    }
    return "";
  }

  public String getUpperName() {
    return getDisplayName().toUpperCase();
  }

  /**
   * Returns the raw property name only once a definition was found; otherwise it returns the
   * display name, which is the "More Properties..." label when the name is empty.
   */
  public String getKey3() {
    String key = null;
    if (propertyDef != null)
      key = propertyName;
    else
      key = getDisplayName();
    return key;
  }

  public String getPropertyName() {
    return propertyDef != null ? propertyName : "";
  }

  /**
   * The item must be an AttrTarget or the cast throws ClassCastException; the item matches when
   * the attribute lookup yields a non-null value.
   */
  protected boolean matchesItem(SelectableObject pItem) {
    AttrTarget obj = (AttrTarget) pItem;
    DataValue val = ProjectAttrCommands.getAttr(filter.getProject(), obj, propertyName).getValue(propertyName);
    return val != null;
  }

  // picks the delegate that matches the property's definition
  private boolean resolveDefinition() {
    propertyDef = filter.getEntry(propertyName);
    if (propertyDef == null)
      return false;

    StringList values = new StringList();
    if (filter instanceof PrimitiveFilterDialog &&
            propertyName.compareTo("PRIMITIVE_TYPE") == 0) {
      delegate = new TreeCondition(filter, this, filter.getDataModel().getPrimitiveTypes());
    }
    else if (!filter.usesTclObjects()
            && filter.getDataModel().collectPropertyValues(filter.getObjectType(), propertyDef, values)
            && !values.isEmpty()) {
      delegate = new TreeCondition(filter, this, values);
    }
    else {
      int cType = propertyDef.getType();
      if (cType == DataValue.CHOICE || cType == DataValue.PROPERTY) {
        delegate = new ChoiceFilter(filter, this);
      }
      else if (cType == DataValue.INTEGER) {
        delegate = new SpinnerCriterion(filter, this);
      }
      else if (cType == DataValue.NUMBER) {
        delegate = new NumericFilter(filter, this);
      }
      else
        delegate = new TextCondition(filter, this);
    }
    resolved = true;
    return true;
  }

  public PropertyCriterion getDelegate() {
    return delegate;
  }

  private boolean isEnumProperty() {
    return filter.containsName(propertyName);
  }

  private boolean isBooleanProperty() {
    return filter.isRecent(propertyName);
  }

  private FinderItem findDefinition() {
    return filter.findCustomItem(propertyName);
  }

  /**
   * Returns 1 when a delegate exists or the chosen name passes the isRecent or containsName check,
   * 0 when nothing usable was chosen, and -1 when the chosen name has no definition at all.
   */
  public int promptForProperty() {
    ArrayList items = filter.getKeys();
    String[] selectedItems = null;
    // Selection uses a tree dialog when AppEnvironment.isAlwaysEnabled is true, and a sorted flat
    // list dialog otherwise.
    if (AppEnvironment.isAlwaysEnabled()) {
      PropertyNameTreeDialog dlg = new PropertyNameTreeDialog(filter.getDialog(),
              "Select Property Criteria",
              items, filter.getCustomItems(), 1);
      dlg.setButtonsVisible(filter.isDottedKeys());
      dlg.showCentered();
      if (dlg.isFinished()) {
        filter.addCustomItems(dlg.getUserProperties());
        selectedItems = dlg.getSelectedNames();
      }
    }
    else {
      // Sorts the list returned by getKeys in place, before it is shown.
      Collections.sort(items, StringUtils2.stringComparator());
      PropertyListDialog dlg = new PropertyListDialog(filter.getDialog(), "Select Property Criteria", items,
              filter.getCustomItems(), 0);
      dlg.showCentered();
      if (dlg.isFinished()) {
        filter.addCustomItems(dlg.getUserProperties());
      }
      // The selection is read here even when the dialog did not finish.
      selectedItems = dlg.getSelectedItems();
    }

    if (selectedItems != null && selectedItems.length > 0) {
      propertyName = selectedItems[0];
      // Returns 1 without building a delegate, so an earlier delegate, or none, stays in place.
      if (isBooleanProperty() || isEnumProperty()) {
        return 1;
      }
      FinderItem fdef = findDefinition();
      if (fdef != null) {
        // The custom item's position value is used as the data type code when choosing the editor.
        int cType = fdef.getPosition();
        if (cType == DataValue.CHOICE || cType == DataValue.PROPERTY) {
          delegate = new ChoiceFilter(filter, this);
        }
        else if (cType == DataValue.INTEGER) {
          delegate = new SpinnerCriterion(filter, this);
        }
        else if (cType == DataValue.NUMBER) {
          delegate = new NumericFilter(filter, this);
        }
        else
          delegate = new TextCondition(filter, this);

        delegate.type = cType;
        explicitType = true;
      }
      else if (!resolveDefinition()) {
        // The name is reset so getDisplayName falls back to the "More Properties..." label.
        propertyName = MORE_PROPERTIES_LABEL;
        return -1;
      }
    }

    // If nothing was selected, a delegate from an earlier choice still makes this return 1.
    return delegate != null ? 1 : 0;
  }

  /**
   * Builds the text from the delegate's upper-cased name: existence operators give a full
   * comparison against "", for example NOTDEFINED on "width" gives WIDTH == "", while value
   * operators give only the name and symbol, such as "WIDTH > ".
   */
  private String buildLabelExpression(Enum pOper) {
    String key = delegate.getUpperName();
    if (pOper instanceof NumberOperator) {
      NumberOperator oper = (NumberOperator) pOper;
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
        return key + " != \"\"";
      case NOTDEFINED:
        return key + " == \"\"";
      default:
        break;
      }
    }
    else if (pOper instanceof MatchOperator) {
      MatchOperator oper = (MatchOperator) pOper;
      switch (oper) {
      case MATCHES:
        key += " =~ ";
        break;
      case DOESNT_MATCH:
        key += " !~ ";
        break;
      case CONTAINS:
        key += " =~ ";
        break;
      case DOESNT_CONTAIN:
        key += " !~ ";
        break;
      case DEFINED:
        return key + " != \"\"";
      case NOTDEFINED:
        return key + " == \"\"";
      }
    }
    else {
      {
        // Any operator that is neither a NumberOperator nor a MatchOperator is cast to
        // StringOperator here; StringOperator.CONTAINS has no case and yields the bare name.
        StringOperator oper = (StringOperator) pOper;
        switch (oper) {
        case IS:
          key += " =~ ";
          break;
        case IS_NOT:
          key += " !~ ";
          break;
        case DEFINED:
          return key + " != \"\"";
        case NOTDEFINED:
          return key + " == \"\"";
        }
      }
    }
    return key;
  }

  public boolean isTextMode() {
    return textMode;
  }

  /**
   * True after a definition was resolved or a type was given explicitly, either in the constructor
   * or from a custom item.
   */
  public boolean isConfigured() {
    return (resolved || explicitType);
  }
}
