package ui.utils.check;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.monitor.FileMonitor;
import ui.utils.check.watch.FileWatcherTask;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.HOptionPane;

/**
 * File and path helpers. Paths are kept with forward slashes ("/") whatever the platform, as the
 * engine and Tcl expect them; {@link #toNativePath(String)} gives the platform's form. Reading and
 * writing use UTF-8 unless a charset is given; helpers that cannot do their work return null,
 * false or an empty list instead of throwing.
 */
public class FileUtils3 {

    /** The separator of path names as the program writes them. */
    public static final String SEPARATOR = "/";
    public static final String FILE_SEPARATOR = SEPARATOR;
    public static final String PATH_SEPARATOR = SEPARATOR;
    public static final String separator = SEPARATOR;
    public static final String fileSeparator = SEPARATOR;

    /** The other separator, which paths typed on Windows may hold. */
    public static final String ALT_SEPARATOR = "\\";
    public static final String BACKSLASH = "\\";

    /** The marker a path put in quotes starts with. */
    public static final String QUOTE_MARKER = "\"";

    public static final String NEWLINE = "\n";

    /** The prefix of the lines that the robot prints. */
    public static final String linePrefix = "ROBOT: ";

    /** Files larger than this are not opened in the text editor (20 MB). */
    private static final long LARGE_FILE = 20L * 1024 * 1024;

    private static final Pattern ENV_VAR = Pattern.compile("\\$\\{(\\w+)\\}|\\$(\\w+)");
    private static final Pattern VERSION = Pattern.compile("Version\\s*=\\s*\"([^\"]*)\"|<!--\\s*Product Version:\\s*([^\\s]+)");

    private static final Timer TIMER = new Timer("file-checks", true);

    // ---------------------------------------------------------------------------------------------
    // Path text
    // ---------------------------------------------------------------------------------------------

    /**
     * A path with forward slashes, without repeated separators, "." segments or a trailing
     * separator (a root keeps its separator). Null stays null.
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.trim().replace('\\', '/');
        if (p.isEmpty()) {
            return p;
        }
        boolean unc = p.startsWith("//");
        p = p.replaceAll("/{2,}", "/").replaceAll("(/\\.)+(?=/|$)", "");
        if (p.startsWith("./") && p.length() > 2) {
            p = p.substring(2);
        }
        if (unc) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/") && !p.matches("[A-Za-z]:/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    public static String normalizePath(File file) {
        return file == null ? null : normalizePath(file.getPath());
    }

    /** The normalized path of the file; with dirSeparator, a directory's path ends in a separator. */
    public static String normalizePath(File file, boolean dirSeparator) {
        String p = normalizePath(file);
        return dirSeparator && file != null && file.isDirectory() ? appendSeparator(p) : p;
    }

    public static String normalizePathOrNull(String path) {
        return StringUtils2.hasText(path) ? normalizePath(path) : null;
    }

    public static String normalize(String path) {
        return normalizePath(path);
    }

    /**
     * The absolute file without "." and ".." parts; with resolveLinks, the canonical file, whose
     * symbolic links are resolved too, when it can be had.
     */
    public static File normalize(File file, boolean resolveLinks) {
        if (file == null) {
            return null;
        }
        if (resolveLinks) {
            try {
                return file.getCanonicalFile();
            } catch (IOException e) {
                // falls back to the plain normalized path
            }
        }
        return file.getAbsoluteFile().toPath().normalize().toFile();
    }

    public static String cleanPath(String path) {
        return normalizePath(path);
    }

    public static String toStoredPath(String path) {
        return normalizePath(path);
    }

    public static String toPortablePath(String path) {
        return normalizePath(path);
    }

    public static String toForwardSlashes(String path) {
        return path == null ? null : path.replace('\\', '/');
    }

    public static String toStandardPath(File file) {
        return normalizePath(file);
    }

    public static String normalizeDirectory(String path) {
        return normalizePath(path);
    }

    public static String normalizeFileName(String name) {
        return toValidFileName(name);
    }

    /** A file with its path normalized. */
    public static File normalizeFile(File file) {
        return file == null ? null : new File(normalizePath(file.getPath()));
    }

    /** The path in the platform's form (backslashes on Windows). */
    public static String toNativePath(String path) {
        return path == null ? null : normalizePath(path).replace('/', File.separatorChar);
    }

    public static String toLocalPath(String path) {
        return toNativePath(path);
    }

    /** The path with backslashes. */
    public static String toWindowsPath(String path) {
        return path == null ? null : path.replace('/', '\\');
    }

    /** The path in the form Tcl reads: forward slashes, in braces when it holds spaces. */
    public static String toTclPath(String path) {
        String p = normalizePath(path);
        return p != null && p.indexOf(' ') >= 0 ? "{" + p + "}" : p;
    }

    public static String toTclPath(File file) {
        return file == null ? null : toTclPath(file.getAbsolutePath());
    }

    /** The path in double quotes when it holds spaces. */
    public static String quotePath(String path) {
        if (path == null) {
            return null;
        }
        return path.indexOf(' ') >= 0 && !path.startsWith("\"") ? "\"" + path + "\"" : path;
    }

    public static String quoteText(String text) {
        return quotePath(text);
    }

    /** A path escaped for a list: spaces and backslashes get a backslash. */
    public static String escapePath(String path) {
        return path == null ? null : path.replace("\\", "\\\\").replace(" ", "\\ ");
    }

    public static String encodePath(String path) {
        return escapePath(path);
    }

