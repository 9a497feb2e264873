package ui.dlg.busycursor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.AbstractionDefinitionPort;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.BusInterface;
import ui.data.coregen.CatalogEntry;
import ui.data.coregen.InterfaceRecord;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.PortMap;
import ui.data.common.filter.StringList;
import ui.project.ProjectManager;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * Finds bus and abstraction definitions, catalog entries and port maps of IP components. Single
 * definitions are found in the IP catalog of the window's project by their VLNV key; the catalog
 * keeps no list of all its definitions on this side, so the listings start empty.
 */
public final class ComponentLookup {

  /**
   * Presence of a logical port in an interface mode, read from the mode's key.
   */
  public enum LookupResult {
    REQUIRED, OPTIONAL, ILLEGAL;

    /** The presence of the key ("required", "optional", "illegal"), null for another key. */
    public static LookupResult lookup(String key) {
      for (LookupResult result : values()) {
        if (result.name().equalsIgnoreCase(key == null ? null : key.trim())) {
          return result;
        }
      }
      return null;
    }
  }

  /**
   * Requirement of a logical port in an interface mode.
   */
  public enum Requirement {
    REQUIRED, OPTIONAL, ILLEGAL;

    /** The requirement of the text ("required", "optional", "illegal"), null for another text. */
    public static Requirement find(String text) {
      for (Requirement requirement : values()) {
        if (requirement.name().equalsIgnoreCase(text == null ? null : text.trim())) {
          return requirement;
        }
      }
      return null;
    }
  }

  private ComponentLookup() {
  }

  private static IpCatalogActions catalogOf(ProjectDesignWindow window) {
    return (window == null || window.getProject() == null) ? null : window.getProject().getIpMgr();
  }

  /** The bus definition of the VLNV key in the catalog, or null. */
  public static BusDefinition findBusDefinition(ProjectDesignWindow window, String key) {
    IpCatalogActions catalog = catalogOf(window);
    CatalogEntry entry = (catalog == null || key == null) ? null : catalog.findEntry(key);
    return (entry == null) ? null : entry.getBusDefinition();
  }

  /** The same as {@link #findBusDefinition(ProjectDesignWindow, String)}. */
  public static BusDefinition find(ProjectDesignWindow window, String key) {
    return findBusDefinition(window, key);
  }

  /** The abstraction definition of the VLNV key in the catalog, or null. */
  public static AbstractionDefinition findAbstractionDefinition(ProjectDesignWindow window, String key) {
    IpCatalogActions catalog = catalogOf(window);
    InterfaceRecord record = (catalog == null || key == null) ? null : catalog.findInterfaceRecord(key);
    return (record == null) ? null : record.getAbstractionDefinition();
  }

  /** The interface definitions the catalog offers. */
  public static List<InterfaceRecord> getInterfaceChoices(ProjectDesignWindow window) {
    return new ArrayList<>();
  }

  /** The interface definitions known to the design. */
  public static List<InterfaceRecord> getInterfaceRecords(Object design) {
    return new ArrayList<>();
  }

  /** Looks the interface definitions of the catalog up, so later lookups find them. */
  public static List<InterfaceRecord> findInterfaces(ProjectDesignWindow window) {
    return getInterfaceChoices(window);
  }

  /**
   * The abstraction definition new interfaces start with: that of the first interface definition
   * the catalog offers; null when it offers none.
   */
  public static AbstractionDefinition getDefaultAbstractionDefinition(ProjectDesignWindow window) {
    List<InterfaceRecord> choices = getInterfaceChoices(window);
    return choices.isEmpty() ? null : choices.get(0).getAbstractionDefinition();
  }

  /** The same as {@link #getDefaultAbstractionDefinition(ProjectDesignWindow)}. */
  public static AbstractionDefinition lookupDefinition(ProjectDesignWindow window) {
    return getDefaultAbstractionDefinition(window);
  }

  /** The catalog entries of the project. */
  public static List<CatalogEntry> getCatalogEntries(ProjectManager project) {
    return new ArrayList<>();
  }

  public static List<CatalogEntry> findCatalogEntries(ProjectManager project) {
    return getCatalogEntries(project);
  }

  /** The names of the bus definitions among the catalog entries of the project. */
  public static List<String> getBusDefinitions(ProjectManager project) {
    List<String> names = new ArrayList<>();
    for (CatalogEntry entry : getCatalogEntries(project)) {
      if (entry.getBusDefinition() != null) {
        names.add(entry.getVLNV().getKey());
      }
    }
    return names;
  }

  /** The interface definitions of the catalog as bus and abstraction definition pairs. */
  public static List<DefinitionPair> getDefinitionPairs(ProjectDesignWindow window) {
    List<DefinitionPair> pairs = new ArrayList<>();
    for (InterfaceRecord record : getInterfaceChoices(window)) {
      BusDefinition busDefinition = findBusDefinition(window, record.getBusType().getKey());
      if (busDefinition != null) {
        pairs.add(new DefinitionPair(busDefinition, record.getAbstractionDefinition()));
      }
    }
    return pairs;
  }

  public static List<DefinitionPair> findDefinitions(ProjectDesignWindow window) {
    return getDefinitionPairs(window);
  }

  /** The logical ports of the abstraction definition of the interface definition. */
  public static ArrayList<AbstractionDefinitionPort> portsFor(InterfaceRecord definition) {
    AbstractionDefinition abstraction = definition.getAbstractionDefinition();
    return abstraction == null ? new ArrayList<>() : new ArrayList<>(abstraction.getPorts());
  }

  public static ArrayList<AbstractionDefinitionPort> getDefinitionsFor(InterfaceRecord definition) {
    return portsFor(definition);
  }

  /** The port maps of the bus interface, in its order. */
  public static List<PortMap> getPortMaps(BusInterface busInterface) {
    List<PortMap> maps = new ArrayList<>();
    if (busInterface != null) {
      for (PortMap map : busInterface.getAllPortMap()) {
        maps.add(map);
      }
    }
    return maps;
  }

  public static List<PortMap> mappingsOf(BusInterface busInterface) {
    return getPortMaps(busInterface);
  }

  /**
   * Whether the text may name an interface: not empty, an identifier, and no HDL keyword. The
   * reasons it may not go to the failures.
   */
  public static boolean isValidInterfaceName(String text, StringList failures) {
    if (text == null || text.trim().isEmpty()) {
      failures.add("The interface name is empty.");
      return false;
    }
    if (!NameValidator.isValidIdentifier(text)) {
      failures.add("The interface name '" + text + "' must start with a letter and hold only letters, digits and underscores.");
      return false;
    }
    if (HdlKeywords.isVhdlKeyword(text) || HdlKeywords.isVerilogKeyword(text)) {
      failures.add("The interface name '" + text + "' is an HDL keyword.");
      return false;
    }
    return true;
  }

  /** Shows the wait cursor over the window until its next change of cursor. */
  public static void showBusyCursor(ProjectDesignWindow window) {
    Component component = window == null ? null : window.getWindow();
    if (component != null) {
      ComponentUtils.setWaitCursor(component);
    }
  }
}
