/*
 * Holds one top-up record as three strings with plain getters and setters; the time and amount
 * stay as text, so callers parse them before comparing or adding.
 */
package bean;

import java.io.Serializable;

/**
 * 一条充值记录（getMyBalanceList 的 resultData 的一项）：充值渠道 openid、时间、金额
 */
public class DetailsBean implements Serializable {
    private String openid;
    private String addtime;
    private String countMoney;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(String countMoney) {
        this.countMoney = countMoney;
    }
}
