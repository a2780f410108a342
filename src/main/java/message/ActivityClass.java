package message;

/**
 * EventBus event. An activity page sends the user to the wallet: WebActivity and MessageActivity close.
 */
public class ActivityClass {
}
