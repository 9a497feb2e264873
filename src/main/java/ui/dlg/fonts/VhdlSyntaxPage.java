/*
 * Supplies the VHDL page of the language style settings. Like the Verilog page, it branches on
 * host.isRestorable(). When it is true, the page uses VhdlTokenRules with a sample shaped as an
 * entity and architecture. Otherwise, an anonymous TokenMarkerBase that overrides checkWord is
 * paired with a flat sample list. The scheme type and default global styles are handed to the base
 * class, and the preview is always shown.
 */
package ui.dlg.fonts;

import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.tokenmarker.Token;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.util.Collections;

import javax.swing.text.Segment;

import ui.dlg.settings.SettingsDialog;
import ui.views.codeedit.EditorStyles.SchemeType;
import ui.views.codeedit.SyntaxSettings;
import ui.views.codeedit.TokenMarkerBase;

public class VhdlSyntaxPage extends LanguageDialog {
  public static final String TITLE = "VHDL";
  
  public VhdlSyntaxPage(SettingsDialog dlg) {
    super(dlg, TITLE);
    // Assigned after the superclass constructor has finished, so that constructor sees the earlier
    // styleType.
    styleType = SchemeType.VHDL;
  }

  @Override
  protected String getDescription() {
    return "Specify VHDL language styles for Vivado text editor.";
  }

  @Override
  protected TokenMarker createTokenMarker() {
    if (host.isRestorable()) {
      return new VhdlTokenRules();
    }
    return new TokenMarkerBase() {
      // Only a word with keyword 9 and endIndex - startIndex equal to 7 takes the special path. On
      // that path, pending text between tokenStart and wordStart is emitted as token id 0, then a
      // token with the Token's length and id is added. Every other word returns false.
      @Override
      protected boolean checkWord(Segment word, int keyword, int startIndex, int endIndex) {
        boolean isQuotedWord = false;
        int nextCharIndex = endIndex + 1;

        if (keyword == 9 && (endIndex - startIndex == 7)) {
          Token nextToken = new Token(9, SyntaxSettings.VHDL_SPECIAL_LENGTH);
          byte newKeyword = nextToken.id;
          if (newKeyword != 0) {
            isQuotedWord = true;
            int length = nextToken.length;
            int wordLength = wordStart - tokenStart;
            // Skipped when the two positions are equal, so no zero-length token is added.
            if (wordStart != tokenStart) {
              addToken(wordLength, (byte) 0);
            }
            addToken(length, newKeyword); //emit the keyword
            // Moves tokenStart to endIndex plus the token length, and wordStart one position
            // further via nextCharIndex.
            tokenStart = endIndex + length;
            wordStart = nextCharIndex + length;
          }
        }
        return isQuotedWord;
      }
    };
  }

  @Override
  protected String getSampleText() {
    if (host.isRestorable()) {
      return getVhdlSampleText();
    }
    // The flat sample ends with a string missing its closing quote, so the preview also shows how
    // an unterminated string is colored.
    return "-- this code is only to demonstrate the syntax coloring for VHDL languages.\n"
         + "/**\n"
         + "this is a doc comment style used by documentation tools.\n"
         + "*/\n"
         + "This is just some text that does not fall into other styles.\n"
         + "assert -- general keywords\n"
         + "std_logic_1164 -- IEEE\n"
         + "boolean_vector -- Types\n"
         + "a_label: -- label\n"
         + "signal loadState; -- signal declarations\n"
         + "\"any string\" -- Strings\n"
         + "true false null -- Boolean and NULL\n"
         + "foo = \"some text with a missing end quote\n";
  }

  /**
   * Lays out each styled example inside an entity and a process so the preview reads as a complete
   * design unit.
   */
  private String getVhdlSampleText() {
    return "-- this code is to demonstrate syntax coloring for VHDL languages.\n"
         + "/** this is a doc comment style used by documentation tools. */\n"
         + "library IEEE; use IEEE.STD_LOGIC_1164.ALL;  -- IEEE\n"
         + "entity example is end example;\n"
         + "architecture Behavioral of example is\n"
         + "    signal mysig :                          -- signal declaration\n"
         + "    std_logic;                              -- Types\n"
         + "begin process (mysig) variable mystring : string;\n"
         + "    begin\n"
         + "        a_label: mysig <= '0';              -- label\n"
         + "        true; false;                        -- boolean\n"
         + "        null;                               -- null\n"
         + "        mystring := \"any string\";           -- Strings\n"
         + "        assert true;                        -- general keywords\n"
         + "    end process;\n"
         + "end Behavioral;\n";
  }
  
  @Override
  protected SyntaxStyleSchema getGlobalStyles() {
    return SyntaxSettings.createDefault().getStyles();
  }
  
  @Override
  protected boolean isPreviewVisible() {
    return true;
  }
  
  //VHDL TokenMarker
  private static class VhdlTokenRules extends TextEditorSettingsPage.SegmentTokenMarker {

    /**
     * Registers 14 addToken2 entries, then adds 29 single-word lists to keywordSets in the order
     * written. 'Type' and 'type', and 'Port' and 'port', are separate entries that differ only in
     * case.
     */
    VhdlTokenRules() {
      addToken2(5, 11, 5, 25);
      addToken2(6, 4, 9, 22);
      addToken2(7, 15, 5, 25);
      addToken2(7, 31, 8, 10);
      addToken2(7, 42, 6, 22);
      addToken2(9, 8, 7, 1);
      addToken2(9, 17, 5, 25);
      addToken2(9, 26, 1, 13);
      addToken2(9, 27, 1, 13);
      addToken2(9, 28, 1, 13);
      addToken2(10, 8, 4, 13);
      addToken2(10, 14, 5, 13);
      addToken2(12, 8, 8, 10);
      addToken2(13, 15, 4, 13);

      keywordSets.add(Collections.singletonList("Covergroup"));
      keywordSets.add(Collections.singletonList("label"));
      keywordSets.add(Collections.singletonList("Type"));
      keywordSets.add(Collections.singletonList("task"));
      keywordSets.add(Collections.singletonList("port"));
      keywordSets.add(Collections.singletonList("Class"));
      keywordSets.add(Collections.singletonList("Parameter"));
      keywordSets.add(Collections.singletonList("punctuation"));
      keywordSets.add(Collections.singletonList("comment"));
      keywordSets.add(Collections.singletonList("Net"));
      keywordSets.add(Collections.singletonList("variable"));
      keywordSets.add(Collections.singletonList("Macro"));
      keywordSets.add(Collections.singletonList("error"));
      keywordSets.add(Collections.singletonList("constant"));
      keywordSets.add(Collections.singletonList("string"));
      keywordSets.add(Collections.singletonList("subprogram"));
      keywordSets.add(Collections.singletonList("Port"));
      keywordSets.add(Collections.singletonList("Macro.directive"));
      keywordSets.add(Collections.singletonList("Macro.name"));
      keywordSets.add(Collections.singletonList("VirtualClass"));
      keywordSets.add(Collections.singletonList("InterfaceClass"));
      keywordSets.add(Collections.singletonList("Localparam"));
      keywordSets.add(Collections.singletonList("type"));
      keywordSets.add(Collections.singletonList("number"));
      keywordSets.add(Collections.singletonList("Macro.disabled"));
      keywordSets.add(Collections.singletonList("signal"));
      keywordSets.add(Collections.singletonList("default"));
      keywordSets.add(Collections.singletonList("attribute"));
      keywordSets.add(Collections.singletonList("keyword"));
    }
  }
  
}
