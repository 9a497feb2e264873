package ui.data.common;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Matches values against a pattern. In wildcard mode * matches any text and ? one character;
 * otherwise the pattern is a regular expression. Matching ignores case and covers the whole value.
 */
public class PatternMatcher
{
  private final Pattern pattern;

  public PatternMatcher(String text, boolean wildcard)
  {
    Pattern p;
    try {
      p = Pattern.compile(wildcard ? toRegex(text) : text, Pattern.CASE_INSENSITIVE);
    } catch (PatternSyntaxException e) {
      p = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
    }
    pattern = p;
  }

  public boolean matchesValue(String value)
  {
    return value != null && pattern.matcher(value).matches();
  }

  private static String toRegex(String wildcard)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : wildcard.toCharArray()) {
      if (c == '*') {
        sb.append(".*");
      } else if (c == '?') {
        sb.append('.');
      } else {
        sb.append(Pattern.quote(String.valueOf(c)));
      }
    }
    return sb.toString();
  }
}
