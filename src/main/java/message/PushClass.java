package message;

/**
 * EventBus event. A push arrived: MyCenterFragment reloads the profile and the messages.
 */
public class PushClass {
}
