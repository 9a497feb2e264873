package ui.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

public class StringTokenizing {

  /** Simple tokenizer - ignore whitespaces at token boundaries and return
   * a list of 'words'. */
  public static ArrayList<String> tokenize(final String cmd) {
    return tokenizeWith(cmd, null);
  }

  /** Simple tokenizer - ignore whitespaces at token boundaries and return
   * a list of 'words'. Tokenize using the given delimiter. */
  public static ArrayList<String> tokenizeWith(final String cmd, final String dd) {
    // Null or empty input gives an empty list.
    final ArrayList<String> ret=new ArrayList<String>();
    if (StringUtil.isEmpty(cmd))
      return ret;
    // Each character of dd is a delimiter, and a null dd uses the default whitespace set. Empty
    // tokens are dropped, so "a,,b" on "," gives [a, b].
    final StringTokenizer t=dd != null ? new StringTokenizer(cmd, dd) : new StringTokenizer(cmd);
    while (t.hasMoreTokens())
      ret.add(t.nextToken());
    return ret;
  }

  // Split 'str' on a delimiter; return tokens in List, optionally keeping an empty string
  //  if split on a delimiter - effectively, if the delimiter is a terminator.
  public static ArrayList<String> split(final String str, final String delim, final boolean keepEmpty) {
    // With keepEmpty, inner and trailing empty tokens are kept. For example, "a,,b," gives [a, "",
    // b, ""].
    if (!keepEmpty)
      return tokenizeWith(str, delim);
    final ArrayList<String> ret=new ArrayList<String>();
    if (StringUtil.isEmpty(str))
      return ret;
    Collections.addAll(ret, splitOn(str, delim));
    if (str.endsWith(delim))
      ret.add("");  // don't even check for ret.isEmpty().
    return ret;
  }

  // Split 'str' on 'delim' into variable tokens separated with 'delim'.
  // If str doesn't contain any 'delim', return a one-element array holding str.
  public static String[] splitOn(String str, final String delim) {
    // The whole delim string is one separator. The loop counts separators, leaving ww as the text
    // after the last one. "a,b" gives limit 1 and ww "b", so the result is [a, b]. "a,b," gives
    // limit 2 and ww "", so the result is [a, b].
    String ww=str;
    int limit;
    // check how many delims within 'ww':
    for (limit=0; ww.contains(delim); limit++)
      ww=ww.substring(ww.indexOf(delim) + delim.length());
    // if none, return the whole string:
    if (limit == 0)
      return new String[]{ww};
    // have at least "a<delim>b": has tokens 'a' and 'b':
    String[] ret=new String[limit];
    // if 'ww' isn't empty (it's not a trailing delim), ret.length++:
    if (!StringUtil.isEmpty(ww) && !ww.endsWith(delim))
      ret=new String[limit + 1];
    for (int idx=0; idx < limit; idx++) {
      ret[idx]=str.substring(0, str.indexOf(delim));
      str=str.substring(str.indexOf(delim) + delim.length());
    }
    // if there was a trailer, add it as the fake, last token:
    if (!StringUtil.isEmpty(ww) && !ww.endsWith(delim))
      ret[ret.length - 1]=ww;
    return ret;
  }
}
