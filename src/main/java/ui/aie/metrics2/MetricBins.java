/*
 * Holds the color bins for one stall metric. It starts from three default bands and can replace
 * them from a ColorScheme, or write them to one, under a key derived from the metric's name.
 * getBins hands out the live list, while replaceBins and loadFromSettings fill it with new
 * entries. saveToSettings turns each bin into a MetricBin in a group and asks the scheme to save.
 */
package ui.aie.metrics2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import ui.aie.buffer.CounterSummaries;
import ui.frmwork.ColorScheme;
import ui.frmwork.MetricBin;
import ui.frmwork.MetricBinGroup;

public class MetricBins {
   private CounterSummaries.StallMetric metric;
   private ArrayList<ColorRange> bins;

   public MetricBins(CounterSummaries.StallMetric metric) {
      this.metric = metric;
      initDefaultBins();
   }

   public String getName() {
      return metric.getName();
   }

   public CounterSummaries.StallMetric getMetric() {
      return metric;
   }

   @Override
   public String toString() {
      return getName();
   }

   public ArrayList<ColorRange> getBins() {
      // Returns the list itself, so changes a caller makes to it change these bins.
      return bins;
   }

   public ColorRange getBin(int index) {
      return bins.get(index);
   }

   private void initDefaultBins() {
      bins = new ArrayList<ColorRange>();
      // The bounds are 0 to 30, 30 to 70 and 70 to 100 either way; only the two outer colors swap
      // with higher-is-better.
      if (metric.getHigherIsBetter()) {
         bins.add(new ColorRange(0, 30, Color.decode("#a00202")));
         bins.add(new ColorRange(30, 70, Color.decode("#ffff00")));
         bins.add(new ColorRange(70, 100, Color.decode("#008040")));
      } else {
         bins.add(new ColorRange(0, 30, Color.decode("#008040")));
         bins.add(new ColorRange(30, 70, Color.decode("#ffff00")));
         bins.add(new ColorRange(70, 100, Color.decode("#a00202")));
      }
   }

   public int getBinCount() {
      return bins.size();
   }

   public Iterator<ColorRange> binIterator() {
      return bins.iterator();
   }

   public void replaceBins(ArrayList<ColorRange> newBins) {
      bins.clear();
      // Each bin is copied, so the caller's list and its bins stay independent of this one.
      for (ColorRange newBin : newBins) {
         ColorRange duplicateBin = new ColorRange(newBin);
         bins.add(duplicateBin);
      }
   }

   public float getMinValue() {
      return 0.0f;
   }

   public float getMaxValue() {
      return 100.0f;
   }

   public void loadFromSettings(ColorScheme settings) {
      MetricBinGroup group = settings.getPanelByKey(settingsKey());
      // A missing group, or a group with no bins, leaves the current bins unchanged.
      if (group == null) {
         return;
      }

      ArrayList<ColorRange> tmpBins = new ArrayList<>();
      for (MetricBin bin : group.iterateBins()) {
         ColorRange newBin = new ColorRange(bin.getFromValue(), bin.getToValue(), bin.getColor());
         tmpBins.add(newBin);
      }

      if (tmpBins.size() > 0) {
         bins.clear();
         bins.addAll(tmpBins);
      }
   }

   public void saveToSettings(ColorScheme settings) {
      String key = settingsKey();
      MetricBinGroup group = new MetricBinGroup(key);
      for (ColorRange bin : bins) {
         float low = bin.getLow();
         float high = bin.getHigh();
         Color color = bin.getColor();
         MetricBin newBin = new MetricBin(low, high, true, color);
         group.addBin(newBin);
      }
      settings.attachPanel(group);
      settings.saveIfEnabled();
   }

   private String settingsKey() {
      // Upper-cases the name and turns spaces and parentheses into underscores, so "Stall Time
      // (ns)" gives "STALL_TIME__NS_".
      return getName().toUpperCase().replace(" ", "_").replace("(", "_").replace(")", "_");
   }
}
