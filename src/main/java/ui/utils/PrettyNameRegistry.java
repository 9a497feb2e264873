/*
 * Maps data classes to the display names shown for them and keeps that map in the Swing UIManager
 * defaults under one key. The static block fills the map when the class loads. getPrettyName
 * answers an exact hit, or else borrows the name of the most specific registered supertype and
 * stores it for the asked class. checkAllPrettyNames scans compiled classes under the ui package,
 * links each one to its direct superclass and interfaces, and fails on any direct subtype of Self
 * that has no name. A private printer walks the same links to log an indented class tree.
 */
package ui.utils;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.UIManager;

import ui.PlanAhead;
import ui.data.RsbObjectType;
import ui.data.ObjectType;
import ui.data.common.Self;
import ui.data.design.FileSet;
import ui.data.device.bel.OptionalInverter;
import ui.data.device.bel.BelPinDef;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelProxy;
import ui.data.device.bel.BelPin;
import ui.data.device.clock.ClockRegion;
import ui.data.device.PipJunction;
import ui.data.device.site.SitePin;
import ui.data.device.chip.Chip;
import ui.data.drc.DrcRule;
import ui.data.addr.BusEndpoint;
import ui.data.addr.BlockPort;
import ui.data.addr.BlockContainerData;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.labtools.hbm.HbmMcItem;
import ui.data.labtools.sio.Rx;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.timing.TimingPath;

public class PrettyNameRegistry {
  private static final String prettyNameKey = "vv.prettyNameMapKey";

  /**
   * Gives the UIManager entry a type of its own, so getPrettyName and putPrettyName can assert
   * what they read back.
   */
  private static class PrettyNameMap extends HashMap<Class, String> { }

