package message;

/**
 * EventBus event. The user logged out: TabActivity closes.
 */
public class ExitClass {
}
