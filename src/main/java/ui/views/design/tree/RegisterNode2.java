/*
 * Tree model for a register table in which each row's detail is a Register. A row expands only
 * when its register has parameters. getChildValueAt then returns a single entry holding a
 * register-parameter facet view bound to that register and to the owning RegisterFacetView.
 */
package ui.views.design.tree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.Register;
import ui.views.memorymap.RegisterFacetView;
import ui.views.memorymap.RegisterParameterFacetView;

public class RegisterNode2 extends PropertyTreeModel {
  private final RegisterFacetView view;

  public RegisterNode2(List<? extends PropertyNode> rows, List<ColumnDescriptor> columns,
                       RegisterFacetView view) {
    super(rows, columns);
    this.view = view;
  }

  public boolean hasChild(int row) {
    PropertyNode row0 = getTypedRow(row);
    // Missing rows and rows without a Register detail are not expandable.
    if (row0 == null) return false;
    final Register register = (Register)row0.getDetail();
    return (register != null &&
            register.getParameters().size() > 0);
  }

  public boolean isHierarchical(int row) {
    return hasChild(row);
  }

  public Object getChildValueAt(int row) {
    Map child = new HashMap();

    // Call only for rows where hasChild is true, because the row and its detail are used without
    // null checks.
    PropertyNode row0 = getTypedRow(row);
    final Register register = (Register)row0.getDetail();
    if (register.getParameters().size() > 0)
      child.put("Register Parameters",
                new RegisterParameterFacetView(view.getPackager(),
                                               view.getParentView(), view) {
        @Override
        protected Register getRegister() {
          return register;
        }

        @Override
        protected RegisterFacetView getRegisterView() {
          return view;
        }
      });
    return child;
  }

  @Override
  public boolean isExpandable(int row) {
    return hasChild(row);
  }
}
