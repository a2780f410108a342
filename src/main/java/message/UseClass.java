package message;

/**
 * EventBus event. A card's use button was tapped: the card screens close.
 */
public class UseClass {
}
