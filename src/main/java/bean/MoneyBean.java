/*
 * Holds the balance only as text; callers parse it before any arithmetic.
 */
package bean;

/**
 * 我的余额（getMyBalance 的 resultData）
 */
public class MoneyBean {
    private String countMoney;

    public String getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(String countMoney) {
        this.countMoney = countMoney;
    }
}
