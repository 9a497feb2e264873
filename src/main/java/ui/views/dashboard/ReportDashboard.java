/*
 * Shared vocabulary and helpers for the report dashboard: enums for report types, metrics, run
 * types, view types and run steps, static lists that group metric keys by report, and a color
 * palette handed out to series keys. keysFor maps a report type to the sorted key list its report
 * carries, and reportCommand and reportTypeFromCommand convert between types and command strings.
 * colorFor and nextColor share one static counter, so the color a key gets depends on the order in
 * which keys are first requested across the whole program. The class itself is a JIDE Dashboard
 * that adds a border and resizable columns when it is initialized.
 */
package ui.views.dashboard;

import com.jidesoft.dashboard.Dashboard;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

public class ReportDashboard extends Dashboard 
{
    /**
     * Title passed to the JIDE Dashboard constructor for every instance.
     */
    private static String dashboardName = "Dashboard";
    
    /**
     * Equal to the first palette entry.
     */
    public static Color defaultColor = new Color(0xA8, 0xB4, 0xD8);
    /**
     * The palette holds 21 colors. nextColor and colorAt both cycle through all 21. For example,
     * colorAt(21) returns palette[0].
     */
    private static Color[] palette = new Color[] 
        {
        new Color(0xA8, 0xB4, 0xD8),
        new Color(0xFF, 0xE1, 0x19),
        new Color(0xB5, 0xDA, 0x8F),
        new Color(0x00, 0x82, 0xC8),
        new Color(0xa9, 0xbe, 0x78),
        new Color(0xF5, 0x82, 0x30),
        new Color(0x91, 0x3c, 0xb4),
        new Color(0x47, 0x7E, 0xd4),
        new Color(0xd2, 0xf5, 0x3c),
        new Color(0xf0, 0x64, 0xc8),
        new Color(0x20, 0x9f, 0xa1),    
        new Color(0xfa, 0xbe, 0xbe),
        new Color(0xaa, 0x6e, 0x28),
        new Color(0xe6, 0xbe, 0xff),
        new Color(0x32, 0x96, 0xc8),    
        new Color(0xaa, 0xff, 0xc3),
        new Color(0x80, 0x80, 0x80),
        new Color(0x44, 0x58, 0x79),
        new Color(0x64, 0xc8, 0xf0),
        new Color(0xc3, 0xa0, 0xa0),
        new Color(0xd2, 0x32, 0x96),
        };
        
    /**
     * Position of the next color to hand out. It is shared by all callers of nextColor and
     * colorFor and is never reset.
     */
    private static int colorIndex = 0;

    private static HashMap<String, Color> colorCache = new HashMap<String, Color>();
    /**
     * Gives each key a palette color on its first request and the same color afterwards. For
     * example, if "a" and then "b" are the first keys requested with no earlier nextColor calls,
     * they get palette[0] and palette[1]; asking for "a" again returns palette[0] without moving
     * the counter. Direct nextColor calls in between shift what later new keys receive.
     */
    public static Color colorFor(String key)
    {
        if(colorCache.get(key) == null)
        {
            colorCache.put(key, nextColor());
        }
        return colorCache.get(key);
    }
    
    public static Color backgroundColor()
    {
        return ThemeColors.getPanelBackground();
    }

    public static Color blankColor()
    {
        return Color.white;
    }
    
    public static String includeNewReportsKey = "INCL_NEW_REPORTS";
        
    public enum ReportType
    {
        TIMING("Timing", "timing", "report_timing_summary"),
        POWER("Power", "power", "report_power"),
        UTILIZATION("Utilization", "utilization", "report_utilization"),
        DRC("DRC", "drc", "report_drc"),
        METHODOLOGY("Methodology", "methodology", "report_methodology"),
        ;       
        
        /**
         * Takes the constant name, such as "TIMING", not the display name "Timing". Enum.valueOf
         * throws IllegalArgumentException for an unknown name; fromNameIgnoreCase handles display
         * names.
         */
        public static ReportType parse(String name)
        {
            return ReportType.valueOf(ReportType.class, name);
        }
        
        /**
         * Display name, which toString also returns and which isSameAs compares.
         */
        private String m_name;
        private String key;
        private String reportCommand;
        
