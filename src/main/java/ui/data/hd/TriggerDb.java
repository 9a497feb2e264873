package ui.data.hd;

public class TriggerDb {
}
