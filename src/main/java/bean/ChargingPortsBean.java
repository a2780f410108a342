/*
 * Parcelable pair of ucode and utype strings with an isSelect flag, written and read in the same
 * three-step order.
 */
package bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargingPortsBean implements Parcelable {
    /**
     * The constructor is protected, so code outside the package and its subclasses gets instances
     * through CREATOR.
     */
    protected ChargingPortsBean(Parcel in) {
        ucode = in.readString();
        utype = in.readString();
        // Any nonzero byte reads back as true; writeToParcel writes only 1 or 0.
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ucode);
        dest.writeString(utype);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChargingPortsBean> CREATOR = new Creator<ChargingPortsBean>() {
        @Override
        public ChargingPortsBean createFromParcel(Parcel in) {
            return new ChargingPortsBean(in);
        }

        @Override
        public ChargingPortsBean[] newArray(int size) {
            return new ChargingPortsBean[size];
        }
    };

    public String ucode;
    public String utype;
    public boolean isSelect; // 是否选中
}
