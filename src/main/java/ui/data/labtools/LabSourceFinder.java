package ui.data.labtools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the files that a hardware project file names: every quoted or bare path in its text
 * that names an existing file, relative paths taken from the project file's directory. Each file
 * is listed once, in the order first named.
 */
public class LabSourceFinder {
   /** A quoted string, or a run of characters that can make up a path with an extension. */
   private static final Pattern PATH = Pattern.compile("\"([^\"]+)\"|'([^']+)'|([\\w./\\\\:~${}-]+\\.\\w+)");

   private final List<LabSource> sources = new ArrayList<LabSource>();

   /**
    * Reads a project file. Returns false when it cannot be read; the sources found before stay.
    */
   public boolean load(String path) {
      File file = new File(path);
      String text;
      try {
         text = new String(Files.readAllBytes(file.toPath()),StandardCharsets.UTF_8);
      } catch (IOException e) {
         return false;
      }
      Set<String> found = new LinkedHashSet<String>();
      Matcher m = PATH.matcher(text);
      while (m.find()) {
         String name = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
         File named = new File(name);
         if (!named.isAbsolute()) {
            named = new File(file.getAbsoluteFile().getParentFile(),name);
         }
         if (named.isFile() && !named.equals(file.getAbsoluteFile())) {
            found.add(named.getAbsolutePath());
         }
      }
      for (String source: found) {
         this.sources.add(new LabSource(source));
      }
      return true;
   }

   public List<LabSource> getSources() {
      return this.sources;
   }
}
