package ui.data.labtools.sio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.gt.IbertCore;
import ui.data.labtools.ltsiodatai;
import ui.views.ProjectDesignWindow;

/**
 * What the serial I/O views show and allow: the links, link groups, scans and sweeps of the
 * engine's serial I/O manager less the entries that have gone away (of a closed target or
 * server, or deleted), the columns hidden from the links table, and the flags the views share.
 * Default descriptions are numbered so that they are unique.
 */
public class FilterSettings {
   private static final Set<Long> removedEntries = ConcurrentHashMap.newKeySet();
   private static final List<String> hiddenColumns = new CopyOnWriteArrayList<String>();
   private static final List<String> suppressedColumns = new CopyOnWriteArrayList<String>();
   private static final Set<IbertCore> pcieDebuggers = ConcurrentHashMap.newKeySet();
   private static volatile boolean active = false;
   private static volatile boolean updatesEnabled = true;

   private FilterSettings() {
   }

   // ---------------------------------------------------------------------------------------
   //  Objects
   // ---------------------------------------------------------------------------------------

   public static LaneIterator linkIterator() {
      return new LaneIterator(ltsiodatai.HWSioManager_createLinkIter(),null);
   }

   public static LaneIterator getLinkIterator() {
      return linkIterator();
   }

   public static LinkGroupIterator getLinkGroups() {
      return new LinkGroupIterator(ltsiodatai.HWSioManager_createLinkGroupIter(),null);
   }

   public static ScanIterator allScans() {
      return new ScanIterator(ltsiodatai.HWSioManager_createScanIter(),null);
   }

   /** The links that are still there. */
   private static List<Link> links() {
      List<Link> result = new ArrayList<Link>();
      for (LaneIterator it = linkIterator(); it.hasNext();) {
         Link link = it.next();
         if (link != null && isValidPointer(link.getPointer())) {
            result.add(link);
         }
      }
      return result;
   }

   private static List<LinkGroup> linkGroups() {
      List<LinkGroup> result = new ArrayList<LinkGroup>();
      for (LinkGroupIterator it = getLinkGroups(); it.hasNext();) {
         LinkGroup group = it.next();
         if (group != null && isValidPointer(group.getPointer())) {
            result.add(group);
         }
      }
      return result;
   }

   private static List<HwScan> scans() {
      List<HwScan> result = new ArrayList<HwScan>();
      for (ScanIterator it = allScans(); it.hasNext();) {
         HwScan scan = it.next();
         if (scan != null && isValidPointer(scan.getPointer())) {
            result.add(scan);
         }
      }
      return result;
   }

   private static List<HwSweep> sweeps() {
      List<HwSweep> result = new ArrayList<HwSweep>();
      for (Iterator<Long> it = pointers(ltsiodatai.HWSioManager_createSweepIter()); it.hasNext();) {
         long ptr = it.next();
         if (isValidPointer(ptr)) {
            result.add(new HwSweep(ptr));
         }
      }
      return result;
   }

   private static Iterator<Long> pointers(long iter) {
      List<Long> result = new ArrayList<Long>();
      while (ltsiodatai.HWSioManagerIter_hasNext(iter)) {
         long ptr = ltsiodatai.HWSioManagerIter_next(iter);
         if (ptr != 0) {
            result.add(ptr);
         }
      }
      ltsiodatai.delete_HWSioManagerIter(iter);
      return result.iterator();
   }

   /** The receivers links can be created to. */
   public static Iterator<Rx> getRxGtIterator() {
      List<Rx> result = new ArrayList<Rx>();
      for (Iterator<Long> it = pointers(ltsiodatai.HWSioManager_createRxIter()); it.hasNext();) {
         result.add(new Rx(it.next()));
      }
      return result.iterator();
   }

   /** The transmitters links can be created from. */
   public static Iterator<SioLinkDevice> getTxGtIterator() {
      List<SioLinkDevice> result = new ArrayList<SioLinkDevice>();
      for (Iterator<Long> it = pointers(ltsiodatai.HWSioManager_createTxIter()); it.hasNext();) {
         result.add(new SioLinkDevice(it.next()));
      }
      return result.iterator();
   }

   public static boolean hasLinks() {
      return !links().isEmpty();
   }

   public static boolean hasSioLinks() {
      return hasLinks();
   }