  static {
    // A later put for the same class replaces the earlier one. SrcFile is registered twice with
    // the same name, and for HwTarget the HW_TARGET entry is the one that remains.
    putPrettyName(ui.data.design.SrcFile.class, ObjectType.SRC_FILE.getName());
    putPrettyName(ui.data.addr.Pin.class, RsbObjectType.RSB_BLOCK_PORT.getName());
    putPrettyName(ClockRegion.class, ui.data.ObjectType.CLOCK_REGION.getName());
    putPrettyName(OptionalInverter.class, "BEL Element");
    putPrettyName(ui.data.labtools.sio.Device.class, ui.data.ObjectType.HW_IBERT.getName());
    putPrettyName(ui.data.design.SrcFile.class, ui.data.ObjectType.SRC_FILE.getName());
    putPrettyName(ui.data.device.chip.Chip.class, ui.data.ObjectType.CHIP.getName());
    putPrettyName(ui.data.design.ProjectDesign.class, ui.data.ObjectType.NETLIST.getName());
    putPrettyName(InterfaceConnection.class, RsbObjectType.RSB_INTERFACE_CONN.getName());
    putPrettyName(Bel.class, ui.data.ObjectType.PLACE_LOC.getName());
    putPrettyName(ui.data.device.node.Wire.class, ui.data.ObjectType.WIRE.getName());
    putPrettyName(DrcRule.class, ui.data.ObjectType.VIOSPEC.getName());
    putPrettyName(ui.data.device.oracle.DeviceInfo.class, "Part");
    putPrettyName(AnchorNode.class, RsbObjectType.RSB_BLOCK.getName());
    putPrettyName(BlockContainerData.class, RsbObjectType.RSB_BLOCK.getName());
    putPrettyName(ui.data.addr.ReposBlock.class, RsbObjectType.RSB_BLOCK.getName());
    putPrettyName(TimingPath.class, ui.data.ObjectType.PATH.getName());
    putPrettyName(ui.data.device.connbox.ConnboxPort.class, ui.data.ObjectType.CONNBOX_PORT.getName());
    putPrettyName(HwScan.class, ui.data.ObjectType.HW_SIO_SCAN.getName());
    putPrettyName(BelProxy.class, ui.data.ObjectType.BEL.getName());
    putPrettyName(PipJunction.class, ui.data.ObjectType.PIP_JUNCTION.getName());
    putPrettyName(ui.data.labtools.HwTarget.class, ui.data.ObjectType.HW_TARGET_XVC.getName());
    putPrettyName(ui.data.labtools.HwTarget.class, ui.data.ObjectType.HW_TARGET.getName());
    putPrettyName(Gt.class, ui.data.ObjectType.HW_SIO_GT.getName());
    putPrettyName(ui.data.chipscope.DebugPort.class, ui.data.ObjectType.DEBUG_PORT.getName());
    putPrettyName(ui.data.labtools.vio.HwVio.class, ui.data.ObjectType.HW_VIO.getName());
    putPrettyName(ui.data.labtools.mig.DataSample.class, ui.data.ObjectType.HW_MIG.getName());
    putPrettyName(ui.data.labtools.hbm.HbmDevice.class, ui.data.ObjectType.HW_HBM.getName());
    putPrettyName(HbmMcItem.class, ui.data.ObjectType.HW_HBM_MC.getName());
    putPrettyName(SitePin.class, ui.data.ObjectType.SITE_PIN.getName());
    putPrettyName(BifPort.class, RsbObjectType.RSB_BLOCK_INTERFACE.getName());
    putPrettyName(ui.data.device.iobank.IOBank.class, ui.data.ObjectType.IOBANK.getName());
    putPrettyName(ui.data.device.board.BoardBusIf.class, RsbObjectType.RSB_BOARD_INTERFACE.getName());
    putPrettyName(Net.class, RsbObjectType.RSB_NET.getName());
    putPrettyName(ui.data.experiment.Experiment.class, ui.data.ObjectType.EXP_RUN.getName());
    putPrettyName(ui.project.Design.class, "Design");
    putPrettyName(ui.data.signal.SignalInterface.class, ui.data.ObjectType.PORT_INTERFACE.getName());
    putPrettyName(ui.data.device.node.Net.class, ui.data.ObjectType.WIRE.getName());
    putPrettyName(ui.data.device.arc.PinInstance.class, ui.data.ObjectType.ARC.getName());
    putPrettyName(ui.data.ahier.AHInstTerm.class, ui.data.ObjectType.INST_TERM.getName());
    putPrettyName(Link.class, ui.data.ObjectType.HW_SIO_LINK.getName());
    putPrettyName(ui.data.ahier.Net.class, ui.data.ObjectType.NET.getName());
    putPrettyName(ui.views.floorplan.Floorplan.class, ui.data.ObjectType.NET_SEGMENT.getName());
    putPrettyName(ui.data.labtools.IlaCore.class, ui.data.ObjectType.HW_ILA.getName());
    putPrettyName(ui.data.device.site.SiteTypeNet.class, ui.data.ObjectType.SITE_TYPE_NET.getName());
    putPrettyName(ui.data.physdb.NetProxy.class, ui.data.ObjectType.NET_PROXY.getName());
    putPrettyName(ui.data.device.site.Site.class, ui.data.ObjectType.SITE.getName());
    putPrettyName(ui.data.labtools.sio.Pll.class, ui.data.ObjectType.HW_SIO_PLL.getName());
    putPrettyName(BusEndpoint.class, RsbObjectType.RSB_EXTERNAL_INTERFACE.getName());
    putPrettyName(ui.data.device.site.SitePinDef.class, ui.data.ObjectType.SITE_PIN_DEF.getName());
    putPrettyName(LinkGroup.class, ui.data.ObjectType.HW_SIO_LINK_GROUP.getName());
    putPrettyName(BelPin.class, ui.data.ObjectType.PLACE_LOC_PIN.getName());
    putPrettyName(ui.data.device.bel.ElementPin.class, "BEL Element Pin");
    putPrettyName(Rx.class, ui.data.ObjectType.HW_SIO_RX.getName());
    putPrettyName(ui.data.device.site.Site2.class, ui.data.ObjectType.SITE_TYPE_NET.getName());
    putPrettyName(Chip.class, ui.data.ObjectType.CHIP.getName());
    putPrettyName(ui.data.labtools.HwDevice.class, ui.data.ObjectType.HW_DEVICE.getName());
    putPrettyName(ui.data.coregen.IpInstance.class, ui.data.ObjectType.CORE_INST.getName());
    putPrettyName(ui.data.labtools.HwServer.class, ui.data.ObjectType.HW_SERVER.getName());
    putPrettyName(BelPinDef.class, "BEL Pin Definition");
    putPrettyName(ui.data.signal.Signal2.class, ui.data.ObjectType.PORT.getName());
    putPrettyName(ui.data.signal.SignalBus.class, ui.data.ObjectType.PORT_BUS.getName());
    // Builds a composite name from the bus name plus " Bit" rather than using a type name of its
    // own.
    putPrettyName(ui.data.signal.BusBitSignal.class, ui.data.ObjectType.PORT_BUS.getName() + " Bit");
    putPrettyName(FileSet.class, ui.data.ObjectType.FILE_SET.getName());
    putPrettyName(ui.data.device.tile.Tile.class, ui.data.ObjectType.TILE.getName());
    putPrettyName(ui.data.labtools.sio.GtGroup.class, ui.data.ObjectType.HW_SIO_GT_GROUP.getName());
    putPrettyName(ui.data.device.arc.Arc.class, ui.data.ObjectType.ARC.getName());
    putPrettyName(ui.data.Board.class, ui.data.ObjectType.BOARD.getName());
    putPrettyName(ui.data.ahier.Terminal.class, ui.data.ObjectType.TERMINAL.getName());
    // Replaces the SITE_TYPE_NET name put for Site2 earlier, so Site2 ends up mapped to SITE_WIRE.
    putPrettyName(ui.data.device.site.Site2.class, ui.data.ObjectType.SITE_WIRE.getName());
    putPrettyName(ui.data.labtools.chart.Device.class, ui.data.ObjectType.HW_SYSMON.getName());
    putPrettyName(ui.data.labtools.sio.SioLinkDevice.class, ui.data.ObjectType.HW_SIO_TX.getName());
    // Also serves as the fallback name, through getPrettyName, for any unregistered class
    // assignable to HwObject.
    putPrettyName(ui.data.labtools.HwObject.class, "Hardware Object");
    putPrettyName(ui.data.device.packaging.PackagePin.class, ui.data.ObjectType.PACKAGE_PIN.getName());
    putPrettyName(BlockPort.class, RsbObjectType.RSB_EXTERNAL_PORT.getName());
    putPrettyName(ui.data.device.node.Node2.class, ui.data.ObjectType.NODE.getName());
    putPrettyName(ui.data.ahier.HierarchyNode.class, ui.data.ObjectType.INSTANCE.getName());
    putPrettyName(ui.data.labtools.sio.GtCommon.class, ui.data.ObjectType.HW_SIO_GT_COMMON.getName());
    putPrettyName(ui.data.labtools.sio.HwSweep.class, ui.data.ObjectType.HW_SIO_SWEEP.getName());
    putPrettyName(ui.data.chipscope.DebugProbe.class, ui.data.ObjectType.DEBUG_PROBE.getName());
    putPrettyName(ui.data.device.packaging.ByteGroup.class, ui.data.ObjectType.BYTE_GROUP.getName());
    putPrettyName(ui.data.signal.SignalGroup.class, ui.data.ObjectType.SIGNAL_GROUP.getName());
    putPrettyName(ui.data.signal.Signal.class, ui.data.ObjectType.CONTROLLER.getName());
  }

