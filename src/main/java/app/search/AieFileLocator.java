/*
 * Maps an address executed on one engine tile, given by column and row, back to a source file and
 * line, using per-tile files kept under an "aie" directory beside the build summary file.
 * findReleaseFile finds the tile's Release listing. findIncludeDirs reads the first "// bridge"
 * line of the tile's calltree to collect -I include directories. findSourceLocation scans the
 * listing for the entry whose hex offset is closest at or below the address. It then resolves that
 * entry's path through the tools install, the include directories, or the listing and summary
 * directories. The summary directory is computed once in the constructor and shared by every
 * lookup.
 */
package app.search;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import ui.aie.buffer.AieGraphModel;
import ui.report.actions.AnalyzerConstants;
import ui.utils.StringTokenizing;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;

public class AieFileLocator {
    /**
     * Parent directory of the build summary file; every per-tile path is built from it as
     * summaryDir + "/aie/<col>_<row>/Release/...".
     */
    private String summaryDir;
    private AieGraphModel summary;

    /**
     * Needs a graph model whose build summary file has a parent directory, because the directory
     * is resolved here once and never refreshed.
     */
    public AieFileLocator(AieGraphModel graphModel) {
        this.summary = graphModel;
        this.summaryDir = graphModel.getBuildSummary().getBuildSummaryFile().getParent().toString();
    }