        ReportType(String name, String key, String command)
        {
            m_name = name;
            this.key = key;
            this.reportCommand = command;
        }
        
        public String getName()
        {
            return m_name;
        }
        public String getKey()
        {
            return key;
        }
        public String getCommand()
        {
            return reportCommand;
        }
      
        public static List<String> getNames()
        {
            List<String> names = new ArrayList<String>();
            for(ReportType type : ReportType.values())
                names.add(type.getName());
            return names;
        }
        
        /**
         * Matches the display name in any case, so "timing" gives TIMING. Unmatched input,
         * including null, also gives TIMING.
         */
        public static ReportType fromNameIgnoreCase(String name)
        {
            for(ReportType type : ReportType.values())
                if(type.getName().equalsIgnoreCase(name))
                    return type;
            return TIMING;
        }
        
        @Override
        public String toString()
        {
            return m_name;
        }
              
        /**
         * Compares display names rather than identities, so a null argument throws
         * NullPointerException.
         */
        public boolean isSameAs(ReportType type)
        {
            return (toString().equals(type.toString()));
        }
        
    };
    
    public enum MetricType 
    {
        WNS("WNS"),
        WHS("WHS"),
        THS("THS"),
        TNS("TNS"),
        WPWS("WPWS"),
        TPWS("TPWS"),
        WBSS("WBSS"),
        LUT("LUT"),
        LUTRAM("LUTRAM"),
        FF("FF"),
        BRAM("BRAM"),
        URAM("URAM"),
        DSP("DSP"),
        IO("I/O", "io"),
        GT("GT"),
        BUFG("BUFG"),
        MMCM("MMCM"),
        PLL("PLL"),
        PCIE("PCIe"),
        CLOCKS("Clocks"),
        SIGNALS("Signals"),
        LOGIC("Logic"),
        PHASER("PHASER"),
        XADC("XADC"),
        PS7("PS7"),
        PS("PS"),
        TRANSCEIVER("Transceiver"),
        PL_STATIC("PL Static", "pl_static"),
        PS_STATIC("PS Static", "ps_static"),
        GTZ("GTZ"),
        GTP("GTP"),
        GTH("GTH"),
        GTX("GTX"),
        TOTAL_POWER("Total Power", "total_power"),
        INFO("Info"),
        WARNING("Warning"),
        ERROR("Error"),
        CRITICAL_WARNING("Critical Warning", "critical_warning"),
        OPT("Opt Design"),
        PLACE("Place Design"),
        ROUTE("Route Design"),
        POST_PLACE_PHY_OPT("Post-Place Phys Opt Design"),
        ;
        
        /**
         * key is what getKey returns. statKey holds the same text unless the constant gives a
         * second argument, as IO does with "I/O" and "io".
         */
        private String key;
        private String statKey;
        
        public static MetricType parse(String name)
        {
            return MetricType.valueOf(MetricType.class, name);
        }
        
        MetricType(String s)
        {
            key = s;
            statKey = s;
        }
        
        MetricType(String s, String sk)
        {
            key = s;
            statKey = sk;
        }
        
        public String getKey()
        {
            return key;
        }
        
        public static List<String> getKeys()
        {
            List<String> keys = new ArrayList<String>();
            for(MetricType type : MetricType.values())
                keys.add(type.getKey());
            return keys;
        }
        
        public static List<String> getStatisticsKeys()
        {
            List<String> keys = new ArrayList<String>();
            for(MetricType type : MetricType.values())
                keys.add(type.getStatisticsKey());
            return keys;
        }
        
        /**
         * Builds "statistics." plus statKey in lower case, so WNS gives "statistics.wns", IO gives
         * "statistics.io" and TOTAL_POWER gives "statistics.total_power".
         */
        public String getStatisticsKey()
        {
            return "statistics." + statKey.toLowerCase();
        }
        
        /**
         * Matches either the statistics key or the plain key, ignoring case in both. WNS is
         * returned when nothing matches, including for a null key.
         */
        public static MetricType find(String key, boolean isStatKey)
        {
            MetricType type = WNS;
            for(MetricType t : MetricType.values())
            {
                if(isStatKey)
                {
                    if(t.getStatisticsKey().equalsIgnoreCase(key))
                    {
                        type = t;
                        break;
                    }
                }
                else if(t.getKey().equalsIgnoreCase(key))
                {
                    type = t;
                    break;
                }
            }
            return type;
        }
        
    };
    
