/*
 * Checks that ResourceCheckBoxList matches and returns checked rows by their plain values, with
 * the HTML and the gray counts removed.
 */
package ui.utils.checkbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Filter lists show a count after each value and hand on the values alone. */
class ResourceCheckBoxListTest {

  @Test
  void checkedRowsAreFoundAndGivenWithoutTheirCounts() {
    // Each row is HTML with its count in gray parentheses; the third also has a bracketed number
    // after the count.
    ResourceCheckBoxList<String> list = new ResourceCheckBoxList<>(new String[] { "<html>Pass <font color=gray>(3)",
        "<html>alice <font color=gray>(1)", "<html>2024/05/01 <font color=gray>(123456) [3]" }, null);
    list.selectAll();
    // Unchecked by its plain value, so the match must see through the HTML and the count.
    list.setItemSelected("Pass", false);
    // With true, the texts come back bare: "Pass" is left out and the third row loses both its
    // count and its bracketed suffix.
    assertEquals(List.of("alice", "2024/05/01"), list.getSelectedTexts(true));
  }

  @Test
  void uncheckingAValueUnchecksThatRowEvenAfterAnUncheckedRow() {
    ResourceCheckBoxList<String> list = new ResourceCheckBoxList<>(new String[] { "Pass", "Fail", "Skip" }, null);
    // Rows 1 and 2 are checked and row 0 is not, so the unchecked row comes before the one
    // deselectValue must find.
    list.selectItem(1);
    list.selectItem(2);
    list.deselectValue("Skip");
    assertEquals(List.of("Fail"), list.getSelectedTexts(false));
  }
}
