package ui.data.design;

import java.util.Collection;
import java.util.LinkedHashMap;
import ui.e.icon.Icons;


/**
 * The constructor is private, so only the seven instances built in the static block exist. That is
 * why == works in haveSameType and in the is* methods.
 */
public class FileSetType {
  private final int m_type;
  private final String m_name;
  private static final LinkedHashMap<String, FileSetType> s_typeByName;
  static {
    FileSetType[] types = {
        new FileSetType(dai.get_HDDATypes_FST_DESIGN_SRCS()),
        new FileSetType(dai.get_HDDATypes_FST_CONSTRS()),
        new FileSetType(dai.get_HDDATypes_FST_RECONFIG()),
        new FileSetType(dai.get_HDDATypes_FST_SIMULATION_SRCS()),
        new FileSetType(dai.get_HDDATypes_FST_BLOCK_SRCS()),
        new FileSetType(dai.get_HDDATypes_FST_UTILITY_SRCS()),
        new FileSetType(dai.get_HDDATypes_FST_UNKNOWN()),
    };
    // Insertion order is kept so that values() lists the types in native code order. The assert
    // below checks that each code equals its position, but it runs only with assertions enabled.
    LinkedHashMap<String, FileSetType> map = new LinkedHashMap<>(types.length);
    for (int i = 0; i < types.length; i++) {
      final FileSetType newType = types[i];
      // values() is indexed by the native type code
      assert newType.getFileSetType() == i;
      // Keyed by the native pretty name, so two types with the same pretty name would leave only
      // the later one.
      map.put(newType.name(), newType);
    }
    s_typeByName = map;
  }

  private FileSetType(int type) {
    m_type = type;
    // Calls native during class initialisation, so the native library must already be loaded when
    // this class is first used.
    m_name = dai.HDDATypes_getFileSetTypeAsPrettyName(getFileSetType());
  }

  public int getFileSetType() { return m_type; }
  public String name() {
    return m_name;
  }
  @Override
  public String toString() {
    return name();
  }

  /**
   * Returns true if all the FileSets passed in have the same FileSetType or if the FileSets is null or empty
   */
  public static boolean haveSameType(Collection<FileSet> fileSets) {
    if (fileSets == null || fileSets.isEmpty()) {
      return true;
    }

    FileSetType type = null;
    for (FileSet fs : fileSets) {
      if (type == null) {
        type = fs.getFileSetType();
      } else if (fs.getFileSetType() != type) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns null for an unknown or null name.
   */
  public static FileSetType fromName(String typeName) {
    return s_typeByName.get(typeName);
  }

  /**
   * Builds a new array on each call, so a caller may change it without affecting the map.
   */
  public static FileSetType[] values() {
    return s_typeByName.values().toArray(new FileSetType[s_typeByName.size()]);
  }

  /**
   * Indexing values() by native code relies on the order checked in the static block. For example,
   * a type whose code is 2 must be third in the array.
   */
  public static FileSetType getDesignSrcs() { return values()[dai.get_HDDATypes_FST_DESIGN_SRCS()]; }
  public static FileSetType getUtilitySrcs() { return values()[dai.get_HDDATypes_FST_UTILITY_SRCS()]; }
  public static FileSetType getBlockSrcs() { return values()[dai.get_HDDATypes_FST_BLOCK_SRCS()]; }
  public static FileSetType getConstrs() { return values()[dai.get_HDDATypes_FST_CONSTRS()]; }
  public static FileSetType getSimulationSrcs() { return values()[dai.get_HDDATypes_FST_SIMULATION_SRCS()]; }
  public static FileSetType getReconfig() { return values()[dai.get_HDDATypes_FST_RECONFIG()]; }
  public static FileSetType getUnknown() { return values()[dai.get_HDDATypes_FST_UNKNOWN()]; }

  public boolean isReconfig() { return getReconfig() == this; }
  public boolean isReconfigModule() { return isReconfig(); }
  public boolean isSimulation() { return getSimulationSrcs() == this; }
  public boolean isSimulationSrcs() { return isSimulation(); }
  public boolean isConstrs() { return getConstrs() == this; }
  public boolean isConstraints() { return isConstrs(); }
  public boolean isDesignSrcs() { return getDesignSrcs() == this; }
  public boolean isBlockSrcs() { return getBlockSrcs() == this; }
  public boolean isUtilitySrcs() { return getUtilitySrcs() == this; }

  public Icons getFolderType(boolean isOpened) {
    return isOpened ? Icons.OPENED_FOLDER : Icons.CLOSED_FOLDER;
  }

  /** Same as values. */
  public static FileSetType[] allTypes() { return values(); }

  /** The native code of the type, by which file sets sort. */
  public int getIndex() { return getFileSetType(); }

  /** Same as getFolderType. */
  public Icons getIconFor(boolean isOpened) { return getFolderType(isOpened); }

  /** A type carries no messages; those belong to the file sets. */
  public boolean hasErrors() { return false; }
  public boolean hasWarnings() { return false; }

  /** Whether sets of the type have a source hierarchy. */
  public boolean hasHierarchy() { return isDesignSrcs() || isSimulation() || isBlockSrcs(); }

  public boolean isDesignSet() { return isDesignSrcs(); }
  public boolean isDesignSource() { return isDesignSrcs(); }
  public boolean isDesignSourceSet() { return isDesignSrcs(); }
  public boolean isDesignSources() { return isDesignSrcs(); }
  public boolean isSourceSet() { return isDesignSrcs(); }
  public boolean isSourcesSet() { return isDesignSrcs(); }
  /** The design sources are the default set of a project. */
  public boolean isDefault() { return isDesignSrcs(); }

  public boolean isConstrSet() { return isConstrs(); }
  public boolean isConstraintSet() { return isConstrs(); }
  public boolean isConstraintsSet() { return isConstrs(); }
  public boolean isConstrsSet() { return isConstrs(); }

  public boolean isSimSet() { return isSimulation(); }
  public boolean isSimulationSet() { return isSimulation(); }
  public boolean isSimulationSource() { return isSimulation(); }
  public boolean isSimulationSources() { return isSimulation(); }
  public boolean isSimulationType() { return isSimulation(); }

  public boolean isBlockSet() { return isBlockSrcs(); }
  public boolean isBlockDesignSet() { return isBlockSrcs(); }
  public boolean isBlockFileSet() { return isBlockSrcs(); }
  public boolean isBlockSources() { return isBlockSrcs(); }

  /** The utility sets hold scripts and auxiliary constraints. */
  public boolean isUtilSet() { return isUtilitySrcs(); }
  public boolean isAuxConstrSet() { return isUtilitySrcs(); }

  /** Whether the type is not set. */
  /** IP and library sets: the engine has no such set types, so these are never true. */
  public boolean isIpSrcs() { return false; }
  public boolean isLibrarySrcs() { return false; }

  public boolean isUnset() { return getUnknown() == this; }

  /** Whether sets of the type are named after their type (sources_1, constrs_1, sim_1). */
  public boolean isNamedByType() { return isDesignSrcs() || isConstrs() || isSimulation(); }

  public boolean supportsGlobalInclude() { return isDesignSrcs() || isSimulation(); }
  public boolean supportsTopModule() { return isDesignSrcs() || isSimulation() || isBlockSrcs(); }
}
