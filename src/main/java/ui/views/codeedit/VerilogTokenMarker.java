/*
 * Splits each line of Verilog source into highlighting tokens for the JIDE editor, and registers
 * two language specs that use it when the class loads. markTokensImpl scans a line once, carrying
 * a state (plain, block comment, doc comment or string) that it returns so the next line starts in
 * it. At each delimiter it calls markKeyword, which looks up the word just ended through the
 * getTokenType hook and then the keyword map, and emits the plain text before the word and the
 * word itself as tokens. tokenStart, wordStart and literalKind are the state these two methods
 * share while a line is scanned. getKeywords builds a single shared, case-sensitive map on first
 * use.
 */
package ui.views.codeedit;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.editor.tokenmarker.Token;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.io.File;

import javax.swing.text.Segment;

////////////////////////////////////////////////////////////////////////////////
public class VerilogTokenMarker extends TokenMarker {
  /**
   * These values are the byte that markTokensImpl receives and returns, so a comment left open at
   * the end of a line carries into the next one.
   */
  static final int STATE_NULL       = 0;
  static final int STATE_COMMENT1   = 1; // comments '/* ... */' (also used for '// ...')
  static final int STATE_COMMENT2   = 2; // doc comments '/** ... */'
  static final int STATE_STRING     = 3; // strings "...."

  /**
   * Built once by getKeywords and shared by every instance made with the no-argument or File
   * constructor.
   */
  private static KeywordMap keywords;

  private boolean flag;

  /**
   * Map that markKeyword searches; the KeywordMap constructors let a caller supply another one.
   */
  private KeywordMap keywordMap;
  
  /**
   * tokenStart is the first character not yet emitted and wordStart the start of the current
   * candidate word; both are absolute indexes into line.array, and addToken always receives
   * lengths computed as differences of them.
   */
  protected int tokenStart;
  protected int wordStart;

  protected File m_file;
  int literalKind; // 0: none, 1: based number, 2: compiler directive, 3: system task

  static {
    // Constructing the two markers calls getKeywords, so the shared map is built while the class
    // initializes.
    registerLanguageSpecs();
  }

  ////////////////////////////////////////////////////////////////////////////////
  private static void registerLanguageSpecs() {
    LanguageSpecManager.getInstance().registerLanguageSpec(new LanguageSpec("Verilog", "v:verilog", new VerilogTokenMarker(), "_", "//", "/*", "*/"));
    LanguageSpecManager.getInstance().registerLanguageSpec(new LanguageSpec("Verilog Header", "v;verilog;h", new VerilogTokenMarker(), "_", "//", "/*", "*/"));
  }

  ///////////////////////////////////////////////////////////////////////////////
  public VerilogTokenMarker() {
    this(VerilogTokenMarker.getKeywords());
  }

  ////////////////////////////////////////////////////////////////////////////////
  public VerilogTokenMarker(final File file) {
    this(file, VerilogTokenMarker.getKeywords());
  }

  ///////////////////////////////////////////////////////////////////////////////
  public VerilogTokenMarker(final KeywordMap keywords) {
    this(null, keywords);
  }

  ///////////////////////////////////////////////////////////////////////////////
  public VerilogTokenMarker(final File file, final KeywordMap keywords) {
    this.m_file = file;
    this.keywordMap = keywords;
  }

