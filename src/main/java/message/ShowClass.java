package message;

/**
 * EventBus event. The map's panels are hidden: TabActivity shows its bottom bar.
 */
public class ShowClass {
}
