package ui.dlg.busycursor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import ui.data.coregen.BusInterface;
import ui.data.coregen.Component2;
import ui.data.coregen.CoreObject;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.IpFile;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.report.actions.ReportActions;

/**
 * Checks of the names and paths the packager works with, and the lookups of an IP's component
 * and its interfaces.
 */
public final class NameValidator {

  private static final Pattern XML_INVALID = Pattern.compile("[<>&\"\\p{Cntrl}]");

  /**
   * Element kinds whose deletion changes what the selected object shows, so a view showing any
   * object refreshes.
   */
  public static final List<ComponentElementType> SECONDARY_TYPES = Collections.unmodifiableList(java.util.Arrays.asList(
      ComponentElementType.BUS_INTERFACE, ComponentElementType.PORT_MAP, ComponentElementType.PARAMETER_MAP,
      ComponentElementType.USER_PARAMETER, ComponentElementType.FILE_GROUP));

  /** The element kinds a property view refreshes for, whatever object it shows. */
  public static List<ComponentElementType> names = SECONDARY_TYPES;

  /** The object types dropped from a selection when the packager removes its objects. */
  public static final List<Object> REMOVABLE_TYPES = Collections.unmodifiableList(new ArrayList<Object>());

  private NameValidator() {
  }

  /**
   * The IP generation block an IP file belongs to, which gives the base path of its relative
   * file names.
   */
  public static CoregenBlock forCoregen(IpFile file) {
    return file.getCoregenBlock();
  }

  /**
   * The component the object belongs to: the object itself or its nearest component ancestor;
   * null when there is none.
   */
  public static Component2 getComponent(CoreObject object) {
    CoreObject current = object;
    while (current != null) {
      if (ComponentElementType.fromCode(current.getTypeCode()) == ComponentElementType.COMPONENT) {
        return new Component2(CoreObject.getHandle(current), false);
      }
      current = current.getParentObject();
    }
    return null;
  }

  /**
   * The bus interfaces of the component, in its order.
   */
  public static List<BusInterface> getBusInterfaces(Component2 component) {
    List<BusInterface> result = new ArrayList<>();
    if (component != null) {
      for (BusInterface busInterface : component.getBusInterfaces()) {
        result.add(busInterface);
      }
    }
    return result;
  }

  /**
   * The name of the component made fit for a file name: its vendor, library, name and version
   * joined by the separator, every other character than a letter, digit or underscore replaced by
   * it.
   */
  public static String getSanitizedName(Component2 component, String separator) {
    String vlnv = component.getVlnv();
    return vlnv.replaceAll("[^A-Za-z0-9_]", separator);
  }

  public static boolean hasInvalidXmlCharacters(String text) {
    return text != null && XML_INVALID.matcher(text).find();
  }

  /**
   * Whether the path cannot be used by the packager: empty, or with characters an XML file cannot
   * hold or that are not ASCII; no path (null) is none of these. With report, an invalid path is
   * told to the user.
   */
  public static boolean isInvalid(String path, boolean report) {
    boolean invalid = path != null && (path.trim().isEmpty() || hasInvalidXmlCharacters(path)
        || !path.chars().allMatch(c -> c < 128));
    if (invalid && report && path != null) {
      ReportActions.showError("The path '" + path + "' contains characters that the IP packager does not support.", "Invalid Path");
    }
    return invalid;
  }

  /**
   * Whether the file is a readable file whose path the packager can use; with report, a path it
   * cannot use is told to the user.
   */
  public static boolean isValid(File file, boolean report) {
    return file != null && file.isFile() && file.canRead() && !isInvalid(file.getPath(), report);
  }

  /**
   * Whether the object can be shown and edited by the packager: it belongs to a component and its
   * name is a valid identifier.
   */
  public static boolean validate(CoreObject object) {
    return object != null && getComponent(object) != null && isValidIdentifier(object.getName());
  }

  public static boolean isValidIdentifier(String text) {
    return text != null && text.matches("[A-Za-z][A-Za-z0-9_]*");
  }

  public static boolean isValidVendorOrLibrary(String text) {
    return text != null && text.matches("[A-Za-z][A-Za-z0-9_.\\-]*");
  }
}