  ////////////////////////////////////////////////////////////////////////////////
  @Override
  public byte markTokensImpl(byte token, final Segment line, final int lineIndex) {
    final char[] array = line.array;
    final int offset = line.offset;
    this.tokenStart = offset;
    this.wordStart = offset;
    
    final int lastOffset = offset + line.count;
    // Each '\' flips this flag and bypasses the state switch, so "\\" cancels out and only an odd
    // run escapes the next character; the case for that character clears the flag.
    boolean backslash = false;
    // Set by '@', so the next ordinary character closes the '@' word.
    boolean j = false;
    this.literalKind = 0;
    int i = 0;
    i = offset;
    lineLoop:
    while (i < lastOffset) {
      int i1 = i + 1;
      final char c = array[i];
      if (c == '\\') {
        backslash = !backslash;
      }
      else {
        switch (token) {
        
        case STATE_NULL:
          switch (c) {
          case '`':
            // markKeyword first flushes the word this character ends and clears literalKind, so
            // kind 2 set afterwards applies to the directive starting here. Its name, with the
            // backquote, is looked up at the next delimiter, as in "`define"; a directive not in
            // the map gets type 4.
            markKeyword(line, i, lineIndex);
            if (backslash) {
              backslash = false;
            }
            else {
              this.literalKind = 2;
              addToken(i - tokenStart, token); // Tokens.NULL
              token = STATE_NULL;
              wordStart = this.tokenStart = i;
            }
            break;

          case '$':
            // As for the backquote, but with kind 3 and no fallback type: the lookup includes the
            // '$', so "$display" matches, while an unknown task name stays plain.
            markKeyword(line, i, lineIndex);
            if (backslash) {
              backslash = false;
            }
            else {
              this.literalKind = 3;
              addToken(i - tokenStart, token);
              token = STATE_NULL;
              wordStart = this.tokenStart = i;
            }
            break;

          // The '#' becomes its own one-character token. Example "#10;": '#' is KEYWORD1, and
          // "10;" is emitted as plain text at the end of the line.
          case '#':
            if (backslash) {
              backslash = false;
            }
            else {
              markKeyword(line, i, lineIndex);
              addToken(i - tokenStart, token);
              // the '#' itself is marked as a one character keyword
              addToken(1, Token.KEYWORD1);
              wordStart = this.tokenStart = i + 1;
            }
            break;

          case '@':
            if (backslash) {
              backslash = false;
            }
            else {
              // Example "@(": the '(' takes the default branch, markKeyword looks up the
              // one-character word "@" as KEYWORD1, and then the '(' is emitted as a plain token.
              j = true;
              markKeyword(line, i, lineIndex);
              addToken(i - tokenStart, token);
              token = STATE_NULL;
              wordStart = this.tokenStart = i;
            }
            break;

          case '"':
            // The preceding text is emitted in the old state before the string token begins at the
            // quote.
            markKeyword(line, i, lineIndex);
            if (backslash) {
              backslash = false;
            }
            else {
              addToken(i - tokenStart, token);
              token = STATE_STRING;
              wordStart = this.tokenStart = i;
            }
            break;

          case '\'':
            // Only a quote followed by b, o, d or h, in either case, starts a based number; any
            // other quote just ends the word. Example "4'b1010 ": "4" is emitted plain and
            // tokenStart moves to the quote. At the space, markKeyword emits "'b" plain and "1010"
            // as type 4.
            markKeyword(line, i, lineIndex);
            if (backslash) {
              backslash = false;
            }
            else if (i1 < lastOffset
                && (   array[i1] == 'b' || array[i1] == 'B'
                    || array[i1] == 'o' || array[i1] == 'O'
                    || array[i1] == 'd' || array[i1] == 'D'
                    || array[i1] == 'h' || array[i1] == 'H')) {
              this.literalKind = 1;
              addToken(i - tokenStart, token); // Tokens.NULL
              token = STATE_NULL;
              wordStart = this.tokenStart = i;
            }
            break;

          case '/':
            backslash = false;
            markKeyword(line, i, lineIndex);
            // A lone '/' at the very end of the line is only a delimiter.
            if (lastOffset - i > 1) {
              switch (array[i1]) {
              case '*':
                addToken(i - tokenStart, token);
                wordStart = this.tokenStart = i;
                if (lastOffset - i > 2
                    && array[i + 2] == '*') {
                  token = STATE_COMMENT2;
                }
                else {
                  token = STATE_COMMENT1;
                }
                break;

              case '/':
                addToken(i - tokenStart, token);
                addToken(lastOffset - i, Token.COMMENT1);
                // Setting both indexes to lastOffset leaves zero length for the final addToken
                // after the loop.
                wordStart = this.tokenStart = lastOffset;
                // the rest of the line is a comment
                break lineLoop;
              }
            }
            break;

          case ':':
            // wordStart still equals offset only if no delimiter came earlier on the line; a
            // leading space already moved it, so only a label starting in the first column
            // qualifies. "lbl:" becomes one 4-character LABEL token, while for "default:"
            // markKeyword emits "default" as a keyword and only the ':' becomes LABEL.
            if (wordStart == offset) {
              // ':' ends the first word of the line ==> Line label
              if (markKeyword(line, i, lineIndex)) {
                break;
              }
              backslash = false;
              addToken(i1 - tokenStart, Token.LABEL);
              wordStart = this.tokenStart = i1;
            }
            else {
              markKeyword(line, i, lineIndex);
            }
            break;

          default:
            backslash = false;
            // Letters, digits and '_' extend the current word; any other character, a space
            // included, ends it and triggers the lookup.
            if (j) {
              j = false;
              markKeyword(line, i, lineIndex);
              addToken(i1 - tokenStart, token);
              token = STATE_NULL;
              wordStart = this.tokenStart = i1;
            }
            else if (!Character.isLetterOrDigit(c) && c != '_') {
              markKeyword(line, i, lineIndex);
            }//end if (!Character.isLetterOrDigit(c) && c != '_')
            break;
          }//end switch (c)
          break;

        case STATE_COMMENT1:
        case STATE_COMMENT2:
          backslash = false;
          // The token runs through the closing '/', and plain scanning resumes at the next
          // character.
          if (c == '*'
              && lastOffset - i > 1
              && array[i1] == '/') {
            i += 1;// 挑去了'/'字符
            addToken((i + 1) - tokenStart, token); // 注意：挑去了'/'字符
            token = STATE_NULL;
            wordStart = this.tokenStart = (i + 1);
          }
          break;

        case STATE_STRING:
          // An escaped character, such as \", never closes the string.
          if (backslash) {
            backslash = false;
          }
          else if (c == '"') {
            addToken(i1 - tokenStart, token); // Tokens.LITERAL1
            token = STATE_NULL;
            wordStart = this.tokenStart = i1;
            this.literalKind = 0;
          }
          break;

        case 4:
          // Each of these states ends at the first character that is not a letter, digit or '_',
          // and the token includes that character.
          if (!Character.isLetterOrDigit(c) && c != '_') {
            addToken(i1 - tokenStart, token);
            token = STATE_NULL;
            wordStart = this.tokenStart = i1;
            this.literalKind = 0;
          }
          break;

        case 7:
          if (!Character.isLetterOrDigit(c) && c != '_') {
            addToken(i1 - tokenStart, token);
            token = STATE_NULL;
            wordStart = this.tokenStart = i1;
            this.literalKind = 0;
          }//end if (!Character.isLetterOrDigit(c))
          break;

        default:
          // Any other state passed in by the caller is rejected.
          throw new InternalError("Invalid state: " + token);
        }//switch (token) 
      }//end else;
      i++;
    }//while;

    // Flushes the last word of the line, since no delimiter followed it: a line ending in
    // "endmodule" is looked up here with currentOffset equal to lastOffset.
    if (token == STATE_NULL) {
      if (lastOffset >= 0) {
        markKeyword(line, lastOffset, lineIndex);
      }
    }

    // Everything from tokenStart to the end of the line is emitted in the current state; the
    // comment states are kept, so the next line continues the comment.
    switch (token) {
    case STATE_STRING:
    case 4:
    case 7:
      addToken(lastOffset - tokenStart, token);

      // A trailing escape keeps a string or state 4 or 7 open into the next line; otherwise it
      // ends with the line.
      if (!backslash) {
        token = STATE_NULL;
      }
      break;

    default:
      addToken(lastOffset - tokenStart, token);
      break;
    }
    // The returned state is the token argument markTokensImpl receives for the next line.
    return token;
  }

