/*
 * Chooses image resource paths and icon names for the running product mode by querying
 * AppEnvironment flags on every call. Nothing is cached, so each result follows the environment as
 * it is at call time. Each getter is a fixed priority chain of mode checks ending in a default.
 * Only getSplashPath also depends on the build version and on which images Icons can find.
 * getInstance returns one instance created when the class loads.
 */
package ui.e.icon;

import ui.data.common.BuildUserInfo;
import ui.utils.AppEnvironment;

public class ProductArtwork {
    

    /**
     * Splash base paths. Those reached through the final else of getSplashPath get a version or
     * _versionless suffix; the three returned by the earlier branches are used as is.
     */
    private static final String VIVADO_SPLASH_PATH = "graphics/VivadoSplashScreen";
    private static final String TITAN_SPLASH_PATH = "graphics/TitanSplashScreen";
    private static final String LABTOOLS_SPLASH_PATH = "graphics/LabtoolsSplashScreen";
    private static final String VORPLEX_SPLASH_PATH = "graphics/VorplexSplashScreen";
    private static final String VITIS_ANALYZER_SPLASH_PATH = "graphics/VitisAnalyzerSplashScreen";
    private static final String PDM_SPLASH_PATH = "graphics/PdmSplashScreen";
    private static final String LITE_SPLASH_PATH = "graphics/LiteSplashScreen20151";
    private static final String VSI_SPLASH_PATH = "graphics/VsiSplashScreen";

    private static final String VIVADO_WELCOME_BANNER_PATH = "graphics/VivadoWelcomeBanner20211";
    private static final String VIVADO_WELCOME_RIGHT_PATH="graphics/VivadoWelcomeBanner20173_right";
    
    private static final String LABTOOLS_WELCOME_BANNER_PATH = "graphics/LabtoolsWelcomeBanner20151";
    private static final String LITE_WELCOME_BANNER_PATH = "graphics/LiteWelcomeBanner20151";
    private static final String VITIS_WELCOME_GRAPHICS_PATH = "graphics/VitisAnalyzerWelcomeGraphics";
    private static final String VITIS_WELCOME_TEXT_PATH = "graphics/VitisAnalyzerWelcomeText";
    private static final String XILINX_VITIS_LOGO_PATH = "graphics/xilinx_vitis_logo";
    private static final String PDM_WELCOME_GRAPHICS_PATH = "graphics/PdmWelcomeGraphics";
    /**
     * This constant, the one two lines below, and the default right-side banner constant above all
     * hold the same string. getWelcomeSidePath therefore yields a different image only in the
     * analyzer mode.
     */
    private static final String VIVADO_WELCOME_RIGHT_ALT_PATH="graphics/VivadoWelcomeBanner20173_right";
    private static final String PDM_WELCOME_TEXT_PATH = "graphics/PdmWelcomeText";
    private static final String TITAN_WELCOME_BANNER_PATH = "graphics/TitanWelcomeBanner";
    private static final String VIVADO_WELCOME_RIGHT_ALT_PATH2="graphics/VivadoWelcomeBanner20173_right";
    private static final String TITAN_WELCOME_TEXT_PATH = "graphics/TitanWelcomeText";

    private static final String VIVADO_LOGO32_NAME = "vivado_logo32";
    private static final String TITAN_LOGO32_NAME = "titan_logo32";

    private static final String WIZARD_VIVADO2021_PATH = "graphics/Wizard_Graphic_vivado2021_1";
    private static final String WIZARD_VIVADO2017_BOTTOM_PATH = "graphics/Wizard_Graphic_vivado2017_1_bottom";
    private static final String WIZARD_LABTOOLS2015_PATH = "graphics/Wizard_Graphic_labtools2015_1";
    private static final String PDM_WIZARD_PATH = "graphics/PdmWizardGraphic";
    private static final String TITAN_WIZARD_PATH = "graphics/TitanWizardGraphic";

    private static final String VIVADO_LOGO64_NAME = "vivado_logo64";
    private static final String VIVADO_LOGO48_NAME = "vivado_logo48";
    /**
     * Holds the same string as the first 32-pixel default logo constant. getLogo32Name falls back
     * to this one, and getCoreLogo32Name to the other.
     */
    private static final String VIVADO_LOGO32_DEFAULT_NAME = "vivado_logo32";
    private static final String VIVADO_LOGO16_NAME = "vivado_logo16";