  /**
   * Calling this runs the static block first, so the map normally exists here. It returns null
   * only when neither an exact key nor any assignable key is found.
   */
  public static String getPrettyName(Class who) {
    Object data = UIManager.get(prettyNameKey);
    // Asserts run only with -ea; without them, an entry of another type fails with a
    // ClassCastException at the cast.
    assert (data == null || data instanceof PrettyNameMap) : "should never get here";
    String result = (data != null) ? ((PrettyNameMap) data).get(who) : null;
    if (result == null && data != null) {
      // The fallback takes the most specific assignable key, so a registered subclass is preferred
      // over its registered ancestors. Registration order does not decide which one wins.
      Class match = ((PrettyNameMap) data).keySet().stream().filter(k -> k.isAssignableFrom(who)).reduce((a, b) -> a.isAssignableFrom(b) ? b : a).orElse(null);
      // A found match is written back under who, so the next lookup for who hits directly; a miss
      // is not stored, and the scan runs again each time.
      if (match != null)
        putPrettyName(who, result = ((PrettyNameMap) data).get(match));
    }
    return result;
  }

  /**
   * Creates the map on first use and stores it in UIManager. Every reader reaches it only through
   * prettyNameKey, never through a static field.
   */
  public static void putPrettyName(Class who, String name) {
    Object data = UIManager.get(prettyNameKey);
    if (data == null) {
      data = new PrettyNameMap();
      UIManager.put(prettyNameKey, data);
    }
    assert (data instanceof PrettyNameMap) : "should never get here";
    ((PrettyNameMap) data).put(who, name);
  }

  /**
   * Only classes that directly extend or implement Self are checked, because the map links each
   * class to its immediate superclass and interfaces only. Throws on the first class without a
   * name.
   */
  public static void checkAllPrettyNames() {
    Package p = Package.getPackage("ui");
    Map<Class, Set<Class>> map = new HashMap();

    collectSubclasses(map, p);
    for (Class type : map.get(Self.class)) {
      if (getPrettyName(type) == null) {
        throw new IllegalStateException("missing a pretty name for " + type.getName());
      }
    }
  }

