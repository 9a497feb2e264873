/*
 * Checks a skew table model and its path rows against a proxy path that answers getValue with text
 * naming its argument and always reports itself failing. A report named "Clock Skew" gets four
 * columns, the last of kind 4, while a "Setup" report gets three. A row returns itself for column
 * 0 and, for other columns, the path's value for that column's kind.
 */
package ui.views.timing.pathtree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;
import ui.data.timing.TimingItem;

/** Timing results: the path and skew tables and their rows. */
class SkewTableModelTest {

  private static TimingItem failingPath() {
    return (TimingItem) Proxy.newProxyInstance(TimingItem.class.getClassLoader(),
        new Class<?>[] {TimingItem.class},
        (proxy, method, args) -> switch (method.getName()) {
          // args[0] is the kind the row asks for, so the text shows that column 1 reads kind 5 and
          // column 2 reads kind 3.
          case "getValue" -> "value of " + args[0];
          case "isFailing" -> true;
          default -> null;
        });
  }

  @Test
  void skewColumnOnlyForASkewReportAndRowsReadTheirPathByColumnKind() {
    SkewTableModel skew = new SkewTableModel(new ArrayList<>(), "Clock Skew");
    assertEquals(4, skew.getColumnCount());
    assertEquals(4, skew.getColumnKind(3));
    assertEquals(3, new SkewTableModel(new ArrayList<>(), "Setup").getColumnCount());

    PathRow row = new PathRow(failingPath(), skew);
    assertSame(row, row.getValueAt(0));
    assertEquals("value of 5", row.getValueAt(1));
    assertEquals("value of 3", row.getValueAt(2));
    assertTrue(row.isFailing());
    assertFalse(skew.isColumnDraggable(0));
    assertTrue(skew.isColumnDraggable(1));
  }
}