    /**
     * Chooses the command by display name and gives the same strings that getCommand holds for
     * each of the five types. The type must not be null.
     */
    public static String reportCommand(ReportType type)
    {
        String command = "";
        if(type.isSameAs(ReportType.TIMING))
            command = "report_timing_summary";
        else if(type.isSameAs(ReportType.POWER))
            command = "report_power";
        else if(type.isSameAs(ReportType.UTILIZATION))
            command = "report_utilization";
        else if(type.isSameAs(ReportType.DRC))
            command = "report_drc";
        else if(type.isSameAs(ReportType.METHODOLOGY))
            command = "report_methodology";
        return command;
    }
    
    /**
     * Inverse of reportCommand. It uses an exact, case-sensitive match on the command and returns
     * null for anything else; a null command throws NullPointerException.
     */
    public static ReportType reportTypeFromCommand(String command)
    {
        ReportType type = null;
        if(command.equals("report_timing_summary"))
            type =  ReportType.TIMING;
        else if(command.equals("report_power"))
            type = ReportType.POWER;
        else if(command.equals("report_utilization"))
            type = ReportType.UTILIZATION;
        else if(command.equals("report_drc"))
            type = ReportType.DRC;
        else if(command.equals("report_methodology"))
            type = ReportType.METHODOLOGY;
        return type;
    }
    
    /**
     * "All Stages" expands to the names of six steps in the listed order, without Synth Design;
     * any other string comes back as a one-element list. Both results come from Arrays.asList and
     * cannot grow or shrink, and a null step throws NullPointerException.
     */
    public static List<String> expandSteps(String step)
    {
        List<String> stepKeys = null;
        if(step.equals(ReportDashboard.RunStep.ALL_STEPS.getName()))
            stepKeys = Arrays.asList(
                ReportDashboard.RunStep.OPT_DESIGN.getName(),
                ReportDashboard.RunStep.DESIGN_INITIALIZATION.getName(),
                ReportDashboard.RunStep.PLACE_DESIGN.getName(),
                ReportDashboard.RunStep.PHYS_OPT_DESIGN.getName(),
                ReportDashboard.RunStep.POST_ROUTE_PHYS_OPT_DESIGN.getName(),
                ReportDashboard.RunStep.ROUTE_DESIGN.getName()
                );
        else
            stepKeys = Arrays.asList(step);
        return stepKeys;
    }

    /**
     * Every metric except WPWS and the four flow metrics. A new list is built on each call.
     */
    public static Collection<MetricType> summaryMetrics()
    {
        ArrayList<MetricType> metrics = new ArrayList<MetricType>();
        metrics.add(MetricType.WHS);
        metrics.add(MetricType.WNS);
        metrics.add(MetricType.THS);
        metrics.add(MetricType.TNS);
        metrics.add(MetricType.TPWS);
        metrics.add(MetricType.WBSS);
        metrics.add(MetricType.LUT);
        metrics.add(MetricType.LUTRAM);
        metrics.add(MetricType.FF);
        metrics.add(MetricType.BRAM);
        metrics.add(MetricType.URAM);
        metrics.add(MetricType.DSP);
        metrics.add(MetricType.IO);
        metrics.add(MetricType.GT);
        metrics.add(MetricType.BUFG);
        metrics.add(MetricType.MMCM);
        metrics.add(MetricType.PLL);
        metrics.add(MetricType.PCIE);
        metrics.add(MetricType.CLOCKS);
        metrics.add(MetricType.SIGNALS);
        metrics.add(MetricType.LOGIC);
        metrics.add(MetricType.PHASER);
        metrics.add(MetricType.XADC);
        metrics.add(MetricType.PS7);
        metrics.add(MetricType.PS);
        metrics.add(MetricType.TRANSCEIVER);
        metrics.add(MetricType.PL_STATIC);
        metrics.add(MetricType.PS_STATIC);
        metrics.add(MetricType.GTZ);
        metrics.add(MetricType.GTP);
        metrics.add(MetricType.GTH);
        metrics.add(MetricType.GTX);
        metrics.add(MetricType.TOTAL_POWER);
        metrics.add(MetricType.INFO);
        metrics.add(MetricType.WARNING);
        metrics.add(MetricType.ERROR);
        metrics.add(MetricType.CRITICAL_WARNING);
        return metrics;
    }
    
