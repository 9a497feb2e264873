package ui.data.labtools.chart;

import com.jidesoft.chart.model.ChartPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ui.utils.StringUtils2;
import ui.views.listitems.SensorPlot;
import ui.views.listitems.UnitUtils;

/**
 * Keeps a history of chart points for each parameter, capped in length, and forwards each new
 * sample to the listeners registered for that parameter. Series whose parameter uses raw units are
 * converted in place when the source's temperature unit changes.
 */
public class ChartDataCache {

    /** Constant max size for caching old datapoints */
    public static final int MAX_POINTS = 1200;
    //
    // Temperature units
    //
    /** Celsius units */
    public static final char UNIT_CELSIUS = 'C';
    
    /** Fahrenheit units */
    public static final char UNIT_FAHRENHEIT = 'F';
    
    /** Kelvin units */
    public static final char UNIT_KELVIN = 'K';
    
    //
    // Labels
    //
    public static final String TIME_LABEL_HM = "Time (HH:MM)";
    
    public static final String TIME_LABEL_HMS = "Time (HH:MM:SS)";
    
    /** Label for Celsius temperatures */
    public static final String TEMP_LABEL_CELSIUS = "Temperature (" + 
                                    Parameter.CELSIUS_SYMBOL +
                                    ")";

    /** Label for Fahrenheit temperatures */
    public static final String TEMP_LABEL_FAHRENHEIT = "Temperature (" + 
                                    Parameter.FAHRENHEIT_SYMBOL +
                                    ")";
    
    /** Label for Kelvin temperatures */
    public static final String TEMP_LABEL_KELVIN = "Temperature (" + 
                                    Parameter.KELVIN_SYMBOL +
                                    ")";
    
    protected char unit = UNIT_CELSIUS;     // the current temperature units
    protected char previousUnit = UNIT_CELSIUS; // the previous temperature units
    protected boolean unitChanged = false;  // flags that the units changed
    
    private String chartTitle = TEMP_LABEL_CELSIUS; // the current chart title
    
    private long startTime = System.currentTimeMillis();
    
    private Map<Parameter, Series> seriesByChannel;  // mapping channel to series

    private Device source;
    

    /** Initializes a new <code>ChartDataCache</code> instance.
     * 
     * @param source  the <code>Device</code> to get data from
     */
    public ChartDataCache(final Device source) {
        this.source = source;
        this.seriesByChannel = new HashMap<Parameter, Series>();
    }
    
    
    // ---------------------------------------------------------------------------
    //  Methods
    // ---------------------------------------------------------------------------
    
    /** 
     * Sets the chart data source. A null source clears all series.
     */
    public void setSource(final Device source) {
        // Setting a different non-null device keeps the existing series and their cached points.
        this.source = source;
        if (this.source == null)
            this.seriesByChannel.clear();
    }

    /** Inner class to wrap parameter series */
    private class Series {
        
        // guards access to the points list
        private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
        /**
         * sample() writes the list under the write lock. Readers take the read lock, so copies and
         * batch notifications never see a half-converted or half-trimmed list.
         */
        private final Lock readLock = rwLock.readLock();
        private final Lock writeLock = rwLock.writeLock();

        // The parameter channel of the series
        private Parameter channel;
        
        // The latest update points
        private List<ChartPoint> points;
        
        // listeners for whatever will be updating data
        private ArrayList<ThemeBundleHolder> listeners = new ArrayList<ThemeBundleHolder>();
        
        // True if appropriate parameter units are raw
        private boolean useRawUnits = false;
        
        // The unit this series' points are currently stored in
        private char seriesUnit = unit;
        
        /**
         * Initializes a new <code>Series</code> instance.
         */
        public Series(final Parameter parameter,
                      final ThemeBundleHolder model) {
            this.channel = parameter;
            // Read once at construction, so this series never picks up later changes to the
            // parameter's raw-units setting.
            this.useRawUnits = parameter.isRawUnits();
            initialize(model);
            
        }
        
        private void initialize(final ThemeBundleHolder model) {
            // The model is registered before the first sample, so it receives that first point
            // through notifyPoint.
            addListener(model);
            this.points = new ArrayList<ChartPoint>();
            // A new series already holds one point if the channel currently reports a numeric
            // value.
            sample();
        }
        
        /**
         * Double.parseDouble throws NumberFormatException on text it cannot parse. sample() checks
         * the text with isNotEmpty and isNumeric before calling this.
         */
        private final double parseValue(final String text) {
            return Double.parseDouble(text);
        }
        
        /**
         * Counts listeners only, not points. removeListener uses it to decide whether to drop the
         * series.
         */
        public int getCount() {
            return listeners.size();
        }
        
