/*
 * Holds a fixed list of the object types of an IP component that the packager can select.
 */
package ui.dlg.packager.ipdialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ui.data.ObjectType;

/**
 * Object types that the packager selects: the objects of an IP component.
 */
public final class PackagerSelectionTypes {

  private PackagerSelectionTypes() {
  }

  /**
   * The list is unmodifiable, so any add or remove on it throws UnsupportedOperationException; its
   * fifteen types are in alphabetical order.
   */
  public static final List<ObjectType> SELECTION_TYPES = Collections.unmodifiableList(Arrays.asList(
      ObjectType.IP_ABSTRACTION_DEFINITION_PORT,
      ObjectType.IP_ADDRESS_BLOCK,
      ObjectType.IP_ADDRESS_SPACE,
      ObjectType.IP_BUS_DEFINITION,
      ObjectType.IP_BUS_INTERFACE,
      ObjectType.IP_COMPONENT,
      ObjectType.IP_FILE,
      ObjectType.IP_FILE_GROUP,
      ObjectType.IP_MEMORY_MAP,
      ObjectType.IP_PARAMETER,
      ObjectType.IP_PARAMETER_ABSTRACTION,
      ObjectType.IP_PORT,
      ObjectType.IP_REGISTER,
      ObjectType.IP_SEGMENT,
      ObjectType.IP_SUBSPACE_MAP));
}
