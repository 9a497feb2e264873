/*
 * Report model for the timing summary, built from a set of source files that may hold an .rpt text
 * report and an .rpv data file. The constructors pick the first .rpt source as the report's file,
 * and findRpvFile gives the data file used by the GUI view. Opening the report copies archive
 * contents into the temp directory first, so the views read real files, then attaches a
 * TimingSummaryContainer. It is exclusive, project scoped, a summary, and accepts valid files
 * whose names match "timing_summary".
 */
package app.timing.summary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.core.actions.ids.ActionId;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportMenus;
import ui.c.j.e.panel.ItemSource;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.SummaryNode;
import ui.c.n.report.ReportType;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

/**
 * Model/view class for the timing summary report.
 */
public class TimingSummaryReport extends ReportBase implements ItemSource
{
  /**
   * Constructor.
   *
   * @param node the parent node for the report
   * @param fileMap list of files of report to be loaded
   */
  public TimingSummaryReport(final SummaryNode node, final List<File> fileMap)
  {
    super(node, fileMap);

    // The first .rpt source becomes the report's file; with no .rpt source, no file is set.
    File file = findRptFile();
    if (file != null)
      setFile(file);
  }

  /**
   * Constructor.
   *
   * @param ls link strategy source
   * @param fileMap list of files of report to be loaded
   */
  public TimingSummaryReport(final LinkStrategySelectable ls, final List<File> fileMap)
  {
    super(ls, fileMap);

    File file = findRptFile();
    if (file != null)
      setFile(file);
  }
  
  /**
   * Constructor.
   * 
   * @param reportFile the report file
   */
  public TimingSummaryReport(File reportFile)
  {
    // The single file is both the only source and the report file, whatever its extension.
    super(Arrays.asList(reportFile));
    setFile(reportFile);    
  }
  
  /**
   * Constructor.
   */
  public TimingSummaryReport()
  {
    // No node and no files.
    super(null, (SummaryNode) null);
  }
  
  @Override
  public boolean isExclusive()
  {
    return true;
  }
  
  @Override
  public ActionId getActionId()
  {
    return ActionId.TIMING_SUMMARY_REPORT;
  }
  
  @Override
  public ObjectType2 getObjectType()
  { 
    return ObjectType.FRANK_TIMING_SUMMARY_REPORT;
  }
  
  @Override
  public ReportKind getReportKind()
  {
    return ReportKind.TIMING_SUMMARY_REPORT;
  }

  @Override
  public File findRptFile()
  {  
   // The first source ending in .rpt in source order wins; null when there is none.
   for (File f : getSourceFiles())
   {
     if (FileUtils3.hasExtension(f.getName(), "rpt"))
       return f;
   }
   return null;
  }
  
  /**
   * The first .rpv source in source order, or null; its presence decides whether the GUI card is
   * built.
   */
  public File findRpvFile()
  {  
   for (File f : getSourceFiles())
   {
     if (FileUtils3.hasExtension(f.getName(), "rpv"))
       return f;
   }
   return null;
  }

  @Override
  public String getKeyName()
  {
    return "FRANK_TIMING_SUMMARY_REPORT";
  }

  @Override
  public ReportType getReportType()
  {
    return ReportType.TIMING_SUMMARY_REPORT;
  }

  @Override
  public String[] getAliases()
  {
    return new String []{"rpv" , "rpt"};
  }

  @Override
  public boolean isProjectScoped()
  {
    return true;
  }

  @Override
  public boolean isSummary()
  {
    return true;
  }
  
  @Override
  public boolean accepts(final File file)
  {
    // Invalid files are rejected before the name test.
    if (!FileUtils3.isValidFile(file))
      return false;
    return FileUtils3.matchesName(file, "timing_summary", true);
  }

  @Override
  public List<ReportBase> getItems()
  {
    return ReportMenus.findDiffCandidates(this);
  }

  @Override
  public boolean isSelectable()
  {
    return true;
  }

  @Override
  public boolean isMultiSelect()
  {
    return true;
  }

  /**
   * Create the view used to display the file.
   * 
   * @return the panel
   */
  @Override
  protected DockableView createView()
  {
    // Copies run before the container is built, so the views find the extracted temp copies
    // through the replaced source list.
    copyToTempDir();
    return attachView(new TimingSummaryContainer(this));
  }
  
  @Override
  public boolean acceptsChild(final ReportBase report)
  {
    return isApplicable(report);
  }
  
  @Override
  protected void copyToTempDir()
  {
    // Non-archive reports keep using their source files in place.
    if (!isArchive())
      return;
    List<File> sourceFiles = new ArrayList<>();
    for (File file : getSourceFiles())
    {
      // try-with-resources closes each stream; a null stream or an IOException skips just that
      // file.
      try (InputStream in = openStream(file))
      {
        if (in == null)
          continue;
        File destFile = new File(getTempDir(), file.getName());
        // The copy is listed before it is written, so a file whose copy throws still appears in
        // the new list. Two sources with the same name both map to one temp file, and the later
        // copy overwrites the earlier one.
        sourceFiles.add(destFile);
        Files.copy(in, destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      catch (IOException e)
      {
        continue;  // intentionally empty
      }
    }
    // The source list is replaced only when at least one file was listed; otherwise the original
    // files stay.
    if (!sourceFiles.isEmpty())
      setFiles(sourceFiles);
      
  }
}
