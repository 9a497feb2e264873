/*
 * Builds a dynamic proxy of the sortable table model that reports a two-key sort, column 0
 * ascending and then column 2 descending. It then checks that SimulatorUtils.getSortOrder gives
 * each sorted column its own direction, and gives Unsorted for a column that is not sorted.
 */
package ui.views.simulation.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.ISortableTableModel.SortItem;

/** The sort direction shown for a column of a table sorted on several columns. */
class SimulatorUtilsSortOrderTest {

  /** A model sorted first on column 0 ascending, then on column 2 descending. */
  private static ISortableTableModel sortedOnTwoColumns() {
    List<SortItem> items = List.of(new SortItem(0, true), new SortItem(2, false));
    return (ISortableTableModel) Proxy.newProxyInstance(ISortableTableModel.class.getClassLoader(),
        new Class<?>[] {ISortableTableModel.class},
        (proxy, method, args) -> switch (method.getName()) {
          case "getSortingColumns" -> items;
          // The column argument arrives boxed, hence the Integer cast; a column counts as sorted
          // when any sort item names it, so 0 and 2 are sorted and 1 is not.
          case "isColumnSorted" -> items.stream().anyMatch(i -> i.getColumn() == (Integer) args[0]);
          // A column with no sort item answers ascending, so an Unsorted result for column 1
          // cannot come from this answer alone.
          case "isColumnAscending" -> items.stream().filter(i -> i.getColumn() == (Integer) args[0])
              .findFirst().map(SortItem::isAscending).orElse(true);
          // Any other model method answers null, so a call to one that returns a primitive would
          // fail with a NullPointerException.
          default -> null;
        });
  }

  @Test
  void secondSortKeyShowsItsOwnDirection() {
    ISortableTableModel model = sortedOnTwoColumns();
    assertEquals(SimTypeMapping.SortOrder.Ascending, SimulatorUtils.getSortOrder(model, 0));
    assertEquals(SimTypeMapping.SortOrder.Descending, SimulatorUtils.getSortOrder(model, 2));
    assertEquals(SimTypeMapping.SortOrder.Unsorted, SimulatorUtils.getSortOrder(model, 1));
  }
}
