package bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表（getMyOrder 的整个回复），新订单在前
 */
public class RecordsBean implements Serializable {
    private String resultCode;
    private List<ResultDataBean> resultData;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public void setResultData(List<ResultDataBean> resultData) {
        this.resultData = resultData;
    }

    /**
     * 一条订单，字段同 OrderBean，另有充电桩地址 uaddress
     */
    public static class ResultDataBean implements Serializable {
        private int paytype;
        private String orderid;
        private String ucode;
        private String uline;
        private String starttime;
        private String endtime;
        private int utime;
        private String ucoupon;
        private String price;
        private String upricecount;
        private String uaddress;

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

        public String getUaddress() {
            return uaddress;
        }

        public void setUaddress(String uaddress) {
            this.uaddress = uaddress;
        }
    }
}
