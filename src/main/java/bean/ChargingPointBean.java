/*
 * Carries one charging point's details as public String fields and can be passed between Android
 * components as a Parcelable. writeToParcel writes every field in a set order, and the Parcel
 * constructor reads them back in the same order. uname is written and read twice, at the first and
 * fifth places. CREATOR is the hook Android uses to rebuild instances and arrays from a Parcel.
 * Any change to the field list has to be made in both methods at the same position.
 */
package bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargingPointBean implements Parcelable {
    public String uname;
    public String id;
    public String ucode;
    public String utype;
    public String unum;
    public String uchoice;
    public String uautostop;
    public String uagent;
    public String uproperty;
    public String usmallarea;
    public String uprovince;
    public String ucity;
    public String ucounty;
    public String uposition;
    public String uaddress;
    public String urange;
    public String ujurisdiction;
    public String utime;
    public String upower;
    public String uprice;
    public String upricetime;
    public String uaddtime;
    public String bus_uid;
    public String status;
    public String usim;
    public String uiccid;


    /**
     * Leaves every field null, for callers that fill the fields one by one.
     */
    public ChargingPointBean() {
    }

    /**
     * Reads strings by position: the n-th readString returns the n-th string written by
     * writeToParcel, so this sequence must stay in step with it.
     */
    public ChargingPointBean(Parcel in) {
        uname = in.readString();
        id = in.readString();
        ucode = in.readString();
        utype = in.readString();
        uname = in.readString();
        unum = in.readString();
        uchoice = in.readString();
        uautostop = in.readString();
        uagent = in.readString();
        uproperty = in.readString();
        usmallarea = in.readString();
        uprovince = in.readString();
        ucity = in.readString();
        ucounty = in.readString();
        uposition = in.readString();
        uaddress = in.readString();
        urange = in.readString();
        ujurisdiction = in.readString();
        utime = in.readString();
        upower = in.readString();
        uprice = in.readString();
        upricetime = in.readString();
        uaddtime = in.readString();
        bus_uid = in.readString();
        status = in.readString();
        usim = in.readString();
        uiccid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uname);
        dest.writeString(id);
        dest.writeString(ucode);
        dest.writeString(utype);
        dest.writeString(uname);
        dest.writeString(unum);
        dest.writeString(uchoice);
        dest.writeString(uautostop);
        dest.writeString(uagent);
        dest.writeString(uproperty);
        dest.writeString(usmallarea);
        dest.writeString(uprovince);
        dest.writeString(ucity);
        dest.writeString(ucounty);
        dest.writeString(uposition);
        dest.writeString(uaddress);
        dest.writeString(urange);
        dest.writeString(ujurisdiction);
        dest.writeString(utime);
        dest.writeString(upower);
        dest.writeString(uprice);
        dest.writeString(upricetime);
        dest.writeString(uaddtime);
        dest.writeString(bus_uid);
        dest.writeString(status);
        dest.writeString(usim);
        dest.writeString(uiccid);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs a public static field named CREATOR for unparcelling; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<ChargingPointBean> CREATOR = new Creator<ChargingPointBean>() {
        @Override
        public ChargingPointBean createFromParcel(Parcel in) {
            return new ChargingPointBean(in);
        }

        @Override
        public ChargingPointBean[] newArray(int size) {
            return new ChargingPointBean[size];
        }
    };
}
