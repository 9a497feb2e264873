/*
 * Turns clicks on guidance table cells into actions and builds matching hover text. show
 * dispatches on the clicked part and object: rule description popups, threshold dialogs, reference
 * selection, report navigation, or opening a resource as an HTML popup, web page, file or HLS
 * project. References are turned into selectable objects and published to the session selection
 * manager, then a report is selected. The owning report, file list and archived state all come
 * from the parent component, which must be a GuidanceTreeTable or GuidanceTable for them to yield
 * anything. describeAction builds hover text from the same kinds of checks, not always in the same
 * order.
 */
package ui.guidance;

import com.xilinx.frank.frameworks.Report.ReportType;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ui.report.actions.ReportActions;
import ui.guidance.model.Property2;
import ui.diagram.model.Clock;
import ui.guidance.vitis.ArgumentObject;
import ui.guidance.vitis.ComputeUnitObject;
import ui.guidance.vitis.ComputeUnitPort;
import ui.guidance.vitis.KernelObject;
import ui.guidance.vitis.KernelPortObject;
import ui.guidance.vitis.MemoryObject;
import ui.guidance.vitis.NocPortObject;
import ui.guidance.vitis.SystemConnection;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.c.j.e.menu.ReportHelper;
import ui.core.reports.files.text.TextFileObject;
import ui.guidance.GuidanceFlatTablePanel.GuidanceTable;
import ui.guidance.GuidanceTreeTablePanel.GuidanceTreeTable;
import ui.guidance.GuidanceUtils.MsgPart;
import ui.profile.summary.ChartHelpers;
import ui.c.j.a.hls.HlsReport;
import ui.aiengine.session.RunSummarySelectable;
import ui.data.ProductEnvironment;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.VitisObject.ComputeUnit;
import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisObject.ComputeUnitStream;
import ui.data.vitis.protobuf.VitisObject.Kernel;
import ui.dispatch.pb.Guidance.Link;
import ui.dispatch.pb.Guidance.Links;
import ui.dispatch.pb.Guidance.RefList;
import ui.dispatch.pb.Guidance.Reference;
import ui.dispatch.pb.Guidance.Reference.RefType;
import ui.dispatch.pb.Guidance.Resource;
import ui.dispatch.pb.Guidance.RuleSpec;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.popup.Popup2;
import ui.utils.popup.Popup2.TitledContent;

public class GuidanceActions {
  /**
   * Only DATA resources with this media type are shown as popups; others are ignored.
   */
  private static final String MEDIA_TYPE_HTML = "text/html";
  private static final String LINE_FRAGMENT_PREFIX = "line=";

  /**
   * Action handler that can process click events.
   */
  static void show(Component parent, Point pt, Object obj, MsgPart part, GuidanceEntry item) {
    // Resolved first so the reference branches below run only when the clicked reference carries
    // no URL; a reference with a URL falls through to the later branches.
    Resource res = getResource(obj);
    // Pop up the rule description if present.
    if (part.equals(MsgPart.RULE_SPEC)) {
      // Not exclusive: the chain below still runs afterwards. For a RuleSpec object getResource
      // returns null, so openResource then returns at once.
      showRuleDescription(parent, pt, obj);
    }
    // A threshold click always opens the edit dialog, whatever object was clicked.
    if (part.equals(MsgPart.THRESHOLD)) {
      openItem(parent, item);
    } else if (obj instanceof Reference && res == null && GuidanceUtils.isLinkableRefType(((Reference) obj).getType())) {
      openReference(parent, (Reference) obj, item);
    } else if (obj instanceof RefList && res == null && GuidanceUtils.allLinkable((RefList) obj)) {
      // Each reference is opened in turn, so each one publishes its own selection and makes its
      // own report choice.
      for (Reference ref : ((RefList) obj).getRefList()) {
        openReference(parent, ref, item);
      }
    } else if (isReportReference(obj)) {
      openReport(parent, (Reference) obj);
    } else {
      openResource(parent, pt, res, part, item);
    }
  }