        /**
         * A model that is already registered, by equals, is not added a second time.
         */
        public void addListener(final ThemeBundleHolder model) {
            if (!listeners.contains(model))
                listeners.add(model);
        }
        
        /**
         * The list is replaced rather than cleared. A notify loop already running over the old
         * list finishes on that old list.
         */
        public void clearListeners() {
        	if (listeners != null) {
        		listeners = new ArrayList<ThemeBundleHolder>();
        	}
        }
        
        /**
         * Returns a new ChartPoint built from the last stored point, or null when the series is
         * empty.
         */
        public ChartPoint getLatestPoint() {
            if (points.size() == 0) return null;
            
            readLock.lock();
            try {
                ChartPoint last = points.get(points.size() - 1);
                return new ChartPoint(last.getX(), last.getY());
            } finally {
                readLock.unlock();                
            }
        }
        
        public void removeListener(final ThemeBundleHolder model) {
            listeners.remove(model);
        }
        
        /**
         * Converts from previousUnit to unit. A same-unit pair or an unknown unit reaches a
         * default branch and leaves the points unchanged.
         */
        public void convertUnits() {
            switch (previousUnit) {
                case UNIT_CELSIUS:
                    switch (unit) {
                        case UNIT_FAHRENHEIT:
                            convertCelsiusToFahrenheit();
                            break;
                        case UNIT_KELVIN:
                            convertCelsiusToKelvin();
                            break;
                        default:
                            break;
                    }
                    break;
                case UNIT_FAHRENHEIT:
                    switch (unit) {
                        case UNIT_CELSIUS:
                            convertFahrenheitToCelsius();
                            break;
                        case UNIT_KELVIN:
                            convertFahrenheitToKelvin();
                            break;
                        default:
                            break;
                    }
                    break;
                case UNIT_KELVIN:
                    switch (unit) {
                        case UNIT_CELSIUS:
                            convertKelvinToCelsius();
                            break;
                        case UNIT_FAHRENHEIT:
                            convertKelvinToFahrenheit();
                            break;
                        default:
                            break;
                    }
            }
        }
        
        /** Converts all points in the series from Celsius to Fahrenheit */
        private void convertCelsiusToFahrenheit() {
            // Builds a new list and swaps the reference rather than editing in place. X values,
            // the sample times, are kept. A null or empty list is left as it is.
            if (points != null && points.size() > 0) {
                double value;
                List<ChartPoint> newPoints = new ArrayList<ChartPoint>();
                for (ChartPoint pt : points) {
                    value = UnitUtils.celsiusToFahrenheit(pt.getY().position());
                    newPoints.add(new ChartPoint(pt.getX(), value));
                }
                points = newPoints;
            }
        }
        
        /** Converts all points in the series from Celsius to Kelvin */
        private void convertCelsiusToKelvin() {
            // Same pattern as convertCelsiusToFahrenheit.
            if (points != null && points.size() > 0) {
                double value;
                List<ChartPoint> newPoints = new ArrayList<ChartPoint>();
                for (ChartPoint pt : points) {
                    value = UnitUtils.celsiusToKelvin(pt.getY().position());
                    newPoints.add(new ChartPoint(pt.getX(), value));
                }
                points = newPoints;
            }
        }
        
        /** Converts all points in the series from Fahrenheit to Celsius */
        private void convertFahrenheitToCelsius() {
            if (points != null && points.size() > 0) {
                double value;
                List<ChartPoint> newPoints = new ArrayList<ChartPoint>();
                for (ChartPoint pt : points) {
                    value = UnitUtils.fahrenheitToCelsius(pt.getY().position());
                    newPoints.add(new ChartPoint(pt.getX(), value));
                }
                points = newPoints;
            }
        }

        /** Converts all points in the series from Fahrenheit to Kelvin */
        private void convertFahrenheitToKelvin() {
            if (points != null && points.size() > 0) {
                double value;
                List<ChartPoint> newPoints = new ArrayList<ChartPoint>();
                for (ChartPoint pt : points) {
                    value = UnitUtils.fahrenheitToKelvin(pt.getY().position());
                    newPoints.add(new ChartPoint(pt.getX(), value));
                }
                points = newPoints;
            }
        }
        
        /** Converts all points in the series from Kelvin to Celsius */
        private void convertKelvinToCelsius() {
            if (points != null && points.size() > 0) {
                double value;
                List<ChartPoint> newPoints = new ArrayList<ChartPoint>();
                for (ChartPoint pt : points) {
                    value = UnitUtils.kelvinToCelsius(pt.getY().position());
                    newPoints.add(new ChartPoint(pt.getX(), value));
                }
                points = newPoints;
            }
        }

