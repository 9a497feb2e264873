/*
 * Report window for a source file, opened editable only when Files.isWritable reports the file
 * writable; a file that does not exist counts as not writable.
 */
package ui.core.reports.files.source;

import java.nio.file.Files;

import ui.core.analysis.common.view.ReportWindow;

public class SourceFileController extends ReportWindow
{
    SourceFileController(final SourceFileObject owner)
    {
        super(owner, Files.isWritable((owner.getFile().toPath())));
    }

}
