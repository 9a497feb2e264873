package ui.data.status;

public class StaleStatus {
}