        /** Converts all points in the series from Kelvin to Fahrenheit */
        private void convertKelvinToFahrenheit() {
            if (points != null && points.size() > 0) {
                double value;
                List<ChartPoint> newPoints = new ArrayList<ChartPoint>();
                for (ChartPoint pt : points) {
                    value = UnitUtils.kelvinToFahrenheit(pt.getY().position());
                    newPoints.add(new ChartPoint(pt.getX(), value));
                }
                points = newPoints;
            }
        }
        
        /** 
         * Caches the current value for this channel and removes any old data.
         */
        public void sample() {
        	// Stays null when the reading is empty or not numeric. In that case no per-point
        	// notification is sent.
        	ChartPoint newPoint = null;

            // The unit conversion and the append happen under one write lock, so a reader never
            // sees a list that mixes old-unit and new-unit values.
            writeLock.lock();
            try {
                // Only raw-unit series follow unit changes. Other series never call updateUnit or
                // convert.
                if (useRawUnits) {
                    updateUnit();
                    unitChanged = (seriesUnit != unit);
                    if (unitChanged) {
                        previousUnit = seriesUnit;
                        convertUnits();
                        seriesUnit = unit;
                    }
                }
                // add current value to datapoint cache for this parameter
                long now = System.currentTimeMillis();
                String reading = channel.getCurrentValue();
                // An empty or non-numeric reading is skipped completely: no point, no trimming, no
                // notification.
                if (StringUtils2.isNotEmpty(reading) && StringUtils2.isNumeric(reading)){
                	double value = parseValue(reading);
                    // X is wall-clock milliseconds at the moment of sampling.
                    newPoint = new ChartPoint(now, value);
                    points.add(newPoint);                	
                    
                    // Example: with 1200 points stored, adding the 1201st removes index 0, the
                    // oldest, and the size returns to 1200.
                    if (points.size() > MAX_POINTS) {
                        points.remove(0);
                    }
                }
            } finally {
                writeLock.unlock();
            }
            
            // if we're using raw units and the units have changed, the listeners
            // get the whole converted series, otherwise only the new measurement
            if ((useRawUnits) && (unitChanged)) {
                // set the unitChanged flag back to false
                unitChanged = false;
                readLock.lock(); // keep the series unchanged while listeners read it
                try {
                    // setPoints receives the series' own list, not a copy. The read lock is held
                    // only for the duration of this call.
                    notifyBatch(points);                                    
                } finally {
                    readLock.unlock();
                }
            } else if (newPoint != null) {
                // only notify listeners with the new measurement
                notifyPoint(newPoint);
            }
        }

        /**
         * Returns a new list that holds the same ChartPoint objects. Returns null, not an empty
         * collection, when there are no points.
         */
        public Collection<ChartPoint> getPoints() {
            if (points.size() == 0) return null;

            List<ChartPoint> ret = new ArrayList<ChartPoint>();
            readLock.lock();
            try {
                for (ChartPoint pt : points) {
                    ret.add(pt);
                }
                return ret;
            } finally {
                readLock.unlock();
            }
        }

        /**
         * Runs on the caller's thread after the write lock has been released.
         */
        public void notifyPoint(final ChartPoint newPoint) {
            for (ThemeBundleHolder l : listeners) {
                l.addPoint(newPoint);
            }
        }
        
        public void notifyBatch(final List<ChartPoint> newPoints) {
            for (ThemeBundleHolder l : listeners) {
                l.setPoints(newPoints);
            }
        }
    }
    
    /**
     * Adds a listener for the given parameter, creating its series if needed.
     */
    public void addListener(final Parameter param, 
                            final ThemeBundleHolder model) {
        // For a new parameter, the Series constructor registers the model and takes a first
        // sample. For an existing series, the model is only added as a listener.
        Series series = seriesByChannel.get(param);
        if (series == null) {
            series = new Series(param, model);
            seriesByChannel.put(param, series);
        } else {
            series.addListener(model);
        }
    }
    
    /**
     * Returns null for a null parameter, an unknown parameter, or a series with no points.
     */
    public Collection<ChartPoint> getPoints(final Parameter param) {
        if (param != null) {
            Series series = seriesByChannel.get(param);
            if (series != null)
                return series.getPoints();
        }
        return null;
    }
    
    /**
     * Returns the X of getLatestPoint truncated to a long, in milliseconds. Returns 0 when there
     * is no data.
     */
    public long getLastTime(final Parameter param) {
        if (param != null) {
            Series series = seriesByChannel.get(param);
            if (series != null) {
                ChartPoint latest = series.getLatestPoint();
                if (latest != null)
                    return (long) latest.getX().position();
            }
        }
        return 0L;
    }
    
    /** The feed of each sensor plot added, so the plot can be removed again. */
    private Map<SensorPlot, ThemeBundleHolder> plotFeeds = new HashMap<SensorPlot, ThemeBundleHolder>();

