/*
 * Serializable wrapper holding a returnData list of ChargingPointBean entries, with one getter and
 * one setter.
 */
package bean;

import java.io.Serializable;
import java.util.List;

public class ChargingPointRsp implements Serializable{
    private List<ChargingPointBean> returnData;

    public List<ChargingPointBean> getReturnData() {
        return returnData;
    }

    public void setReturnData(List<ChargingPointBean> returnData) {
        this.returnData = returnData;
    }
}
