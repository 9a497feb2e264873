/*
 * Describes each step of the IP packaging flow as an enum constant that carries a display label,
 * the command that opens the step, a numeric index and, for some steps, a command for an import or
 * setup wizard. Callers look steps up by constant name or by index. Titles are built from the
 * label, and getDescription pairs a fixed English summary with its resource key.
 */
package ui.views.packager;

import ui.data.coregen.CoregenConstants;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.collections.tuples.Pair2;

public enum PackagerStep
{
  IDENTIFICATION("Identification", CommandId.PACKAGER_IDENTIFICATION_STEP, CoregenConstants.PACKAGER_IDENTIFICATION),
  COMPATIBILITY("Compatibility", CommandId.PACKAGER_COMPATIBILITY_STEP, CoregenConstants.PACKAGER_COMPATIBILITY),
  FILES("File Groups", CommandId.PACKAGER_FILE_GROUPS_STEP, CoregenConstants.PACKAGER_FILE_GROUPS),
  /**
   * Four-argument constants also name an import wizard command. The three-argument ones leave
   * importWizard null, so hasImportWizard is false for them.
   */
  PARAMETERS("Customization Parameters", CommandId.PACKAGER_PARAMETER_STEP, CoregenConstants.PACKAGER_PARAMETERS, CommandId.PACKAGER_PARAMETER_IMPORT),
  PORTS("Ports and Interfaces", CommandId.PACKAGER_PORT_STEP, CoregenConstants.PACKAGER_PORTS, CommandId.PACKAGER_PORT_IMPORT),
  INTERFACES("Interfaces", CommandId.PACKAGER_INTERFACE_STEP, CoregenConstants.PACKAGER_INTERFACES, CommandId.PACKAGER_BUS_INTERFACES_WIZARD),
  ADDRESS_MEMORY("Addressing and Memory", CommandId.PACKAGER_ADDRESS_MEMORY_STEP, CoregenConstants.PACKAGER_ADDRESS_MEMORY, CommandId.PACKAGER_ADDRESSING_MEMORY_WIZARD),
  LAYOUT("Customization GUI", CommandId.PACKAGER_LAYOUT_STEP, CoregenConstants.PACKAGER_LAYOUT, CommandId.PACKAGER_LAYOUT_WIZARD),
  SECURITY("Licensing and Security", CommandId.PACKAGER_SECURITY_STEP, CoregenConstants.PACKAGER_SECURITY),
  REVIEW("Review and Package", CommandId.PACKAGER_PACKAGE_STEP, CoregenConstants.PACKAGER_REVIEW);

  private final String          displayName;
  private CommandId step;
  /**
   * Set to -1 by the one-argument constructor. Each longer constructor chains down to it and then
   * overwrites the value with the index it was given.
   */
  private int                   index;
  private CommandId importWizard;

  public static PackagerStep fromName(String name)
  {
    // Matches the exact constant name, such as "FILES", not the display label. An unknown name
    // throws IllegalArgumentException and a null name throws NullPointerException.
    return Enum.valueOf(PackagerStep.class, name);
  }

  private PackagerStep(String displayName)
  {
    this.displayName = displayName;
    this.step = null;
    this.index = -1;
  }

  private PackagerStep(String name, CommandId step)
  {
    this(name);
    this.step = step;
  }

  private PackagerStep(String name, CommandId step, int index)
  {
    this(name, step);
    this.index = index;
  }

  private PackagerStep(String name, CommandId step, int index, CommandId importWizard)
  {
    // Each constructor delegates to the next shorter one, so displayName is set first and the
    // later fields are filled in afterwards.
    this(name, step, index);
    this.importWizard = importWizard;
  }

  public String getName()
  {
    return this.displayName;
  }

  public String getWizardTitle()
  {
    // For PARAMETERS this yields "Customization Parameters Wizard".
    return String.format("%s Wizard", getName());
  }

  public String getConfigurationTitle()
  {
    return String.format("%s Configuration", getName());
  }

  public int getIndex()
  {
    return this.index;
  }

  public CommandId getStep()
  {
    return this.step;
  }

  public CommandId getImportWizard()
  {
    return this.importWizard;
  }

  public boolean hasImportWizard()
  {
    return getImportWizard() != null;
  }

  public boolean hasStep()
  {
    return this.step != null;
  }

  public static PackagerStep fromIndex(long index)
  {
    // Scans in declaration order and returns the first constant whose int index equals the long
    // argument after widening. If two constants shared an index, the earlier one would win. With
    // no match the result is null, so callers must check it.
    for (PackagerStep value : values())
    {
      if (value.getIndex() == index)
      {
        return value;
      }
    }
    return null;
  }

  public Pair2<String, Resource2> getDescription()
  {
    String description = null;
    PaResourceKey resourceKey = null;
    switch (this)
    {
    case IDENTIFICATION:
      description = "Basic information and description of the new IP";
      resourceKey = PaResourceKey.WizardView_BASIC_INFORMATION_AND_DESCRIPTION;
      break;
    case COMPATIBILITY:
      description = "Add or edit what Acme devices are compatible with this IP";
      resourceKey = PaResourceKey.WizardView_ADD_OR_EDIT_WHAT_XILINX_DEVICES_ARE;
      break;
    case FILES:
      description = "Add, edit and group source files for the IP";
      resourceKey = PaResourceKey.WizardView_ADD_EDIT_AND_GROUP_SOURCE_FILES;
      break;
    case PARAMETERS:
      description = "Define which IP parameters can be customized and valid ranges for those IP parameters";
      resourceKey = PaResourceKey.WizardView_DEFINE_WHICH_IP_PARAMETERS_CAN_BE_CUSTOMIZED;
      break;
    case PORTS:
    // PORTS and INTERFACES fall through to share one description and one resource key.
    case INTERFACES:
      description = "Define ports and group signals as interfaces to improve ease of use in IP Integrator";
      resourceKey = PaResourceKey.WizardView_DEFINE_PORTS_AND_GROUP_SIGNALS_AS_INTERFACES;
      break;
    case ADDRESS_MEMORY:
      description = "Define the address space for the IP";
      resourceKey = PaResourceKey.WizardView_DEFINE_ADDRESS_SPACE_FOR_IP;
      break;
    case LAYOUT:
      description = "Optimize the way the IP customization parameters appear";
      resourceKey = PaResourceKey.WizardView_OPTIMIZE_WAY_IP_CUSTOMIZATION;
      break;
    case REVIEW:
      description = "Finish the flow and create an IP that can be added to the IP catalog by pointing to it in the Project Settings -> IP tab";
      resourceKey = PaResourceKey.WizardView_FINISH_FLOW_AND_CREATE_IP_THAT;
      break;
    // SECURITY has no case of its own, so it reaches here and gets a pair whose two elements are
    // both null.
    default:
      break;
    }
    return new Pair2<>(description, resourceKey);
  }
}