    /**
     * Feeds the points of a parameter to a sensor plot.
     */
    public void addSensorPlot(final Parameter param, final SensorPlot plot) {
        ThemeBundleHolder existing = plotFeeds.get(plot);
        if (existing != null) {
            addListener(param, existing);
            return;
        }
        ThemeBundleHolder feed = new ThemeBundleHolder() {
            @Override
            public void addPoint(ChartPoint point) {
                plot.addPoint(point);
            }

            @Override
            public void setPoints(List<ChartPoint> points) {
                plot.setPoints(points);
            }
        };
        plotFeeds.put(plot, feed);
        addListener(param, feed);
    }

    /**
     * Stops feeding a sensor plot; keepEmpty as for removeListener.
     */
    public void removeSensorPlot(final Parameter param, final SensorPlot plot, boolean keepEmpty) {
        ThemeBundleHolder feed = plotFeeds.get(plot);
        if (feed != null) {
            removeListener(param, feed, keepEmpty);
            if (!isFeeding(feed))
                plotFeeds.remove(plot);
        }
    }

    private boolean isFeeding(final ThemeBundleHolder feed) {
        for (Series series : seriesByChannel.values()) {
            if (series.listeners.contains(feed))
                return true;
        }
        return false;
    }

    /** 
     * Adds a listener to the specified channel. 
     */
    public void registerListener(final Parameter param, 
                                 final ThemeBundleHolder model) {
        addListener(param, model);
    }
    
    /**
     * Removes a listener from the specified channel.
     */
    public void dropListener(final Parameter param, 
                             final ThemeBundleHolder model) {
        // The series and its points are discarded once the last listener leaves.
        removeListener(param, model, false);
    }

    /**
     * Removes a listener from the specified channel. If keepEmpty is true,
     * then the series dictionary entry corresponding to the param will be
     * kept even if there are no more listeners for that series/param.
     *
     */
    public void removeListener(final Parameter param, 
                               final ThemeBundleHolder model,
                               boolean keepEmpty) {
        // Passing keepEmpty as true keeps the series and its history, so a listener added later
        // continues from the existing points.
        final Series series = seriesByChannel.get(param);
        if (series != null) {
            series.removeListener(model);
            
            // if there aren't any more listeners, just remove the series
            int count = series.getCount();
            if ( count == 0 && !keepEmpty) {
                seriesByChannel.remove(param);
            }
        }
    }
    
    /** 
     * Removes all listeners from all series. But does not remove the series instances from the chart
     */
    public void clearListeners() {
    	// Series and their points stay in the map, and refreshAll keeps sampling them even though
    	// no listener is registered.
    	Iterator<Entry<Parameter, Series>> it = seriesByChannel.entrySet().iterator();

    	while (it.hasNext()) {
    		Entry<Parameter, Series> entry = it.next();
    		entry.getValue().clearListeners();
          
    	}

    }
    
    /**
     * Returns the chart title (the temperature label based on the current unit). 
     */
    public String getChartTitle() {
        // Returns a new String equal to the current title.
        return new StringBuilder().append(chartTitle).toString(); 
    }

    /**
     * Updates the chart unit and title from the source's temperature parameter.
     */
    public void updateUnit()  {
        // Any unit that is neither Celsius nor Fahrenheit is treated as Kelvin.
        NumericParameter param = source.getTemperatureParameter();
        // previousUnit and unitChanged are recomputed on every call. They describe only the change
        // since the previous call made by any series.
        previousUnit = unit;
        if (param.isCelsius()) {
            unitChanged = (unit != UNIT_CELSIUS);
            unit = UNIT_CELSIUS;
            chartTitle = TEMP_LABEL_CELSIUS;
        } else if (param.isFahrenheit()) {
            unitChanged = (unit != UNIT_FAHRENHEIT);
            unit = UNIT_FAHRENHEIT;
            chartTitle = TEMP_LABEL_FAHRENHEIT;
        } else {
            unitChanged = (unit != UNIT_KELVIN);
            unit = UNIT_KELVIN;
            chartTitle = TEMP_LABEL_KELVIN;
        }
    }
    
    /**
     * Samples the current value for each channel.
     */
    public void refreshAll() {
        // HashMap iteration order is unspecified, so the order in which series are sampled is not
        // fixed.
        int count = seriesByChannel.size();
        if (count > 0) {
            long now = System.currentTimeMillis();

            Iterator<Entry<Parameter, Series>> it = seriesByChannel.entrySet().iterator();

            while (it.hasNext()) {
                Entry<Parameter, Series> entry = it.next();
                Series series = entry.getValue();

                series.sample();
            }
        }
    }
    
    /**
     * Clears the contents of the cache.
     */
    public void cleanup() {
        // Drops every series and its cached points. Listeners are not notified.
        seriesByChannel.clear();
    }
}
