package message;

/**
 * EventBus event. A map panel is shown: TabActivity hides its bottom bar.
 */
public class GoneClass {
}
