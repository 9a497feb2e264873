package ui.dlg.busycursor;

/**
 * Finds bus and abstraction definitions, catalog entries and port maps of IP components.
 */
public final class ComponentLookup {

  /**
   * Result of looking up a port mapping key.
   */
  public static class LookupResult {
  
  public static final int ILLEGAL = 0;
  public static final int REQUIRED = 0;
}

  /**
   * Requirement of a port.
   */
  public enum Requirement {
    REQUIRED, OPTIONAL, ILLEGAL;
  }

  private ComponentLookup() {
  }

  public static ui.data.coregen.AbstractionDefinition findAbstractionDefinition(ui.views.ProjectDesignWindow projectDesignWindow, java.lang.String text) {
    return null;
  }
  public static ui.data.coregen.BusDefinition findBusDefinition(ui.views.ProjectDesignWindow projectDesignWindow, java.lang.String text) {
    return null;
  }
  public static java.util.List<ui.data.coregen.CatalogEntry> findCatalogEntries(ui.project.ProjectManager projectManager) {
    return null;
  }
  public static java.util.List getBusDefinitions(ui.project.ProjectManager projectManager) {
    return null;
  }
  public static Object getDefaultAbstractionDefinition(ui.views.ProjectDesignWindow projectDesignWindow) {
    return null;
  }
  public static java.util.ArrayList<ui.dlg.busycursor.DefinitionPair> getDefinitionPairs(ui.views.ProjectDesignWindow projectDesignWindow) {
    return null;
  }
  public static java.util.List getInterfaceChoices(ui.views.ProjectDesignWindow projectDesignWindow) {
    return null;
  }
  public static java.util.List<ui.data.coregen.InterfaceRecord> getInterfaceRecords(ui.data.NetlistTreeView netlistTreeView) {
    return null;
  }
  public static java.util.List<ui.data.coregen.PortMap> getPortMaps(ui.data.coregen.BusInterface busInterface) {
    return null;
  }
  public static boolean isValidInterfaceName(java.lang.String text, ui.data.common.filter.StringList stringList) {
    return false;
  }
  public static ui.data.coregen.AbstractionDefinition lookupDefinition(ui.views.ProjectDesignWindow projectDesignWindow) {
    return null;
  }
  public static java.util.List mappingsOf(ui.data.coregen.BusInterface busInterface) {
    return null;
  }
  public static void showBusyCursor(ui.views.ProjectDesignWindow projectDesignWindow) {
  }
}