   /** True when the views are active and there are no links. */
   public static boolean isNoSioLinks() {
      return active && !hasLinks();
   }

   public static int countScans() {
      return scans().size();
   }

   public static int countSweeps() {
      return sweeps().size();
   }

   /** The scan when there is exactly one; null otherwise. */
   public static HwScan getSingleScan() {
      List<HwScan> scans = scans();
      return scans.size() == 1 ? scans.get(0) : null;
   }

   /** Shows the plot of the only scan, in the window's plot views. */
   public static void showScanPlot(ProjectDesignWindow window) {
      HwScan scan = getSingleScan();
      if (scan != null && window != null) {
         ui.data.labtools.ltcmdsi.LTTTCommands_displayScan(scan.getNativePointer(),true);
      }
   }

   /** The first link, which new scans are created on by default; null without links. */
   public static Link getActiveLink() {
      List<Link> links = links();
      return links.isEmpty() ? null : links.get(0);
   }

   /** The description of the scan of a row of the scans table; empty beyond the last scan. */
   public static String getScanLabel(int row) {
      List<HwScan> scans = scans();
      return row >= 0 && row < scans.size() ? scans.get(row).getDescription() : "";
   }

   public static boolean isScanInProgress() {
      for (HwScan scan: scans()) {
         if (scan.isInProgress()) {
            return true;
         }
      }
      return false;
   }

   // ---------------------------------------------------------------------------------------
   //  Entries that have gone away
   // ---------------------------------------------------------------------------------------

   public static boolean isValidPointer(long ptr) {
      return ptr != 0 && !removedEntries.contains(ptr);
   }

   public static void removeEntry(long ptr) {
      removedEntries.add(ptr);
   }

   /** Drops the links of a target that is closing. */
   public static void applyTarget(HwTarget target) {
      if (target == null) {
         return;
      }
      for (Link link: links()) {
         if (target.equals(link.getHwTarget())) {
            removeEntry(link.getPointer());
         }
      }
   }

   /** Drops the links of the targets of a server that is closing. */
   public static void applyServer(HwServer server) {
      if (server == null) {
         return;
      }
      for (Link link: links()) {
         HwTarget target = link.getHwTarget();
         if (target != null && server.equals(target.getServer())) {
            removeEntry(link.getPointer());
         }
      }
   }

   /** Forgets the entries that went away, as before the views are built again. */
   public static void resetFilters() {
      removedEntries.clear();
   }

   /** Forgets the entries that went away and shows every column again. */
   public static void clearFilters() {
      removedEntries.clear();
      hiddenColumns.clear();
   }

   /** Forgets the scans that went away, so a new scan sees every scan again. */
   public static void resetScanState() {
      for (ScanIterator it = allScans(); it.hasNext();) {
         HwScan scan = it.next();
         if (scan != null) {
            removedEntries.remove(scan.getPointer());
         }
      }
   }

   public static boolean matchesLinkGroup(LinkGroup group) {
      return group != null && isValidPointer(group.getPointer());
   }

   public static void registerPcieDebugger(IbertCore debugger) {
      if (debugger != null) {
         pcieDebuggers.add(debugger);
      }
   }

   // ---------------------------------------------------------------------------------------
   //  Columns and flags
   // ---------------------------------------------------------------------------------------

   /** The number of columns hidden from the links table. */
   public static int getFilterCount() {
      return hiddenColumns.size();
   }

   /** The properties whose columns are hidden from the links table. */
   public static List<String> getHiddenColumns() {
      return hiddenColumns;
   }

   /** The properties the links table never shows. */
   public static List<String> getSuppressedColumns() {
      return suppressedColumns;
   }

   public static void setActive(boolean value) {
      active = value;
   }

   /** Property edits pause the updates of the views while a cell is edited. */
   public static void setUpdatesEnabled(boolean value) {
      updatesEnabled = value;
   }

   public static boolean isUpdatesEnabled() {
      return updatesEnabled;
   }

   /** The views of a window show the links when there are some and the window is open. */
   public static boolean isLinkedTo(ProjectDesignWindow window) {
      return window != null && hasLinks();
   }

   // ---------------------------------------------------------------------------------------
   //  What can be done
   // ---------------------------------------------------------------------------------------

