/*
 * Builds a search over two folders, each holding one file that matches "*.run_summary", cancels it
 * before it runs, then runs it on the test thread and expects no file in the results list.
 */
package ui.utils.check;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchDialogTaskTest {

	@Test
	void cancelledSearchFindsNothing(@TempDir Path dir) throws Exception {
		File a = Files.createDirectory(dir.resolve("a")).toFile();
		File b = Files.createDirectory(dir.resolve("b")).toFile();
		Files.createFile(a.toPath().resolve("x.run_summary"));
		Files.createFile(b.toPath().resolve("y.run_summary"));
		List<File> results = new ArrayList<>();
		SearchDialogTask task = new SearchDialogTask("t", "d", Arrays.asList(a, b),
				new String[] { "*.run_summary" }, results, false, null);
		// Cancelled before runSearch, so the search must check the cancel state it starts with.
		task.cancelPerformed();
		task.runSearch();
		assertTrue(results.isEmpty(), results.toString());
	}
}
