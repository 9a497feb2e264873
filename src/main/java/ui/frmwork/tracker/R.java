package ui.frmwork.tracker;

import java.util.Arrays;
import java.util.List;

public class R
{
    public final static String APP_TITLE = "Northwind Test Tracker";
    public final static String RETRIEVING_MESSAGE = "Retrieving files. Please wait...";
    public final static String HTML_INDENT = "<br>&nbsp;&nbsp;&nbsp;";

    /**
    * Useful regression info patterns
    */
    public final static String STATUS_TIME = "STATUS: TIME";
    public final static String STATUS_FAIL = "STATUS: FAIL";
    public final static String STATUS_EXFL = "STATUS: EXFL";
    public final static String STATUS_UNPS = "STATUS: UNPS";
    public final static String STATUS_PASS = "STATUS: PASS";
    public final static String RESULT      = "RESULT";
    public final static String OUTPUT      = "OUTPUT";
    public final static String STDERR      = "STDERR";
    public final static String DEBUG_FOLDER = "debug";
    public final static String JAVA_EXT = "java";
    public final static String LOG_EXT = "log";
    public final static String PNG_EXT = "png";
    public final static String SW_BUILD_HEADER = "**** SW Build";
    public static final String RESULT_FILE_LNX64    = "TEST_WORK_lnx64.RESULT"     ;
    public static final String HS_ERR_PREFIX   = "hs_err_pid";
    public static final String VIVADO_LOG = "vivado.log";
    
    public static final String CUSTOMER_GUI_RESULT_FILE = "TEST_WORK_customer_gui_lnx64.RESULT";
    public static final String INTERNAL_GUI_RESULT_FILE = "TEST_WORK_internal_gui_lnx64.RESULT";    
    
    public static final String TESTINFO_YML = "testinfo.yml";
    
    public static final String INTERNAL_GUI_YML = "TEST_WORK_internal_gui_lnx64.yml";
    public static final String CUSTOMER_GUI_YML = "TEST_WORK_customer_gui_lnx64.yml";    
    
    public static final String PATH_PREFIX = "PATH: ";

    public static final String LOCAL = "Local";

    // error patterns    
    public final static String MUTEX_LOCK             = "mutex lock"                ;
    public final static String MUTEX_UNLOCK             = "mutex_unlock"              ;
    public final static String NO_SUCH_FIELD_ERROR    = "java.lang.NoSuchFieldError";
    public final static String BOOST_LOCK_ERROR       = "boost::lock_error"         ;
    public final static String ERROR_COPYING          = "error copying"             ;
    public final static String UNZIP_ERROR            = "unzip:  cannot find or open";
    public final static String XVFB_ERROR             = "Error no Xvfb display available";
    public final static String EXCEPTION              = "Exception";
    
    public final static String OWNER                 = "OWNER"                ;
    public final static String VISIBILITY            = "VISIBILITY"           ;
    public final static String PRECOMMIT             = "PRECOMMIT"            ;
    public final static String SDX_GUI               = "SDX_GUI"            ;    
    public final static String PRECOMMIT_LABEL       = "Precommit"            ;    
    public final static String LEVEL                 = "LEVEL"                ;
    public final static String STATUS_FIELD          = "STATUS"               ;
    public final static String FAIL                  = "FAIL"                 ;
    public final static String MEMORY                = "MEMORY"               ;
    public final static String CR_COMMENT_SPACED     = "# CR"                 ;
    public final static String CR_COMMENT            = "#CR"                  ;
    public final static String TAGS                  = "TAGS"                 ;
    public final static String GUI                   = "GUI"                 ;    
    
    public final static String DESCRIPTION           = "DESCRIPTION" ;
    public final static String DISABLED              = "DISABLED" ;
    
    /**
    * Useful internal info patterns (aggregate)
    */
    public final static String ROBOT_ERROR_ILLEGAL_STATE  = "IllegalStateException: ERROR: Robot Error "    ;
    public final static String ELAPSED_TIME           = "Elapsed time"                               ;
    public final static String WRAPPER_PEAK_COUNT     = "Wrapper peak count"                         ;
    public final static String TOP_OFFENDERS          = "Top offenders"                              ;
    public final static String GUI_PEAK_MEMORY        = "GUI peak memory usage"                      ;
    public final static String ENGINE_MEMORY          = "Engine memory usage"                        ;

    /**
    * Useful internal info patterns (separate)
    */
    public final static String ROBOT_ERROR                = "ERROR: Robot Error "                         ;
    public final static String TCL_ERROR_MESSAGE          = "Tcl Error Message"                           ;
    public final static String COMMAND_FAILED             = "CommandFailedException"                      ;
    public final static String ROBOT_ERROR_PREVIOUS_FAILED = "ERROR: Robot Error Previous Steps Failed"   ;
    public final static String STATUS_CODE_MINUS_ONE      = "status code -1"                              ;
    public final static String HOPTIONPANE_ERROR          = "HOptionPane Error"                           ;
    public final static String ROBOT_ERROR_HANG           = "ERROR: Robot Error Hang encountered"         ;
    public final static String ROBOT_ERROR_DIALOGS        = "ERROR: Robot Error Exceeded the number of unexpected dismissed dialogs";
    public final static String FORCE_EXIT                 = "Force Exit"                                  ;
    public final static String EXIT_TCL_STATUS_ZERO       = "Exiting (tcl) Vivado with a status code 0"   ;

    public final static String EXIT_STATUS_ZERO           = "Exiting Vivado with a status code 0";

    public final static String GUI_REGRESSION_PATH = "regression/gui/";
    
    public final static String[] YEARS = new String[] { "2021", "2022" };

    public final static String VIVADO_IES_PATH = "/proj/xsjdent/Gui_Results_Database/HEAD/IEs/vivado";
    public final static String SDX_IES_PATH    = "/proj/xsjdent/Gui_Results_Database/HEAD/IEs/sdx"   ;
    public final static String NIGHTLY_BUILDS_PATH    = "/proj/rdi-xco/scratch/builds/HEAD/nightly"   ;
    
    public final static List<String> TIME_RANGE_OPTIONS = Arrays.asList("The Past Day"      ,
      "The Past Two Days"    ,                                                            
      "The Past Three Days"  ,                                                            
      "The Past Week"        ,                                                            
      "The Past Two Weeks"   ,                                                            
      "All Available"        );  
    
    public final static List<String> RESOURCE_RANGE_OPTIONS = Arrays.asList("PAResourceAtoD",
      "PAResourceEtoH",
      "PAResourceItoN",
      "PAresourceOtoP",
      "PAResourceQtoS",
      "PAResourceTtoZ");

    public static final String[] TOOLTIP_KEYWORDS         = (("Error:addColumnInfo:ColumnInfo:Titled:HPanel:HTitledBorder:HPartialLineBorder:DESCRIPTION:description:descr:getBorderedHPanel:getBorderedPanel:HMultilinePanel:createMultiLinePanel:addText:addInfo:findByKey:addWarning:addTitle:Folder:File:tip =:tip +=").split(":"));
    public static final String[] DATABASE_ROOTS           = new String[] {  "/proj/xsjdent/Gui_Results_Database/HEAD/IEs"} ;
}
