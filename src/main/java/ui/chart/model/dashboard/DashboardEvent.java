package ui.chart.model.dashboard;

import ui.chart.data.model.ChartData;

/**
 * One chart gadget of a dashboard: its id, title, place in the dashboard grid and chart data. An
 * event that carries new data for a gadget already shown uses the same id.
 */
public class DashboardEvent {

    /**
     * Row and column of a gadget in the dashboard grid.
     */
    public static class Placement {
        private final int row;
        private final int col;

        public Placement(int row, int col) {
            this.row = row;
            this.col = col;
        }

        public int getRow() {
            return row;
        }

        public int getCol() {
            return col;
        }
    }

    private final long id;
    private final String title;
    private final Placement placement;
    private final ChartData chartData;

    public DashboardEvent(long id, String title, Placement placement, ChartData chartData) {
        this.id = id;
        this.title = title;
        this.placement = placement;
        this.chartData = chartData;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Placement getPlacement() {
        return placement;
    }

    public ChartData getChartData() {
        return chartData;
    }
}
