package message;

import java.util.ArrayList;

/**
 * EventBus event carrying TabActivity's activity list to MapFragment's banner.
 */
public class SlideClass {
    public ArrayList list;

    public SlideClass(ArrayList list) {
        this.list = list;
    }
}