    /**
     * Compares against getKey exactly and case-sensitively, so "WNS" counts as a summary metric
     * while "wns" does not. Each call rebuilds the list.
     */
    public static boolean isSummaryMetric(String metricKey)
    {
        for(MetricType type : summaryMetrics())
            if(type.getKey().equals(metricKey))
                return true;
        return false;
    }
    
    public static boolean isFlowMetric(String metricKey)
    {
        for(MetricType type : flowMetrics())
            if(type.getKey().equals(metricKey))
                return true;
        return false;
    }
    
    /**
     * The keys of these four metrics equal the names of RunStep values such as "Place Design", so
     * isFlowMetric returns true for those step names.
     */
    public static Collection<MetricType> flowMetrics()
    {
        ArrayList<MetricType> metrics = new ArrayList<MetricType>();
        metrics.add(MetricType.OPT);
        metrics.add(MetricType.PLACE);
        metrics.add(MetricType.ROUTE);
        metrics.add(MetricType.POST_PLACE_PHY_OPT);
        return metrics;
    }
    
    /**
     * Sorting by natural string order yields THS, TNS, TPWS, WBSS, WHS, WNS rather than the
     * insertion order.
     */
    public static ArrayList<String> timingKeys()
    {
        ArrayList<String> timingKeys = new ArrayList<String>();
        timingKeys.add(MetricType.WHS.getKey());
        timingKeys.add(MetricType.WNS.getKey());
        timingKeys.add(MetricType.THS.getKey());
        timingKeys.add(MetricType.TNS.getKey());
        timingKeys.add(MetricType.TPWS.getKey());
        timingKeys.add(MetricType.WBSS.getKey());
        Collections.sort(timingKeys);
        return timingKeys;
    }
    
    /**
     * BRAM, DSP, MMCM, PLL, IO and PCIe also appear in utilizationKeys, so a key on its own does
     * not tell which report it belongs to.
     */
    public static ArrayList<String> powerKeys()
    {
        ArrayList<String> powerKeys = new ArrayList<String>();
        powerKeys.add(MetricType.CLOCKS.getKey());
        powerKeys.add(MetricType.SIGNALS.getKey());
        powerKeys.add(MetricType.LOGIC.getKey());
        powerKeys.add(MetricType.BRAM.getKey());
        powerKeys.add(MetricType.DSP.getKey());
        powerKeys.add(MetricType.PLL.getKey());
        powerKeys.add(MetricType.MMCM.getKey());
        powerKeys.add(MetricType.PHASER.getKey());
        powerKeys.add(MetricType.IO.getKey());
        powerKeys.add(MetricType.PCIE.getKey());
        powerKeys.add(MetricType.XADC.getKey());
        powerKeys.add(MetricType.PS7.getKey());
        powerKeys.add(MetricType.PS.getKey());
        powerKeys.add(MetricType.TRANSCEIVER.getKey());
        powerKeys.add(MetricType.PL_STATIC.getKey());
        powerKeys.add(MetricType.PS_STATIC.getKey());
        powerKeys.add(MetricType.GTX.getKey());
        powerKeys.add(MetricType.GTH.getKey());
        powerKeys.add(MetricType.GTP.getKey());
        powerKeys.add(MetricType.GTZ.getKey());
        powerKeys.add(MetricType.TOTAL_POWER.getKey());
        Collections.sort(powerKeys);
        return powerKeys;
    }
    
