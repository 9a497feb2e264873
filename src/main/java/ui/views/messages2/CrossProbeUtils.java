/*
 * Turns message metadata into link-marked HTML text and acts on those links when the user
 * activates one. buildMessage walks a MetaMap's entries in order. It wraps file/line references
 * and selectable object names with formatValue, escapes the remaining text and truncates it at
 * maxMessageLength. handleCrossProbe parses a clicked link back into a MetaMap and then does one
 * of these: opens a file, runs Tcl, selects objects, opens the message-limit settings, or turns on
 * line wrap. Object selection builds a Task whose run calls findObjects and whose onFinished
 * applies the selection. selectInDesign decides whether to run it now, after switching windows, or
 * after opening a design. missingPaths is static state that openFile fills and buildMessage reads
 * through isFileAvailable, so paths found missing are later shown without a link.
 */
package ui.views.messages2;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.addr.BlockDesign;
import ui.data.common.FeatureFlags;
import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.design.SrcFile;
import ui.data.device.oracle.DeviceGrid;
import ui.data.netlist.pins.PinCollection;
import ui.data.FloorplanDesign;
import ui.data.SelectableObject;
import ui.dlg.base.MessageDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.settings.pages.DisplaySettingsPage;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.metadata.MetaData;
import ui.frmwork.metadata.MetaData.MetaEntry;
import ui.frmwork.metadata.MetaData.MetaType;
import ui.frmwork.metadata.MetaMap;
import ui.frmwork.metadata.ProbeGroup;
import ui.frmwork.Task;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileUtils3;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.FileOpener;
import ui.views.commands.VivadoSettingsCommand;
import ui.views.designs.DesignOpener;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.fileset.OpenDesignAction;
import ui.views.floorplan.netutilsi;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderView;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.swing.button.ResourceJButton;

public class CrossProbeUtils
{
  /**
   * Character budget for plain text. It is checked only after a plain (non-file, non-link) entry
   * is appended to the output.
   */
  public static int maxMessageLength = 10000;
  public static String truncatedNotice = "...\nMessage is truncated.";
  public static String truncatedNoticeInline = "... Message is truncated.";
  /**
   * Absolute paths of files found missing by openFile, plus their nonexistent ancestor
   * directories. Entries are only ever added here, never removed.
   */
  private static HashSet<String> missingPaths = new HashSet<>();
  /**
   * Set true only while the view.refresh() queued by handleCrossProbe after a failed file open is
   * running.
   */
  private static boolean refreshing = false;
  private static boolean selectionPending = false;

