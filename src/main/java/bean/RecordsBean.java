/*
 * Wraps the whole order-list reply, with resultCode as text and resultData as a list of
 * ResultDataBean.
 */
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
    public static class ResultDataBean extends OrderBean {
        /**
         * Only this address is added; the other order fields come from OrderBean, and
         * DepositAdapter reads this field along with the inherited endtime and upricecount.
         */
        private String uaddress;

        public String getUaddress() {
            return uaddress;
        }

        public void setUaddress(String uaddress) {
            this.uaddress = uaddress;
        }
    }
}
