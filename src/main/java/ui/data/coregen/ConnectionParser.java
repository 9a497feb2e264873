package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the CONNECTIONS value of a NoC interface: destination names, each followed by a braced
 * list of setting names and braced values, for example
 * {@code M00_AXI { read_bw {1720} write_bw {1720} excl_group {} }}.
 */
public class ConnectionParser {
  private final List<ConnEntry> entries = new ArrayList<>();

  /**
   * Adds the destinations of text to those parsed before. A destination without a braced group
   * after it gets no settings.
   */
  public void parse(String text) {
    List<Word> words = split(text);
    for (int i = 0; i < words.size(); i++) {
      String destination = words.get(i).text;
      BurstParams params = new BurstParams();
      if (i + 1 < words.size() && words.get(i + 1).braced) {
        List<Word> settings = split(words.get(++i).text);
        for (int k = 0; k + 1 < settings.size(); k += 2) {
          params.set(settings.get(k).text, settings.get(k + 1).text);
        }
      }
      entries.add(new ConnEntry(destination, params));
    }
  }

  public ConnIterator connectionIterator() {
    return new ConnIterator(entries);
  }

  private static final class Word {
    final String text;
    final boolean braced;

    Word(String text, boolean braced) {
      this.text = text;
      this.braced = braced;
    }
  }

  /**
   * Splits text into words at white space. A braced group, which may hold nested braces, is one
   * word without its outer braces.
   */
  private static List<Word> split(String text) {
    List<Word> words = new ArrayList<>();
    int i = 0;
    int n = text.length();
    while (i < n) {
      while (i < n && Character.isWhitespace(text.charAt(i))) {
        i++;
      }
      if (i >= n) {
        break;
      }
      if (text.charAt(i) == '{') {
        int depth = 0;
        int start = i + 1;
        for (; i < n; i++) {
          char c = text.charAt(i);
          if (c == '{') {
            depth++;
          } else if (c == '}' && --depth == 0) {
            break;
          }
        }
        words.add(new Word(text.substring(start, Math.min(i, n)).trim(), true));
        i++;
      } else {
        int start = i;
        while (i < n && !Character.isWhitespace(text.charAt(i)) && text.charAt(i) != '{') {
          i++;
        }
        words.add(new Word(text.substring(start, i), false));
      }
    }
    return words;
  }
}