  /**
   * Returns the message id, a space, then the rendered body. Metadata entries become links only
   * when the target is usable: the file is not known missing, or the object type can be selected
   * in the current project.
   */
  public static String buildMessage(MetaMap metaMap, ArrayList<MetaEntry> dataEntries, boolean showLine, boolean combineLines, final MainViewManager window)
  {
    String msg = metaMap.getID();

    // The first "[...]" part of the id becomes a link to the summary key, but only when the map
    // has an id and detailed text or a resolution. For example, "[X 1-2] text" gets "X 1-2"
    // wrapped in a link, and the brackets are kept outside it.
    if((metaMap.hasDetailedMsg() || metaMap.hasResolution()) && metaMap.hasId())
    {
      int start = msg.indexOf("[");
      int end = msg.indexOf("]");

      if(start > -1 && end > -1)
      {
        String resolution = msg.substring(start + 1, end);
        resolution = formatValue(resolution, metaMap.getSummaryKey());

        msg = msg.substring(0, start + 1) + resolution + msg.substring(end, msg.length());
      }
    }

    // With no entries the loop is skipped, and the body is whatever MetaData.serialize yields for
    // the empty list.
    if(dataEntries.size() == 0)
      return msg + " " + escapeText(MetaData.serialize(dataEntries), combineLines);

    // line holds finished output. uline buffers the pieces of the file reference being built,
    // including plain text between its file and line parts, until the reference is complete.
    // fileName and lineNum feed the link target.
    String line = "", uline = "", fileName = "", lineNum = "";

    boolean truncated = false, fileAvailable = false;
    // Counts the file/line entries seen for the current reference. A nonzero value also routes
    // plain text into uline instead of line.
    int singleFile = 0;
    boolean hasLineEntries = metaMap.hasLineEntries();

    for(int i = 0; i < dataEntries.size(); i++)
    {
      MetaEntry entry = dataEntries.get(i);

      if(entry.getType() == MetaType.HD_FILE || entry.getType() == MetaType.HD_LINE)
      {
        if(entry.getType() == MetaType.HD_FILE && StringUtils2.isNotEmpty(entry.getData()))
        {
          File file = new File(entry.getData());
          fileName = file.getAbsolutePath();

          // Availability depends only on missingPaths, not on the disk.
          fileAvailable = isFileAvailable(window, file);
        }

        // For a single-file message with showLine, the path itself is hidden. For example, the
        // entries FILE "/a/b.v", ":" and LINE "12" build uline as "Line", then ":" through the
        // plain-text branch, then "12", giving "Line:12".
        if(showLine && !metaMap.hasMultipleFiles())
        {
          if(entry.getType() == MetaType.HD_FILE)
          {
            if(i + 2 < dataEntries.size() && dataEntries.get(i + 1).isColon()
                && dataEntries.get(i + 2).getType() == MetaType.HD_LINE)
            {
              uline += "Line";
            }
          }
          else
          {
            lineNum = entry.getData();
            uline += escapeText(lineNum, combineLines);
          }
        }
        else
        {
          // In this mode the file part is shown: just the base name when the file is available,
          // the full path otherwise.
          if(entry.getType() == MetaType.HD_FILE && StringUtils2.isNotEmpty(entry.getData()))
          {
            String data;

            if(fileAvailable)
              data = new File(entry.getData()).getName();
            else
              data = entry.getData();

            uline += escapeText(data, combineLines);
          }
          else
          {
            lineNum = entry.getData();
            uline += escapeText(lineNum, combineLines);
          }
        }

        singleFile++;

        // A file reference is complete once its line part has been seen
        if(hasLineEntries && singleFile > 1 || !hasLineEntries)
        {
          if(fileAvailable)
            line += formatValue(uline, metaMap.buildFileLine(fileName, lineNum));
          else
            line += uline;

          // Reset so the next file reference starts empty and its availability is checked afresh.
          uline = "";

          singleFile = 0;
          fileName = "";
          lineNum = "";
          fileAvailable = false;

        }
      }
      else if(FeatureFlags.isMetaLinksEnabled() && MetaType.getVisibleTypes().contains(entry.getType()))
      {
        // Without a value, the displayed data is used as the lookup key.
        String value = entry.getValue();
        if(!StringUtils2.isNotEmpty(value))
          value = entry.getData();

        String context = entry.getContext();
        ProbeGroup group = entry.getOwner();
        String data = entry.getData();

        // Tcl entries are always linked. Other visible types are linked only if canSelect says the
        // target design can be reached. Any pending uline text becomes part of this link's text.
        if(entry.getType().equals(MetaType.META_TCL)
            || canSelect(window, entry.getType(), value, context, group))
        {
          line += formatValue(uline + escapeText(data, combineLines),
              metaMap.buildIfPresent(entry.getType(), value, context, group));
          uline = "";
        }
        else
        {
          // Unselectable objects render as plain escaped text. Pending uline text stays buffered
          // here.
          line += escapeText(data, combineLines);
        }
      }
      else
      {
        // Plain text that falls inside an open file reference, such as the colon between file and
        // line, joins the link text.
        if(singleFile > 0)
        {
          uline += escapeText(entry.getData(), combineLines);
        }
        else
        {
          // For example, with the default limit, if line is 9990 characters and an entry of 50 is
          // appended, line becomes 10040. It is cut to max(9990, 10000) = 10000 characters, then
          // "... " and the notice are added. If line was already over the limit, because links are
          // not counted, only the new text is dropped.
          int currLen = line.length();

          line += escapeText(entry.getData(), combineLines);

          if(line.length() > maxMessageLength)
          {
            line = line.substring(0, Math.max(currLen, maxMessageLength)) + "... ";

            if(combineLines)
              line += truncatedNoticeInline;
            else
              line += truncatedNotice;

            truncated = true;

            break;
          }
        }
      }
    }

    // Flushes a reference that never got its line part, such as a file entry at the end of the
    // list. Skipped after truncation so nothing follows the notice.
    if(!truncated && StringUtils2.isNotEmpty(uline))
    {
      if(fileAvailable)
        line += formatValue(uline, metaMap.buildFileLine(fileName, lineNum));
      else
        line += uline;
    }

    // Only a single trailing newline is removed.
    if(line.endsWith("\n"))
      line = line.substring(0, line.length() - 1);

    return msg + " " + line;
  }

  /**
   * Wraps data in a link whose target is meta, escaped for use in an attribute.
   */
  public static String formatValue(String data, String meta)
  {
    // Every "/" in the link target is written as the numeric reference &#47; before attribute
    // escaping.
    meta = meta.replaceAll("/", "&#47;");
    return TextFormatter.wrapLink(data, TextFormatter.escapeAttribute(meta));
  }

  /**
   * With combineLines, newlines become spaces before HTML escaping, so the text stays on one line.
   */
  private static String escapeText(String text, boolean combineLines)
  {
    if(combineLines)
      text = text.replaceAll("\n", " ");

    return TextFormatter.escapeHtml(text);
  }

