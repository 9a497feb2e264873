/*
 * Supplies the Verilog page of the language style settings. createTokenMarker and getSampleText
 * both branch on host.isRestorable(). When it is true, the page uses VerilogTokenMarker, which
 * adds nothing to TokenSetupFifth, together with a sample shaped as a full module. Otherwise, an
 * anonymous TokenSetupFifth that overrides checkWord and getWordType is paired with a flat list of
 * one-line samples. The preview is always visible.
 */
package ui.dlg.fonts;

import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.tokenmarker.Token;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import javax.swing.text.Segment;

import ui.dlg.settings.SettingsDialog;
import ui.views.codeedit.EditorStyles.SchemeType;
import ui.views.codeedit.SyntaxSettings;
import ui.views.codeedit.TokenSetupFifth;

public class VerilogSyntaxPage extends LanguageDialog {
  public static final String TITLE = "Verilog";
  
  public VerilogSyntaxPage(SettingsDialog dlg) {
    super(dlg, TITLE);
    styleType = SchemeType.Verilog;
  }

  @Override
  protected String getDescription() {
    return "Specify Verilog and SystemVerilog language styles for Vivado text editor.";
  }

  @Override
  protected TokenMarker createTokenMarker() {
    if (host.isRestorable()) {
      return new VerilogTokenMarker();
    }
    return new TokenSetupFifth() {
      // Only a word with keyword 11 and endIndex - startIndex equal to 21 takes the special path.
      // On that path, any pending text from tokenStart to wordStart is emitted as token id 0, then
      // a token carrying the Token's length and id, and both positions move past it. The method
      // returns true only when that token was emitted.
      protected boolean checkWord(Segment word, int keyword, int startIndex, int endIndex) {
        boolean isQuotedWord = false;
        int nextCharIndex = endIndex + 1;

        if (keyword == 11 && (endIndex - startIndex == 21)) {
          Token nextToken = new Token(10, SyntaxSettings.VERILOG_SPECIAL_LENGTH);
          byte newKeyword = nextToken.id;
          if (newKeyword != 0) {
            isQuotedWord = true;
            int length = nextToken.length;
            int wordLength = wordStart - tokenStart;
            // When wordStart equals tokenStart there is no pending text, so no zero-length token
            // is added.
            if (wordStart != tokenStart) {
              addToken(wordLength, (byte) 0);
            }
            addToken(length, newKeyword); //emit the keyword
            // tokenStart moves to endIndex plus the token length, and wordStart moves one further,
            // because it starts from nextCharIndex.
            tokenStart = endIndex + length;
            wordStart = nextCharIndex + length;
          }
        }
        return isQuotedWord;
      }

      // Returns 0 for every word, so this marker gives no word any other type.
      protected byte getWordType(Segment word, int pos) {
        return 0;
      }
    };
  }

  @Override
  protected String getSampleText() {
    if (host.isRestorable()) {
      return getVerilogSampleText();
    }
    String s = "";
    // A flat list that pairs each sample with the style it shows in a trailing comment.
    return "// this code is only to demonstrate the syntax coloring for Verilog languages.\n"
         + "/**\n"
         + "this is a doc comment style used by documentation tools.\n"
         + "*/\n"
         + "This is just some text that doesn't fall into other styles.\n"
         + "assert // general keywords\n"
         + "`timescale // Compiler Directives\n"
         + "$exit // System Tasks and Functions\n"
         + "\"any string\" // Strings\n"
         + "out <= 6'b10_0011 ; // Radix Integers\n"
         + "label: // a label\n"
         + "defparam buffer_fifo.FIFO_WIDTH = 32;\n";
  }
  
  /**
   * Wraps the same style examples in a compilable-looking module so each appears in a realistic
   * context.
   */
  private String getVerilogSampleText() {
    return "// this code is to demonstrate syntax coloring for Verilog languages.\n"
         + "/** this is a doc comment style used by documentation tools. */\n"
         + "`timescale 1ns / 1ps            // Compiler Directives\n"
         + "module example();\n"
         + "    defparam buffer_fifo.FIFO_WIDTH = 32;\n"
         + "    reg data1;\n"
         + "    initial begin : a_label     // a label\n"
         + "        data1 = 6'b10_0011 ;    // Radix Integers\n"
         + "        $display(\"any string\"); // Strings\n"
         + "        assert (true);          // general keywords\n"
         + "        $exit;                  // System Tasks and Functions\n"
         + "    end : a_label\n"
         + "endmodule\n";
  }
  
  @Override
  protected SyntaxStyleSchema getGlobalStyles() {
    return SyntaxSettings.createDefault().getStyles();
  }

  @Override
  protected boolean isPreviewVisible() {
    return true;
  }
  
  //Verilog TokenMarker
  private static class VerilogTokenMarker extends TokenSetupFifth {
    /**
     * Only calls super, so this marker behaves exactly like TokenSetupFifth.
     */
    VerilogTokenMarker() {
      super();
    }
  }
}
