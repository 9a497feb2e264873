/*
 * Describes the selection rules that link one kind of design object to another, as parallel tables
 * indexed by rule number. For each index the tables give a preference key, a source object type, a
 * target object type, a default enablement and a description resource, and each static getter
 * reads one entry. Enablement is the only value read from stored settings: it is looked up in the
 * shared ColorScheme store under the rule's key, falling back to the table default.
 */
package ui.data;

import ui.data.design.DesignSources;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.Net;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;

public class Settings
{
  /**
   * Each table below holds 31 entries, for indexes 0 to 30; an index outside that range throws
   * ArrayIndexOutOfBoundsException from every getter.
   */
  public static final int RULE_0 = 0;
  public static final int RULE_1 = 1;
  public static final int RULE_2 = 2;
  public static final int RULE_3 = 3;
  public static final int RULE_4 = 4;
  public static final int RULE_5 = 5;
  public static final int RULE_6 = 6;
  public static final int RULE_7 = 7;
  public static final int RULE_8 = 8;
  public static final int RULE_9 = 9;
  public static final int RULE_10 = 10;
  public static final int RULE_11 = 11;
  public static final int RULE_12 = 12;
  public static final int RULE_13 = 13;
  public static final int RULE_14 = 14;
  public static final int RULE_15 = 15;
  public static final int RULE_16 = 16;
  public static final int RULE_17 = 17;
  public static final int RULE_18 = 18;
  public static final int RULE_19 = 19;
  public static final int RULE_20 = 20;
  public static final int RULE_21 = 21;
  public static final int RULE_22 = 22;
  public static final int RULE_23 = 23;
  public static final int RULE_24 = 24;
  public static final int RULE_25 = 25;
  public static final int RULE_26 = 26;
  public static final int RULE_27 = 27;
  public static final int RULE_28 = 28;
  public static final int RULE_29 = 29;
  public static final int RULE_30 = 30;
  public static final int RULE_31 = 31;

  // Preference keys of the selection rules, indexed by rule
  private static final String[] RULE_NAMES = { "PBLOCK_TO_INSTANCE_RULE", "PBLOCK_TO_RECT_RULE", "SITE_TO_PACKAGE_PIN_RULE", "PACKAGE_PIN_TO_SITE_RULE", "BEL_TO_PACKAGE_PIN_RULE", "PACKAGE_PIN_TO_BEL_RULE", "RPM_TO_INSTANCE_RULE", "IOBANK_TO_PORT_RULE", "BUS_TO_NET_RULE", "PATH_TO_CLOCK_RULE", "PATH_TO_INSTANCE_RULE", "PAD_TO_SIGNAL_RULE", "PACKAGE_PIN_TO_SIGNAL_RULE", "BUS_TO_PORT_RULE", "INTERFACE_TO_PORT_RULE", "CLOCK_REGION_TO_BANK_RULE", "CHIP_TO_BANK_RULE", "CHIP_TO_CLOCK_REGION_RULE", "DEBUG_CORE_TO_INSTANCE_RULE", "DEBUG_PORT_TO_CHANNEL_RULE", "DEBUG_CHANNEL_TO_NET_RULE", "INSTANCE_TO_DEBUGCORE_RULE", "IP_TO_IPDATA_RULE", "DEBUG_VIO_BUS_TO_PROBED_NET_RULE", "TERMINAL_TO_PORT_RULE", "BOARD_INTERFACE_TO_CONNECTED_PINS_RULE", "BYTE_GROUP_TO_PACKAGE_PINS_RULE", "BYTE_GROUP_TO_SIGNAL_GROUP_RULE", "CONTROLLER_TO_SIGNAL_GROUPS_RULE", "SIGNAL_GROUP_TO_PORTS_RULE", "MACRO_TO_INSTANCE_RULE" };

