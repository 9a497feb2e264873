package ui.texteditor.lsp;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Conversions between files, paths and the file URIs a language server uses.
 */
public final class UriUtils {

	private UriUtils() {
	}

	public static URI toUri(File file) {
		return file.getAbsoluteFile().toURI().normalize();
	}

	/**
	 * A path, or a string that already is a file URI.
	 */
	public static URI toUri(String path) {
		if (path.startsWith("file:")) {
			return URI.create(path).normalize();
		}
		return toUri(new File(path));
	}

	public static File toFile(URI uri) {
		return new File(uri);
	}

	/**
	 * The files with one of the extensions (without dot, any case) in the directory and its
	 * subdirectories, sorted by path.
	 */
	public static List<URI> listFiles(URI directory, List<String> extensions) {
		List<URI> result = new ArrayList<>();
		collect(toFile(directory), extensions, result);
		return result;
	}

	private static void collect(File dir, List<String> extensions, List<URI> result) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, extensions, result);
			} else {
				String name = child.getName().toLowerCase();
				int dot = name.lastIndexOf('.');
				if (dot >= 0 && extensions.stream().anyMatch(name.substring(dot + 1)::equalsIgnoreCase)) {
					result.add(toUri(child));
				}
			}
		}
	}
}
