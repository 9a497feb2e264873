package ui.data.timing.xdc.constraint;

public class GeneratedClock {
}
