package ui.dlg.busycursor;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import ui.dlg.busycursor.PackagerEnums.ValueType;

/**
 * HDL keywords, names and value literals of IP parameters.
 */
public final class HdlKeywords {

  private static final Set<String> VHDL_KEYWORDS = new HashSet<String>(Arrays.asList(
      "abs", "access", "after", "alias", "all", "and", "architecture", "array", "assert", "attribute",
      "begin", "block", "body", "buffer", "bus", "case", "component", "configuration", "constant",
      "disconnect", "downto", "else", "elsif", "end", "entity", "exit", "file", "for", "function",
      "generate", "generic", "group", "guarded", "if", "impure", "in", "inertial", "inout", "is",
      "label", "library", "linkage", "literal", "loop", "map", "mod", "nand", "new", "next", "nor",
      "not", "null", "of", "on", "open", "or", "others", "out", "package", "port", "postponed",
      "procedure", "process", "pure", "range", "record", "register", "reject", "rem", "report",
      "return", "rol", "ror", "select", "severity", "signal", "shared", "sla", "sll", "sra", "srl",
      "subtype", "then", "to", "transport", "type", "unaffected", "units", "until", "use",
      "variable", "wait", "when", "while", "with", "xnor", "xor"));

  private static final Set<String> VERILOG_KEYWORDS = new HashSet<String>(Arrays.asList(
      "always", "and", "assign", "automatic", "begin", "buf", "bufif0", "bufif1", "case", "casex",
      "casez", "cell", "cmos", "config", "deassign", "default", "defparam", "design", "disable",
      "edge", "else", "end", "endcase", "endconfig", "endfunction", "endgenerate", "endmodule",
      "endprimitive", "endspecify", "endtable", "endtask", "event", "for", "force", "forever",
      "fork", "function", "generate", "genvar", "highz0", "highz1", "if", "ifnone", "incdir",
      "include", "initial", "inout", "input", "instance", "integer", "join", "large", "liblist",
      "library", "localparam", "macromodule", "medium", "module", "nand", "negedge", "nmos", "nor",
      "noshowcancelled", "not", "notif0", "notif1", "or", "output", "parameter", "pmos", "posedge",
      "primitive", "pull0", "pull1", "pulldown", "pullup", "pulsestyle_onevent",
      "pulsestyle_ondetect", "rcmos", "real", "realtime", "reg", "release", "repeat", "rnmos",
      "rpmos", "rtran", "rtranif0", "rtranif1", "scalared", "showcancelled", "signed", "small",
      "specify", "specparam", "strong0", "strong1", "supply0", "supply1", "table", "task", "time",
      "tran", "tranif0", "tranif1", "tri", "tri0", "tri1", "triand", "trior", "trireg", "unsigned",
      "use", "uwire", "vectored", "wait", "wand", "weak0", "weak1", "while", "wire", "wor", "xnor",
      "xor"));

  /** A name: a letter followed by letters, digits and underscores. */
  private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");
  /** A bit-string literal: an optional width, a quote, a base letter and digits. */
  private static final Pattern BIT_STRING = Pattern.compile("(\\d*)'([bBoOdDhH])([0-9a-fA-FxXzZ_]+)");
  /** Characters not allowed in texts stored in the component file. */
  private static final Pattern INVALID_TEXT = Pattern.compile("[<>&\"\\p{Cntrl}&&[^\\t\\n\\r]]");

  /**
   * A parsed value with the type it was read as.
   */
  public static class ParsedValue {
    /** The type the text was read as. */
    public final ValueType valueType;
    private final Object value;

    public ParsedValue(ValueType valueType, Object value) {
      this.valueType = valueType;
      this.value = value;
    }

    /**
     * The value as a number; 0 for values that are not numbers.
     */
    public Number asNumber() {
      if (value instanceof Number) {
        return (Number) value;
      }
      if (value instanceof Boolean) {
        return ((Boolean) value) ? 1 : 0;
      }
      return 0;
    }

    /**
     * Whether the value could be read as its type.
     */
    public boolean isUsable() {
      return value != null;
    }

    public Object getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  private HdlKeywords() {
  }

  public static boolean isVhdlKeyword(String text) {
    return text != null && VHDL_KEYWORDS.contains(text.toLowerCase(Locale.ROOT));
  }

  public static boolean isVerilogKeyword(String text) {
    return text != null && VERILOG_KEYWORDS.contains(text);
  }

  /**
   * Whether the text is a name that is no HDL keyword.
   */
  public static boolean isValidName(String text, boolean allowAnyText) {
    if (text == null) {
      return false;
    }
    if (allowAnyText) {
      return isValidText(text, true);
    }
    return NAME.matcher(text).matches() && !isVhdlKeyword(text) && !isVerilogKeyword(text);
  }

  /**
   * Whether the text holds no characters that cannot be stored; empty text passes when allowed.
   */
  public static boolean isValidText(String text, boolean allowEmpty) {
    if (text == null || text.isEmpty()) {
      return allowEmpty;
    }
    return !INVALID_TEXT.matcher(text).find();
  }

