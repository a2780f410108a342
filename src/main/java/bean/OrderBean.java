/*
 * Carries one charging order as plain fields with getters and setters. paytype and utime are ints,
 * while times and money values stay strings, so formatting and arithmetic happen in the callers.
 * Being Serializable, an instance can travel as an Intent or Bundle extra.
 * RecordsBean.ResultDataBean extends this class, so any field added here also appears in each row
 * of the order list.
 */
package bean;

import java.io.Serializable;

/**
 * 充电订单（getMyOrderId 的 resultData；下单后也经 EventBus 发出）
 * paytype：0 充电中，1 已结算，其他为未支付；utime 为充电分钟数
 */
public class OrderBean implements Serializable {
    private int paytype;
    private String orderid;
    private String ucode;
    private String uline;
    private String starttime;
    private String endtime;
    private int utime;
    private String ucoupon;
    /**
     * price and upricecount are both kept as text; DepositAdapter shows upricecount, after a minus
     * sign, as the amount of a record.
     */
    private String price;
    private String upricecount;

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getUline() {
        return uline;
    }

    public void setUline(String uline) {
        this.uline = uline;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getUtime() {
        return utime;
    }

    public void setUtime(int utime) {
        this.utime = utime;
    }

    public String getUcoupon() {
        return ucoupon;
    }

    public void setUcoupon(String ucoupon) {
        this.ucoupon = ucoupon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUpricecount() {
        return upricecount;
    }

    public void setUpricecount(String upricecount) {
        this.upricecount = upricecount;
    }
}
