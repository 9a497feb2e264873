/*
 * Builds the property list of a chooser page: the fixed NAME and IS_PRIMITIVE criteria first, then
 * the recently used property names.
 */
package ui.dlg.cellchooser;

import java.util.Collection;

import findusages.FindObjectsDialog;
import ui.dlg.finder.criteria.ChooserPageBase;
import ui.dlg.condition.PropertyCriterion;
import ui.views.ProjectDesignWindow;

public class NameTypeChooserPage extends ChooserPageBase {

  private static final String[] s_propertyNames = {
      "NAME",
      "IS_PRIMITIVE",
  };

  public NameTypeChooserPage(ProjectDesignWindow view, FindObjectsDialog dlg) {
    super(view, dlg);
  }

  @Override
  public String[] getPropertyNames() {
    return s_propertyNames;
  }

  @Override
  protected void populateItems(Collection<PropertyCriterion> coll) {

    for (String name : getPropertyNames()) {
      PropertyCriterion criterion = new PropertyCriterion(this, name);
      // A fixed property is offered only if entries has a key for it, and in array order.
      if (entries.containsKey(name)) {
        coll.add(criterion);
      }
    }

    // Fixed at 2, the length of s_propertyNames.
    separatorIndex = 2;

    // add recent user defined properties to bottom list
    if (recentNames.size() > 0) {
      // Recent names follow the fixed ones without a check against entries.
      for (String name : recentNames) {
        coll.add(new PropertyCriterion(this, name));
      }
    }
  }
}
