/*
 * Checks how VerilogTokenMarker splits lines into typed tokens, feeding one marker successive
 * lineIndex values so a block comment left open on one line carries into the next.
 */
package ui.views.codeedit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jidesoft.editor.tokenmarker.Token;
import java.util.ArrayList;
import java.util.List;
import javax.swing.text.Segment;
import org.junit.jupiter.api.Test;

/** The source editor colours HDL sources through the Verilog token marker. */
class VerilogTokenMarkerTest {

  private static List<String> tokens(VerilogTokenMarker marker, String text, int lineIndex) {
    List<String> result = new ArrayList<>();
    int start = 0;
    for (Token t = marker.markTokens(new Segment(text.toCharArray(), 0, text.length()), lineIndex);
        t != null && t.id != Token.END; t = t.next) {
      result.add(t.id + ":" + text.substring(start, start + t.length));
      start += t.length;
    }
    return result;
  }

  @Test
  void keywordsStringsAndCommentsAreMarkedAndABlockCommentCarriesOver() {
    VerilogTokenMarker marker = new VerilogTokenMarker();
    assertEquals(List.of("6:module", "0: top; ", "1:/* start"), tokens(marker, "module top; /* start", 0));
    assertEquals(List.of("1:still */", "0: ", "8:wire", "0: a = ", "3:\"s\"", "0:;"),
        tokens(marker, "still */ wire a = \"s\";", 1));
    assertEquals(List.of("7:`define", "0: W 8 ", "1:// note"), tokens(marker, "`define W 8 // note", 2));
    assertEquals(List.of("8:$display", "0:(a);"), tokens(marker, "$display(a);", 3));
  }

  @Test
  void aStringLeftOpenEndsWithItsLine() {
    VerilogTokenMarker marker = new VerilogTokenMarker();
    // The unclosed string takes the rest of its line, yet the next line starts fresh, with wire
    // getting the same id 8 as elsewhere.
    assertEquals(List.of("0:a = ", "3:\"open"), tokens(marker, "a = \"open", 0));
    assertEquals(List.of("8:wire", "0: b;"), tokens(marker, "wire b;", 1));
  }
}