  public static boolean isValidDisplayName(String text, boolean allowEmpty) {
    return isValidText(text, allowEmpty);
  }

  public static boolean isValidValue(String text, boolean anyText) {
    return isValidText(text, anyText);
  }

  /**
   * Whether the text may be stored as a string value: it holds no invalid characters and, when
   * quotes are not allowed inside, no double quote.
   */
  public static boolean isValidString(String text, boolean allowEmpty, boolean allowQuotes) {
    if (!isValidText(text, allowEmpty)) {
      return false;
    }
    return allowQuotes || text == null || text.indexOf('"') < 0;
  }

  public static boolean isBitStringLiteral(String text) {
    return text != null && BIT_STRING.matcher(text.trim()).matches();
  }

  /**
   * Reads a bit-string literal such as 8'hFF; null when the text is none.
   */
  public static BigInteger parseBitString(String text) {
    if (text == null) {
      return null;
    }
    java.util.regex.Matcher m = BIT_STRING.matcher(text.trim());
    if (!m.matches()) {
      return null;
    }
    int radix;
    switch (Character.toLowerCase(m.group(2).charAt(0))) {
      case 'b': radix = 2; break;
      case 'o': radix = 8; break;
      case 'd': radix = 10; break;
      default: radix = 16; break;
    }
    try {
      return new BigInteger(m.group(3).replace("_", ""), radix);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * The bit-string literal written with its width and as binary digits.
   */
  public static String normalizeBitString(String text) {
    BigInteger value = parseBitString(text);
    if (value == null) {
      return text;
    }
    java.util.regex.Matcher m = BIT_STRING.matcher(text.trim());
    m.matches();
    String bits = value.toString(2);
    int width = m.group(1).isEmpty() ? bits.length() : Integer.parseInt(m.group(1));
    StringBuilder sb = new StringBuilder();
    for (int i = bits.length(); i < width; i++) {
      sb.append('0');
    }
    sb.append(bits);
    return width + "'b" + sb;
  }

  /**
   * Reads a decimal or 0x-prefixed hexadecimal integer; null when the text is none.
   */
  public static Long parseLongLiteral(String text) {
    if (text == null) {
      return null;
    }
    String s = text.trim().replace("_", "");
    try {
      if (s.startsWith("0x") || s.startsWith("0X")) {
        return Long.parseLong(s.substring(2), 16);
      }
      return Long.parseLong(s);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static Float parseFloat(String text, Float fallback) {
    if (text == null) {
      return fallback;
    }
    try {
      return Float.valueOf(text.trim());
    } catch (NumberFormatException e) {
      return fallback;
    }
  }

  public static Boolean parseBoolean(String text, Boolean fallback) {
    if (text == null) {
      return fallback;
    }
    String s = text.trim();
    if (s.equalsIgnoreCase("true")) {
      return Boolean.TRUE;
    }
    if (s.equalsIgnoreCase("false")) {
      return Boolean.FALSE;
    }
    return fallback;
  }

  /**
   * Reads the text as the type it looks like: bit string, integer, float or boolean; null for
   * plain text.
   */
  public static ParsedValue lookup(String text) {
    if (text == null) {
      return null;
    }
    BigInteger bits = parseBitString(text);
    if (bits != null) {
      return new ParsedValue(ValueType.BITSTRING, bits);
    }
    Long l = parseLongLiteral(text);
    if (l != null) {
      return new ParsedValue(ValueType.LONG, l);
    }
    Boolean b = parseBoolean(text, null);
    if (b != null) {
      return new ParsedValue(ValueType.BOOL, b);
    }
    Float f = parseFloat(text, null);
    if (f != null) {
      return new ParsedValue(ValueType.FLOAT, f);
    }
    return null;
  }

  /**
   * Reads the text, preferring the given type; the result tells the type it was read as.
   */
  public static ParsedValue parseValue(String text, ValueType type) {
    if (type == ValueType.BITSTRING) {
      BigInteger bits = parseBitString(text);
      if (bits == null) {
        Long l = parseLongLiteral(text);
        return new ParsedValue(ValueType.BITSTRING, (l == null) ? null : BigInteger.valueOf(l));
      }
      return new ParsedValue(ValueType.BITSTRING, bits);
    }
    if (type == ValueType.FLOAT) {
      Float f = parseFloat(text, null);
      if (f != null && parseLongLiteral(text) == null) {
        return new ParsedValue(ValueType.FLOAT, f);
      }
    }
    ParsedValue pv = lookup(text);
    return (pv != null) ? pv : new ParsedValue(ValueType.STRING, text);
  }

  /**
   * Splits a "key=value" entry; without '=' the whole text is the key, and the value is the key
   * too when asked for.
   */
  public static String[] splitEntry(String text, boolean valueDefaultsToKey) {
    if (text == null) {
      return new String[] { "", "" };
    }
    int i = text.indexOf('=');
    if (i < 0) {
      return new String[] { text.trim(), valueDefaultsToKey ? text.trim() : "" };
    }
    return new String[] { text.substring(0, i).trim(), text.substring(i + 1).trim() };
  }
}