  /**
   * Query whether object is a report reference or not.
   */
  public static boolean isReportReference(Object obj) {
    return obj instanceof Reference && ((Reference) obj).getType().equals(RefType.REPORT);
  }

  /**
   * Opens a report named by a {@link Reference} object.
   */
  public static void openReport(Component parent, Reference ref) {
    // getProject is null for a parent that is not a guidance table; it is passed on unchecked.
    ReportBase src = getProject(parent);
    ChartHelpers.selectReportForReference(src, ref);
  }

  /**
   * Opens a reference.
   */
  public static void openReference(Component parent, Reference ref, GuidanceEntry item) {
    ReportBase src = getProject(parent);

    // Items that can satisfy reference links are published here.
    collectReferenceItems(src, parent, ref, item);
    // References with a value lead to the Profile Summary report. Other navigable types lead to
    // the system diagram.
    if (ref.hasValue() && src != null) {
      // Select Profile Summary if reference was profile summary data
      // (i.e. name-value).
      selectInSession(item, src);
    } else if (src != null && isNavigableType(ref)) {
      // Just select system diagram, items potentially have been published for that
      // report.
      ChartHelpers.selectSystemDiagramReport(src);
    }
  }

  /**
   * NOC_PORT, AIE_TILE and CLOCK publish objects in collectReferenceItems but are absent here, so
   * clicking them switches no report. DDR_BANK, FUNCTION, HOST, NET and PORT switch the report
   * without publishing anything.
   */
  private static boolean isNavigableType(Reference ref) {
    switch (ref.getType()) {
    case ARGUMENT:
    case COMPUTE_UNIT:
    case COMPUTE_UNIT_PORT:
    case DDR_BANK:
    case FUNCTION:
    case HOST:
    case KERNEL:
    case KERNEL_PORT:
    case KERNEL_ARGUMENT:
    case MEMORY:
    case NET:
    case PORT:
    case STREAM:
      return true;
    default:
      return false;
    }
  }

  public static void showRuleDescription(Component parent, Point pt, Object obj) {
    if (obj instanceof RuleSpec) {
      RuleSpec spec = (RuleSpec) obj;
      Resource desc = spec.getDescription();
      // Only an inline DATA description with non-empty text is shown, titled with the rule key.
      if (desc != null && desc.getScheme().equals(Resource.Scheme.DATA) && !desc.getData().isEmpty()) {
        showHtmlPopup(parent, pt, spec.getKey(), desc.getData());
      }
    }
  }

  public static void openItem(Component parent, GuidanceEntry item) {
    // The display key doubles as the threshold property name.
    openWithContext(parent, item, item.getDisplayKey());
  }

  private static void openResource(Component parent, Point pt, Resource res, MsgPart part, GuidanceEntry item) {
    if (res == null) {
      return;
    }

    // The popup title is "Details" for the DETAILS part and "Resolution" for every other part.
    String desc = (part == MsgPart.DETAILS) ? "Details" : "Resolution";

    // Unlisted schemes fall into the empty default and do nothing.
    switch (res.getScheme()) {
    case DATA:
      String mediaType = res.getMediaType();
      if (mediaType == null) {
        return;
      }
      if (mediaType.equals(MEDIA_TYPE_HTML)) {
        showHtmlPopup(parent, pt, desc, res.getData());
      }
      break;

    case HTTP:
    case HTTPS:
      openWebResource(parent, res);
      break;

    case FILE:
      openFile(parent, res);
      break;

    case EXEC:
      openHlsProject(parent, res, item);
      break;

    default:
    }
  }