  /**
   * Builds the same parent-to-children map, logs how many milliseconds that took, then prints the
   * tree starting from Object.
   */
  private static void logInheritanceHierarchy() {
    Package p = Package.getPackage("ui");
    Map<Class, Set<Class>> map = new HashMap<>();
    long time = System.currentTimeMillis();

    collectSubclasses(map, p);
    AppEnvironment.debugPrint("done mapping inheritance hierarchy: " + (System.currentTimeMillis() - time));
    printHierarchy(map, null, "");
  }

  /**
   * Prints one level of the tree, sorted by display name, and recurses into each entry's children.
   * A null currentLevel starts at the two roots: Object, and the null key under which
   * collectSubclasses files every class whose superclass is null.
   */
  private static void printHierarchy(final Map<Class, Set<Class>> map, List<Class> currentLevel, String preambleToAppend) {

    if (currentLevel == null) {
      currentLevel = new ArrayList<>(Arrays.asList(Object.class, null));
      preambleToAppend = "";
    }
    // Sorting changes currentLevel in place, which is why each recursive call is handed a new
    // ArrayList copied from the child set.
    Collections.sort(currentLevel, new Comparator<Object>() {
      private int compareClasses(Class c1, Class c2) {
        return StringUtils2.getStringComparator().compare(getDisplayName(c1), getDisplayName(c2));
      }

      @Override
      public int compare(Object o1, Object o2) {
        return compareClasses((Class) o1, (Class) o2);
      }
    });

    for (int i = 0; i < currentLevel.size(); i++) {
      String preamble = "|-------------------------------------------------";
      Class current = currentLevel.get(i);

      AppEnvironment.printLine(preambleToAppend + preamble + String.format("%-50s", getDisplayName(current)));
      Set<Class> children = map.get(current);

      if (children != null && !children.isEmpty()) {
        // A non-last sibling passes '|' down so the vertical bar keeps running beside its subtree
        // to the next sibling's row. For a level [A, B], A's children are drawn with a leading '|'
        // and B's with a space. Each nesting level adds that character plus 49 spaces, 50 columns
        // in all.
        char c = (i < currentLevel.size() - 1) ? '|' : ' ';
        String str = String.format("%49s", "");
        printHierarchy(map, new ArrayList<>(children), preambleToAppend + c + str);
      }
    }
  }

  /**
   * A null class is the root for classes with no superclass and is shown as "Interfaces". An
   * anonymous class has an empty simple name, so the text after the last dot is used instead:
   * "ui.x.Foo$1" gives "Foo$1".
   */
  private static String getDisplayName(Class clazz) {
    String result = (clazz != null) ? clazz.getSimpleName() : null;
    if (result == null)
      return "Interfaces";
    if (!result.isEmpty())
      return result;
    String str = clazz.getName();
    return str.substring(str.lastIndexOf('.') + 1);
  }

  /**
   * Records every class found under package p, recursing into subdirectories, as a child of its
   * direct superclass and of each interface it directly implements. The package must resolve to a
   * directory on disk, because new File(URI) accepts only file: URIs.
   */
  private static void collectSubclasses(Map<Class, Set<Class>> map, Package p) {
    if (p == null)
      return;
    String path = p.getName().replace('.', '/');
    URL resource = PlanAhead.class.getClassLoader().getResource(path);

    try {
      File dir = new File(resource.toURI());
      for (File file : dir.listFiles()) {
        if (file.getName().endsWith(".class")) {
          try {
            String str = file.getName();
            // Removes the six characters of ".class": "Foo$Bar.class" becomes "Foo$Bar", a binary
            // name that Class.forName accepts.
            str = str.substring(0, str.length() - 6);
            // Class.forName also initializes each class it loads, so static initializers across
            // the package run during the scan.
            Class clazz = Class.forName(p.getName() + "." + str);
            // Interfaces have a null superclass, so they all collect under the null key, which
            // HashMap permits.
            Class parent = clazz.getSuperclass();
            Set<Class> set = map.get(parent);

            if (set == null)
              map.put(parent, set = new HashSet<Class>());
            set.add(clazz);
            for (Class i : clazz.getInterfaces()) {
              set = map.get(i);
              if (set == null)
                map.put(i, set = new HashSet<Class>());
              set.add(clazz);
            }
          } catch (ClassNotFoundException e) {
            e.printStackTrace();
          }
        } else if (file.isDirectory())
          collectSubclasses(map, Package.getPackage(p.getName() + "." + file.getName()));
      }
    } catch (URISyntaxException ex) {
      ex.printStackTrace();
    }
  }

  private PrettyNameRegistry() {
  }
}