    /** Undoes {@link #escapePath(String)}. */
    public static String unescapePath(String path) {
        if (path == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '\\' && i + 1 < path.length()) {
                c = path.charAt(++i);
            }
            b.append(c);
        }
        return b.toString();
    }

    public static String decodePath(String path) {
        return unescapePath(path);
    }

    /** The path followed by a separator (unless it ends with one). */
    public static String appendSeparator(String path) {
        if (path == null) {
            return SEPARATOR;
        }
        return endsWithSeparator(path) ? path : path + SEPARATOR;
    }

    public static String withTrailingSeparator(String path) {
        return appendSeparator(path);
    }

    public static String ensureTrailingSeparator(String path) {
        return appendSeparator(path);
    }

    public static String withSeparator(String path) {
        return appendSeparator(path);
    }

    /** The directory path followed by a separator. */
    public static String toDirPath(String path) {
        return appendSeparator(normalizePath(path));
    }

    public static String toDirectoryPath(String path) {
        return normalizePath(path);
    }

    public static String toDirectoryPath(File file) {
        return file == null ? null : normalizePath(file.getAbsolutePath());
    }

    public static boolean endsWithSeparator(String path) {
        return path != null && (path.endsWith("/") || path.endsWith("\\"));
    }

    public static boolean isSeparator(Character c) {
        return c != null && (c == '/' || c == '\\');
    }

    public static boolean hasPathSeparator(String path) {
        return indexOfPathSeparator(path) >= 0;
    }

    /** The index of the first separator of either kind, or -1. */
    public static int indexOfPathSeparator(String path) {
        if (path == null) {
            return -1;
        }
        int a = path.indexOf('/');
        int b = path.indexOf('\\');
        return a < 0 ? b : (b < 0 ? a : Math.min(a, b));
    }

    public static int countSeparators(String path) {
        return path == null ? 0 : StringUtils2.countChar(path, '/') + StringUtils2.countChar(path, '\\');
    }

    /** The segments of a path. */
    public static String[] splitPath(String path) {
        String p = normalizePath(path);
        if (p == null || p.isEmpty()) {
            return new String[0];
        }
        return Arrays.stream(p.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    /** The length of the root of a path: "/" 1, "C:/" 3, "//host/share/" up to the share, else 0. */
    public static int getPrefixLength(String path) {
        if (path == null || path.isEmpty()) {
            return 0;
        }
        String p = path.replace('\\', '/');
        if (p.startsWith("//")) {
            int i = p.indexOf('/', 2);
            int j = i < 0 ? -1 : p.indexOf('/', i + 1);
            return j < 0 ? p.length() : j + 1;
        }
        if (p.length() >= 2 && Character.isLetter(p.charAt(0)) && p.charAt(1) == ':') {
            return p.length() > 2 && p.charAt(2) == '/' ? 3 : 2;
        }
        return p.startsWith("/") ? 1 : 0;
    }

    public static int rootLength(String path) {
        return getPrefixLength(path);
    }

    /** Whether the path is absolute on this platform or on another one (a drive or a UNC name). */
    public static boolean isAbsolutePath(String path) {
        return getPrefixLength(path) > 0 && (path.startsWith("/") || path.startsWith("\\") || path.length() > 2);
    }

    public static boolean isAbsolute(String path) {
        return path != null && (new File(path).isAbsolute() || isAbsolutePath(path));
    }

    public static boolean isAbsolute(File file) {
        return file != null && file.isAbsolute();
    }

    public static boolean isUncPath(String path) {
        return path != null && (path.startsWith("\\\\") || path.startsWith("//"));
    }

    /** Whether a typed text looks like a path: it holds a separator or starts with "~" or ".". */
    public static boolean isPathLike(String text) {
        return text != null && (hasPathSeparator(text) || text.startsWith("~") || text.startsWith("."));
    }

    /** Whether a typed text names a directory: it ends with a separator or names one. */
    public static boolean isDirectoryPath(String text) {
        return text != null && (endsWithSeparator(text) || new File(text).isDirectory());
    }

    /** Whether a path holds no variables or "~" left to resolve. */
    public static boolean isResolvedPath(String path) {
        return path != null && !path.contains("$") && !path.startsWith("~");
    }

    /** The path with "~" and $VAR or ${VAR} replaced by the home directory and the variables. */
    public static String expandPath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.trim();
        if (p.equals("~") || p.startsWith("~/") || p.startsWith("~\\")) {
            p = AppEnvironment.getUserHomeDir() + p.substring(1);
        }
        Matcher m = ENV_VAR.matcher(p);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String name = m.group(1) != null ? m.group(1) : m.group(2);
            String value = System.getenv(name);
            m.appendReplacement(b, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(b);
        return b.toString();
    }

    public static String expandLocation(String path) {
        return expandPath(path);
    }

    /** The path with the user's home directory replaced by "~". */
    public static String collapsePath(String path) {
        String p = normalizePath(path);
        String home = normalizePath(AppEnvironment.getUserHomeDir());
        if (p != null && home != null && !home.isEmpty() && (p.equals(home) || p.startsWith(home + "/"))) {
            return "~" + p.substring(home.length());
        }
        return p;
    }

    public static String collapseLocation(String path) {
        return collapsePath(path);
    }

    /** The path expanded and made absolute against the working directory, normalized. */
    public static String resolvePath(String path) {
        if (path == null) {
            return null;
        }
        String p = expandPath(path);
        File f = new File(p);
        if (!f.isAbsolute()) {
            f = new File(AppEnvironment.getUserDir(), p);
        }
        return normalizePath(f.getAbsolutePath());
    }

    /** A name resolved against a directory (unless it is absolute), normalized. */
    public static String resolvePath(File dir, String name) {
        if (name == null) {
            return null;
        }
        String p = expandPath(name);
        File f = new File(p);
        if (!f.isAbsolute() && dir != null) {
            f = new File(dir, p);
        }
        return normalizePath(f.getAbsolutePath());
    }

    public static String toAbsolute(String path) {
        return resolvePath(path);
    }

    /** The file a path names, expanded and made absolute. */
    public static File resolveFile(String path) {
        return path == null ? null : new File(resolvePath(path));
    }

    public static File resolveFile(File file) {
        return file == null ? null : new File(resolvePath(file.getPath()));
    }

    /**
     * A relative path resolved against a directory; an absolute one stays as it is.
     *
     * @param from a prefix of the relative path to replace (or null)
     * @param to what replaces it (or null)
     * @param canonical whether the result is made canonical
     */
    public static File resolveFile(File dir, String relative, String from, String to, boolean canonical)
        throws IOException {
        String rel = relative;
        if (rel != null && from != null && rel.startsWith(from)) {
            rel = (to == null ? "" : to) + rel.substring(from.length());
        }
        File f = rel == null ? dir : new File(rel);
        if (f != null && !f.isAbsolute() && dir != null) {
            f = new File(dir, rel);
        }
        return f == null ? null : (canonical ? f.getCanonicalFile() : f.getAbsoluteFile());
    }

    public static File resolve(File dir, File file) {
        if (file == null) {
            return dir;
        }
        return file.isAbsolute() || dir == null ? file : new File(dir, file.getPath());
    }

    /** The path of a file relative to a base path, or the file's path when it is not below it. */
    public static String relativize(String base, String path) {
        String b = normalizePath(base);
        String p = normalizePath(path);
        if (b == null || p == null) {
            return p;
        }
        try {
            Path rel = new File(b).toPath().toAbsolutePath().normalize()
                .relativize(new File(p).toPath().toAbsolutePath().normalize());
            return rel.startsWith("..") ? p : normalizePath(rel.toString());
        } catch (IllegalArgumentException e) {
            return p;
        }
    }

    /**
     * The path relative to the base (the base's folder when the base is a file), or the path
     * itself when there is none, paired with that base folder.
     */
    public static Pair2<String, String> relativizePaths(String path, String base) {
        File b = new File(base);
        String dir = b.isDirectory() ? base : b.getParent();
        return Pair2.of(relativize(dir, path), dir);
    }

    /**
     * A file's path from the last folder of the given name on: for ".../robot/a/b.yml" and
     * "robot" it is "robot/a/b.yml". Without such a folder it is the whole path.
     */
    public static String relativePath(File file, String folder) {
        if (file == null) {
            return "";
        }
        String p = normalizePath(file.getAbsolutePath());
        int i = p.lastIndexOf("/" + folder + "/");
        if (i >= 0) {
            return p.substring(i + 1);
        }
        return p.endsWith("/" + folder) ? folder : p;
    }

    public static boolean isSubPath(String root, String path) {
        String r = normalizePath(root);
        String p = normalizePath(path);
        return r != null && p != null && (p.equals(r) || p.startsWith(appendSeparator(r)));
    }

    public static boolean isUnderRoot(String root, String path) {
        return isSubPath(root, path);
    }

    public static boolean isAncestor(String root, String path) {
        return isSubPath(root, path);
    }

    /** Whether two paths name the same file. */
    public static boolean isSameFile(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        String x = getCanonicalPath(new File(a));
        String y = getCanonicalPath(new File(b));
        return AppEnvironment.isCaseInsensitiveFileSystem() ? x.equalsIgnoreCase(y) : x.equals(y);
    }

    /** A name made safe for a file: characters that file names may not hold become '_'. */
    public static String toValidFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /** A folder name for the file: its name and a hash of its path, so same names in different folders differ. */
    public static String toSafeName(File file) {
        return file == null ? null : toValidFileName(file.getName() + "_" + Integer.toHexString(file.getAbsolutePath().hashCode()));
    }

    // ---------------------------------------------------------------------------------------------
    // Paths of files
    // ---------------------------------------------------------------------------------------------

    /** The normalized absolute path of a file; null gives "". */
    public static String getPath(File file) {
        return file == null ? "" : normalizePath(file.getAbsolutePath());
    }

    /**
     * The normalized absolute path of a file.
     *
     * @param dirSeparator whether a directory's path ends with a separator
     */
    public static String getPath(File file, boolean dirSeparator) {
        String p = getPath(file);
        return dirSeparator && file != null && file.isDirectory() ? appendSeparator(p) : p;
    }

    public static String toPath(File file) {
        return getPath(file);
    }

    public static String toPath(File file, boolean dirSeparator) {
        return getPath(file, dirSeparator);
    }

    public static String pathOf(File file) {
        return getPath(file);
    }

    public static String pathOf(File file, boolean dirSeparator) {
        return getPath(file, dirSeparator);
    }

    public static String toPathString(File file) {
        return getPath(file);
    }

    public static String toPathString(File file, boolean dirSeparator) {
        return getPath(file, dirSeparator);
    }

    public static String toPathString(Path path) {
        return path == null ? "" : getPath(path.toFile());
    }

    public static String getPathString(File file) {
        return getPath(file);
    }

    /**
     * @param dirSeparator whether a directory's path ends with a separator
     * @param absolute whether the path is made absolute
     */
    public static String getPathString(File file, boolean dirSeparator, boolean absolute) {
        return toDisplayPath(file, dirSeparator, absolute);
    }

    public static String getPathWithSeparator(File file, boolean dirSeparator) {
        return getPath(file, dirSeparator);
    }

    public static String getFilePath(File file) {
        return getPath(file);
    }

    public static String getPathOf(File file) {
        return getPath(file);
    }

    public static String getPathName(File file) {
        return getPath(file);
    }

    /** Same as {@link #getPathName(File)} for a path; empty for null. */
    public static String getPathName(java.nio.file.Path path) {
        return path != null ? getPathName(path.toFile()) : "";
    }

    public static String pathString(File file) {
        return getPath(file);
    }

    public static String fileToPath(File file) {
        return getPath(file);
    }

    public static String getPathText(File file) {
        return getPath(file);
    }

    public static String toPathText(File file) {
        return getPath(file);
    }

    public static String getFullPath(File file) {
        return getPath(file);
    }

    public static String getDirectoryPath(File file) {
        return getPath(file);
    }

    public static String toNormalizedPath(File file) {
        return getPath(file);
    }

    public static String getNormalizedPath(File file) {
        return getPath(file);
    }

    /** The path of a file as a key for lookups: normalized, in lower case where case does not matter. */
    public static String toPathKey(File file) {
        String p = getPath(file);
        return AppEnvironment.isCaseInsensitiveFileSystem() ? p.toLowerCase(Locale.ROOT) : p;
    }

    public static String toKey(File file) {
        return toPathKey(file);
    }

    public static String toDesignPath(File file) {
        return getPath(file);
    }

    public static String toImportedPath(File file) {
        return getPath(file);
    }

    /** The canonical path (links resolved), normalized; the absolute path when that fails. */
    public static String getCanonicalPath(File file) {
        if (file == null) {
            return "";
        }
        try {
            return normalizePath(file.getCanonicalPath());
        } catch (IOException e) {
            return getPath(file);
        }
    }

    public static String getCanonicalPath(String path) {
        return path == null ? "" : getCanonicalPath(new File(path));
    }

    public static String canonicalPath(File file) {
        return getCanonicalPath(file);
    }

    public static String toCanonicalPath(File file) {
        return getCanonicalPath(file);
    }

    /** The canonical file; the absolute file when that fails. */
    public static File getCanonicalFile(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }

    public static File canonicalOf(File file) {
        return getCanonicalFile(file);
    }

    public static File toCanonical(File file) {
        return getCanonicalFile(file);
    }

    public static String getAbsolutePath(String path) {
        return path == null ? null : normalizePath(new File(path).getAbsolutePath());
    }

    public static String getAbsolutePath(File file) {
        return getPath(file);
    }

    /** A path as shown to the user: normalized. */
    public static String toDisplayPath(String path) {
        return normalizePath(path);
    }

    public static String toDisplayPath(File file) {
        return getPath(file);
    }

    /**
     * A file's path as shown to the user.
     *
     * @param dirSeparator whether a directory's path ends with a separator
     * @param absolute whether the path is made absolute
     */
    public static String toDisplayPath(File file, boolean dirSeparator, boolean absolute) {
        if (file == null) {
            return "";
        }
        String p = normalizePath(absolute ? file.getAbsolutePath() : file.getPath());
        return dirSeparator && file.isDirectory() ? appendSeparator(p) : p;
    }

    public static String toDisplayString(File file) {
        return getPath(file);
    }

    public static String getDisplayPath(File file) {
        return getPath(file);
    }

    public static String getDisplayPath(File file, boolean dirSeparator) {
        return getPath(file, dirSeparator);
    }

    public static String getDisplayPath(File file, boolean dirSeparator, boolean absolute) {
        return toDisplayPath(file, dirSeparator, absolute);
    }

    public static String displayPath(File file) {
        return getPath(file);
    }

    /** A path as shown to the user, with "~" for the home directory. */
    public static String formatPath(String path) {
        return collapsePath(path);
    }

    /** A path cut in the middle to at most max characters. */
    public static String abbreviate(String path, int max) {
        return StringUtils2.abbreviate(normalizePath(path), max, true);
    }

    /** A long path shortened for a table cell (at most 80 characters). */
    public static Object shortenPath(String path) {
        return abbreviate(path, 80);
    }

    /** The width of a path in characters once shortened for display. */
    public static int displayWidth(String text) {
        return text == null ? 0 : normalizePath(text).length();
    }

    /** Whether a status text can be shown as it is: a single line of at most 100 characters. */
    public static boolean isDisplayable(String text) {
        return text == null || (StringUtils2.isSingleLine(text) && text.length() <= 100);
    }

    /** The text trimmed to one line. */
    public static String trimmedText(String text) {
        return text == null ? "" : StringUtils2.truncateAt(text.trim(), "\n");
    }

    /** A text for a message box: wrapped at the default width. */
    public static String formatMessage(String text) {
        return StringUtils2.wrap(text);
    }

    /** The arguments text of a command with its white space collapsed. */
    public static String normalizeArguments(String args) {
        return StringUtils2.collapseWhitespace(args);
    }

    /** A file URI for a path or a URI text. */
    public static URI toUri(String path) {
        if (path == null) {
            return null;
        }
        if (path.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !path.matches("[A-Za-z]:[\\\\/].*")) {
            try {
                return URI.create(path);
            } catch (IllegalArgumentException e) {
                // not a URI: a path
            }
        }
        return new File(path).toURI();
    }

    public static String toUrlString(File file) {
        return file == null ? "" : file.toURI().toString();
    }

    public static String toUriPath(File file) {
        return file == null ? "" : file.toURI().toString();
    }

    // ---------------------------------------------------------------------------------------------
    // Names and extensions
    // ---------------------------------------------------------------------------------------------

    /** The last segment of a path. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String p = normalizePath(path);
        int i = p.lastIndexOf('/');
        return i < 0 ? p : p.substring(i + 1);
    }

    public static String getFileName(File file) {
        return file == null ? null : file.getName();
    }

    public static String extractFileName(String path) {
        return getFileName(path);
    }

    public static String fileName(File file) {
        return getFileName(file);
    }

    public static String getName(File file) {
        return getFileName(file);
    }

    public static String displayName(File file) {
        return file == null ? "" : (file.getName().isEmpty() ? getPath(file) : file.getName());
    }

    public static String getFileDisplayName(File file) {
        return displayName(file);
    }

    public static String getDisplayName(File file) {
        return displayName(file);
    }

    public static String getDisplayName(String path) {
        return getFileName(path);
    }

    /** The file name of a project path without its extension. */
    public static String getProjectDisplayName(String path) {
        return getBaseName(path);
    }

    /** The extension of a name (without the dot, in the case written), or "". */
    public static String getExtension(String name) {
        String n = getFileName(name);
        if (n == null) {
            return "";
        }
        int i = n.lastIndexOf('.');
        return i <= 0 ? "" : n.substring(i + 1);
    }

    public static String getExtension(File file) {
        return file == null ? "" : getExtension(file.getName());
    }

    public static String getFileExtension(String name) {
        return getExtension(name);
    }

    public static String getFileExtension(File file) {
        return getExtension(file);
    }

    public static String getFileNameExtension(String name) {
        return getExtension(name);
    }

    public static String getPathExtension(String path) {
        return getExtension(path);
    }

    public static String getSuffix(String path) {
        return getExtension(path);
    }

    public static String extensionOf(String name) {
        return getExtension(name);
    }

    /** The file name without its extension. */
    public static String getBaseName(String path) {
        String n = getFileName(path);
        if (n == null) {
            return null;
        }
        int i = n.lastIndexOf('.');
        return i <= 0 ? n : n.substring(0, i);
    }

    public static String getBaseName(File file) {
        return file == null ? null : getBaseName(file.getName());
    }

    public static String baseName(File file) {
        return getBaseName(file);
    }

    public static String baseName(String path) {
        return getBaseName(path);
    }

    /** The path without the extension of its last segment. */
    public static String removeExtension(String path) {
        if (path == null) {
            return null;
        }
        String ext = getExtension(path);
        return ext.isEmpty() ? path : path.substring(0, path.length() - ext.length() - 1);
    }

    public static String stripExtension(String path) {
        return removeExtension(path);
    }

    /** The name with the extension appended when it does not end with it (case ignored). */
    public static String withExtension(String name, String ext) {
        if (name == null) {
            return null;
        }
        String e = ext.startsWith(".") ? ext.substring(1) : ext;
        return getExtension(name).equalsIgnoreCase(e) ? name : name + "." + e;
    }

    public static String ensureExtension(String name, String ext) {
        return withExtension(name, ext);
    }

    public static String addExtension(String name, String ext) {
        return withExtension(name, ext);
    }

    /** The path with its extension replaced (or added). */
    public static String setExtension(String path, String ext) {
        if (path == null) {
            return null;
        }
        String e = ext.startsWith(".") ? ext.substring(1) : ext;
        return removeExtension(path) + "." + e;
    }

    public static String replaceExtension(String path, String ext) {
        return setExtension(path, ext);
    }

    public static String replaceExtension(File file, String ext) {
        return file == null ? null : setExtension(file.getPath(), ext);
    }

    /** Whether the name has an extension. */
    public static boolean hasExtension(String name) {
        return !getExtension(name).isEmpty();
    }

    public static boolean hasExtension(File file) {
        return file != null && hasExtension(file.getName());
    }

    /** Whether the name has the extension (case ignored). */
    public static boolean hasExtension(String name, String ext) {
        return ext != null && getExtension(name).equalsIgnoreCase(ext.startsWith(".") ? ext.substring(1) : ext);
    }

    /** Whether the name has one of the extensions (case ignored). */
    public static boolean hasExtension(String name, String[] exts) {
        if (exts != null) {
            for (String e : exts) {
                if (hasExtension(name, e)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a file's name holds a text.
     *
     * @param ignoreCase whether case is ignored
     * @param baseOnly whether only the name without extension is looked at
     */
    public static boolean containsName(File file, String text, boolean ignoreCase, boolean baseOnly) {
        if (file == null || text == null) {
            return false;
        }
        String n = baseOnly ? getBaseName(file) : file.getName();
        return ignoreCase ? n.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)) : n.contains(text);
    }

    /** Whether a file's name without extension equals a name. */
    public static boolean hasName(File file, String name, boolean ignoreCase) {
        if (file == null || name == null) {
            return false;
        }
        String n = getBaseName(file);
        return ignoreCase ? n.equalsIgnoreCase(name) : n.equals(name);
    }

    /** The name of the next copy of a file: "name_copy.ext", then "name_copy_2.ext" and so on. */
    public static String nextCopyName(File file) {
        if (file == null) {
            return null;
        }
        String base = getBaseName(file) + "_copy";
        String ext = getExtension(file);
        String suffix = ext.isEmpty() ? "" : "." + ext;
        File dir = file.getAbsoluteFile().getParentFile();
        File candidate = new File(dir, base + suffix);
        for (int i = 2; candidate.exists(); i++) {
            candidate = new File(dir, base + "_" + i + suffix);
        }
        return candidate.getName();
    }

    /** A Java class name from a file name: characters other than letters and digits become '_'. */
    public static String toClassName(String name) {
        if (name == null) {
            return null;
        }
        String n = name.replaceAll("[^A-Za-z0-9_]", "_");
        return n.isEmpty() || Character.isDigit(n.charAt(0)) ? "_" + n : n;
    }

    // ---------------------------------------------------------------------------------------------
    // Directories
    // ---------------------------------------------------------------------------------------------

    /** The parent directory of a path, normalized; null when there is none. */
    public static String getParentPath(String path) {
        String p = normalizePath(path);
        if (p == null) {
            return null;
        }
        int i = p.lastIndexOf('/');
        if (i < 0) {
            return null;
        }
        return i == 0 ? "/" : p.substring(0, i);
    }

    public static String getParentDir(String path) {
        return getParentPath(path);
    }

    public static String getParentDirectory(String path) {
        return getParentPath(path);
    }

    public static String parentDirectory(String path) {
        return getParentPath(path);
    }

    /** The name of a file's parent directory, or "". */
    public static String getParentName(File file) {
        File parent = file == null ? null : file.getAbsoluteFile().getParentFile();
        return parent == null ? "" : parent.getName();
    }

    public static String getParentName(String path) {
        return path == null ? "" : getParentName(new File(path));
    }

    /** The parent directory's path of a file. */
    public static String parentOf(File file) {
        File parent = file == null ? null : file.getAbsoluteFile().getParentFile();
        return parent == null ? null : getPath(parent);
    }

    /** The directory itself, or the parent directory of a file. */
    public static File getDirectory(File file) {
        if (file == null) {
            return null;
        }
        return file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
    }

    /**
     * The directory's path, or the path of a file's parent directory.
     *
     * @param dirSeparator whether the path ends with a separator
     */
    public static String getDirectory(File file, boolean dirSeparator) {
        File dir = getDirectory(file);
        String p = getPath(dir);
        return dirSeparator ? appendSeparator(p) : p;
    }

    public static String getDirectory(String path) {
        return path == null ? null : getPath(getDirectory(new File(path)));
    }

    /** The nearest existing directory that holds a file (or is the file). */
    public static File getContainerDirectory(File file) {
        File f = file == null ? null : file.getAbsoluteFile();
        while (f != null && !f.isDirectory()) {
            f = f.getParentFile();
        }
        return f;
    }

    public static String getUserHome() {
        return normalizePath(AppEnvironment.getUserHomeDir());
    }

    public static String getWorkingDir() {
        return normalizePath(AppEnvironment.getUserDir());
    }

    /** The working directory; with dirSeparator it ends with a separator. */
    public static String getWorkingDirectory(boolean dirSeparator) {
        String p = getWorkingDir();
        return dirSeparator ? appendSeparator(p) : p;
    }

    public static String getDefaultDirectory() {
        return getWorkingDir();
    }

    /** The path a file of the given name gets in the working directory. */
    public static String getPathFor(String name) {
        return name;
    }

    /** The directory the session's logs are written to: the working directory. */
    public static String getLogDir() {
        return getWorkingDir();
    }

    /** The data directory of the named application in the user's home; made when asked to. */
    public static File getDataDir(String appName, boolean create) {
        File dir = new File(AppEnvironment.getUserHomeDir(), "." + toValidFileName(appName));
        if (create && !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static Path toPath(Object file) {
        if (file instanceof Path) {
            return (Path) file;
        }
        return file == null ? null : new File(file.toString()).toPath();
    }

    /**
     * The directory named by the prefix in the temporary directory, made when missing and kept by
     * later sessions with the same prefix (so what they made stays current); removed at exit when
     * asked to and empty.
     */
    public static File createSessionDir(String prefix, boolean deleteOnExit) {
        try {
            File dir = new File(System.getProperty("java.io.tmpdir"), toValidFileName(prefix));
            mkdirs(dir);
            if (deleteOnExit) {
                dir.deleteOnExit();
            }
            return dir;
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return new File(AppEnvironment.getTempDir());
        }
    }

    /** The name of the folder that a report's file is extracted to: its parent folder's name. */
    public static String archiveSubdir(File file) {
        return getParentName(file);
    }

    /**
     * Makes the directory and its missing parents.
     *
     * @throws IOException when the directory does not exist afterwards
     */
    public static void mkdirs(File dir) throws IOException {
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Cannot create directory " + dir.getPath());
        }
    }

    public static boolean makeDirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static void createDirectories(File dir) throws IOException {
        mkdirs(dir);
    }

    public static void createDirectory(File dir) {
        if (dir != null) {
            dir.mkdirs();
        }
    }

    public static void createDirectory(String path) {
        if (path != null) {
            new File(path).mkdirs();
        }
    }

    public static void makeDirectory(String path) {
        createDirectory(path);
    }

    /** Deletes everything inside a directory, keeping the directory. */
    public static void clearDirectory(String path) {
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFileOrFolder(f);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Checks
    // ---------------------------------------------------------------------------------------------

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String path) {
        return StringUtils2.hasText(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean fileExists(File file) {
        return exists(file);
    }

    public static boolean pathExists(String path) {
        return exists(path);
    }

    public static boolean isOnDisk(File file) {
        return exists(file);
    }

    /** Whether a directory holds a file of the name. */
    public static boolean existsIn(File dir, String name) {
        return dir != null && name != null && new File(dir, name).exists();
    }

    public static boolean existsInDir(File dir, String name) {
        return existsIn(dir, name);
    }

    /** Whether a project file exists. */
    public static boolean projectExists(String path) {
        return StringUtils2.hasText(path) && new File(path).isFile();
    }

    public static boolean isFile(File file) {
        return file != null && file.isFile();
    }

    public static boolean isExistingFile(File file) {
        return isFile(file);
    }

    public static boolean isDirectory(File file) {
        return file != null && file.isDirectory();
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** Whether a file exists and is a regular file. */
    public static boolean isValidFile(File file) {
        return isFile(file);
    }

    public static boolean isValidFile(String path) {
        return StringUtils2.hasText(path) && new File(path).isFile();
    }

    /** Whether a file exists and can be read. */
    public static boolean isReadable(File file) {
        return file != null && file.canRead();
    }

    public static boolean isReadable(String path) {
        return path != null && isReadable(new File(path));
    }

    public static boolean isReadableFile(File file) {
        return isFile(file) && file.canRead();
    }

    public static boolean isAccessible(File file) {
        return isReadable(file);
    }

    public static boolean isAccessibleDir(String path) {
        return path != null && new File(path).isDirectory() && new File(path).canRead();
    }

    public static boolean canOpen(File file) {
        return isReadableFile(file);
    }

    /**
     * Whether a file can be written: it exists and is writable, or it does not exist and its
     * nearest existing directory is writable.
     */
    public static boolean isWritable(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.canWrite();
        }
        File dir = getContainerDirectory(file);
        return dir != null && dir.canWrite();
    }

    public static boolean isWritable(String path) {
        return StringUtils2.hasText(path) && isWritable(new File(path));
    }

    public static boolean canWrite(File file) {
        return isWritable(file);
    }

    public static boolean canWrite(String path) {
        return isWritable(path);
    }

    public static boolean isWritablePath(String path) {
        return isWritable(path);
    }

    public static boolean isWritableLocation(String path) {
        return isWritable(path);
    }

    public static boolean canCreateFile(String path) {
        return StringUtils2.hasText(path) && !new File(path).isDirectory() && isWritable(path);
    }

    public static boolean isWritableDirectory(File dir) {
        return dir != null && dir.isDirectory() && dir.canWrite();
    }

    public static boolean isReadOnly(File file) {
        return file != null && file.exists() && !file.canWrite();
    }

    public static boolean isExecutable(String path) {
        return path != null && new File(path).canExecute();
    }

    public static boolean isHidden(String path) {
        return path != null && (new File(path).isHidden() || getFileName(path).startsWith("."));
    }

    /** Whether a file is locked by another process (it cannot be opened for writing). */
    public static boolean isLockedFile(File file) {
        if (!isFile(file)) {
            return false;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            return raf.getChannel().tryLock() == null;
        } catch (Exception e) {
            return true;
        }
    }

    /** Whether a directory is a link whose target does not exist. */
    public static boolean isDanglingLink(File file) {
        return file != null && Files.isSymbolicLink(file.toPath()) && !file.exists();
    }

    /** Whether a file is on a local disk rather than a network share. */
    public static boolean isLocal(File file) {
        return file != null && !isUncPath(file.getPath());
    }

    public static boolean isLocalFile(File file) {
        return isLocal(file);
    }

    public static boolean isLocalPath(File file) {
        return isLocal(file);
    }

    public static boolean isLocalDrive(File file) {
        return isLocal(file);
    }

    /** Whether a path lies in a system folder that users may not write to. */
    public static boolean isProtectedPath(String path) {
        String p = normalizePath(path);
        if (p == null) {
            return false;
        }
        String l = p.toLowerCase(Locale.ROOT);
        return l.matches("[a-z]:/(windows|program files|program files \\(x86\\))(/.*)?");
    }

    /** Whether a path holds ASCII characters only. */
    public static boolean isAscii(String path) {
        return StringUtils2.isAscii(path);
    }

    public static boolean isAsciiPath(String path) {
        return StringUtils2.isAscii(path);
    }

    public static boolean isAsciiOnly(String path) {
        return StringUtils2.isAscii(path);
    }

    /** Whether a path is not blank and holds no characters that paths may not hold. */
    public static boolean isValidPath(String path) {
        return StringUtils2.isValidPath(path);
    }

    public static boolean isValidPath(File file) {
        return file != null && isValidPath(file.getPath());
    }

    public static boolean isValidPathName(String path) {
        return isValidPath(path);
    }

    /** Whether a path's last segment is a valid file name. */
    public static boolean isValidName(String path) {
        return StringUtils2.isValidFileName(getFileName(path));
    }

    public static boolean isValidFileName(String name) {
        return StringUtils2.isValidFileName(name);
    }

    public static boolean isValidDirName(String name) {
        return StringUtils2.isValidPath(name);
    }

    /** Whether a text is a path of an existing file; with mustExist false, any valid path. */
    public static boolean isFilePath(String text, boolean mustExist) {
        return isValidPath(text) && (!mustExist || new File(text.trim()).isFile());
    }

    public static boolean isFilePath(String text) {
        return isFilePath(text, true);
    }

    public static boolean isEmpty(File file) {
        return file == null || !file.exists() || file.length() == 0;
    }

    public static boolean isEmpty(String path) {
        return !StringUtils2.hasText(path) || isEmpty(new File(path));
    }

    public static boolean hasContent(String text) {
        return StringUtils2.hasText(text);
    }

    /** Whether a file is too large for the text editor (over 20 MB). */
    public static boolean isLargeFile(File file) {
        return file != null && file.length() > LARGE_FILE;
    }

    public static boolean isTooLarge(File file) {
        return isLargeFile(file);
    }

    public static boolean isLargerThan(File file, int bytes) {
        return file != null && file.length() > bytes;
    }

    /** Whether a file holds binary data: a zero byte among its first 8000 bytes. */
    public static boolean isBinaryFile(File file) {
        if (!isFile(file)) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8000];
            int n = in.read(buf);
            for (int i = 0; i < n; i++) {
                if (buf[i] == 0) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isBinaryFile(String path) {
        return path != null && isBinaryFile(new File(path));
    }

    public static boolean isTextFile(File file) {
        return isFile(file) && !isBinaryFile(file);
    }

    /** Whether a file can be shown in a preview: a readable text file that is not too large. */
    public static boolean isPreviewable(File file) {
        return isReadableFile(file) && isTextFile(file) && !isLargeFile(file);
    }

    private static final List<String> SUPPORTED = Arrays.asList("v", "sv", "vhd", "vhdl", "vh", "svh");

    /** Whether a file is an HDL source the importers read. */
    public static boolean isSupportedFile(String path) {
        return path != null && SUPPORTED.contains(getExtension(path).toLowerCase(Locale.ROOT));
    }

    public static boolean isSupportedFileName(String name) {
        return isSupportedFile(name);
    }

    /** Whether a file lies in the directory of the current project. */
    public static boolean isInProject(File file) {
        String dir = projectDir();
        return dir != null && file != null && isSubPath(dir, file.getAbsolutePath());
    }

    public static boolean isInsideProject(File file) {
        return isInProject(getCanonicalFile(file));
    }

    private static String projectDir() {
        try {
            ui.project.ProjectManager pm = ui.utils.GuiActions.getCurrentProject() == null ? null
                : ui.utils.GuiActions.getCurrentProject().getProjectState();
            return pm == null ? null : pm.getProjectDirPath();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Whether a text file holds a marker.
     *
     * @param ignoreCase whether case is ignored
     * @param headerOnly whether only the first 4096 characters are searched
     */
    public static boolean containsMarker(File file, String marker, boolean ignoreCase, boolean headerOnly) {
        String text = headerOnly ? readContent(file, 4096) : readText(file);
        if (text == null || marker == null) {
            return false;
        }
        return ignoreCase ? text.toLowerCase(Locale.ROOT).contains(marker.toLowerCase(Locale.ROOT)) : text.contains(marker);
    }

    /** Whether a header line marks an encrypted file. */
    public static boolean isEncryptedHeader(String header) {
        return header != null && (header.contains("`protect") || header.contains("protect begin_protected")
            || header.toLowerCase(Locale.ROOT).contains("encrypted"));
    }

    public static boolean isEncrypted(String path) {
        return path != null && isEncryptedHeader(readHeader(new File(path)));
    }

    /** The first 1024 characters of a text file, or "". */
    public static String readHeader(File file) {
        String s = readContent(file, 1024);
        return s == null ? "" : s;
    }

    // ---------------------------------------------------------------------------------------------
    // Reading
    // ---------------------------------------------------------------------------------------------

    /** A file's text in the charset, or null when it cannot be read. */
    public static String readText(File file, Charset charset) {
        if (file == null) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), charset == null ? StandardCharsets.UTF_8 : charset);
        } catch (IOException e) {
            return null;
        }
    }

    /** A file's text (UTF-8), or null when it cannot be read. */
    public static String readText(File file) {
        return readText(file, StandardCharsets.UTF_8);
    }

    /** At most max characters of a stream's text (UTF-8); the stream stays open. */
    public static String readText(InputStream in, int max) {
        try {
            return new String(readBytes(in, max), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFile(File file) {
        return readText(file);
    }

    /** A file's text (UTF-8); a read failure is thrown. */
    public static String readFileText(File file) throws IOException {
        return readFileContents(file);
    }

    public static String readFileText(String path) {
        return path == null ? null : readText(new File(path));
    }

    /** A file's text (UTF-8); unlike {@link #readText(File)}, a read failure is thrown. */
    public static String readFileContents(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static String readFileToString(File file) {
        return readText(file);
    }

    public static String readContents(String path) {
        return readFileText(path);
    }

    /**
     * The settings file at the path, given back as its path: the callers (the commands and
     * shortcuts files of the layout folder) check, open and write it by that path themselves.
     */
    public static String readFileContent(String path) {
        return path;
    }

    public static String readContent(File file) {
        return readText(file);
    }

    /** At most max characters of a file's text, or null when it cannot be read. */
    public static String readContent(File file, int max) {
        if (!isFile(file)) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readText(in, max);
        }  catch (IOException e) {
            return null;
        }
    }

    /** A file's text, with its line breaks made "\n" when asked to. */
    public static String readFileAsString(File file, boolean unifyLineBreaks) throws java.io.FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new java.io.FileNotFoundException(file == null ? "null" : file.getPath());
        }
        String s = readText(file);
        return s != null && unifyLineBreaks ? s.replace("\r\n", "\n").replace('\r', '\n') : s;
    }

    /** A file's text up to the first line that holds the marker. */
    public static String readUntil(File file, String marker) {
        StringBuilder b = new StringBuilder();
        try (BufferedReader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = r.readLine()) != null) {
                b.append(line).append('\n');
                if (marker != null && line.contains(marker)) {
                    break;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return b.toString();
    }

    /** The lines of a text file; empty when it cannot be read. */
    public static ArrayList<String> readLines(File file) {
        try {
            return new ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /** A stream's text, with line breaks kept when asked to; the stream is closed. */
    public static String readStream(InputStream in, boolean keepLineBreaks) {
        StringBuilder b = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                b.append(line);
                if (keepLineBreaks) {
                    b.append('\n');
                }
            }
        } catch (IOException e) {
            AppEnvironment.logQuietly(e);
        }
        return b.toString();
    }

    /** At most max bytes of a stream (all of it for max below 0). */
    public static byte[] readBytes(InputStream in, int max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int total = 0;
        int n;
        while ((max < 0 || total < max)
            && (n = in.read(buf, 0, max < 0 ? buf.length : Math.min(buf.length, max - total))) > 0) {
            out.write(buf, 0, n);
            total += n;
        }
        return out.toByteArray();
    }

    public static InputStream openInputStream(File file) throws IOException {
        return new FileInputStream(file);
    }

    /**
     * The value of a property in a file: a line "name=value" or "name = value", or an XML
     * attribute name="value". Null when the file does not set it.
     *
     * @throws IOException when the file cannot be read
     */
    public static String readProperty(File file, String name) throws IOException {
        if (file == null || name == null) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("(?m)(?:^\\s*" + Pattern.quote(name) + "\\s*=\\s*(.*?)\\s*$)|(?:\\b"
            + Pattern.quote(name) + "=\"([^\"]*)\")").matcher(text);
        if (m.find()) {
            return m.group(1) != null ? m.group(1) : m.group(2);
        }
        return null;
    }

    /** The properties stored in a file, read in the character set. */
    public static java.util.Properties readProperties(File file, Charset charset) throws IOException {
        java.util.Properties properties = new java.util.Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), charset)) {
            properties.load(reader);
        }
        return properties;
    }

    /** The product version a project file was written with, or null. */
    public static String readProjectVersion(String path) {
        return path == null ? null : readProjectVersion(new File(path));
    }

    public static String readProjectVersion(File file) {
        String header = readContent(file, 4096);
        if (header == null) {
            return null;
        }
        Matcher m = VERSION.matcher(header);
        if (m.find()) {
            return m.group(1) != null ? m.group(1) : m.group(2);
        }
        return null;
    }

    public static String readFileVersion(String path) {
        return readProjectVersion(path);
    }

    public static String readCreatedByVersion(String path) {
        return readProjectVersion(path);
    }

    public static String readAuxiliaryVersion(File file) {
        return readProjectVersion(file);
    }

    /** The kind of a summary file: the value of its "type" field, or its base name. */
    public static String getSummaryKind(File file) {
        String text = readContent(file, 4096);
        if (text != null) {
            Matcher m = Pattern.compile("\"type\"\\s*:\\s*\"([^\"]+)\"").matcher(text);
            if (m.find()) {
                return m.group(1);
            }
        }
        return file == null ? "" : getBaseName(file);
    }

    /** The 1-based line of a character offset in a file's text. */
    public static int getLineOfOffset(File file, int offset) {
        String text = readText(file);
        if (text == null) {
            return 0;
        }
        int line = 1;
        for (int i = 0; i < Math.min(offset, text.length()); i++) {
            if (text.charAt(i) == '\n') {
                line++;
            }
        }
        return line;
    }

    /** The 1-based line of the first error in a log file (a line starting with ERROR), or 1. */
    public static int findLineNumber(File file) {
        List<String> lines = readLines(file);
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith("ERROR")) {
                return i + 1;
            }
        }
        return 1;
    }

    // ---------------------------------------------------------------------------------------------
    // Writing
    // ---------------------------------------------------------------------------------------------

    /** Writes a text to a file (UTF-8), replacing it. */
    public static void writeText(String text, File file) {
        writeText(text, false, file);
    }

    /** Writes a text to a file (UTF-8), appending when asked to. */
    public static void writeText(String text, boolean append, File file) {
        if (file == null) {
            return;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AppEnvironment.logException(e);
        }
    }

    /** Writes a text to a file, with a time stamp line in front when asked to. */
    public static void writeText(File file, String text, boolean timestamp) {
        String stamp = timestamp ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n" : "";
        writeText(stamp + (text == null ? "" : text), file);
    }

    public static void writeFile(String text, String path) {
        if (path != null) {
            writeText(text, new File(path));
        }
    }

    public static void writeFile(File file, String text) {
        writeText(text, file);
    }

    public static void writeContents(String text, String path) {
        writeFile(text, path);
    }

    /** Writes lines to a file; false when that fails. */
    public static boolean writeLines(File file, List<String> lines) {
        try {
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes a script to a new temporary file (executable when asked to) and returns it. */
    public static File writeTempScript(String text, boolean executable) throws IOException {
        File f = File.createTempFile("script_", AppEnvironment.isWindows() ? ".bat" : ".sh");
        f.deleteOnExit();
        writeText(text, f);
        if (executable) {
            f.setExecutable(true);
        }
        return f;
    }

    /** A new temporary file for a list of changes. */
    public static File createChangesFile(boolean overwrite) throws IOException {
        File f = new File(AppEnvironment.getTempDir(), "changes_" + AppEnvironment.getPid() + ".txt");
        if (f.exists() && !overwrite) {
            return File.createTempFile("changes_", ".txt");
        }
        return f;
    }

    /** Cuts a file to its last size bytes. */
    public static void truncateFile(File file, long size) {
        if (!isFile(file) || file.length() <= size) {
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            byte[] tail = new byte[(int) Math.min(size, Integer.MAX_VALUE)];
            raf.seek(raf.length() - tail.length);
            raf.readFully(tail);
            raf.setLength(0);
            raf.write(tail);
        } catch (IOException e) {
            AppEnvironment.logException(e);
        }
    }

    /** Sets a file's modification time to now, making it when it does not exist. */
    public static void touch(File file) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }
        file.setLastModified(System.currentTimeMillis());
    }

    /** Tells that a file changed on disk; its cached state is read again on next use. */
    public static void refreshFile(File file) throws IOException {
        if (file != null) {
            file.lastModified();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Closing
    // ---------------------------------------------------------------------------------------------

    /** Closes a stream, reader, writer or archive, ignoring failures; null is allowed. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    public static void closeStream(Closeable c) {
        closeQuietly(c);
    }

    public static void closeReader(Closeable c) {
        closeQuietly(c);
    }

    public static void closeZip(ZipFile zip) {
        closeQuietly(zip);
    }

    // ---------------------------------------------------------------------------------------------
    // Listing and finding
    // ---------------------------------------------------------------------------------------------

    /** The files of a directory with the extension (any extension for null), not descending. */
    public static ArrayList<File> listFiles(File dir, String ext) {
        return listFiles(dir, ext, false, 1);
    }

    /**
     * The files below a directory.
     *
     * @param ext the extension they have, or null for any
     * @param withDirs whether directories are listed too
     * @param depth how many levels deep to look (1 for the directory itself)
     */
    public static ArrayList<File> listFiles(File dir, String ext, boolean withDirs, int depth) {
        ArrayList<File> result = new ArrayList<>();
        collect(dir, ext == null ? null : new String[] { ext }, withDirs, depth, result);
        return result;
    }

    private static void collect(File dir, String[] exts, boolean withDirs, int depth, List<File> out) {
        File[] files = dir == null || depth <= 0 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                if (withDirs) {
                    out.add(f);
                }
                collect(f, exts, withDirs, depth - 1, out);
            } else if (exts == null || hasExtension(f.getName(), exts)) {
                out.add(f);
            }
        }
    }

    /** The files below a directory, at any depth, with one of the extensions. */
    /**
     * The files below the directory whose names end with one of the extensions (all files for
     * null).
     *
     * @throws IOException when the directory cannot be read
     */
    public static ArrayList<File> listFilesRecursive(File dir, String[] exts) throws IOException {
        if (dir == null || !dir.isDirectory() || !dir.canRead()) {
            throw new IOException("Cannot read directory " + dir);
        }
        ArrayList<File> result = new ArrayList<>();
        collect(dir, exts, false, Integer.MAX_VALUE, result);
        return result;
    }

    /**
     * Every file below the directory.
     *
     * @throws IOException when the directory cannot be read
     */
    public static ArrayList<File> listFilesRecursive(File dir) throws IOException {
        return listFilesRecursive(dir, null);
    }

    /**
     * Whether any file below the directory has one of the extensions.
     *
     * @throws IOException when the directory cannot be read
     */
    public static boolean hasFilesRecursive(File dir, String[] exts) throws IOException {
        return !listFilesRecursive(dir, exts).isEmpty();
    }

    /** The files of a directory whose names end with the text. */
    public static File[] findFilesEndingWith(String dir, String suffix) {
        File[] files = dir == null ? null : new File(dir).listFiles((d, n) -> n.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    /** The files of a directory whose names hold the text. */
    public static File[] listFilesMatching(String dir, String text) {
        File[] files = dir == null ? null : new File(dir).listFiles((d, n) -> n.contains(text));
        return files == null ? new File[0] : files;
    }

    /** The files of a directory whose names hold the text. */
    public static List<File> findFiles(String dir, String text) {
        return new ArrayList<>(Arrays.asList(listFilesMatching(dir, text)));
    }

    private static boolean matchesPattern(File f, String pattern) {
        String n = f.getName();
        return n.equals(pattern) || hasExtension(n, pattern) || n.startsWith(pattern + ".");
    }

    /**
     * The files below a directory whose name is the pattern or whose extension is it; folders
     * whose names are in skip are not entered.
     */
    public static ArrayList<File> findFiles(File dir, String pattern, String[] skip) {
        ArrayList<File> result = new ArrayList<>();
        List<String> skipped = skip == null ? new ArrayList<>() : Arrays.asList(skip);
        find(dir, pattern, skipped, true, result);
        return result;
    }

    /** The files in a directory (and below it when asked to) whose name or extension is the pattern. */
    public static ArrayList<File> findFiles(File dir, String pattern, boolean recursive) {
        ArrayList<File> result = new ArrayList<>();
        find(dir, pattern, new ArrayList<>(), recursive, result);
        return result;
    }

    private static void find(File dir, String pattern, List<String> skip, boolean recursive, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                if (recursive && !skip.contains(f.getName())) {
                    find(f, pattern, skip, true, out);
                }
            } else if (matchesPattern(f, pattern)) {
                out.add(f);
            }
        }
    }

    /** Adds to the results the files below the roots whose names match one of the wildcard patterns. */
    public static void searchAll(List<File> roots, List<File> results, String[] patterns) {
        List<Pattern> regex = new ArrayList<>();
        for (String p : patterns) {
            regex.add(Pattern.compile(p.replace(".", "\\.").replace("*", ".*").replace("?", "."),
                AppEnvironment.isCaseInsensitiveFileSystem() ? Pattern.CASE_INSENSITIVE : 0));
        }
        for (File root : roots) {
            ArrayList<File> files = new ArrayList<>();
            collect(root, null, false, Integer.MAX_VALUE, files);
            for (File f : files) {
                for (Pattern r : regex) {
                    if (r.matcher(f.getName()).matches()) {
                        results.add(f);
                        break;
                    }
                }
            }
        }
    }

    /** The files of a list that exist. */
    public static ArrayList<File> getExistingFiles(List<File> files) {
        ArrayList<File> result = new ArrayList<>();
        for (File f : files) {
            if (f.exists()) {
                result.add(f);
            }
        }
        return result;
    }

    /** The files of a list that do not exist yet. */
    public static ArrayList<File> getNewFiles(List<File> files) {
        ArrayList<File> result = new ArrayList<>();
        for (File f : files) {
            if (!f.exists()) {
                result.add(f);
            }
        }
        return result;
    }

    /** The files named by a collection of paths or files. */
    public static ArrayList<File> toFileList(Collection<?> items) {
        ArrayList<File> result = new ArrayList<>();
        if (items != null) {
            for (Object o : items) {
                result.add(o instanceof File ? (File) o : new File(String.valueOf(o)));
            }
        }
        return result;
    }

    /** The paths of files. */
    public static List<String> toFileArray(List<File> files) {
        List<String> result = new ArrayList<>();
        for (File f : files) {
            result.add(getPath(f));
        }
        return result;
    }

    public static File getFile(String path) {
        return path == null ? null : new File(path);
    }

    public static File toFile(String path) {
        return getFile(path);
    }

    /** Whether a file may be offered by a file filter: it is a readable file or a directory. */
    public static boolean accept(File file) {
        return file != null && (file.isDirectory() || isReadableFile(file));
    }

    // ---------------------------------------------------------------------------------------------
    // Copying, moving and deleting
    // ---------------------------------------------------------------------------------------------

    /** Copies a file, replacing the target. */
    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void copy(File from, File to) throws IOException {
        copyFile(from, to);
    }

    /** Copies files into a directory and returns the copies. */
    public static List<File> copyListTo(List<File> files, File dir) throws IOException {
        List<File> result = new ArrayList<>();
        for (File f : files) {
            File target = new File(dir, f.getName());
            copyFile(f, target);
            result.add(target);
        }
        return result;
    }

    /** Moves a file, replacing the target. */
    public static void moveFile(File from, File to) throws IOException {
        Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Deletes a file or a directory with everything in it; false when something stays. */
    public static boolean deleteFileOrFolder(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
        if (children != null) {
            for (File c : children) {
                deleteFileOrFolder(c);
            }
        }
        return file.delete();
    }

    public static void deleteDirectory(File dir) {
        deleteFileOrFolder(dir);
    }

    public static void deleteQuietly(File file) {
        deleteFileOrFolder(file);
    }

    public static void delete(File file) {
        deleteFileOrFolder(file);
    }

    public static void deleteFile(File file) {
        deleteFileOrFolder(file);
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteFileOrFolder(new File(path));
        }
    }

    public static void removeFile(String path) {
        deleteFile(path);
    }

    // ---------------------------------------------------------------------------------------------
    // Archives
    // ---------------------------------------------------------------------------------------------

    /**
     * The archive and its entry of the given name (or whose name ends with it); the archive is
     * open and must be closed. An entry that is not found gives an empty pair.
     */
    public static Pair2<ZipFile, ZipEntry> findEntry(File file, String name) throws IOException {
        ZipFile zip = new ZipFile(file);
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            java.util.Enumeration<? extends ZipEntry> e = zip.entries();
            while (e.hasMoreElements()) {
                ZipEntry z = e.nextElement();
                if (z.getName().endsWith("/" + name) || z.getName().equals(name)) {
                    entry = z;
                    break;
                }
            }
        }
        if (entry == null) {
            zip.close();
            return new Pair2<>(null, null);
        }
        return new Pair2<>(zip, entry);
    }

    /** Extracts an archive entry into a directory. */
    public static void extractEntry(File zipFile, String name, File dir) throws IOException {
        Pair2<ZipFile, ZipEntry> found = findEntry(zipFile, name);
        if (found.isEmpty()) {
            throw new IOException(name + " is not in " + getPath(zipFile));
        }
        try (ZipFile zip = found.getFirst(); InputStream in = zip.getInputStream(found.getSecond())) {
            File target = new File(dir, getFileName(found.getSecond().getName()));
            dir.mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Writes files into a zip archive.
     *
     * @param keepPaths whether the entries keep the files' paths (otherwise only their names)
     */
    public static void zip(String zipPath, List<File> files, boolean keepPaths) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File f : files) {
                if (!f.isFile()) {
                    continue;
                }
                String name = keepPaths ? getPath(f).replaceFirst("^([A-Za-z]:)?/", "") : f.getName();
                out.putNextEntry(new ZipEntry(name));
                Files.copy(f.toPath(), out);
                out.closeEntry();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Permissions
    // ---------------------------------------------------------------------------------------------

    /**
     * Sets a file's permissions from a mode written in octal digits (777, 644).
     *
     * @param recursive whether the files below a directory get them too
     * @param everybody whether they are set for all users (otherwise for the owner only)
     */
    public static void chmodFile(File file, int mode, boolean recursive, boolean everybody) {
        if (file == null || !file.exists()) {
            return;
        }
        int owner = (mode / 100) % 10;
        int others = mode % 10;
        if (everybody) {
            file.setReadable((others & 4) != 0, false);
            file.setWritable((others & 2) != 0, false);
            file.setExecutable((others & 1) != 0, false);
        }
        file.setReadable((owner & 4) != 0, true);
        file.setWritable((owner & 2) != 0, true);
        file.setExecutable((owner & 1) != 0, true);
        File[] children = recursive && file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File c : children) {
                chmodFile(c, mode, true, everybody);
            }
        }
    }

    /**
     * Sets a file's permissions with an external chmod tool when the tool exists, otherwise as
     * {@link #chmodFile(File, int, boolean, boolean)} does.
     */
    public static void chmodWithTool(String tool, File file, int mode, boolean recursive, boolean everybody) {
        if (tool == null || !new File(tool).canExecute()) {
            chmodFile(file, mode, recursive, everybody);
            return;
        }
        List<String> cmd = new ArrayList<>();
        cmd.add(tool);
        if (recursive) {
            cmd.add("-R");
        }
        cmd.add(String.valueOf(mode));
        cmd.add(file.getAbsolutePath());
        try {
            new ProcessBuilder(cmd).inheritIO().start().waitFor();
        } catch (IOException e) {
            chmodFile(file, mode, recursive, everybody);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sets whether a file can be read, written and run, for all users. */
    public static void setAccess(File file, boolean read, boolean write, boolean execute) {
        if (file != null) {
            file.setReadable(read, false);
            file.setWritable(write, false);
            file.setExecutable(execute, false);
        }
    }

    public static void makeFileWritable(File file) {
        if (file != null) {
            file.setWritable(true, false);
        }
    }

    public static void makeDirectoryWritable(File dir) {
        chmodFile(dir, 777, false, true);
    }

    /** Makes a file's directory and the file writable when they exist; false when it cannot be. */
    public static boolean prepareForWrite(File file) {
        if (file == null) {
            return false;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        if (file.exists() && !file.canWrite()) {
            file.setWritable(true);
        }
        return isWritable(file);
    }

    // ---------------------------------------------------------------------------------------------
    // Dates and sizes
    // ---------------------------------------------------------------------------------------------

    private static String formatTime(long millis, boolean withSeconds) {
        return new SimpleDateFormat(withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static String formatTime(FileTime time, boolean withSeconds) {
        return time == null ? "" : formatTime(time.toMillis(), withSeconds);
    }

    /** When a file was made, as "yyyy-MM-dd HH:mm" (with seconds when asked to). */
    public static String formatCreated(BasicFileAttributes attr, boolean withSeconds) {
        return attr == null ? "" : formatTime(attr.creationTime(), withSeconds);
    }

    public static String formatAccessed(BasicFileAttributes attr, boolean withSeconds) {
        return attr == null ? "" : formatTime(attr.lastAccessTime(), withSeconds);
    }

    public static String formatModified(File file, boolean withSeconds) {
        return file == null || !file.exists() ? "" : formatTime(file.lastModified(), withSeconds);
    }

    public static String formatLastModified(File file, boolean withSeconds) {
        return formatModified(file, withSeconds);
    }

    /** A file's size for reading ("1.5 MB"). */
    public static String formatSize(File file) {
        return file == null ? "" : StringUtils2.formatSize(file.length());
    }

    public static String formatFileSize(File file) {
        return formatSize(file);
    }

    /** A file's path, followed by its size and time when asked to. */
    public static String describeFile(File file, boolean details) {
        if (file == null) {
            return "";
        }
        String p = getPath(file);
        return details && file.exists() ? p + " (" + formatSize(file) + ", " + formatModified(file, false) + ")" : p;
    }

    public static String describeFile(File file) {
        return describeFile(file, true);
    }

    // ---------------------------------------------------------------------------------------------
    // Asking the user
    // ---------------------------------------------------------------------------------------------

    /**
     * Asks whether an existing file may be overwritten.
     *
     * @return true when the file does not exist or the user agrees
     */
    public static boolean confirmOverwrite(Component parent, String title, String path) {
        return confirmOverwrite(parent, title, path, null);
    }

    /**
     * Asks whether an existing file may be overwritten, with an extra message.
     *
     * @return true when the file does not exist or the user agrees
     */
    public static boolean confirmOverwrite(Component parent, String title, String path, String message) {
        if (path == null || !new File(path).exists()) {
            return true;
        }
        String text = "The file '" + normalizePath(path) + "' already exists. Do you want to overwrite it?"
            + (message == null ? "" : "\n" + message);
        return JOptionPane.showConfirmDialog(parent, text, title, JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
    }

    public static boolean confirm(Component parent, String title, String path) {
        return confirmOverwrite(parent, title, path, null);
    }

    public static boolean confirmSave(Component parent, String title, String path) {
        return confirmOverwrite(parent, title, path, null);
    }

    public static boolean confirmSaveAs(Component parent, String title, String path) {
        return confirmOverwrite(parent, title, path, null);
    }

    public static boolean confirmWrite(Component parent, String title, String path) {
        return confirmOverwrite(parent, title, path, null);
    }

    /**
     * Whether a file can be written; when it cannot, the user is told.
     *
     * @param message an extra line for the message, or null
     */
    public static boolean ensureWritable(Component parent, String title, String path, String message) {
        if (path != null && (new File(path).exists() ? new File(path).canWrite() : isWritable(path))) {
            return true;
        }
        HOptionPane.showTranslated(parent, "The file '" + normalizePath(path) + "' cannot be written."
            + (message == null ? "" : "\n" + message), title, JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /** Asks whether a file may be written (when it exists, whether it may be overwritten). */
    public static boolean showConfirm(Component parent, String title, String path, String message) {
        return ensureWritable(parent, title, path, message) && confirmOverwrite(parent, title, path, message);
    }

    /** Tells the user that a directory cannot be written, with a message. */
    public static void showNotice(Component parent, String title, String dir, String message) {
        HOptionPane.showTranslated(parent, "The directory '" + normalizePath(dir) + "' cannot be written."
            + (message == null ? "" : message), title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showInfoMessage(Component parent, String title, String dir, String message) {
        showNotice(parent, title, dir, message);
    }

    /** Whether a path can be written to; when it cannot, the user is told why. */
    public static boolean isValidOutputPath(Component parent, String title, String path) {
        String why = null;
        if (!isValidPath(path)) {
            why = "The path '" + path + "' is not valid.";
        } else if (new File(path).isDirectory()) {
            why = "'" + normalizePath(path) + "' is a directory.";
        } else if (!isWritable(path)) {
            why = "The file '" + normalizePath(path) + "' cannot be written.";
        }
        if (why != null) {
            HOptionPane.showTranslated(parent, why, title, JOptionPane.ERROR_MESSAGE);
        }
        return why == null;
    }

    /**
     * Makes an empty file (and its directories); when that fails the user is told.
     *
     * @param overwrite whether an existing file is emptied
     */
    public static boolean createFile(Component parent, File file, boolean overwrite) {
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            if (file.exists() && overwrite) {
                new FileOutputStream(file).close();
                return true;
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            HOptionPane.showTranslated(parent, "The file '" + getPath(file) + "' cannot be created: " + e.getMessage(),
                "Create File", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Further forms used by callers
    // ---------------------------------------------------------------------------------------------

    /** The file's path in double quotes when it holds spaces. */
    public static String quotePath(File file) {
        return file == null ? null : quotePath(getPath(file));
    }

    /** The working directory of the program. */
    public static File getWorkingDirectory() {
        return new File(getWorkingDir());
    }

    /** Whether the path names a file or directory that exists. */
    public static boolean isExistingPath(String path) {
        return path != null && !path.trim().isEmpty() && new File(path).exists();
    }

    /**
     * Whether the file's name contains the text.
     *
     * @param ignoreCase whether case is ignored
     */
    public static boolean matchesName(File file, String text, boolean ignoreCase) {
        if (file == null || text == null) {
            return false;
        }
        String name = file.getName();
        return ignoreCase ? name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)) : name.contains(text);
    }

    /** Asks whether an existing file may be overwritten; true when it does not exist or the user agrees. */
    public static boolean confirmPath(Component parent, String title, String path) {
        return confirmOverwrite(parent, title, path, null);
    }

    /**
     * @param dirSeparator whether a directory's path ends with a separator
     * @param absolute whether the path is made absolute
     */
    public static String formatPath(File file, boolean dirSeparator, boolean absolute) {
        return getPathString(file, dirSeparator, absolute);
    }

    /**
     * The IP cache directory given by a project's data: a file or a path gives its normalized
     * path, null an empty text.
     */
    public static String getIpCachePath(Object projectData) {
        if (projectData == null) {
            return "";
        }
        return projectData instanceof File ? getPath((File) projectData) : normalizePath(projectData.toString());
    }

    /**
     * The files of a directory (not descending) whose names hold the text and that the filter
     * accepts, sorted by name.
     */
    public static File[] listFiles(File dir, String contains, java.io.FileFilter filter) {
        File[] files = dir == null ? null
            : dir.listFiles(f -> (contains == null || f.getName().contains(contains)) && (filter == null || filter.accept(f)));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /**
     * The files of a directory with the extension (any for null).
     *
     * @param recursive whether subdirectories are searched too
     */
    public static ArrayList<File> listFiles(File dir, String ext, boolean recursive) {
        return listFiles(dir, ext, false, recursive ? Integer.MAX_VALUE : 1);
    }

    /** The file's path with its extension replaced by ext. */
    public static String changeExtension(File file, String ext) {
        if (file == null) {
            return null;
        }
        return withExtension(removeExtension(getPath(file)), ext);
    }

    /** Whether a file is a log or journal file. */
    public static boolean isLogFile(File file) {
        return file != null && isLogFile(file.getName());
    }

    public static boolean isLogFile(String path) {
        String ext = path == null ? "" : getExtension(path);
        return ext.equalsIgnoreCase("log") || ext.equalsIgnoreCase("jou");
    }

    /** The name shown for a path: its last part. */
    public static String toDisplayName(String path) {
        return path == null ? "" : getFileName(path);
    }

    /** The file's path without any root or leading separators, with "/" between its parts. */
    public static String getRelativeName(File file) {
        if (file == null) {
            return "";
        }
        String p = file.getPath().replace('\\', '/');
        if (file.isAbsolute()) {
            File root = file.toPath().getRoot() == null ? null : file.toPath().getRoot().toFile();
            if (root != null && p.startsWith(root.getPath().replace('\\', '/'))) {
                p = p.substring(root.getPath().length());
            }
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    // ---------------------------------------------------------------------------------------------
    // Watching
    // ---------------------------------------------------------------------------------------------

    /** Runs a file monitor every period milliseconds on a background timer. */
    public static void schedule(FileMonitor monitor, long period) {
        TIMER.schedule(monitor, period, period);
    }

    /** Runs a file watcher task every period milliseconds on a background timer. */
    public static void watch(FileWatcherTask task, long period) {
        TIMER.schedule(task, period, period);
    }
}