    private static final String TITAN_LOGO64_NAME = "titan_logo64";
    private static final String TITAN_LOGO48_NAME = "titan_logo48";
    private static final String TITAN_LOGO32_DEFAULT_NAME = "titan_logo32";
    private static final String TITAN_LOGO16_NAME = "titan_logo16";

    private static final String VITIS_LOGO64_NAME = "vitis_logo64";
    private static final String VITIS_LOGO48_NAME = "vitis_logo48";
    private static final String VITIS_LOGO32_NAME = "vitis_logo32";
    private static final String VITIS_LOGO16_NAME = "vitis_logo16";

    private static final String PDM_LOGO64_NAME = "pdm_logo64";
    private static final String PDM_LOGO48_NAME = "pdm_logo48";
    private static final String PDM_LOGO32_NAME = "pdm_logo32";
    private static final String PDM_LOGO16_NAME = "pdm_logo16";

    private static final String VSI_LOGO64_NAME = "vsi_logo64";
    private static final String VSI_LOGO48_NAME = "vsi_logo48";
    private static final String VSI_LOGO32_NAME = "vsi_logo32";
    private static final String VSI_LOGO16_NAME = "vsi_logo16";

    private static final String TITAN_PROJECT_NAME = "titan_project";
    private static final String VIVADO_PROJECT_NAME = "vivado_project";

    private static final String VIVADO_PINPLAN_NAME = "vivado_pinplan2rtl";
    private static final String VIVADO_PROJECTFILE_NAME = "vivado_Projectfile";

    /**
     * Created eagerly when the class loads; the protected constructor still allows subclasses.
     */
    private static ProductArtwork INSTANCE = new ProductArtwork();

    public static ProductArtwork getInstance() {
        return INSTANCE;
    }

    /**
     * At least one part must be a String for this to return a String, so the parts are joined as
     * text: a major of 3 and a minor of 2 give "32", not 5.
     */
    public static String getVersion(){
        BuildUserInfo bInfo = AppEnvironment.getProject();
        return bInfo.getMajor()+bInfo.getMinor();
    }
    
    /**
     * The order of the checks matters: the BBA check wins over system-view mode, which wins over
     * the third check. Only the final branch gets a version suffix.
     */
    public String getSplashPath() {
        if (AppEnvironment.isBbaEnabled()) {
            return LITE_SPLASH_PATH;
        } else if (AppEnvironment.isSystemViewMode()) {
            return VSI_SPLASH_PATH;
        } else if (AppEnvironment.isVorplex()) {
            return VORPLEX_SPLASH_PATH;
        } else {
            // Within the fallback, lab mode beats the analyzer check, which beats PDM, then the
            // fourth mode check, with the default splash last.
            String mode = AppEnvironment.isVivadoLab() ? LABTOOLS_SPLASH_PATH
                    : (AppEnvironment.isVitisAnalyzer() ? VITIS_ANALYZER_SPLASH_PATH
                            : (AppEnvironment.isPdmMode() ? PDM_SPLASH_PATH : (AppEnvironment.isTitan() ? TITAN_SPLASH_PATH: VIVADO_SPLASH_PATH)));
            // Example: with base graphics/PdmSplashScreen and version 32, this tries
            // graphics/PdmSplashScreen32. If Icons.findImage returns null for that,
            // graphics/PdmSplashScreen_versionless is used instead.
            String versionedMode = mode +  getVersion();
            if(Icons.findImage(versionedMode) != null) {
                mode = versionedMode;
            } else {
                mode = mode + "_versionless";
            }
            return mode;
        }
    }

    /**
     * Unlike the splash chain, lab mode is checked before BBA here. System-view mode is not
     * checked, so it gets the default banner.
     */
    public String getWelcomeBannerPath() {
        String mode = AppEnvironment.isVivadoLab() ? LABTOOLS_WELCOME_BANNER_PATH
                : (AppEnvironment.isBbaEnabled() ? LITE_WELCOME_BANNER_PATH :
                (AppEnvironment.isVitisAnalyzer() ? VITIS_WELCOME_GRAPHICS_PATH 
                    : (AppEnvironment.isPdmMode() ? PDM_WELCOME_GRAPHICS_PATH : (AppEnvironment.isTitan() ? TITAN_WELCOME_BANNER_PATH : VIVADO_WELCOME_BANNER_PATH))));
        return mode;
    }

    public String getWelcomeSidePath() {
        String mode = AppEnvironment.isVitisAnalyzer() ? XILINX_VITIS_LOGO_PATH : (AppEnvironment.isPdmMode() ? VIVADO_WELCOME_RIGHT_ALT_PATH : (AppEnvironment.isTitan() ? VIVADO_WELCOME_RIGHT_ALT_PATH2 : VIVADO_WELCOME_RIGHT_PATH));
        return mode;
    }
    
