/*
 * Finds the files and directories under a root whose own name matches a glob, using
 * Files.walkFileTree with GlobVisitor. The visitor overrides the raw-typed SimpleFileVisitor
 * callbacks, casts each Object to Path and forwards it to its typed methods. Matches build up in
 * matchedPaths, which findFiles turns into File objects after the walk. Each directory entered is
 * posted to the current task status, and a cancel on that status ends the walk.
 */
package ui.utils.check;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.utils.AppEnvironment;

public class FileSearch {
    /**
     * SimpleFileVisitor is used raw, so the overrides below take Object and cast to Path.
     */
    public static class GlobVisitor extends SimpleFileVisitor {
        private final PathMatcher matcher;
        private int matchCount = 0;
        private ArrayList<Path> matchedPaths = new ArrayList(100);
        /**
         * The status is captured when the visitor is created, so the status current at that moment
         * receives progress and decides cancellation.
         */
        private TaskStatus progressLog = TclCommandManager.getCurrentStatus();

        private GlobVisitor(String pattern) {
            matcher = FileSystems.getDefault()
                    .getPathMatcher("glob:" + pattern);
        }

        // Invoke the pattern matching
        // method on each file.
        private void matchPath(Path path) {
            // Only the last name element is tested, so "*.java" matches at any depth, while a
            // pattern with directory parts does not match. getFileName returns null for a root
            // such as "/".
            Path name = path.getFileName();
            if (name != null && matcher.matches(name)) {
                matchCount++;
                matchedPaths.add(path);
            }
        }

        // Reports the total number of matches.
        private void done() {
            AppEnvironment.printLine("Matched: " + matchCount);
        }

        // Invoke the pattern matching
        // method on each file.
        public FileVisitResult visitFileMatch(
            Path path, BasicFileAttributes attrs) {
            matchPath(path);
            return FileVisitResult.CONTINUE;
        }

        public FileVisitResult visitDirectoryScan(
        		Path dir, BasicFileAttributes attrs) {
        	progressLog.changeStatus("Scanning " + dir);
        	// Directories are matched too, so the result can hold directories whose name fits the
        	// glob, the starting directory included.
        	matchPath(dir);
        	
        	// The check runs after the status update and the match, so the directory entered when
        	// the cancel is seen is still recorded. TERMINATE stops the whole walk.
        	if (progressLog.isCanceled())
        		return FileVisitResult.TERMINATE;
        	
            return FileVisitResult.CONTINUE;
        }

        /**
         * A failed entry is printed and skipped, so one unreadable file does not end the walk.
         */
        public FileVisitResult visitFileFailed(Path file, IOException exc) {
            System.err.println(exc);
            return FileVisitResult.CONTINUE;
        }
        
        public ArrayList<Path> getMatchedPaths() {
        	return matchedPaths;
        }

        @Override
        public FileVisitResult visitFileFailed(Object file, IOException exc) {
            return visitFileFailed((Path) file, exc);
        }

        @Override
        public FileVisitResult visitFile(Object file, BasicFileAttributes attrs) {
            return visitFileMatch((Path) file, attrs);
        }

        @Override
        public FileVisitResult preVisitDirectory(Object dir, BasicFileAttributes attrs) {
            return visitDirectoryScan((Path) dir, attrs);
        }
    }

    /**
     * Prints usage and exits the application with status -1.
     */
    static void printUsage() {
        System.err.println(
            "java Find <path>" +
            " -name \"<glob_pattern>\"");
        AppEnvironment.exitApplication(-1, false);
    }

    public static ArrayList<File> findFiles(String root, String glob) {
        Path startingDir = Paths.get(root);
        String pattern = glob;

        GlobVisitor visitor = new GlobVisitor(pattern);
        try {
			// An IOException from the walk is swallowed, and the paths matched before it are still
			// returned.
			Files.walkFileTree(startingDir, visitor);
		} catch (IOException e) {
		}
        
        ArrayList<File> result = new ArrayList();
        for (Path p : visitor.getMatchedPaths()) {
        	result.add(new File(p.toString()));
        }
        
        return result;
    }
}
