package ui.data;

public class DataTasks {

    public static class SlrStatsTask {
    }
}
