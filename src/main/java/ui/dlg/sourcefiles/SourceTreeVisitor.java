package ui.dlg.sourcefiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collection;
import java.util.List;

import ui.data.design.FileSet.DesignMode;

/**
 * Walks the source tree: every regular file goes into the match list, RTL files also into the
 * RTL set and gate-level files into the gate set.
 */
public class SourceTreeVisitor extends SimpleFileVisitor<Path> {

  private final List<File> matches;
  private final Collection<File> rtlMatches;
  private final DesignMode designMode;
  private final Collection<File> gateMatches;
  private final boolean keepWalking;

  /**
   * @param designMode the mode of the file set the files are for
   * @param keepWalking with it the walk goes on past files and folders that cannot be read;
   *        without it the walk stops at the first one
   */
  public SourceTreeVisitor(List<File> matches, Collection<File> rtlMatches, DesignMode designMode,
                           Collection<File> gateMatches, boolean keepWalking) {
    this.matches = matches;
    this.rtlMatches = rtlMatches;
    this.designMode = designMode;
    this.gateMatches = gateMatches;
    this.keepWalking = keepWalking;
  }

  @Override
  public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) {
    if (attrs.isRegularFile()) {
      File file = path.toFile();
      matches.add(file);
      if (FileTypeChanger.rtlFilter.test(file)) {
        rtlMatches.add(file);
      } else if (FileTypeChanger.gateFilter.test(file)) {
        gateMatches.add(file);
      }
    }
    return FileVisitResult.CONTINUE;
  }

  @Override
  public FileVisitResult visitFileFailed(Path path, IOException exc) throws IOException {
    if (!keepWalking) {
      throw exc;
    }
    return FileVisitResult.CONTINUE;
  }
}
