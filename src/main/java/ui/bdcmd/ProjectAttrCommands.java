/*
 * Routes attribute reads and writes for a design to the native propertyi bindings. Every setter,
 * and clearAttr, returns without effect for a null design. Otherwise it calls
 * CommandExecutor.beforeDesignCommand and passes the planner's pointer, the target's type, the
 * name, the value and the source info pointer. The getters skip beforeDesignCommand, pass the
 * project and design pointers instead, and let the native call fill a fresh AttrMap.
 */
package ui.bdcmd;

import ui.data.common.AttrMap;
import ui.data.common.AttrTarget;
import ui.data.common.SourceInfo;
import ui.data.common.lists.ConstraintList;
import ui.data.common.lists.DoubleList;
import ui.data.common.lists.GadgetSettings;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.propertyi;
import ui.project.Design;

public class ProjectAttrCommands {

  /**
   * Removes the named attribute; unlike the setters, it takes no source info.
   */
  public static void clearAttr(Design design, AttrTarget target, String name) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.clearAttr(design.getPlanner().getPointer(), target.getTargetType(), name);
  }

  /**
   * A null target or sourceInfo throws NullPointerException, since both are dereferenced after the
   * design check; the same holds for every setter below.
   */
  public static void setBoolAttr(Design design, AttrTarget target, String name, boolean value, SourceInfo sourceInfo) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.setBoolAttr(design.getPlanner().getPointer(), target.getTargetType(), name, value, sourceInfo.getPointer());
  }

  public static void setIntAttr(Design design, AttrTarget target, String name, int value, SourceInfo sourceInfo) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.setIntAttr(design.getPlanner().getPointer(), target.getTargetType(), name, value, sourceInfo.getPointer());
  }

  public static void setDoubleAttr(Design design, AttrTarget target, String name, double value, SourceInfo sourceInfo) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.setDoubleAttr(design.getPlanner().getPointer(), target.getTargetType(), name, value, sourceInfo.getPointer());
  }

  public static void setStrAttr(Design design, AttrTarget target, String name, String value, SourceInfo sourceInfo) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.setStrAttr(design.getPlanner().getPointer(), target.getTargetType(), name, value, sourceInfo.getPointer());
  }

  /**
   * List values go across as the pointer of their ConstraintList, DoubleList or GadgetSettings
   * wrapper, so a null list throws NullPointerException.
   */
  public static void setIntListAttr(Design design, AttrTarget target, String name, ConstraintList value, SourceInfo sourceInfo) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.setIntListAttr(design.getPlanner().getPointer(), target.getTargetType(), name, value.getPointer(), sourceInfo.getPointer());
  }

  public static void setDoubleListAttr(Design design, AttrTarget target, String name, DoubleList value, SourceInfo sourceInfo) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.setDoubleListAttr(design.getPlanner().getPointer(), target.getTargetType(), name, value.getPointer(), sourceInfo.getPointer());
  }

  public static void setStrListAttr(Design design, AttrTarget target, String name, GadgetSettings value, SourceInfo sourceInfo) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.setStrListAttr(design.getPlanner().getPointer(), target.getTargetType(), name, value.getPointer(), sourceInfo.getPointer());
  }

  /**
   * Hex, binary and enum values are passed through as the given strings, unchanged by this class.
   */
  public static void setHexAttr(Design design, AttrTarget target, String name, String value, SourceInfo sourceInfo) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.setHexAttr(design.getPlanner().getPointer(), target.getTargetType(), name, value, sourceInfo.getPointer());
  }

  public static void setBinaryAttr(Design design, AttrTarget target, String name, String value, SourceInfo sourceInfo) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.setBinaryAttr(design.getPlanner().getPointer(), target.getTargetType(), name, value, sourceInfo.getPointer());
  }

  public static void setEnumAttr(Design design, AttrTarget target, String name, String value, SourceInfo sourceInfo) {
    if (design == null) {
      return;
    }
    CommandExecutor.beforeDesignCommand(design);
    propertyi.setEnumAttr(design.getPlanner().getPointer(), target.getTargetType(), name, value, sourceInfo.getPointer());
  }

  /**
   * With a null design, the returned AttrMap is the newly constructed one, untouched by any native
   * call.
   */
  public static AttrMap getAttrs(Design design, AttrTarget target) {
    AttrMap result = new AttrMap();
    if (design != null) {
      propertyi.getAttrs(design.getProject().getPointer(), design.getPointer(), target.getTargetType(), result.getPointer());
    }
    return result;
  }

  /**
   * Same as getAttrs but asks for one attribute by name; the result is still an AttrMap.
   */
  public static AttrMap getAttr(Design design, AttrTarget target, String name) {
    AttrMap result = new AttrMap();
    if (design != null) {
      propertyi.getAttr(design.getProject().getPointer(), design.getPointer(), target.getTargetType(), name, result.getPointer());
    }
    return result;
  }
}
