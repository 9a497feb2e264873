/*
 * Checks the static helpers of TclListParser: splitting a Tcl list, reading a list as a key and
 * value dict, and bracing a word for output.
 */
package ui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** The Tcl console's answers come back as Tcl lists and dicts. */
class TclListParserTest {

  @Test
  void parsesBracedQuotedAndBareWords() throws Exception {
    // Leading, trailing and doubled spaces are skipped; the outer braces and quotes are removed,
    // while the inner braces of "b {c}" are kept.
    assertEquals(List.of("a", "b {c}", "d e"), TclListParser.parseTclList(" a {b {c}}  \"d e\" "));
  }

  @Test
  void unterminatedBraceOrQuoteIsAnError() {
    // Any Exception type is accepted for an unclosed brace or quote.
    assertThrows(Exception.class, () -> TclListParser.parseTclList("a {b c"));
    assertThrows(Exception.class, () -> TclListParser.parseTclList("a \"b c"));
  }

  @Test
  void dictKeepsBracedValuesWholeAndPadsAnOddCount() {
    // Five words give three keys: "part" keeps its braces, unlike in a list, and the odd last key
    // "mode" gets an empty value.
    Map<String, String> dict = TclListParser.parseTclDict("name top part {xc a} mode");
    assertEquals("top", dict.get("name"));
    assertEquals("{xc a}", dict.get("part"));
    assertEquals("", dict.get("mode"));
  }

  @Test
  void wordsThatNeedQuotingAreBraced() {
    assertEquals("top", TclListParser.toTclWord("top"));
    // A plain word comes back as it is; one holding square brackets comes back in braces.
    assertEquals("{a[0]}", TclListParser.toTclWord("a[0]"));
  }
}