  /**
   * Source object type of each rule; several rules share a type, such as PATH at indexes 9 and 10.
   */
  private static final ObjectType2[] OBJECT_TYPES = { ObjectType.PBLOCKS, ObjectType.PBLOCK, ObjectType.SITE, ObjectType.PACKAGE_PIN, ObjectType.BEL, ObjectType.PACKAGE_PIN, ObjectType.RPM, ObjectType.IOBANK, ObjectType.BUS_NET, ObjectType.PATH, ObjectType.PATH, ObjectType.INSTANCE, ObjectType.PACKAGE_PIN, ObjectType.PORT_BUS, ObjectType.PORT_INTERFACE, ObjectType.CLOCK_REGION, ObjectType.CHIP, ObjectType.CHIP, ObjectType.DEBUG_CORE, ObjectType.DEBUG_PORT, ObjectType.DEBUG_CHANNEL, ObjectType.INSTANCE, ObjectType.SRC_FILE, ObjectType.DEBUG_PROBE, ObjectType.TERMINAL, RsbObjectType.RSB_BOARD_INTERFACE, ObjectType.BYTE_GROUP, ObjectType.BYTE_GROUP, ObjectType.CONTROLLER, ObjectType.SIGNAL_GROUP, ObjectType.MACRO };

  /**
   * Target object type of each rule, at the same index as its source in OBJECT_TYPES, so index 0
   * links PBLOCKS to INSTANCE.
   */
  private static final ObjectType2[] TARGET_TYPES = { ObjectType.INSTANCE, ObjectType.PBLOCK_RECT, ObjectType.PACKAGE_PIN, ObjectType.SITE, ObjectType.PACKAGE_PIN, ObjectType.BEL, ObjectType.INSTANCE, ObjectType.PORT, ObjectType.NET, ObjectType.TIMING_CLOCK, ObjectType.INSTANCE, ObjectType.PORT, ObjectType.PORT, ObjectType.PORT, ObjectType.PORT, ObjectType.IOBANK, ObjectType.IOBANK, ObjectType.CLOCK_REGION, ObjectType.INSTANCE, ObjectType.DEBUG_CHANNEL, ObjectType.NET, ObjectType.DEBUG_CORE, ObjectType.CORE, ObjectType.HW_PROBED_NET, ObjectType.PORT, RsbObjectType.RSB_BLOCK_INTERFACE, ObjectType.PACKAGE_PIN, ObjectType.SIGNAL_GROUP, ObjectType.SIGNAL_GROUP, ObjectType.PORT, ObjectType.INSTANCE };

  // Default enablement of each rule when no preference is stored
  private static final boolean[] RULE_ENABLED = { true, true, true, true, true, true, true, true, true, false, true, true, true, true, true, true, false, false, true, true, true, true, true, true, true, true, true, true, true, true, true };

  /**
   * Description resources, turned into text by getSelectionRuleDescription.
   */
  private static final Resource2[] SELECTION_RULES = { Strings2.SelectionRules_PBLOCK_TO_INSTANCE_RULE, Strings2.SelectionRules_PBLOCK_TO_RECT_RULE, Strings2.SelectionRules_SITE_TO_PACKAGE_PIN_RULE, Strings2.SelectionRules_PACKAGE_PIN_TO_SITE_RULE, Strings2.SelectionRules_BEL_TO_PACKAGE_PIN_RULE, Strings2.SelectionRules_PACKAGE_PIN_TO_BEL_RULE, Strings2.SelectionRules_RPM_TO_INSTANCE_RULE, Strings2.SelectionRules_IOBANK_TO_PORT_RULE, Strings2.SelectionRules_BUS_TO_NET_RULE, Strings2.SelectionRules_PATH_TO_CLOCK_RULE, Strings2.SelectionRules_PATH_TO_INSTANCE_RULE, Strings2.SelectionRules_PAD_TO_SIGNAL_RULE, Strings2.SelectionRules_PACKAGE_PIN_TO_SIGNAL_RULE, Strings2.SelectionRules_BUS_TO_PORT_RULE, Strings2.SelectionRules_INTERFACE_TO_PORT_RULE, Strings2.SelectionRules_CLOCK_REGION_TO_BANK_RULE, Strings2.SelectionRules_CHIP_TO_BANK_RULE, Strings2.SelectionRules_CHIP_TO_CLOCK_REGION_RULE, Strings2.SelectionRules_DEBUG_CORE_TO_INSTANCE_RULE, Strings2.SelectionRules_DEBUG_PORT_TO_CHANNEL_RULE, Strings2.SelectionRules_DEBUG_CHANNEL_TO_NET_RULE, Strings2.SelectionRules_INSTANCE_TO_DEBUGCORE_RULE, Strings2.SelectionRules_IP_TO_IPDATA_RULE, Strings2.SelectionRules_DEBUG_VIO_BUS_TO_PROBED_NET_RULE, Strings2.SelectionRules_TERMINAL_TO_PORT_RULE, Strings2.SelectionRules_BOARD_INTERFACE_TO_CONNECTED_PINS_RULE, Strings2.SelectionRules_BYTE_GROUP_TO_PACKAGE_PINS_RULE, Strings2.SelectionRules_BYTE_GROUP_TO_SIGNAL_GROUP_RULE, Strings2.SelectionRules_CONTROLLER_TO_SIGNAL_GROUPS_RULE, Strings2.SelectionRules_SIGNAL_GROUP_TO_PORTS_RULE, Strings2.SelectionRules_MACRO_TO_INSTANCE_RULE };