  public static void setRefreshing(boolean refreshing)
  {
    CrossProbeUtils.refreshing = refreshing;
  }

  public static boolean isRefreshing()
  {
    return CrossProbeUtils.refreshing;
  }

  public static void setSelectionPending(boolean pending)
  {
    selectionPending = pending;
  }

  public static boolean isSelectionPending()
  {
    return selectionPending;
  }

  /**
   * Walks from the file's absolute path up through its parents, returning false as soon as one is
   * in missingPaths. For example, with "/a/b" recorded, checking "/a/b/c.v" finds the parent
   * "/a/b", adds "/a/b/c.v" itself so the next check stops at the first step, and returns false.
   * An empty set returns true at once.
   */
  public static boolean isFileAvailable(MainViewManager manager, File file)
  {
    String parent = file.getAbsolutePath();
    while(StringUtils2.isNotEmpty(parent) && missingPaths.size() > 0)
    {
      if(missingPaths.contains(parent))
      {
        missingPaths.add(file.getAbsolutePath());
        return false;
      }

      parent = new File(parent).getParent();
    }

    return true;
  }

  /**
   * Only one branch runs, in this priority: file entries, other meta types, message limit,
   * show-all.
   */
  public static void handleCrossProbe(MessageView view, final String message, final boolean allowFileOpen)
  {
    final MetaMap metaMap = new MetaMap(message);

    // Hosts other than a MainViewManager are ignored.
    if(!(view.getHost() instanceof MainViewManager))
      return;

    final MainViewManager window = (MainViewManager)view.getHost();

    if(metaMap.hasFileEntries())
    {
      if(!openFile(window, metaMap.getFirstFile(),
          metaMap.hasLineEntries() ? metaMap.getFirstLineNumber() : 1, allowFileOpen))
      {
        // openFile returns false only when the file does not exist, after recording it in
        // missingPaths. The refresh is queued on the event thread with the refreshing flag raised
        // around it.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            setRefreshing(true);

            view.refresh();

            setRefreshing(false);
          }
        });
      }
    }
    else if(metaMap.hasAnyMetaType())
    {
      Collection<String> keys = metaMap.getMetaKeys();
      for(String entry : keys)
      {
        ArrayList<Pair2<String, String>> value = metaMap.getValuesFor(entry);

        // A Tcl entry with exactly one value is evaluated. Every other key, including Tcl with
        // several values, goes to selectObjects. There the map's status serves as the probe group,
        // and allowFileOpen decides between replacing and adding to the selection.
        if(MetaType.META_TCL.equals(MetaType.fromMetaString(entry)) && value.size() == 1)
          executeTcl(window, value.get(0).getFirst());
        else
          selectObjects(window, entry, value, metaMap.getStatus(), view, allowFileOpen);
      }
    }
    else if(metaMap.hasMsgLimit())
    {
      // Two settings paths: the merged settings dialog, or the options dialog.
      if(AppEnvironment.isMergeSettings())
      {
        VivadoSettingsCommand command = (VivadoSettingsCommand)window.findCommand(StandardCommand.SETTINGS);
        if(null != command && command.isExecutable())
        {
          // In batch-or-GUI mode a non-modal dialog is shown directly. Otherwise the settings
          // command is executed.
          if(AppEnvironment.isBatchOrGui())
          {
            SettingsDialog dialog = command.getSettingsDialog(true);
            dialog.setModal(false);
            dialog.showDialog();
          }
          else
          {
            command.execute();
          }

          // Whichever way it was opened, the Display page is selected in a visible dialog. The
          // focus request is queued so it runs after events already posted by the page switch.
          SettingsDialog dialog = command.getSettingsDialog(false);
          if(null != dialog && dialog.isVisible())
          {
            final DisplaySettingsPage page = (DisplaySettingsPage)dialog.findPageByKey("Display");

            dialog.selectPage(page);

            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                page.focusMessageLimit();
              }
            });
          }
        }
      }
      else
      {
        // A visible options dialog that is already open is reused and brought to front instead of
        // a second one being created.
        for(Dialog dialog : ComponentUtils.getVisibleOwnedDialogs(window.getOwner().getOwnerWindow()))
        {
          if(dialog instanceof OptionsDialog)
          {
            ((OptionsDialog)dialog).showGeneralPage();

            dialog.toFront();

            return;
          }
        }

        OptionsDialog dialog = new OptionsDialog(window.getOwner());
        // Invalidation on show is turned off while showing and switching to the general page, then
        // restored.
        dialog.setInvalidateOnShow(false);
        dialog.showDialog();
        dialog.showGeneralPage();
        dialog.setInvalidateOnShow(true);
      }
    }
    else if(metaMap.hasShowAll())
    {
      // A show-all link only switches the view to line wrapping.
      view.setLineWrap(true);
    }
  }

  /**
   * Off the event thread, async waits for handleCrossProbe to finish on the event thread, and any
   * exception from that is discarded. In every other case handleCrossProbe runs on the calling
   * thread.
   */
  public static void handleCrossProbeOnEdt(final MessageView messageView, final String message,
      final boolean allowFileOpen, boolean async)
  {
    if(async && !SwingUtilities.isEventDispatchThread())
    {
      try
      {
        SwingUtilities.invokeAndWait(new Runnable() {
          @Override
          public void run() {
            handleCrossProbe(messageView, message, allowFileOpen);
          }
        });
      }
      catch(Exception ignore) { }
    }
    else
      handleCrossProbe(messageView, message, allowFileOpen);
  }

  /**
   * Does nothing while the window has a background task. Otherwise it evaluates the command
   * through a blocking, non-cancelable progress dialog whose onFinished does nothing.
   */
  private static void executeTcl(MainViewManager window, final String command)
  {
    if(window.hasBackgroundTask())
      return;

    Task task = new Task()
    {
      @Override
      public String getName()
      {
        return "Execute Tcl Command";
      }

      @Override
      public String getDescription()
      {
        return "Executing '" + command + "'";
      }

      @Override
      public boolean isCancelable()
      {
        return false;
      }

      @Override
      public void run()
      {
        TclCommandManager.getInstance().evalAndPrint(command);
      }

      @Override
      public void onFinished(int result)
      {
      }

      @Override
      public boolean isShowProgress() {
        return true;
      }

      @Override
      public boolean isBlocking() {
        return true;
      }
    };

    new ProgressDialog(window.getWindow(), task).start();
  }

  /**
   * Returns whether the file exists, not whether it opened. An existing but unreadable file
   * returns true, yet still reports a failure and does not open.
   */
  public static boolean openFile(MainViewManager window, File file, int lineNum, boolean allowFileOpen)
  {
    SrcFile srcFile = window.getProject().getDesigns().find(file);

    // A source file held in the core container counts as present and readable
    boolean isDesignerFile = srcFile != null && srcFile.residesInCoreContainer(true);

    boolean exists = isDesignerFile || file.exists();
    boolean canRead = isDesignerFile || file.canRead();

    if(exists && canRead)
    {
      FileOpener.openFile(window, file, lineNum, allowFileOpen);
    }
    else
    {
      // Only missing files are recorded; unreadable ones never enter missingPaths.
      if(!exists)
        recordMissingPath(file);

      // Copied into final locals so the anonymous Runnable can capture them.
      final boolean fileExists = exists;
      final boolean fileReadable = canRead;

      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run()
        {
          // The failure report is deferred to the event thread and uses the file's parent
          // directory.
          OpenDesignAction.reportOpenFailure(window.getWindow(), file.getName(), fileExists, FileUtils3.isTextFile(file), false, true, fileReadable, new File(file.getParent()));
        }
      });
    }

    return exists;
  }

  /**
   * Records the file and each ancestor up to, but not including, the first ancestor that exists.
   * For example, if "/a" exists but "/a/b" does not, recording "/a/b/c.v" adds "/a/b/c.v" and
   * "/a/b", so isFileAvailable rejects every path under "/a/b".
   */
  private static void recordMissingPath(File file)
  {
    missingPaths.add(file.getAbsolutePath());

    for(String parent = file.getParent(); StringUtils2.isNotEmpty(parent);
      parent = new File(parent).getParent())
    {
      File parentFile = new File(parent);
      if(parentFile.exists())
        break;

      missingPaths.add(parentFile.getAbsolutePath());
    }
  }

  /**
   * Netlist types are selectable when the stage for their probe group is ready. Block types are
   * selectable when an enabled project source's base name equals the entry's context. All other
   * types return false; the caller handles Tcl separately.
   */
  private static boolean canSelect(MainViewManager window, MetaType type, String value, String context, ProbeGroup group)
  {
    if(isNetlistObjectType(type))
    {
      return isViewReady(window, viewForGroup(group));
    }
    else if(isBlockObjectType(type))
    {
      final ProjectManager project = window.getProject();

      for(SrcFile design : project.getDesigns().getAll())
      {
        if(!design.isEnabled())
          continue;

        String bdName = FileUtils3.getBaseName(design.getFile());
        if(bdName.equals(context))
          return true;
      }
    }

    return false;
  }

  /**
   * Refuses while netlist changes are pending. Otherwise it wraps the lookup in a Task and hands
   * it to selectInDesign, which decides whether and when the task runs.
   */
  public static void selectObjects(final MainViewManager window, final String typeName, final ArrayList<Pair2<String, String>> objects,
      final ProbeGroup group, final Object msgTab, final boolean isChange)
  {
    if(MessageModel.isNetlistChangePending())
    {
      HOptionPane.showTranslated(window.getOwner(), "Cross-probing will be available as soon as the netlist changes are done.",
          "Select Object", JOptionPane.WARNING_MESSAGE);
      return;
    }

    final MetaType metaType = MetaType.fromMetaString(typeName);

    selectInDesign(window, metaType, objects, group, new Task()
    {
      // Filled by run and read by onFinished.
      public ArrayList<SelectableObject> found;

      @Override
      public String getName()
      {
        return "Find " + metaType.getMetaString();
      }

      @Override
      public String getDescription()
      {
        return "Finding " + metaType.getMetaString() + "...";
      }

      @Override
      public boolean isCancelable()
      {
        return false;
      }

      @Override
      public void run()
      {
        found = findObjects(window, metaType, objects);
      }

      @Override
      public void onFinished(int result)
      {
        // isChange replaces the current selection; otherwise the found objects are added to it.
        if(found.size() > 0)
        {
          if(isChange)
          {
            window.getProjectDesignWindow().getSelection().setSelection(found.iterator(), msgTab);
          }
          else
          {
            window.getProjectDesignWindow().getSelection().addToSelection(found.iterator(), msgTab);
          }

          // Despite its name, isDrc is true unless msgTab is a MessageView whose name starts with
          // "DRC". It therefore controls whether the messages view is refreshed.
          boolean isDrc = !(msgTab instanceof MessageView) || !((MessageView)msgTab).getName().startsWith("DRC");

          refreshBlockView(window, metaType, isDrc);
        }
        else
        {
          String title = "Select Object";
          String message = "Cannot find object.";

          String name = metaType.getDisplayName(true);

          StringBuilder text = new StringBuilder();
          // The plural just appends "s", e.g. "Cannot find nets." for more than one object.
          text.append("Cannot find ").append(objects.size() > 1
              ? name + "s" : name).append(".");

          DesignStage view = viewForGroup(group);
          // The open-design offer appears only when the message's stage differs from the current
          // plan type and the project is not a block design. Answering Yes reruns this same task.
          if(!view.equals(window.getPlanType()) && !window.getProject().isBlockDesign())
          {
            if(hasLoadedDesign(window, view))
              text.append(" Would you like to select it in the ").append(
                  view.getDesignName()).append(" from which this message originated?");
            else
              text.append(" Would you like to open the ").append(
                  view.getDesignName()).append(" from which this message originated?");

            new SelectObjectDialog(window, text.toString(), view, this).showDialog();
          }
          else
          {
            HOptionPane.showTranslated(window.getOwner(), text.toString(), title, JOptionPane.WARNING_MESSAGE);
          }
        }
      }

      @Override
      public boolean isShowProgress() {
        return true;
      }

      @Override
      public boolean isBlocking() {
        return false;
      }
    });
  }

  /**
   * Exactly the types that findObjects resolves through the floorplan and device grid.
   */
  private static boolean isNetlistObjectType(MetaType type)
  {
    return type.equals(MetaType.PIN) || type.equals(MetaType.BLOCK)
        || type.equals(MetaType.INSTANCE) || type.equals(MetaType.NET)
        || type.equals(MetaType.IO_PORT) || type.equals(MetaType.SITE)
        || type.equals(MetaType.META_HDDMPIN)
        || type.equals(MetaType.META_NODE) || type.equals(MetaType.META_TILE)
        || type.equals(MetaType.META_BANK) || type.equals(MetaType.META_PHBLOCK)
        || type.equals(MetaType.META_PKGPIN);
  }

  /**
   * Exactly the types that findObjects resolves inside a block design.
   */
  private static boolean isBlockObjectType(MetaType type)
  {
    return type.equals(MetaType.BD_EXTBLK) || type.equals(MetaType.BD_EXTPORT)
        || type.equals(MetaType.BD_NET) || type.equals(MetaType.BD_BIFCONN)
        || type.equals(MetaType.BD_BLKPORT) || type.equals(MetaType.BD_EXTBIF)
        || type.equals(MetaType.BD_BLKBIF) || type.equals(MetaType.BD_ADDR_SPACE)
        || type.equals(MetaType.BD_ADDR_SEGMENT) || type.equals(MetaType.BD_ADDR_BLK);
  }

  /**
   * An empty or null list returns silently. Netlist types run at once when the design has no
   * source reference; otherwise the stage for the group is shown or opened first. Block types try,
   * in order: the open block view, an existing IP integrator window, and finally opening the
   * design after confirmation. Any path that does not run or schedule the task ends in the
   * warning.
   */
  private static void selectInDesign(MainViewManager window, MetaType type,
      ArrayList<Pair2<String, String>> objects, ProbeGroup viewGroup, Task findObjectTask)
  {
    if(objects == null || objects.size() == 0)
      return;

    String message = "Unable to select object.";

    if(isNetlistObjectType(type))
    {
      final Design project = window.getProjectDesignWindow().getProjectBase();
      final boolean hasNetlistSource = project.hasSourceRef();

      if(hasNetlistSource)
      {
        DesignStage view = viewForGroup(viewGroup);
        // False only when that stage has no loaded design and is not ready to open one.
        if(showDesignThenRun(window, view, true, findObjectTask))
          return;

        message = "No design available.";
      }
      else
      {
        runTask(window, findObjectTask);
        return;
      }
    }
    else if(isBlockObjectType(type))
    {
      // The target block design is taken from the first pair. findObjects still checks each pair's
      // name on its own.
      String bdName = objects.get(0).getSecond();

      ProjectDesignWindow open = window.getProjectDesignWindow();
      if(open instanceof BlockDesignView)
      {
        if(((BlockDesignView)open).getBlockDesign().getName().equals(bdName))
        {
          runTask(window, findObjectTask);
          return;
        }
      }

      final ProjectManager project = window.getProject();

      for(SrcFile design : project.getDesigns().getAll())
      {
        if(!design.isEnabled())
          continue;

        String name = FileUtils3.getBaseName(design.getFile());
        if(name.equals(bdName))
        {
          // An already open window with the same name is switched to and reused.
          for(ProjectDesignWindow existingWindow : window.getPlan(DesignStage.IP_INTEGRATOR).getItems())
          {
            final Design projectBase = existingWindow.getProjectBase();
            if(projectBase.getName().equals(bdName))
            {
              window.switchView(existingWindow);
              runTask(window, findObjectTask);
              return;
            }
          }

          // Declining the confirmation returns without the warning.
          if(confirmOpenDesign(window, name + " design"))
            OpenDesignAction.openDesign(window, design, findObjectTask);

          return;
        }
      }

      message = "Couldn't find matching block design.";
    }

    HOptionPane.showTranslated(window.getOwner(), message, "Select Object", JOptionPane.WARNING_MESSAGE);
  }

  /**
   * True when the task was run on a loaded design, and also when the stage is ready to open. That
   * holds even if the user declined, because the caller then only skips its own warning.
   */
  private static boolean showDesignThenRun(final MainViewManager window, final DesignStage view,
      final boolean confirm, final Task run)
  {
    boolean designReady = false;
    if(hasLoadedDesign(window, view))
    {
      window.showPlan(view);
      runTask(window, run);

      designReady = true;
    }
    else if(isViewReady(window, view))
    {
      boolean openDesign = true;

      if(confirm && !confirmOpenDesign(window, view.getDesignName()))
        openDesign = false;

      if(openDesign)
      {
        // Deferred to the event thread. The open is abandoned if the application is busy, and the
        // task runs only when opening finishes with STATUS_DONE.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            if(AppEnvironment.warnIfBusy(window.getOwner()))
              return;

            new DesignOpener(window, view, new Task.TaskEndListener() {
              @Override
              public void taskEnded(int result)
              {
                if(result == TaskStatus.STATUS_DONE)
                  runTask(window, run);
              }
            });
          }
        });
      }

      designReady = true;
    }

    return designReady;
  }

  /**
   * A stage counts as loaded when its plan holds at least one window.
   */
  private static boolean hasLoadedDesign(MainViewManager window, DesignStage view)
  {
    Collection<ProjectDesignWindow> existingWindows = window.getPlan(
        view).getItems();

    return existingWindows != null && existingWindows.size() > 0;
  }

  /**
   * Both synthesis groups map to netlist planning, and both implementation groups to results
   * analysis. Any unlisted group falls back to the project manager stage.
   */
  private static DesignStage viewForGroup(ProbeGroup group)
  {
    DesignStage view;
    switch(group)
    {
      case RSB_GROUP:
        view = DesignStage.IP_INTEGRATOR;
        break;
      case RTL_DESIGN_GROUP:
        view = DesignStage.RTL_PLANNING;
        break;
      case NETLIST_DESIGN_GROUP:
        view = DesignStage.NETLIST_PLANNING;
        break;
      case IMPL_DESIGN_GROUP:
        view = DesignStage.RESULTS_ANALYSIS;
        break;
      case IO_DESIGN_GROUP:
        view = DesignStage.IO_EMPTY_PLANNING;
        break;
      case VIVADO_SYNTH_GROUP:
      case SYNTH_GROUP:
        view = DesignStage.NETLIST_PLANNING;
        break;
      case IMPL_GROUP:
        view = DesignStage.RESULTS_ANALYSIS;
        break;
      default:
        view = DesignStage.PROJECT_MANAGER;
        break;
    }

    return view;
  }

  /**
   * Silently does nothing while the window has a background task, so the selection is lost in that
   * case.
   */
  private static void runTask(MainViewManager window, final Task run)
  {
    if(window.hasBackgroundTask())
      return;

    ProgressDialog progress = new ProgressDialog(window.getOwner(), run);
    progress.start();
  }

  /**
   * With AppEnvironment.isFlagR() set, no prompt is shown. A Yes still returns false when the
   * application reports it is busy.
   */
  private static boolean confirmOpenDesign(MainViewManager window, final String desc)
  {
    if(AppEnvironment.isFlagR())
      return true;

    String message = "To select this object you must open the " + desc + ". OK to open the design?";

    int answer = HOptionPane.showMessage(window.getOwner(), message,
        "Select Object", JOptionPane.YES_NO_OPTION);

    if(answer == JOptionPane.YES_OPTION)
    {
      if(AppEnvironment.warnIfBusy(window.getOwner()))
        return false;
    }

    return answer == JOptionPane.YES_OPTION;
  }

  /**
   * Netlist planning is ready when the project is diskless, not RTL-based, or its secondary run is
   * done. Results analysis is ready when diskless or the primary run is completed. RTL planning is
   * ready when the project is RTL-based and has RTL designs. Every other stage is ready.
   */
  private static boolean isViewReady(MainViewManager window, DesignStage view)
  {
    ProjectManager pm = window.getProject();

    if(view.equals(DesignStage.NETLIST_PLANNING))
      return pm.isDiskless() || !pm.isRtlDesign() ||
              (pm.isRtlDesign() && pm.getSecondaryRun().isDone());
    else if(view.equals(DesignStage.RESULTS_ANALYSIS))
      return pm.isDiskless() || pm.getPrimaryRun().isCompleted();
    else if(view.equals(DesignStage.RTL_PLANNING))
      return pm.isRtlDesign() && !pm.getDesigns().getRtlDesigns().isEmpty();

    return true;
  }

  /**
   * Looks up the IDs in the current design window and returns only the matches. IDs that are not
   * found are skipped, and the list is empty while netlist changes are pending. Without a source
   * reference the lookup goes through the floorplan and device grid. With one, the lookup happens
   * only when a block design view is open.
   */
  public static ArrayList<SelectableObject> findObjects(MainViewManager window, MetaType type,
      ArrayList<Pair2<String, String>> objects)
  {
    ArrayList found = new ArrayList<>();

    if(MessageModel.isNetlistChangePending())
      return found;

    ProjectDesignWindow open = window.getProjectDesignWindow();
    final Design project = open.getProjectBase();
    final boolean hasNetlistSource = project.hasSourceRef();

    if(!hasNetlistSource)
    {
      final FloorplanDesign fpDesign = open.getProjectBase().getFloorplanHandle();
      final DeviceGrid deviceGrid = fpDesign.getDeviceGrid();

      for(Pair2<String, String> pair : objects)
      {
        String objectID = pair.getFirst();
        NativeWrapper nativeObj = null;

        switch(type)
        {
          case PIN:
          {
            final PinCollection pins = new PinCollection();
            // Pin IDs act as patterns: every matching pin is added, not just one object.
            netutilsi.HANUSdcNameLookup_findPinsMatching(open.getNetlistApi().getPointer(), objectID, pins.getPointer());
            found.addAll(pins.getResults());
            break;
          }
          case BLOCK:
          case INSTANCE:
            nativeObj = fpDesign.findInstance(objectID, open.getNetlistApi().getRootCell());
            break;
          case NET:
            nativeObj = fpDesign.findNet(objectID, open.getNetlistApi().getRootCell());
            // Nets and ports fall back to an alias lookup when the direct name is not found.
            if(nativeObj == null)
              nativeObj = fpDesign.findNetByAlias(objectID, open.getNetlistApi().getRootCell());
            break;
          case IO_PORT:
            nativeObj = fpDesign.getNetlistApi().getSigTree().findPort(objectID);
            if(nativeObj == null)
              nativeObj = fpDesign.getNetlistApi().getSigTree().findPortByAlias(objectID);
            break;
          case SITE:
            nativeObj = deviceGrid.findSite(objectID);
            break;
          case META_NODE:
            nativeObj = deviceGrid.findNode(objectID);
            break;
          case META_HDDMPIN:
            nativeObj = deviceGrid.findHddmPin(objectID);
            if(nativeObj == null)
              nativeObj = deviceGrid.findHddmPinAlt(objectID);
            break;
          case META_TILE:
            nativeObj = deviceGrid.findTile(objectID, null);
            break;
          case META_BANK:
            nativeObj = deviceGrid.findBank(objectID);
            break;
          case META_PHBLOCK:
            nativeObj = fpDesign.findPblock(objectID);
            break;
          case META_PKGPIN:
            nativeObj = deviceGrid.getPartDevice().findPackagePin(objectID);
            break;
          default:
            break;
        }

        if(nativeObj != null)
          found.add(nativeObj);
      }
    }
    else
    {
      if(open instanceof BlockDesignView)
      {
        BlockDesign blockDesign = ((BlockDesignView)open).getBlockDesign();

        for(Pair2<String, String> pair : objects)
        {
          String objectID = pair.getFirst();
          String blockName = pair.getSecond();

          // Pairs that belong to another block design are skipped.
          if(!blockDesign.getName().equals(blockName))
            continue;

          SelectableObject result = null;

          switch (type)
          {
            case BD_EXTBLK:
              result = blockDesign.getExtBlock(objectID);
              break;
            case BD_EXTPORT:
              result = blockDesign.getExtPort(objectID);
              break;
            case BD_NET:
              result = blockDesign.getNet(objectID);
              break;
            case BD_BIFCONN:
              result = blockDesign.getBifConn(objectID);
              break;
            case BD_BLKPORT:
              result = blockDesign.getBlockPort(objectID);
              break;
            case BD_EXTBIF:
              result = blockDesign.getExtBif(objectID);
              break;
            case BD_BLKBIF:
              result = blockDesign.getBlockBif(objectID);
              break;
            case BD_ADDR_SPACE:
              result = blockDesign.getAddrSpace(objectID);
              break;
            case BD_ADDR_SEGMENT:
            // Address blocks are looked up as address segments.
            case BD_ADDR_BLK:
              result = blockDesign.getAddrSegment(objectID);
              break;
            default:
              break;
          }

          if(result != null)
            found.add(result);
        }
      }
    }

    return found;
  }

  /**
   * Refreshes the messages view if asked. Then, in a block design view, it either schedules the
   * canvas to fit the selection on its next refresh, or turns on auto-fit for address types.
   */
  public static void refreshBlockView(MainViewManager window, MetaType type, boolean refreshMessages)
  {
    ProjectDesignWindow open = window.getProjectDesignWindow();

    if(refreshMessages)
      window.refreshMessagesView();

    if(open instanceof BlockDesignView)
    {
      final BlockDesignView blockView = (BlockDesignView)open;
      switch (type)
      {
        case BD_EXTBLK:
        case BD_EXTPORT:
        case BD_NET:
        case BD_BIFCONN:
        case BD_BLKPORT:
        case BD_EXTBIF:
        case BD_BLKBIF:
          final SystemBuilderView canvas = blockView.getDesignPanel2().getCanvasFor(blockView.getBlockDesign().getId());
          canvas.setRefreshTask(new Runnable() {
            @Override
            public void run() {
              canvas.fitSelectionIntoView();
            }
          });
          break;
        case BD_ADDR_SPACE:
        case BD_ADDR_SEGMENT:
        case BD_ADDR_BLK:
          blockView.getDesignPanel2().setAutoFit(true);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Yes/No prompt offering to open or show the stage a message came from. Yes runs the pending
   * find task there.
   */
  private static class SelectObjectDialog extends MessageDialog
  {
    private final String message;
    private final DesignStage view;
    private final MainViewManager window;
    private final Task callback;

    SelectObjectDialog(MainViewManager window, final String message, final DesignStage view,
        final Task callback)
    {
      super(window.getOwner(), 2, "Select Object");

      this.window = window;
      this.message = message;
      this.view = view;
      this.callback = callback;
      // init() follows the field assignments; getTitleText and submit read these fields.
      init();
    }

    @Override
    protected String getTitleText()
    {
      return this.message;
    }

    @Override
    protected void initButtons(JPanel panel)
    {
      String yesString = " Yes ";
      String noString = " No ";

      panel.setLayout(new FlowLayout(FlowLayout.CENTER));
      okButton = createButton(yesString, PAResource2.MsgUtils_YES);
      okButton.setActionCommand("ok");
      okButton.addActionListener(this);
      panel.add(okButton);

      cancelButton = createButton(noString, PAResource2.MsgUtils_NO);
      cancelButton.setActionCommand("cancel");
      cancelButton.addActionListener(this);
      panel.add(cancelButton);
      layoutButtons(new ArrayList<>(Arrays.asList(
          new ResourceJButton[]{okButton, cancelButton})));
    }

    @Override
    public void submit()
    {
      // No second confirmation is asked, since the user has just answered Yes. The callback is the
      // selectObjects find task.
      CrossProbeUtils.showDesignThenRun(window, view, false, callback);

      super.submit();
    }
  }
}
