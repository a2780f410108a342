package message;

/**
 * EventBus event. MyCenterFragment's back button: TabActivity shows the map again.
 */
public class BackClass {
}