  /**
   * Shared settings store that holds any saved rule enablement.
   */
  private ColorScheme settings = ColorScheme.getInstance();

  public boolean isRuleEnabled(int ruleIndex) {
    // Example: index 9 reads key PATH_TO_CLOCK_RULE and yields false when nothing is stored, since
    // its default is false; indexes 16 and 17 also default to false.
    String ruleName = RULE_NAMES[ruleIndex];
    return settings.getBool(ruleName, RULE_ENABLED[ruleIndex]);
  }

  public static String getObjectTypeName(int ruleIndex) {
    ObjectType2 type = OBJECT_TYPES[ruleIndex];
    // The source-file rule at index 22 reports the text of the design source root instead of a
    // type name.
    if (type == ObjectType.SRC_FILE) {
      return DesignSources.getSourceRoot().toString();
    }
    return type.getName();
  }

  public static String getTargetTypeName(int ruleIndex) {
    return TARGET_TYPES[ruleIndex].getName();
  }

  public static ObjectType2 getObjectType(int ruleIndex) {
    // Returns the type object itself, so callers can compare it against ObjectType constants as
    // getObjectTypeName does.
    return OBJECT_TYPES[ruleIndex];
  }

  public static String getSelectionRuleDescription(int ruleIndex) {
    // The text is produced by Descriptions.describe from the resource at the same index.
    return Descriptions.describe(SELECTION_RULES[ruleIndex]);
  }

  public static ObjectType2 getTargetType(int ruleIndex) {
    return TARGET_TYPES[ruleIndex];
  }

  public static String getRuleName(int ruleIndex) {
    return RULE_NAMES[ruleIndex];
  }

  // ------------------------------------------------------------------ other forms of the above

  public boolean isEnabled(int ruleIndex) {
    // Same lookup as isRuleEnabled, with a stored preference taking precedence over the table
    // default.
    return isRuleEnabled(ruleIndex);
  }

  public boolean hasFlag(int ruleIndex) {
    return isRuleEnabled(ruleIndex);
  }

  public boolean isRuleSelected(int ruleIndex) {
    return isRuleEnabled(ruleIndex);
  }

  public static String getRuleDescription(int ruleIndex) {
    return getSelectionRuleDescription(ruleIndex);
  }

  public static String getRuleFromName(int ruleIndex) {
    // Returns the source type name, including the source-root text for index 22.
    return getObjectTypeName(ruleIndex);
  }

  public static String getRuleToName(int ruleIndex) {
    // Returns the target type name from TARGET_TYPES.
    return getTargetTypeName(ruleIndex);
  }

  /** The preference key of the rule. */
  public static String getPreferenceKey(int ruleIndex) {
    return RULE_NAMES[ruleIndex];
  }

  public static String getKey(int ruleIndex) {
    // Like the forms that follow, returns the same preference key as getPreferenceKey.
    return getPreferenceKey(ruleIndex);
  }

  public static String getOption(int ruleIndex) {
    return getPreferenceKey(ruleIndex);
  }

  public static String getOptionName(int ruleIndex) {
    return getPreferenceKey(ruleIndex);
  }

  public static String getSetting(int ruleIndex) {
    return getPreferenceKey(ruleIndex);
  }

  public static String getIcon(int ruleIndex) {
    return getPreferenceKey(ruleIndex);
  }
}
