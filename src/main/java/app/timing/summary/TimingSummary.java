package app.timing.summary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.report.actions.ReportActions;
import ui.utils.check.FileUtils3;
import ui.utils.swing.table.GenericTreeTableView;

/**
 * Manages report summary information
 */
public class TimingSummary {

    /**
     * Report keys and labels
     */
    public enum SlackMetric {

        SETUP_WORST_SLACK( "wns", "ns" ),
        SETUP_TOTAL_SLACK( "tns", "ns" ),
        SETUP_FAILING_ENDPOINTS( "setupErrCnt" ),
        SETUP_TOTAL_ENDPOINTS( "setupTtlCnt" ),
        HOLD_WORST_SLACK( "whs", "ns" ),
        HOLD_TOTAL_SLACK( "ths", "ns" ),
        HOLD_FAILING_ENDPOINTS( "holdErrCnt" ),
        HOLD_TOTAL_ENDPOINTS( "holdTtlCnt" ),
        PULSEWIDTH_WORST_SLACK( "cslWns", "ns" ),
        PULSEWIDTH_TOTAL_SLACK( "cslTns", "ns" ),
        PULSEWIDTH_FAILING_ENDPOINTS( "cslErrCnt" ),
        PULSEWIDTH_TOTAL_ENDPOINTS( "cslTtlCnt" ),
        CONSTRAINTS_MET_MESSAGE( "constraintsMetMsg" );

        private String key;
        private String units;

        /**
         * Looks up by enum constant name, such as "SETUP_WORST_SLACK", not by report key such as
         * "wns". An unknown name throws IllegalArgumentException and a null name throws
         * NullPointerException.
         */
        public static SlackMetric fromName( String metricName ){
            return SlackMetric.valueOf( SlackMetric.class, metricName );
        }

        SlackMetric( String key, String units ){
            this.key = key;
            this.units = units;
        }

        SlackMetric( String key ){
            this( key, "" );
        }

        public String getKey(){
            return key;
        }

        public String getUnits(){
            return units;
        }
    }

    /**
     * Find the value for the given metric name
     * @param key metric name
     * @param entries Summary report entries
     * @return metric value
     */
    public static String findValue( SlackMetric key, List < String > entries ) {

        // The trailing "=" keeps one key from matching a longer key that starts the same way. For
        // example, "wns=" on line "wns=-0.250" gives "-0.250". The first matching line wins.
        String skey = key.getKey() + "=";

        for ( String line : entries ) {

            if ( line.startsWith( skey ) ) {

                return line.substring( skey.length() );
            }
        }

        // A missing metric gives "", the same as a present but empty value.
        return "";
    }

    /**
     * Get the timing value with units for the given metric from a summary report
     * @param key metric
     * @param entries report entries
     * @return value and unit string
     */
    public static String formatValue( SlackMetric key, List < String > entries ) {
        
        String value = findValue( key, entries );

        // Count metrics have empty units and get no suffix. A missing metric that has units still
        // gives " ns".
        if( !key.getUnits().isEmpty() ){

            value += " "+key.getUnits();
        }

        return value;
    }

    /**
     * Load summary report lines
     * @param report timing report
     * @return summary report lines, empty when the report or its file is missing
     */
    public static List < String > loadLines( TimingSummaryReport report ){
        
        if( null == report ) {

            return Collections.emptyList();
        }
        
        File rpvFile = report.findRpvFile();
        
        if( null == rpvFile ) {

            return Collections.emptyList();
        }
        
        String reportContents = FileUtils3.readText( rpvFile );
        GenericTreeTableView treeTableView = new GenericTreeTableView( report.getReportType(), ReportActions.getSessionContext(), reportContents );

        // Copied into a new ArrayList, so the result is separate from the view's collection.
        return new ArrayList<>( treeTableView.getSpecNames() );
    }
}
