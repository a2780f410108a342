package bean;

import java.io.Serializable;

/**
 * A shop class of the claim centre (shopclass): its id matches CardBean's uclass.
 */
public class ShopBean implements Serializable {
    private int id;
    private String uname;

    public int getId() {
        return id;
    }

    public String getUname() {
        return uname;
    }
}
