package ui.data.process;

public class ProcessInfo {
}
