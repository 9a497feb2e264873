package ui.views.hardware.plot.realtime;

import ui.data.labtools.scan.DataProvider;
import ui.data.labtools.scan.DataSet;
import ui.views.UnconnectedHardwareView;

/**
 * What feeds a real time plot gadget: the hardware view it belongs to, the provider of the live
 * data and the scan data set plotted.
 */
public interface ChartDataSource {

    UnconnectedHardwareView getHardwareView();

    DataProvider getDataProvider();

    DataSet getDataSet();
}
