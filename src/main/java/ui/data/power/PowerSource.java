/*
 * Declares what a power data source provides to the UI. That includes a title and description,
 * reset and refresh, and power and rate lookups keyed by name, cell, row, column, slot or
 * DeviceInfo. It also has many display queries, several taking a boolean table argument so one
 * implementation can answer differently for each value. It nests the PowerSetting, PowerSettings
 * and PowerOption views it returns, and the PowerParameter value class. The only native wrapper it
 * exposes is PowerCmdsVector, through getTupleVector.
 */
package ui.data.power;

import java.awt.Color;
import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.common.filter.StringList;
import ui.data.device.oracle.DeviceInfo;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.project.ProjectManager;

public interface PowerSource {

   void setTitle(String title);

   String getTitle();

   void reset();

   boolean isSupported(String filter);

   ArrayList<String> listNames();

   float getFloatValue(String name, int objId);

   float getPowerOf(CellInstance cell, int col);

   boolean isEnabled();

   boolean isVisible();

   String getDescription();

   float getRowPower(int col);

   float getComponentPower(DeviceInfo component);

   void refresh();

   String describeComponent(Design design, DeviceInfo component);

   boolean isComponentActive(DeviceInfo component);

   float getComponentRate(DeviceInfo component);

   Resource2 getIcon(int sz);

   String getColumnName(int slc);

   String getRowName(int slc);

   PowerSetting findSetting(String setting);

   int getSettingCount();

   PowerSettings getSettings();

   int getIntSetting(boolean table);

   float getMinPower(boolean table);

   float getMaxPower(boolean table);

   boolean isTotalShown(boolean table);

   boolean isDeltaShown(boolean table);

   float getScale(boolean table);

   String getUnitA(boolean table);

   String getUnitB(boolean table);

   String getUnitC(boolean table);

   float getTotalA();

   float getTotalB();

   float getTotalC();

   float getTotalD(boolean table);

   String getNameA(boolean width);

   String getNameB(boolean width);

   String getDefaultA();

   String getDefaultB();

   String getDefaultC();

   boolean isFlagA();

   boolean isFlagB();

   boolean isFlagC();

   String getTextA(boolean table);

   String getTextB(boolean table);

   String getTextC(boolean table);

   boolean isFlagD();

   boolean isFlagE();

   boolean isFlagF();

   int getCountA();

   int getCountB();

   String getHeaderA(int slot);

   String getHeaderB(int slot);

   String getHeaderC(int slot);

   int getCountC();

   String getHeaderD(int slot);

   float getValueA(int slot, boolean table);

   boolean isCellFlag(int type);

   float getCellA(int side);

   float getCellB(int side);

   float getCellC(int side);

   float getCellD(int side);

   float getCellE(int side);

   int getIndexA(int slot, boolean table);

   /**
    * applyLabel, applyScale, applyTitle and applyAmount are the only members given a
    * ProjectManager and a FloorplanSession. Each also takes a String or float to apply, and all
    * but applyLabel take an int index.
    */
   void applyLabel(ProjectManager pm, FloorplanSession session, String label, float value);

   void setFlag(boolean set);

   String getCaption();

   String getLabelA(int slot);

   String getLabelB(int slot);

   String getLabelC(int slot);

   float getRateA(int slot);

   float getRateB(int slot);

   float getRateC(int slot);

   Resource2 getIconA(int slot);

   int getIndexB(int slot);

   ArrayList<PowerOption> listEntries();

   void applyScale(ProjectManager pm, FloorplanSession session, int slot, float value);

   String getLabelD(int slot);

   boolean isCellA(int slot);

   boolean isCellB(int slot);

   float getRateD(int slot);

   float getRateE(int slot);

   void fillRow(StringList slist, int slot);

   void fillColumn(StringList slist, int slot);

   String getLabelE(int slot);

   float getValueB(int slot, boolean table);

   String getTextD(int slot, boolean table);

   String getValueC(int slot, boolean table);

   int getIndexC(int start, boolean ascending);

   Resource2 getIconB(int slot);

   ArrayList<PowerOption> listGroups();

   ArrayList<PowerOption> listSources();

   void applyTitle(ProjectManager pm, FloorplanSession session, int grp, String title);

   void applyAmount(ProjectManager pm, FloorplanSession session, int slot, float amount);

   /**
    * Returns a PowerCmdsVector. Its createIter yields null when the native side has no iterator,
    * so a caller must check for null before walking the tuples.
    */
   PowerCmdsVector getTupleVector();

   float getBudgetPower(int row);

   int getCategoryIndex(int row, boolean table);

   float getDynamicPower(int row);

   String getPowerUnit(boolean table);

   float getStaticPower(int row);

   int getSupplyCount();

   String getSupplyName(int row);

   String getTreePowerUnit(boolean table);

   String getValueUnit(boolean table);

   float getVoltage(int row, boolean table);

   String getVoltageUnit(boolean table);

   boolean hasEnabledSupply();

   boolean isAltFormat();

   boolean isPowerFractional();

   boolean isSiPrefixUsed();

   boolean isSupplyEnabled(int row);

   boolean isVoltageFractional();

