/*
 * Sorts sample names with NaturalOrderComparator and checks that digit runs compare by numeric
 * value: bus bits, decimals, negatives, leading zeros, case differences and the reversed order.
 */
package ui.utils.natural;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Netlist names (bus bits, cells) sort in natural order in the trees and tables. */
class NaturalOrderComparatorTest {

  /**
   * The warning is suppressed for the unchecked sort with the comparator.
   */
  @SuppressWarnings("unchecked")
  private static List<String> sorted(NaturalOrderComparator comparator, String... names) {
    // Copied, as List.of gives an immutable list that sort cannot reorder.
    List<String> list = new ArrayList<>(List.of(names));
    list.sort(comparator);
    return list;
  }

  @Test
  void embeddedNumbersCompareByValueAndCaseIsIgnored() {
    // 2, 9 and 10 are ordered as numbers, and "Bus" falls between the two "bus" names since case
    // is ignored.
    assertEquals(List.of("bus[2]", "Bus[9]", "bus[10]"),
        sorted(new NaturalOrderComparator(), "bus[10]", "bus[2]", "Bus[9]"));
  }

  @Test
  void wholeNumbersAndNegativesCompareAsNumbers() {
    NaturalOrderComparator comparator = new NaturalOrderComparator();
    // As numbers 1.5 is above 1.25, while comparing the digit runs 5 and 25 alone would give the
    // opposite order.
    assertTrue(comparator.compare("1.5", "1.25") > 0);
    // The minus signs count: -10 comes before -9, which comes before 3.
    assertEquals(List.of("-10", "-9", "3"), sorted(comparator, "3", "-9", "-10"));
  }

  @Test
  void leadingZerosDoNotOutweighTheValue() {
    // "07" counts as 7, so it sorts before 8 despite its extra digit.
    assertEquals(List.of("cell_07", "cell_8", "cell_10"),
        sorted(new NaturalOrderComparator(), "cell_8", "cell_10", "cell_07"));
  }

  @Test
  void reversedFlipsTheOrder() {
    // With true the natural order is reversed: 10, then 2, then 1.
    assertEquals(List.of("n10", "n2", "n1"),
        sorted(new NaturalOrderComparator(true), "n1", "n10", "n2"));
  }
}
