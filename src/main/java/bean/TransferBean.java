package bean;

import java.io.Serializable;

/**
 * One coupon transfer of the user, as queryMyCoupontransfer lists it: the coupon and the phone
 * number it was given to.
 */
public class TransferBean implements Serializable {
    private String tel;
    private String ucode;
    private String price;
    private String utitle;
    private String addtime;

    public String getTel() {
        return tel;
    }

    public String getUcode() {
        return ucode;
    }

    public String getPrice() {
        return price;
    }

    public String getUtitle() {
        return utitle;
    }

    public String getAddtime() {
        return addtime;
    }
}