  /**
   * Unwraps GuidanceCell recursively. Returns null for an unset URL, an empty list or any
   * unrecognised type.
   */
  private static Resource getResource(Object obj) {
    if (obj instanceof Link) {
      Link link = (Link) obj;
      return link.hasUrl() ? link.getUrl() : null;
    } else if (obj instanceof Links) {
      Links links = (Links) obj;
      if (links.getUriCount() == 0) {
        return null;
      }
      // Only the first entry counts: if the first link has no URL the result is null even when a
      // later link has one.
      Link link = links.getUri(0);
      return link.hasUrl() ? link.getUrl() : null;
    } else if (obj instanceof Reference) {
      Reference ref = (Reference) obj;
      return ref.hasUrl() ? ref.getUrl() : null;
    } else if (obj instanceof RefList) {
      RefList refList = (RefList) obj;
      if (refList.getRefCount() == 0) {
        return null;
      }
      Reference ref = refList.getRef(0);
      return ref.hasUrl() ? ref.getUrl() : null;
    } else if (obj instanceof GuidanceCell) {
      GuidanceCell substitute = (GuidanceCell) obj;
      // Recursion ends at the first object that is not a cell.
      return getResource(substitute.getObject());
    }
    return null;
  }

  public static boolean hasResource(GuidanceCell target) {
    return getResource(target) != null;
  }

