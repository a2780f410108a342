package message;

/**
 * EventBus event. The coupon transfer dialog was opened.
 */
public class TransferClass {
}