    /**
     * For col 3 and row 1 this checks "<summaryDir>/aie/3_1/Release/3_1.txt". When that listing is
     * absent it returns null rather than a File for a missing path, and callers test for null.
     */
    public File findReleaseFile(int col, int row) {
        String tile = col + "_" + row;
        File file = new File(this.summaryDir + "/aie/" + tile + "/Release/" + tile + ".txt");
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * The aie directory is added first, so even a missing or unreadable calltree yields one search
     * directory. Later entries come from the include flags in the order they appear on the line.
     */
    public ArrayList<File> findIncludeDirs(int col, int row) {
        String tile = col + "_" + row;
        ArrayList<File> dirs = new ArrayList<>();
        dirs.add(new File(this.summaryDir + "/aie"));
        File callTree = new File(this.summaryDir + "/aie/" + tile + "/Release/" + tile + ".calltree");
        if (!callTree.exists()) {
            return dirs;
        }
        FileInputStream fileInputStream = null;
        BufferedReader bufferedReader = null;
        try {
            try {
                fileInputStream = new FileInputStream(callTree);
                bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                while (bufferedReader.ready()) {
                    String line = bufferedReader.readLine();
                    if (line.startsWith("// bridge")) {
                        Iterator<String> it = StringTokenizing.tokenize(line).iterator();
                        while (it.hasNext()) {
                            String token = it.next();
                            // Only absolute include flags are taken, and substring(2) drops the
                            // "-I", so "-I/opt/x/include" becomes "/opt/x/include".
                            if (token.startsWith("-I/")) {
                                File includeDir = new File(token.substring(2));
                                if (includeDir.exists()) {
                                    dirs.add(includeDir);
                                } else {
                                    // When the recorded directory no longer exists, the part after
                                    // "/aietools/" is re-rooted under
                                    // AnalyzerConstants.AIETOOLS_PATH. For example,
                                    // "-I/a/aietools/include" with a tools path of "/t" becomes
                                    // "/t/include", and it is added only if that exists.
                                    int indexOf = token.indexOf("/aietools/");
                                    if (indexOf > 1) {
                                        File toolsDir = new File(AnalyzerConstants.AIETOOLS_PATH + "/" + token.substring(indexOf + "/aietools/".length()));
                                        if (toolsDir.exists()) {
                                            dirs.add(toolsDir);
                                        }
                                    }
                                }
                            }
                        }
                        // Only the first "// bridge" line counts; later bridge lines are never
                        // read.
                        break;
                    }
                }
            } catch (Exception e) {
                // an unreadable call tree yields the directories found so far
            }
            // Returned from inside the try, so the directories gathered before any failure are
            // still handed back.
            return dirs;
        } finally {
            // Both closes run in finally, so the streams are released on the normal return and
            // after a caught failure alike.
            FileUtils3.closeQuietly(bufferedReader);
            FileUtils3.closeStream(fileInputStream);
        }
    }

    /**
     * Returns the first directory that contains name, so the order built by findIncludeDirs is the
     * search priority, with the aie directory first. Returns null when no directory has it.
     */
    private File findInDirs(ArrayList<File> dirs, String name) {
        Iterator<File> it = dirs.iterator();
        while (it.hasNext()) {
            File dir = it.next();
            File candidate = new File(dir.getAbsolutePath() + "/" + name);
            if (candidate.exists()) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Returns a (path, line) pair, or null when the listing is missing, no entry lies at or below
     * the address, or reading or parsing throws. In the listing, a line of two or more characters
     * that ends in ":" starts a section naming a source file. The space-separated lines after it
     * give a line number as token 1 and a "0x" offset as token 2.
     */
    public Pair2<String, Integer> findSourceLocation(int address, int col, int row) {
        File releaseFile = findReleaseFile(col, row);
        if (releaseFile != null) {
            ArrayList<File> includeDirs = findIncludeDirs(col, row);
            FileInputStream fileInputStream = null;
            BufferedReader bufferedReader = null;
            try {
                try {
                    fileInputStream = new FileInputStream(releaseFile);
                    bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                    String section = "";
                    int sectionCount = 0;
                    String sourcePath = "";
                    int lineNumber = 0;
                    int matchCount = 0;
                    // lineNumber <= 0 means no entry has been chosen yet. While that holds,
                    // distance is not compared.
                    int distance = 0;
                    // keeps the closest entry at or below the given address
                    while (bufferedReader.ready()) {
                        String line = bufferedReader.readLine();
                        if (!line.isEmpty()) {
                            if (line.length() > 1 && line.endsWith(":")) {
                                section = line;
                            } else if (!section.isEmpty()) {
                                ArrayList<String> tokens = StringTokenizing.tokenizeWith(line, " ");
                                if (tokens.size() >= 3 && tokens.get(2).startsWith("0x") && !tokens.get(1).equals("-")) {
                                    // Offsets that do not fit in an int make parseInt throw, which
                                    // ends the whole lookup with null through the catch below.
                                    int offset = Integer.parseInt(tokens.get(2).substring(2), 16);
                                    if (address - offset >= 0 && (lineNumber <= 0 || address - offset <= distance)) {
                                        int parsedLine = Integer.parseInt(tokens.get(1));
                                        sourcePath = section;
                                        lineNumber = parsedLine;
                                        distance = address - offset;
                                    }
                                }
                            }
                        }
                    }
                    // The section header is trimmed to a path: an optional "CU: " prefix is
                    // dropped, then everything from the first colon. So "CU: src/k.cc:" becomes
                    // "src/k.cc".
                    if (lineNumber > 0) {
                        if (sourcePath.startsWith("CU: ")) {
                            sourcePath = sourcePath.substring(4);
                        }
                        int indexOf = sourcePath.indexOf(":");
                        if (indexOf > 0) {
                            sourcePath = sourcePath.substring(0, indexOf);
                        }
                        // Absolute paths are returned even if the file is missing. They are
                        // re-rooted under the tools path only when the file is missing and the
                        // re-rooted copy exists.
                        if (sourcePath.startsWith("/")) {
                            File absoluteFile = new File(sourcePath);
                            int toolsIndex = sourcePath.indexOf("/aietools/");
                            if (toolsIndex > 0 && !absoluteFile.exists()) {
                                File toolsFile = new File(AnalyzerConstants.AIETOOLS_PATH + "/" + sourcePath.substring(toolsIndex + "/aietools/".length()));
                                if (toolsFile.exists()) {
                                    sourcePath = toolsFile.getAbsolutePath();
                                }
                            }
                            return new Pair2<>(sourcePath, Integer.valueOf(lineNumber));
                        }
                        // Relative paths are looked up in the include directories first.
                        File foundFile = findInDirs(includeDirs, sourcePath);
                        if (foundFile != null) {
                            return new Pair2<>(foundFile.getAbsolutePath(), Integer.valueOf(lineNumber));
                        }
                        // Last resort: the path relative to the Release directory. If that does
                        // not exist and the path does not start with "..", the path is taken
                        // relative to the summary directory's parent instead. Neither result is
                        // checked for existence before returning.
                        String candidatePath = releaseFile.getParentFile().getAbsolutePath() + "/" + sourcePath;
                        if (!sourcePath.startsWith("..") && !new File(candidatePath).exists()) {
                            candidatePath = this.summaryDir + "/../" + sourcePath;
                        }
                        return new Pair2<>(candidatePath, Integer.valueOf(lineNumber));
                    }
                    return null;
                } catch (Exception e) {
                    // Any failure while reading or parsing gives no location rather than a partial
                    // one.
                    return null;
                }
            } finally {
                FileUtils3.closeQuietly(bufferedReader);
                FileUtils3.closeStream(fileInputStream);
            }
        }
        return null;
    }
}
