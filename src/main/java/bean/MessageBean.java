package bean;

import java.io.Serializable;

/**
 * A pushed message of getJpushList. The read flag is kept on the device (util.SpUtil).
 */
public class MessageBean implements Serializable {
    private int id;
    private String title;
    private String details;
    private String addtime;
    private boolean read;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getAddtime() {
        return addtime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