  ////////////////////////////////////////////////////////////////////////////
  public static KeywordMap getKeywords() {
    if (VerilogTokenMarker.keywords == null) {
      VerilogTokenMarker.keywords = new KeywordMap(
      /* ignoreCase */false);
      VerilogTokenMarker.keywords.add("reg", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("wire", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("wand", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("wor", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("integer", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("parameter", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("integer", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("real", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("time", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("realtime", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("event", Token.KEYWORD3);

      VerilogTokenMarker.keywords.add("input", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("output", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("inout", Token.KEYWORD1);

      VerilogTokenMarker.keywords.add("module", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("endmodule", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("assign", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("always", Token.KEYWORD1);

      VerilogTokenMarker.keywords.add("posedge", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("negedge", Token.KEYWORD1);

      VerilogTokenMarker.keywords.add("initial", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("forever", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("while", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("for", Token.KEYWORD1);

      VerilogTokenMarker.keywords.add("if", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("else", Token.KEYWORD1);

      VerilogTokenMarker.keywords.add("case", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("casex", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("casez", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("default", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("endcase", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("or", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("#", Token.KEYWORD1);//Delay
      VerilogTokenMarker.keywords.add("@", Token.KEYWORD1);

      VerilogTokenMarker.keywords.add("begin", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("end", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("fork", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("join", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("wait", Token.KEYWORD1);

      VerilogTokenMarker.keywords.add("function", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("endfunction", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("task", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("endtask", Token.KEYWORD1);

      VerilogTokenMarker.keywords.add("$display", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("$write", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("$time", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("$monitor", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("$finish", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("$readmemb", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("$readmemh", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("$stop", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("$define_group_waves", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("$gr_waves_memsize", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("$gr_waves", Token.KEYWORD2);
      
      VerilogTokenMarker.keywords.add("`include", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`define", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`ifdef", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`define", Token.KEYWORD2);

      VerilogTokenMarker.keywords.add("ifnone", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("rpmos", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("tranif1", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("and", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("rtran", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("tri", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("rtranif0", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("tri0", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("pmos", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("rtranif1", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("tri1", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("buf", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("endprimitive", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("scalared", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("triand", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("bufif0", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("endspecify", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("primitive", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("small", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("trior", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("bufif1", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("endtable", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("large", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("pull0", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("specify", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("trireg", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("macromodule", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("pull1", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("specparam", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("vectored", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("medium", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("pullup", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("strong0", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("pulldown", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("strong1", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("cmos", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("force", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("nand", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("rcmos", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("supply0", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("weak0", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("deassign", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("supply1", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("weak1", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("nmos", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("table", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("defparam", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("nor", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("disable", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("highz0", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("not", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("release", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("edge", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("highz1", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("notif0", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("repeat", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("tran", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("xnor", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("notif1", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("rnmos", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("tranif0", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("xor", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("generate", Token.KEYWORD1);
      VerilogTokenMarker.keywords.add("endgenerate", Token.KEYWORD1);

      VerilogTokenMarker.keywords.add("`resetall", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`define", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`timescale", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`undef", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`ifdef", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`ifndef", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`else", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`endif", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`elsif", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`include", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`signed", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`unsigned", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`celldefine", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`endcelldefine", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`default_nettype_wire", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`unconnected_drive", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`nounconnected_drive", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`protect", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`endprotect", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`protected", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`endprotected", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`expand_vectornets", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`noexpand_ectornets", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`autoexpand_vectornets", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`remove_gatename", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`noremove_gatenames", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`remove_netname", Token.KEYWORD2);
      VerilogTokenMarker.keywords.add("`noremove_netnames", Token.KEYWORD2);

      VerilogTokenMarker.keywords.add("$display", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$write", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$fdisplay", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$fwrite", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$strobe", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$fstrobe", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$monitor", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$fmonitor", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$time", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$realtime", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$finish", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$stop", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$setup", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$hold", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$width", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$setuphold", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$readmemb", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$readmemh", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$sreadmemb", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$sreadmemh", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$getpattern", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$history", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$save", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$restart", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$incsave", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$scale", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$showscopes", Token.KEYWORD3);
      VerilogTokenMarker.keywords.add("$showvars", Token.KEYWORD3);
    }
    return VerilogTokenMarker.keywords;
  }

  ////////////////////////////////////////////////////////////////////////////
  private boolean markKeyword(final Segment line,
      int currentOffset, final int lineIndex) {
    final int next = currentOffset + 1;
    int keywordLength = currentOffset - wordStart;
    byte id = getTokenType(line, wordStart, lineIndex);
    
    // The getTokenType hook is asked first; the map is searched only when it returns 0.
    if (id == 0 && wordStart >= 0) {
      id = keywordMap.lookup(line, wordStart, keywordLength);
    }

    switch (this.literalKind) {
    case 1:
      // For a based number the quote and base letter are skipped, so only the digits get type 4
      // and "'b" stays in the plain text before them.
      id = 4;
      wordStart += 2;
      keywordLength -= 2;
      break;

    case 2:
      // Directives not in the map get type 4; this case then falls through to the default break.
      if (id == 0) {
        id = 4;
      }

    default:
      break;
    }//end switch

    if (id != 0) {
      // Any scanned text between tokenStart and the word is emitted as plain first, keeping every
      // character covered exactly once.
      if (wordStart != this.tokenStart) { // the word start is not at token's start
        // add the scanned text before the word as a plain token
        addToken(wordStart - this.tokenStart, Token.NULL);
      }
      // add the word itself with its token type
      addToken(keywordLength, id);
      this.tokenStart = currentOffset;
    }

    // Runs whether or not a keyword was found, so an unmatched word just becomes part of the
    // pending plain text.
    this.wordStart = next; // after the last character
    // a word has been found, reset the literal kind.
    this.literalKind = 0;// reset the the __literal Kind__

    return false;
  }

  /**
   * Returns the keyword token type for the word starting at the specified
   * index. Default implementation returns NULL, meaning that the
   * VerilogTokenMarker will decide what token type to use.
   * 
   * @param line the line
   * @param start the start index
   * @param lineIndex the line index
   * @return the token type
   */
  protected byte getTokenType(final Segment line, final int start, final int lineIndex) {
    // Returning 0 leaves the choice to the keyword map; a subclass that returns a type other than
    // 0 overrides the lookup for that word.
    return 0;
  }

}
