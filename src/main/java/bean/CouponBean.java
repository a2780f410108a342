package bean;

import java.io.Serializable;

/**
 * A charging coupon of the user, as getMyCoupon lists it. status "0" is unused, "1" used and
 * "2" expired.
 */
public class CouponBean implements Serializable {
    private String price;
    private String ucode;
    private String utitle;
    private String endtime;
    private String status;

    public String getPrice() {
        return price;
    }

    public String getUcode() {
        return ucode;
    }

    public String getUtitle() {
        return utitle;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getStatus() {
        return status;
    }
}