   /** Links can be created while there is a transmitter and a receiver. */
   public static boolean canCreateLinks() {
      return !isReadOnly() && getTxGtIterator().hasNext() && getRxGtIterator().hasNext();
   }

   public static boolean canCreateLinkGroup() {
      return !isReadOnly() && hasLinks();
   }

   public static boolean canCreateScan() {
      return !isReadOnly() && hasLinks();
   }

   public static boolean canCreateScans() {
      return canCreateScan();
   }

   public static boolean canEdit(Link link) {
      return isLinkEditable(link);
   }

   public static boolean isLinkEditable(Link link) {
      return link != null && !isReadOnly() && isValidPointer(link.getPointer());
   }

   /** A link can be deleted while no scan runs. */
   public static boolean isLinkDeletable(Link link) {
      return link != null && !isScanInProgress();
   }

   /** Links need to be created while there are none and they can be. */
   public static boolean isLinkCreationNeeded() {
      return !hasLinks() && canCreateLinks();
   }

   public static boolean isReadOnly() {
      return ltsiodatai.HWSioManager_isReadOnly();
   }

   public static boolean isRestricted() {
      return isReadOnly();
   }

   public static boolean isAutoDetect() {
      return ltsiodatai.HWSioManager_isAutoDetect();
   }

   public static boolean isAutoDetectShown() {
      return !isReadOnly();
   }

   public static boolean isAutoDetectUnavailable() {
      return !canCreateLinks();
   }

   /** True when links can only be created, not detected. */
   public static boolean isCreateOnly() {
      return !isAutoDetect();
   }

   public static boolean isDetecting() {
      return ltsiodatai.HWSioManager_isDetecting();
   }

   public static boolean isEyeScanSupported() {
      return ltsiodatai.HWSioManager_isEyeScanSupported();
   }

   // ---------------------------------------------------------------------------------------
   //  Descriptions
   // ---------------------------------------------------------------------------------------

   /** The first of prefix+n, prefix+(n+1), ... that is not taken. */
   private static String firstFree(String prefix, int start, List<String> taken) {
      int n = Math.max(start,0);
      while (taken.contains(prefix+n)) {
         n++;
      }
      return prefix+n;
   }

   private static List<String> linkDescriptions() {
      List<String> result = new ArrayList<String>();
      for (Link link: links()) {
         result.add(link.getDescription());
      }
      return result;
   }

   private static List<String> groupDescriptions() {
      List<String> result = new ArrayList<String>();
      for (LinkGroup group: linkGroups()) {
         result.add(group.getDescription());
      }
      return result;
   }

   private static List<String> scanDescriptions() {
      List<String> result = new ArrayList<String>();
      for (HwScan scan: scans()) {
         result.add(scan.getDescription());
      }
      return result;
   }

   private static List<String> sweepDescriptions() {
      List<String> result = new ArrayList<String>();
      for (HwSweep sweep: sweeps()) {
         result.add(sweep.getDescription());
      }
      return result;
   }

   /** "Link_0", "Link_1", ...: the first free one from the given number (a valid name, which the Create Links dialog requires). */
   public static String getDefaultLinkDescription(int number) {
      return firstFree("Link_",number,linkDescriptions());
   }

   public static String getDefaultLinkGroupDescription() {
      return firstFree("Link Group ",0,groupDescriptions());
   }

   public static String getDefaultDescription() {
      return getDefaultLinkGroupDescription();
   }

   public static String getDefaultScanDescription(int number) {
      return firstFree("SCAN_",number,scanDescriptions());
   }

   public static String defaultSweepDescription() {
      return firstFree("SWEEP_",0,sweepDescriptions());
   }

   public static boolean isLinkDescriptionUnique(String description) {
      return !linkDescriptions().contains(description);
   }

   public static boolean isLinkGroupDescriptionUnique(String description) {
      return !groupDescriptions().contains(description);
   }

   public static boolean isDescriptionUnique(String description) {
      return isLinkGroupDescriptionUnique(description);
   }

   public static boolean isScanDescriptionUnique(String description) {
      return !scanDescriptions().contains(description);
   }

   public static boolean isUniqueScan(String description) {
      return isScanDescriptionUnique(description);
   }

   public static boolean isUniqueSweep(String description) {
      return !sweepDescriptions().contains(description);
   }
}