   void prepareRows(boolean table);

   /**
    * A setting carries an int id, a Color and a Resource2; findSetting returns one for a String,
    * and getSettingCount gives a count.
    */
   public static interface PowerSetting {

      public int getId();

      public Color getColor();

      public Resource2 getResource();

   }

   /**
    * Most members are int or int[] getters that take no arguments. The boolean queries take either
    * a slot or an offset, as their parameter names show.
    */
   public static interface PowerSettings {

      public int getWidthA();

      public int getWidthB();

      public int getOffsetA();

      public int getOffsetB();

      public int[] getIndexesA();

      public int getSlotA();

      public int getSlotB();

      public int getSlotC();

      public int getSlotD();

      public int getSlotE();

      public int getSlotF();

      public int getSlotG();

      public int getSlotH();

      public int getSlotI();

      public int getSlotJ();

      public int[] getIndexesB();

      public int getSlotK();

      public int getSlotL();

      public int getSlotM();

      public int getSlotN();

      public int getSlotO();

      public int getSlotP();

      public int[] getIndexesC();

      public int[] getIndexesD();

      public boolean isBlockA(int slot);

      public boolean isBlockB(int slot);

      public int getTotal();

      public Color getBlockColor(int slot);

      public boolean isBlockC(int slot);

      public boolean isBlockD(int slot);

      public int getBlockCount(int offset);

      public boolean isBlockE(int offset);

      public boolean isBlockF(int offset);

      public int[] getIndexesE();

      public boolean isBlockG(int slot);

      public boolean isBlockH(int offset);

      public boolean isBlockI(int offset);

      public int[] getIndexesF();

      public boolean isGrouped(int slot);

      public boolean isHidden(int slot);

      public boolean isMultiColumn(int slot);

      public int[] getFilteredColumns();
   }

   /**
    * The element type of the lists from listEntries, listGroups and listSources: an int id plus a
    * Resource2.
    */
   public static interface PowerOption {

      public int getId();

      public Resource2 getResource();

   }

   /**
    * Because it is declared inside an interface, this class is implicitly public and static, so it
    * is created without any PowerSource instance. It has no setters, so its values never change
    * after construction.
    */
   public class PowerParameter {

      public static enum ParamKind {

         ACTIVITY_RATE, ENV_SETTING, VOLTAGE, DESIGN_POWER_BUDGET,
         DEFAULT_ACTIVITY_RATE, TOGGLE_RATE, SWITCHING_ACTIVITY,
         SWITCHING_ACTIVITY_RESETS;

         /**
          * Takes the exact constant name, as in "VOLTAGE". Any other name throws
          * IllegalArgumentException, and null throws NullPointerException.
          */
         public static ParamKind fromName(String name) {
            return Enum.valueOf(ParamKind.class, name);
         }
      }

      /**
       * Each constructor fills only some fields, and the rest keep Java defaults: 0 for id, value
       * and extra, and null for text and m_name.
       */
      private int id;

      private float value;

      private float extra;

      private String text;

      private ParamKind paramKind;

      private String m_name;

      public PowerParameter(int id, float value, ParamKind paramKind) {
         this.id = id;
         this.value = value;
         this.paramKind = paramKind;
      }

      public PowerParameter(int id, String text, ParamKind paramKind) {
         this.id = id;
         this.text = text;
         this.paramKind = paramKind;
      }

      /**
       * For example, new PowerParameter("core", 1.2f, ParamKind.VOLTAGE) gives getId 0, getText
       * null, getValue 1.2 and isVoltage true.
       */
      public PowerParameter(String name, float value, ParamKind paramKind) {
         this.m_name = name;
         this.value = value;
         this.paramKind = paramKind;
      }

      /**
       * Only this constructor sets extra; with the other constructors getExtra stays 0.
       */
      public PowerParameter(String name, float value, float extra, ParamKind paramKind) {
         this.m_name = name;
         this.value = value;
         this.extra = extra;
         this.paramKind = paramKind;
      }

      public int getId() {
         return id;
      }

      public float getValue() {
         return value;
      }

      public float getExtra() {
         return extra;
      }

      public String getText() {
         return text;
      }

      public String getName() {
         return m_name;
      }

      /**
       * Each predicate tests paramKind. ACTIVITY_RATE has no predicate, so a parameter of that
       * kind answers false to all seven.
       */
      public boolean isEnvSetting() {
         return paramKind == ParamKind.ENV_SETTING;
      }

      public boolean isVoltage() {
         return paramKind == ParamKind.VOLTAGE;
      }

      public boolean isDefaultActivityRate() {
         return paramKind == ParamKind.DEFAULT_ACTIVITY_RATE;
      }

      public boolean isToggleRate() {
         return paramKind == ParamKind.TOGGLE_RATE;
      }

      public boolean isSwitchingActivity() {
         return paramKind == ParamKind.SWITCHING_ACTIVITY;
      }

      public boolean isSwitchingActivityResets() {
         return paramKind == ParamKind.SWITCHING_ACTIVITY_RESETS;
      }

      public boolean isDesignPowerBudget() {
         return paramKind == ParamKind.DESIGN_POWER_BUDGET;
      }

   }
}