    public static ArrayList<String> utilizationKeys()
    {
        ArrayList<String> utilizationKeys = new ArrayList<String>();
        utilizationKeys.add(MetricType.LUT.getKey());
        utilizationKeys.add(MetricType.LUTRAM.getKey());
        utilizationKeys.add(MetricType.FF.getKey());
        utilizationKeys.add(MetricType.BRAM.getKey());
        utilizationKeys.add(MetricType.URAM.getKey());
        utilizationKeys.add(MetricType.DSP.getKey());
        utilizationKeys.add(MetricType.IO.getKey());
        utilizationKeys.add(MetricType.GT.getKey());
        utilizationKeys.add(MetricType.BUFG.getKey());
        utilizationKeys.add(MetricType.MMCM.getKey());
        utilizationKeys.add(MetricType.PLL.getKey());
        utilizationKeys.add(MetricType.PCIE.getKey());
        Collections.sort(utilizationKeys);
        return utilizationKeys;
    }
    
    public static ArrayList<String> drcKeys()
    {
        ArrayList<String> drcKeys = new ArrayList<String>();
        drcKeys.add(MetricType.ERROR.getKey());
        drcKeys.add(MetricType.WARNING.getKey());
        drcKeys.add(MetricType.INFO.getKey());
        drcKeys.add(MetricType.CRITICAL_WARNING.getKey());
        // Sorting yields Critical Warning, Error, Info, Warning.
        Collections.sort(drcKeys);
        return drcKeys;
    }
    
    /**
     * The index must be non-negative. A negative remainder such as -1 % palette.length = -1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Color colorAt(int index)
    {
        return palette[index % palette.length];
    }
    
    public static Color nextColor()
    {
        // The post-increment returns the color at the current index and then advances. The first
        // call gives palette[0], and the 22nd call wraps back to palette[0].
        return palette[colorIndex++ % palette.length];
    }
    
    /**
     * Methodology shares the DRC key list. Each call returns a fresh list, and a type that matches
     * none of the branches gets an empty list.
     */
    public static List<String> keysFor(ReportType type)
    {
        List<String> keys = new ArrayList<String>();
        if(type.isSameAs(ReportType.TIMING))
            keys = ReportDashboard.timingKeys();
        else if(type.isSameAs(ReportType.UTILIZATION))
            keys = ReportDashboard.utilizationKeys();
        else if(type.isSameAs(ReportType.POWER))
            keys = ReportDashboard.powerKeys();
        else if(type.isSameAs(ReportType.DRC) || type.isSameAs(ReportType.METHODOLOGY))
            keys = ReportDashboard.drcKeys();
        return keys;
    }
    
    public enum RunType 
    {
        IMPL("Implementation", "implementation"),
        SYNTH("Synthesis", "synthesis");
        ;
        
        public static RunType parse(String name)
        {
            return RunType.valueOf(RunType.class, name);
        }
        
        private String m_name;
        private String key;
        
        RunType(String name, String key)
        {
            m_name = name;
            this.key = key;
        }
        
        public String getName()
        {
            return m_name;
        }
        
        public String getKey()
        {
            return key;
        }
        
        public static List<String> getNames()
        {
            List<String> names = new ArrayList<String>();
            for(RunType type : RunType.values())
                names.add(type.getName());
            return names;
        }
        
        /**
         * Matches display names ignoring case; unmatched input, including null, falls back to
         * IMPL.
         */
        public static RunType fromNameIgnoreCase(String name)
        {
            for(RunType type : RunType.values())
                if(type.getName().equalsIgnoreCase(name))
                    return type;
            return IMPL;
        }
        
        public static String getPropertyKey()
        {
            return "run.type";
        }

    };
    
    public enum ViewType 
    {
        GRAPH("Graph", "graph"),
        TABLE("Table", "table");
        ;
        
        public static ViewType parse(String name)
        {
            return ViewType.valueOf(ViewType.class, name);
        }
        
        private String m_name;
        private String key;
        
        ViewType(String name, String key)
        {
            m_name = name;
            this.key = key;
        }
        
        public String getName()
        {
            return m_name;
        }
        
        public static List<String> getNames()
        {
            List<String> names = new ArrayList<String>();
            for(ViewType type : ViewType.values())
                names.add(type.getName());
            return names;
        }
        
        /**
         * Matches display names ignoring case; unmatched input, including null, falls back to
         * GRAPH.
         */
        public static ViewType fromNameIgnoreCase(String name)
        {
            for(ViewType type : ViewType.values())
                if(type.getName().equalsIgnoreCase(name))
                    return type;
            return GRAPH;
        }
        
        public String getKey()
        {
            return key;
        }
        