  private static void openFile(Component parent, Resource res) {
    if (res.getPath().isEmpty()) {
      return;
    }
    String resPath = res.getPath();
    // 0 when the fragment is absent or malformed, which later means "no particular line".
    int lineNo = parseLineNumber(res);
    if (resPath == null) {
      return;
    }
    File file = new File(resPath);
    // The report-type check decides between a report tab and the text editor, and whether the
    // archive and name-matching paths apply.
    boolean isExt = FileFilters.isReportType(FileUtils3.getExtension(file), false, true);

    // Fallbacks run only for a missing file outside an archive. A report-type file is matched by
    // name against the table's file list, and the first existing match wins.
    if (!file.exists() && !isArchived(parent)) {
      if (isExt) {
        for (File f2 : filesOf(parent)) {
          if (f2.getName().equals(file.getName()) && f2.exists()) {
            file = f2;
            break;
          }
        }
      } else {
        // Map the "_x" part of the path below the project's folder.
        String xmp = File.separator + "_x" + File.separator;
        // On a system where the separator is "/", resPath "/old/build/_x/r/a.txt" with the project
        // file in "/new/proj" maps to "/new/proj/_x/r/a.txt"; the cut starts at the first "/_x/".
        if (resPath.contains(xmp)) {
          String par1 = resPath.substring(resPath.indexOf(xmp));
          ReportBase s1 = getProject(parent);
          if (s1 != null) {
            String f3 = s1.getOwner().getFile().getParentFile().getPath() + par1;
            File moved = new File(f3);
            if (moved.exists()) {
              file = moved;
            }
          }
        }
      }
    }

    // Check if resource is contained in a summary file
    if (isExt && isArchived(parent)) {
      File f2 = ReportActions.getReportDirFor(file);
      if (!f2.exists()) {
        f2.mkdir();
      }
      File aRptFile = new File(f2, file.getName());
      for (File f3 : filesOf(parent)) {
        if (f3.getName().equals(file.getName())) {
          // The stream is closed by try-with-resources; a null stream skips the copy and the tab.
          try (InputStream is = openStream(parent, f3)) {
            if (is != null) {
              Files.copy(is, aRptFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
              ReportActions.createNamedReportTab(parent, aRptFile, lineNo, aRptFile.getName());
            }
          } catch (IOException e) {
            HOptionPane.showTranslated(null, "Could not open file:\n" + resPath, "Open File", 1);
          }
          return;
        }
      }
      return;
    }

    // Reached for non-archived files, and for archived files that are not report types.
    if (!file.exists() || !file.canRead()) {
      HOptionPane.showTranslated(null, "Could not open file:\n" + resPath, "Open File", 1);
    } else {
      if (isExt) {
        ReportActions.createNamedReportTab(parent, file, lineNo, file.getName());
      } else {
        // Open up the file in the editor.
        TextFileObject txt = new TextFileObject(file);
        txt.open();
      }
    }

  }

  public static void openWebResource(Component parent, Resource res) {
    // An empty path opens nothing, even when a host is set.
    if (res.getPath().isEmpty()) {
      return;
    }

    String scheme = res.getScheme().toString().toLowerCase() + "://";
    String url = scheme + res.getHost();
    url += res.getPath();
    ProductEnvironment.getInstance().openUrl(parent, url);
  }

  public static void showHtmlPopup(Component parent, Point pt, final String title, final String content) {
    Popup2 popup = new Popup2(new TitledContent() {
      @Override
      public Component getComponent() {
        return Popup2.createPlainContent(content);
      }

      @Override
      public String getTitle() {
        return title;
      }

    }, parent);
    // The popup is placed with its bottom edge at the click: the parent's screen y plus pt.y minus
    // the content height.
    popup.setPreferredWidth(550);
    popup.showClamped(parent.getLocationOnScreen().x + pt.x, parent.getLocationOnScreen().y + pt.y - popup.getContent().getHeight());
  }

  public static void openWithContext(Component parent, GuidanceEntry item, String prop) {
    // The threshold metadata is looked up by property name, and the session's profile file is
    // handed to the dialog.
    Property2 md = GuidanceUtils.findThreshold(item, prop);
    File cfgAnchor = item.getSession().getProfileFile();
    EditThresholdDialog dlgProp = new EditThresholdDialog(md, cfgAnchor, prop, item, parent);
    dlgProp.showCentered();
  }

  private static void collectReferenceItems(ReportBase src, Object obj, Reference ref, GuidanceEntry item) {
    Collection items = new ArrayList<>();
    // A null entry gives no context labels, so the kernel and compute-unit lookups below get an
    // empty list.
    final List<String> context = (item != null) ? item.getReferenceNames() : Collections.emptyList();

    RefType type = ref.getType();
    String name = ref.getName();
    ProfileSummary sum = null;
    RunSummarySelectable runSum = ReportHelper.getProjectIfExtended(src);
    if (runSum != null) {
      sum = runSum.getProfileSummary();
    }

    switch (type) {
    // Handle reference types:
    case ARGUMENT:
    // A kernel must be named in the context labels or nothing is published; the compute unit is
    // optional and passed as null when absent.
    case KERNEL_ARGUMENT: {
      KernelObject kernObj = ChartHelpers.kernelFromLabels(context);
      ComputeUnitObject cuObj = ChartHelpers.computeUnitFromLabels(context);
      if (kernObj != null) {
        items.add(new ArgumentObject(name, kernObj.getKernel(), (cuObj != null) ? cuObj.getComputeUnit() : null));
      }
      break;
    }
    case COMPUTE_UNIT: {
      // Extract kernel from context labels, it may be empty.
      KernelObject kernObj = ChartHelpers.kernelFromLabels(context);
      Kernel kern = (kernObj != null) ? kernObj.getKernel() : null;
      // A compute unit is always published; the kernel is attached only if the labels name one.
      ComputeUnit.Builder b = ComputeUnit.newBuilder().setName(name);
      if (kern != null) {
        b.setKernel(kern);
      }

      items.add(new ComputeUnitObject(b.build()));
      break;
    }
    case COMPUTE_UNIT_PORT: {
      // "cu1/p0" gives compute unit cu1 and port p0; any other number of parts returns without
      // publishing.
      List<String> split = StringUtils2.split(name, "/");
      if (split.size() != 2) {
        return;
      }
      ComputeUnit cu = ComputeUnit.newBuilder().setName(split.get(0)).build();
      items.add(new ComputeUnitPort(cu, split.get(1)));
      break;
    }
    case KERNEL: {
      Kernel kern = Kernel.newBuilder().setName(name).build();
      List<ComputeUnitObject> cus = new ArrayList<>();

      // A compute unit from the labels wins. Otherwise all units of the kernel come from the
      // profile summary when one exists; else the list stays empty.
      ComputeUnitObject cuObj = ChartHelpers.computeUnitFromLabels(context);
      if (cuObj != null) {
        cus.add(cuObj);
      }

      if (cus.isEmpty() && sum != null) {
        cus = ChartHelpers.getComputeUnitsForKernel(sum, kern);
      }
      items.add(new KernelObject(kern, cus));
      break;
    }
    case KERNEL_PORT: {
      KernelObject kernObj = ChartHelpers.kernelFromLabels(context);
      ComputeUnitObject cuObj = ChartHelpers.computeUnitFromLabels(context);
      if (kernObj != null) {
        items.add(new KernelPortObject(name, kernObj.getKernel(), (cuObj != null) ? cuObj.getComputeUnit() : null));
      }
      break;
    }
    case MEMORY: {
      items.add(new MemoryObject(name));
      break;
    }
    case STREAM: {
      // "cuA/p1-cuB/p2" gives master cuA port p1 and slave cuB port p2. A name split into other
      // than two parts, or either half failing its "/" split, returns with nothing published.
      List<String> split = StringUtils2.split(name, "-");
      if (split.size() != 2) {
        return;
      }
      List<VitisObject.ComputeUnitPort> cuPorts = new ArrayList<>(2);
      for (String port : split) {
        List<String> split2 = StringUtils2.split(port, "/");
        if (split2.size() != 2) {
          return;
        }
        ComputeUnit cu = ComputeUnit.newBuilder().setName(split2.get(0)).build();
        VitisObject.ComputeUnitPort cp = VitisObject.ComputeUnitPort.newBuilder().setComputeUnit(cu).setName(split2.get(1)).build();
        cuPorts.add(cp);
      }
      ComputeUnitStream stream = ComputeUnitStream.newBuilder().setMaster(cuPorts.get(0)).setSlave(cuPorts.get(1)).build();
      items.add(new SystemConnection(stream));
      break;
    }
    case NOC_PORT: {
      items.add(new NocPortObject(name));
      break;
    }
    case AIE_TILE: {
      // A name that parseLocation cannot turn into an object publishes nothing.
      SelectableObject selObj = ChartHelpers.parseLocation(name);
      if (selObj != null) {
        items.add(selObj);
      }
      break;
    }
    case CLOCK: {
      // Send off a clock.
      items.add(new Clock(ProfileAnalyzerSystemDiagram.Clock.newBuilder().setName(name).build()));
      break;
    }
    default:
    }

    // Send off collected objects to session.
    if (!items.isEmpty()) {
      publishItems(obj, items);
    }
  }

  private static void selectInSession(GuidanceEntry item, ReportBase src) {
    // The Profile Summary is selected only when the session name is recognized as a profile name.
    if (GuidanceUtils.isProfileName(item.getSessionResult().getSession().getName())) {
      ChartHelpers.selectProfileSummaryReport(item, src);
    }
  }

  private static void publishItems(Object obj, Collection<SelectableObject> items) {
    ReportActions.getSessionContext().getSelectionManager().setSelection(items, obj);
  }

  /**
   * "line=12" gives 12; "line=abc", another prefix or no fragment gives 0. "line=-3" gives -3,
   * which describeAction does not show since it requires a positive number.
   */
  public static int parseLineNumber(Resource res) {
    int lineno = 0;
    if (res != null && !res.getFragment().isEmpty()) {
      String frag = res.getFragment();
      if (frag.startsWith(LINE_FRAGMENT_PREFIX)) {
        String lineStr = frag.substring(LINE_FRAGMENT_PREFIX.length());
        try {
          lineno = Integer.parseInt(lineStr);
        } catch (NumberFormatException e) {
        }
      }
    }
    return lineno;
  }

  private static List<File> filesOf(Component parent) {
    // Other parents get an empty list, so the name-matching loops in openFile do nothing.
    if (parent instanceof GuidanceTreeTable) {
      GuidanceTreeTable treeTable = (GuidanceTreeTable) parent;
      return treeTable.getFiles();
    } else if (parent instanceof GuidanceTable) {
      GuidanceTable tab = (GuidanceTable) parent;
      return tab.getFiles();
    }
    return Collections.emptyList();
  }

  /**
   * A tree table counts as archived when it has files; a flat table answers through
   * isWaiverAllowed.
   */
  private static boolean isArchived(Component parent) {
    if (parent instanceof GuidanceTreeTable) {
      GuidanceTreeTable treeTable = (GuidanceTreeTable) parent;
      return treeTable.hasFiles();
    } else if (parent instanceof GuidanceTable) {
      GuidanceTable tab = (GuidanceTable) parent;
      return tab.isWaiverAllowed();
    }
    return false;
  }

  private static InputStream openStream(Component parent, File f3) {
    if (parent instanceof GuidanceTreeTable) {
      GuidanceTreeTable treeTable = (GuidanceTreeTable) parent;
      return treeTable.openStream(f3);
    } else if (parent instanceof GuidanceTable) {
      GuidanceTable tab = (GuidanceTable) parent;
      return tab.openStream(f3);
    }
    return null;
  }

  /**
   * Utility routine to return owning report project.
   */
  private static ReportBase getProject(Component parent) {
    // Null for any other component; callers that need a project check for it.
    ReportBase out = null;
    if (parent instanceof GuidanceTreeTable) {
      GuidanceTreeTable tab = (GuidanceTreeTable) parent;
      out = tab.getGuidanceSource();
    } else if (parent instanceof GuidanceTable) {
      GuidanceTable tab = (GuidanceTable) parent;
      out = tab.getDataSource();
    }
    return out;
  }

  private static void openHlsProject(Component parent, Resource res, GuidanceEntry item) {
    // Only this exec name is handled; any other EXEC resource does nothing.
    if (res.getExecData().getExecName().equals("vitis_hls")) {
      if (isArchived(parent)) {
        ReportActions.showWarning("Open HLS project is not available for archived summary file.", "Open HLS Project");
        return;
      }

      String projectPath = "";
      ReportBase src = getProject(parent);
      if (src == null) {
        return;
      }

      ReportKind srcKind = src.getKind();
      // A kernel guidance report finds the HLS report under its own owner. A system guidance
      // report searches every loaded report for a kernel guidance report whose file equals the
      // session file; the loop does not stop, so the last match wins.
      if (srcKind.equals(ReportKind.KERNEL_GUIDANCE_REPORT)) {
        projectPath = findHlsReportPath(src);
      } else if (srcKind.equals(ReportKind.SYSTEM_GUIDANCE_REPORT)) {
        // need to traverse to "sibling" kernel report to get HLS report path
        File summaryFile = item.getSession().getFile();
        for (ReportBase report : ReportHelper.getAllReports(false)) {
          if (report.getKind().equals(ReportKind.KERNEL_GUIDANCE_REPORT) && report.getFile().equals(summaryFile)) {
            projectPath = findHlsReportPath(report);
          }
        }
      }

      if (StringUtils2.hasText(projectPath)) {
        ReportActions.openHlsProject(projectPath);
      } else {
        ReportActions.showInfo("Unable to determine location of HLS project.", "Open HLS Project");
      }
    }
  }

  private static String findHlsReportPath(ReportBase src) {
    String projectPath = "";
    // The first child that is an HLS report supplies the solution root; without one the path stays
    // empty.
    for (ReportBase child : src.getOwner().getItemList()) {
      if (child.getKind().equals(ReportKind.HLS_REPORT) && child instanceof HlsReport) {
        HlsReport rpt = (HlsReport) child;
        projectPath = rpt.getSolutionRoot();
        break;
      }
    }
    return projectPath;
  }

  /**
   * Get plain-text description of guidance reference.
   * 
   * @param ref
   * @return string describing reference type
   */
  public static String describeReference(Reference ref) {
    RefType type = ref.getType();
    String refName = ref.getName();

    switch (type) {
    // Handle reference types:
    case AIE_TILE:
      // "ch" anywhere in the name is tested first, then a comma, with interface tile as the
      // remaining case.
      if (refName.contains("ch")) {
        return "AI Engine interface channel";
      } else if (ref.getName().contains(",")) {
        return "AI Engine tile";
      } else {
        return "AI Engine interface tile";
      }
    default:
      // Default is to convert enum name to lowercase with spaces. Exceptions
      // can be handled above.
      String item = type.toString().toLowerCase().replace("_", " ").replace("aie", "AI Engine").replace("noc", "NOC");
      return item;
    }
  }

  /**
   * Friendly description of action or empty if no particular action is known. The result is suitable as hover over user guidance.
   */
  public static String describeAction(Object obj, MsgPart part, GuidanceEntry item) {
    // A rule spec without an inline description falls through to the checks below.
    if (part.equals(MsgPart.RULE_SPEC) && obj instanceof RuleSpec) {
      RuleSpec spec = (RuleSpec) obj;
      Resource desc = spec.getDescription();
      if (desc != null && desc.getScheme().equals(Resource.Scheme.DATA) && !desc.getData().isEmpty()) {
        return "Show description for Rulespec '" + spec.getKey() + "'";
      }

    }
    if (part.equals(MsgPart.THRESHOLD)) {
      Finding provider = GuidanceUtils.findProvider(item);
      if (provider == null) {
        return "";
      }
      // Empty threshold text means no hover text.
      String thName = provider.getThresholdText(item);
      return !thName.isEmpty() ? "Modify value for threshold '" + thName + "'" : "";
    }
    Resource res = getResource(obj);
    // Linkable items
    if (isReportReference(obj)) {
      ReportType type = ChartHelpers.reportTypeOf((Reference) obj);
      if (type != null && !type.equals(ReportType.RT_UNKNOWN)) {
        return "Navigate to " + type.getDisplayName();
      } else {
        return "";
      }
    } else if (obj instanceof Reference && res == null && GuidanceUtils.isLinkableRefType(((Reference) obj).getType())) {

      String reportName = "";
      Reference ref = (Reference) obj;
      // A HOST reference describes navigation only when it carries a value; the others always name
      // the object and add the navigation only with a value.
      if (ref.getType().equals(Reference.RefType.HOST)) {
        reportName = ref.hasValue() ? "Navigate to Profile Summary report" : "";
      } else {
        reportName = "Select " + describeReference(ref) + " '" + ref.getName() + "'";

        // Some may also link to profile summary
        if (ref.hasValue()) {
          reportName += " and navigate to Profile Summary report";
        }
      }

      return reportName;

    } else if (res == null) {
      // Not linkable.
      return "";
    }

    String name = (part == MsgPart.DETAILS) ? "details" : "resolution";

    switch (res.getScheme()) {
    case DATA:
      if (MEDIA_TYPE_HTML.equals(res.getMediaType())) {
        return "View " + name + " details";
      }
      break;

    case HTTP:
    case HTTPS:
      return "View " + name + " web page";

    case FILE: {
      if (res.getPath().isEmpty()) {
        return "";
      }
      String path = res.getPath();
      String desc = "Open file " + new File(path).getName();
      int lineno = parseLineNumber(res);
      if (lineno > 0) {
        desc += ", line " + lineno;
      }
      return desc;
    }

    case EXEC: {
      return "Launch " + res.getExecData().getExecName();
    }

    default:
    }
    return "";
  }

}