    /**
     * There is no separate default branch: when neither the PDM check nor the fourth mode check
     * holds, the analyzer welcome text is returned.
     */
    public String getWelcomeTextPath() {
        String mode =  AppEnvironment.isPdmMode() ?  PDM_WELCOME_TEXT_PATH : (AppEnvironment.isTitan() ? TITAN_WELCOME_TEXT_PATH : VITIS_WELCOME_TEXT_PATH);
        return mode;
    }
    
    
 
    /**
     * The four logo-name getters share one chain: system view, analyzer, PDM, the fourth mode
     * check, then the default. Changing one without the others gives mismatched icon sizes for a
     * mode.
     */
    public String getLogo64Name() {
        String name = 
                 AppEnvironment.isSystemViewMode() ? VSI_LOGO64_NAME 
                         : (AppEnvironment.isVitisAnalyzer() ? VITIS_LOGO64_NAME 
                             : (AppEnvironment.isPdmMode() ? PDM_LOGO64_NAME : (AppEnvironment.isTitan() ? TITAN_LOGO64_NAME : VIVADO_LOGO64_NAME)));
        return name;
    }
    public  String getLogo48Name() {
        String name =  AppEnvironment.isSystemViewMode() ? VSI_LOGO48_NAME
                : (AppEnvironment.isVitisAnalyzer() ? VITIS_LOGO48_NAME 
                    : (AppEnvironment.isPdmMode() ? PDM_LOGO48_NAME : (AppEnvironment.isTitan() ? TITAN_LOGO48_NAME : VIVADO_LOGO48_NAME)));
        return name;
    }
    public  String getLogo32Name() {
        String name =  AppEnvironment.isSystemViewMode() ? VSI_LOGO32_NAME
                : (AppEnvironment.isVitisAnalyzer() ? VITIS_LOGO32_NAME :(AppEnvironment.isPdmMode() ? PDM_LOGO32_NAME : (AppEnvironment.isTitan() ? TITAN_LOGO32_NAME :VIVADO_LOGO32_DEFAULT_NAME )));
        return name;
    }
    public  String getLogo16Name() {
        String name =  AppEnvironment.isSystemViewMode() ? VSI_LOGO16_NAME
                : (AppEnvironment.isVitisAnalyzer() ? VITIS_LOGO16_NAME  : (AppEnvironment.isPdmMode() ? PDM_LOGO16_NAME : (AppEnvironment.isTitan() ? TITAN_LOGO16_NAME : VIVADO_LOGO16_NAME)));
        return name;
    }
    
    
    /**
     * Only the fourth mode check matters here; every other mode gets the default project name.
     */
    public String getProjectName(){
        String name = AppEnvironment.isTitan() ? TITAN_PROJECT_NAME : VIVADO_PROJECT_NAME;
        return name;
    }
    
   
    /**
     * Same as getLogo32Name without the system-view and analyzer checks, so those modes get the
     * PDM or default core logo.
     */
    public String getCoreLogo32Name() {
        String name =  AppEnvironment.isPdmMode() ? PDM_LOGO32_NAME : (AppEnvironment.isTitan() ? TITAN_LOGO32_NAME : VIVADO_LOGO32_NAME);
        return name;
    }
    
    /**
     * Lab mode comes first, then PDM, then the fourth mode check. The bottom graphic below is the
     * same in every mode.
     */
    public String getWizardGraphicPath() {
        String name =  AppEnvironment.isVivadoLab() ? WIZARD_LABTOOLS2015_PATH
                : (AppEnvironment.isPdmMode() ? PDM_WIZARD_PATH : ( AppEnvironment.isTitan() ? TITAN_WIZARD_PATH :  WIZARD_VIVADO2021_PATH));
        return name;
    }
  
    /**
     * Does not depend on the mode, and neither do the project-file and pin-plan names below.
     */
    public String getWizardBottomPath(){    
        return WIZARD_VIVADO2017_BOTTOM_PATH;
    }
    
    public String getProjectFileName(){
        return VIVADO_PROJECTFILE_NAME;
    }

    public String getPinplanName() {
        return VIVADO_PINPLAN_NAME;
    }

    /**
     * Protected so outside code goes through getInstance, while subclasses can still be made.
     */
    protected ProductArtwork() {}
}