        public static String getPropertyKey()
        {
            return "view.type";
        }
        
        @Override
        public String toString()
        {
            return m_name;
        }
    };
    
    public enum RunStep 
    {
        ALL_STEPS("All Stages", "all_stages", "", ""),
        SYNTH_DESIGN("Synth Design", "synth_design", "synth_design", "Synth Design"),
        DESIGN_INITIALIZATION("Design Initialization", "init_design", "init_design", "Design Inilization"),
        OPT_DESIGN("Opt Design", "opt_design", "opt_design", "Opt Design"),
        PLACE_DESIGN("Place Design", "place_design", "place_design", "Place Design"),
        PHYS_OPT_DESIGN("Post-Place Phys Opt Design", "phys_opt_design", "phys_opt_design", "Phys Opt Design"),
        POST_ROUTE_PHYS_OPT_DESIGN("Post-Route Phys Opt Design", "post_route_phys_opt_design", "phys_opt_design (Post-Route)", "Post-Route Phys Opt Design"),
        ROUTE_DESIGN("Route Design", "route_design", "route_design", "Route Design"),
        ;       
        
        public static RunStep parse(String name)
        {
            return RunStep.valueOf(RunStep.class, name);
        }
        
        private String m_name;
        private String key;
        private String command;
        private String scriptName;
        
        RunStep(String name, String key, String command, String scriptName)
        {
            m_name = name;
            this.key = key;
            this.command = command;
            this.scriptName = scriptName;
        }
        
        public String getName()
        {
            return m_name;
        }
        
        public static List<String> getNames()
        {
            List<String> names = new ArrayList<String>();
            for(RunStep type : RunStep.values())
                names.add(type.getName());
            return names;
        }
        
        /**
         * Keeps declaration order minus ALL_STEPS, so SYNTH_DESIGN comes first and ROUTE_DESIGN
         * last.
         */
        public static List<RunStep> getRunSteps()
        {
            List<RunStep> steps = new ArrayList<RunStep>();
            for(RunStep step : RunStep.values())
                steps.add(step);
            steps.remove(RunStep.ALL_STEPS);
            return steps;
        }
        
        // Maps a step command or name to its script name; unknown values are returned unchanged
        public static String toScriptName(String name)
        {
            String scriptName = name;
            for(RunStep step : getRunSteps())
            {
                // Within each step the command is checked before the name, and steps are checked
                // in declaration order. "phys_opt_design" therefore matches PHYS_OPT_DESIGN and
                // gives "Phys Opt Design", while POST_ROUTE_PHYS_OPT_DESIGN is reached only
                // through its own command or name. ALL_STEPS is never matched here because
                // getRunSteps leaves it out.
                if(step.getCommand().equals(name) || step.getName().equals(name))
                {
                    scriptName = step.scriptName;
                    break;
                }
            }
            return scriptName;
        }
        
        /**
         * With fromKey true it compares the key, such as "route_design"; otherwise it compares the
         * display name, such as "Route Design". Both comparisons are exact and case-sensitive, and
         * no match yields ALL_STEPS.
         */
        public static RunStep find(String key, boolean fromKey)
        {
            RunStep step = ALL_STEPS;
            for(RunStep s : RunStep.values())
            {
                if(fromKey)
                {
                    if(s.getKey().equals(key))
                    {
                        step = s;
                        break;
                    }
                }
                else if(s.getName().equals(key))
                {
                    step = s;
                    break;
                }
            }
            return step;
        }
      
        public static String getPropertyKey()
        {
            return "run.step";
        }

        public String getKey()
        {
            return key;
        }
        
        public String getCommand()
        {
            return command;
        }
        
        @Override
        public String toString()
        {
            return m_name;
        }

    };
    
   
    /**
     * The key goes to the JIDE Dashboard. Every instance shares the title "Dashboard" and passes 2
     * as the third argument.
     */
    public ReportDashboard(String key) 
    {
        super(key, dashboardName, 2);
    }

    @Override
    protected void initDashboard() 
    {
        // The base setup runs first, and the 5-unit inset border and column resizing are then
        // applied on top of it.
        super.initDashboard();
        this.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));
        this.setColumnResizable(true);
    }
}
