package ui.pdm.gui;

import java.awt.Color;

import javax.swing.ToolTipManager;

import ui.utils.AppEnvironment;

/**
 * Static constants used for the PDM: strings and numbers used in the application.
 */
public class PdmConstants {

   /** Key of the flag that tells whether the project is in PDM mode */
   public static final String PDM_MODE_KEY = "isPdmMode";

   /** Identifies a panel of type either Wizard or Report section */
   public enum PanelKind {
      // CHECKSTYLE:OFF
      WIZARD, REPORT_SECTION_PANEL;
      // CHECKSTYLE:ON

      public static PanelKind fromString(String kind) {
         // Enum.valueOf matches names exactly and case-sensitively: "wizard" throws
         // IllegalArgumentException, and a null kind throws NullPointerException.
         return PanelKind.valueOf(PanelKind.class, kind);
      }
   }


   /** The application title */
   public static final String APP_TITLE = "Power Design Manager";

   /** The application short name */
   public static final String APP_SHORT_NAME = "PDM";

   /** An action for creating a new project */
   public static final String NEW_PROJECT_ACTION = "New Project";

   /** Displayed when creating a new project */
   public static final String CREATING_PROJECT_MESSAGE = "Creating project...";

   /** An action for opening a Project */
   public static final String OPEN_PROJECT_ACTION = "Open Project";

   /** Displayed when opening a project */
   public static final String OPENING_PROJECT_MESSAGE = "Opening project...";

   /** An action for saving a Project */
   public static final String SAVE_PROJECT_ACTION = "Save Project";

   /** Displayed when saving a project */
   public static final String SAVING_PROJECT_MESSAGE = "Saving project...";

   /** An action for saving a Project as new file */
   public static final String SAVE_AS_PROJECT_ACTION = "Save As Project";

   /** An action for closing a Project */
   public static final String CLOSE_PROJECT_ACTION = "Close Project";

   /** Displayed when closing the project */
   public static final String CLOSING_PROJECT_MESSAGE = "Closing project";

   /** An action for importing a XPE file */
   public static final String IMPORT_XPE_ACTION = "Import XPE File";

   /** An action for incremental calculation */
   public static final String INCREMENTAL_CALCULATE_ACTION = "Incremental-Calculate";

   /** An action for clearing all the highlights */
   public static final String CLEAR_HIGHLIGHTS_ACTION = "Clear Highlights";

   /** Action name for 'Refresh' */
   public static final String REFRESH_ACTION = "Refresh";

   /** Displayed while refreshing */
   public static final String REFRESHING_MESSAGE = "Refreshing...";

   /** An action that will update the selected part for the design */
   public static final String UPDATE_PART_ACTION = "Update Part";

   /** Displayed while updating the part */
   public static final String UPDATING_PART_MESSAGE = "Updating part...";

   /**
    * Title of the project summary view.
    */
   public static final String PROJECT_SUMMARY_TITLE = "Project Summary";


   /** Part label */
   public static final String PART_TITLE = "Part";

   /** Title for combobox to select a part for Vivado */
   public static final String SELECT_VIVADO_PART_TITLE = "Select Vivado Part";

   /** Title for combobox to select a part for Titan */
   public static final String SELECT_TITAN_PART_TITLE = "Select Titan Part";

   /** Title for adding Plot Area */
   public static final String ADD_CHART_ACTION = "Add Chart";

   /** Id for adding Plot Area */
   public static final String ADD_CHART_ID = "ADD_CHART";

   /**
    * Default for numeric preferences
    */
   public static final int DEFAULT_ZERO = 0;
   /**
    * Minimum value for zero
    */
   public static final int MIN_ZERO = 0;
   /** Maximum value for percent maximum */
   public static final int MAX_PERCENT = 100;
   /**
    * Default precision
    */
   public static final int DEFAULT_PRECISION = 3;
   /**
    * Unit step for certain spinners
    */
   public static final int UNIT_STEP = 1;
   /**
    * Number of locations after decimal
    */
   public static final int DEFAULT_DIGITS = 3;

   /**
    * Default row height for tables
    */
   public static final int DEFAULT_ROW_HEIGHT = AppEnvironment.isWindows() ? 13 : 12;

   /**
    * Compact row height for tables
    */
   public static final int DEFAULT_COMPACT_ROW_HEIGHT = AppEnvironment.isWindows() ? 7 : 6;
   /**
    * Default column width for tables
    */
   public static final int COLUMN_WIDTH = 34;

   /**
    * Minimum column width we allow
    */
   public static final int MIN_COLUMN_WIDTH = 40;

   /**
    * Minimum row height we allow
    */
   public static final int MIN_ROW_HEIGHT = 40;

   /**
    * Index for zeroth element in a list or array.
    */
   public static final int FIRST_INDEX = 0;

   /**
    * Index for first element in a list or array.
    */
   public static final int SECOND_INDEX = 1;

   /**
    * Default Window width
    */
   public static final int WINDOW_WIDTH = 800;

   /**
    * Default Window height
    */
   public static final int WINDOW_HEIGHT = 600;
   /**
    * Light gray panel background, with each RGB channel at 245 of 255.
    */
   public static final Color PANEL_BACKGROUND_COLOR =
      new Color(245, 245, 245);
   public static final int ICON_SIZE = 30;
   /**
    * Header text of the identifier column.
    */
   public static final String ID_COLUMN = "ID";
   /**
    * These are full page addresses, used as given. RESOURCES, VIDEO, SEQUENCE and THERMAL share
    * one page and differ only in the '#' fragment that selects a section, so moving that page
    * means editing all four.
    */
   public static final String SOM_EA_PDM_URL =
      "https://www.vendor.example/member/som-ea-pdm.html";

   public static final String ESTIMATION_URL =
      "https://www.vendor.example/products/technology/power/estimation.html";

   public static final String PDM_HOME_URL =
      "https://www.vendor.example/pdm.html";

   public static final String RESOURCES_URL =
      "https://www.vendor.example/products/technology/power.html#resources";

   public static final String REVISION_HISTORY_URL =
      "https://docs.vendor.example/r/en-US/ug1556-power-design-manager/Revision-History";

   public static final String VIDEO_URL =
      "https://www.vendor.example/products/technology/power.html#video";

   public static final String SEQUENCE_URL =
      "https://www.vendor.example/products/technology/power.html#sequence";

   public static final String THERMAL_URL =
      "https://www.vendor.example/products/technology/power.html#thermal";

   public static final String KRIA_URL =
      "https://www.vendor.example/products/som/kria.html";

   public static final String VERSAL_URL =
      "https://www.vendor.example/products/silicon-devices/acap/versal.html";

   /**
    * Tooltip delay in milliseconds, capped at 250. It is read once, when this class loads, so
    * later changes to the shared ToolTipManager are not seen. An initial delay of 750 gives 250,
    * and 100 gives 100.
    */
   public static final int MAX_TOOLTIP_DELAY =
      Math.min(250, ToolTipManager.sharedInstance()
         .getInitialDelay());
}
