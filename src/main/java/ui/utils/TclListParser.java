package ui.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class TclListParser {

  private static final String whitespaceRegex =  "\\s+";
  
  /**
   * Returns the argument as is when it needs no quoting; otherwise wraps it in braces.
   */
  public static String toTclWord(String argument) {
    if (StringUtils2.isSafeWord(argument)) {
      return argument;
    } else {
      return "{"+argument+"}";
    }
  }

  /**
   * Throws on an unterminated brace or quote. For example, a {b {c}} "d e" gives [a, b {c}, d e].
   */
  public static ArrayList<String> parseTclList(String rawList) throws Exception {
    ArrayList<String> result = new ArrayList<String>();
    String list = rawList.trim();
    int length = list.length();
    int i = 0;
    while (i < length) {
      // skip whitespace between words
      for (; Character.isWhitespace(list.charAt(i)); i++) {}
      char ch = list.charAt(i);
      i++;
      if (ch == '{') {
        // braced word: nested braces are kept, a backslash keeps the next char
        StringBuilder sb = new StringBuilder();
        int depth = 1;
        while (i < length && depth > 0) {
          char c = list.charAt(i);
          i++;
          if (c == '{') {
            depth++;
          } else if (c == '}') {
            depth--;
          }
          // The word's closing brace is dropped; inner braces are kept.
          if (depth > 0) {
            sb.append(c);
          }
          // The backslash stays and the next character is copied without changing depth, so \}
          // does not close the word.
          if (c == '\\' && i < length) {
            sb.append(list.charAt(i));
            i++;
          }
        }
        if (depth > 0) {
          throw new Exception("unmatched open brace in list");
        }
        result.add(sb.toString());
        continue;
      }
      if (ch == '"') {
        // quoted word: \" stands for a quote
        StringBuilder sb = new StringBuilder();
        int open = 1;
        while (i < length && open > 0) {
          char c = list.charAt(i);
          i++;
          if (c == '"') {
            open--;
          } else if (c == '\\' && i < length && list.charAt(i) == '"') {
            c = '"';
            i++;
          }
          if (open > 0) {
            sb.append(c);
          }
        }
        if (open > 0) {
          throw new Exception("unmatched end quote in list");
        }
        result.add(sb.toString());
        continue;
      }
      // bare word: ends at the next whitespace
      StringBuilder sb = new StringBuilder();
      sb.append(ch);
      int open = 1;
      while (i < length && open > 0) {
        char c = list.charAt(i);
        i++;
        // The whitespace that ends the word is consumed and not stored.
        if (Character.isWhitespace(c)) {
          open--;
        }
        if (open > 0) {
          sb.append(c);
        }
      }
      result.add(sb.toString());
    }
    return result;
  }

  /**
   * Keys and values alternate. With an odd count the last key maps to "", and a repeated key keeps
   * its last value. Without braces, any whitespace run separates words.
   */
  public static HashMap<String, String> parseTclDict(String rawDict) {
    HashMap<String, String> result = new HashMap<String, String>();
    rawDict = rawDict.trim();
    String[] tokens = null;
    if (rawDict.contains("{")) {
      tokens = splitTclWords(rawDict);
    } else {
      tokens = rawDict.split(whitespaceRegex);
    }
    for (int i = 0; i < tokens.length; i+=2) {
      String newDictKey = tokens[i];
      String newDictValue = "";
      if (i+1 < tokens.length) {
        newDictValue = tokens[i+1];
      }
      result.put(newDictKey, newDictValue);
    }

    return result;
  }

  /**
   * Splits only on plain spaces. Braced groups stay whole with their braces, so a {b c} gives [a,
   * {b c}].
   */
  private static String[] splitTclWords(String input) {
    ArrayList<String> result = new ArrayList<String>();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < input.length(); i++) {
      char ch = input.charAt(i);
      if (ch == ' ') {
        if (sb.length() != 0) {
          result.add(sb.toString());
          sb.setLength(0);
        }

      } else if (ch == '{') {
        int j = findClosingBrace(input, i);
        if (j != -1) {
          result.add(input.substring(i, j + 1));
          i = j;
        }

      } else {
        sb.append(ch);
      }
    }

    if (sb.length() != 0) {
      result.add(sb.toString());
      sb.setLength(0);
    }

    return result.toArray(new String[0]);
  }
  /**
   * Finds the position of the closing brace.
   *
   * @param input
   * @param pos position of the opening brace or start of the search
   */
  private static int findClosingBrace(String input, int pos) {
    Stack openingBraces = new Stack();
    for (int i = pos; i < input.length(); i++) {
      if (input.charAt(i) == '{') {
        openingBraces.push((int)input.charAt(i));
      } else if (input.charAt(i) == '}') {
        // if stack is empty, the closing brace is ill defined. e.g.
        // input = "a b {cde}} f" -> problematic because closing brace can
        // be associated to opening brace of either "{cde" or "{" when using
        // a stack
        //  -1 means the end of the input is reached. This case is ignored
        //     at the moment.
        openingBraces.pop(); // if stack is empty exception is thrown
        if (openingBraces.empty()) { // if stack is empty this must be the closing brace
          return i;
        }
      }
    }
    return -1;
  }

}
