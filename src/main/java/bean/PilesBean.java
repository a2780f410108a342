/*
 * Plain data holder for one record, with private String fields and a getter and setter for each;
 * it has no behaviour and no validation. Its fields match ChargingPointBean's public fields, plus
 * uendtime. It is neither Parcelable nor Serializable, so it cannot be put into an Intent as it
 * stands. Every value, including counts, power, price and status, is a String, so any arithmetic
 * or comparison needs parsing first. A field that was never set reads as null.
 */
package bean;

public class PilesBean {

    private String uname;
    private String ucode;
    private String utype;
    /**
     * A String, so numeric use needs parsing, and a missing value is null rather than 0.
     */
    private String unum;
    private String uchoice;
    private String uautostop;
    private String uagent;
    private String uproperty;
    private String usmallarea;
    private String uprovince;
    private String ucity;
    private String ucounty;
    private String uposition;
    private String uaddress;
    private String urange;
    private String ujurisdiction;
    private String utime;
    /**
     * Has no counterpart among ChargingPointBean's fields.
     */
    private String uendtime;
    private String upower;
    private String uprice;
    private String upricetime;
    private String uaddtime;
    /**
     * The underscore carries into the accessor names, getBus_uid and setBus_uid.
     */
    private String bus_uid;
    private String status;
    private String usim;
    private String uiccid;
    /**
     * A String here, while CardBean, MyCardBean and ActivityBean hold id as int, so comparing ids
     * across these types needs conversion.
     */
    private String id;

    /**
     * Getters return the stored reference directly, so unset fields come back as null.
     */
    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getUnum() {
        return unum;
    }

    public void setUnum(String unum) {
        this.unum = unum;
    }

    public String getUchoice() {
        return uchoice;
    }

    public void setUchoice(String uchoice) {
        this.uchoice = uchoice;
    }

    public String getUautostop() {
        return uautostop;
    }

    public void setUautostop(String uautostop) {
        this.uautostop = uautostop;
    }

    public String getUagent() {
        return uagent;
    }

    public void setUagent(String uagent) {
        this.uagent = uagent;
    }

    public String getUproperty() {
        return uproperty;
    }

    public void setUproperty(String uproperty) {
        this.uproperty = uproperty;
    }

    public String getUsmallarea() {
        return usmallarea;
    }

    public void setUsmallarea(String usmallarea) {
        this.usmallarea = usmallarea;
    }

    public String getUprovince() {
        return uprovince;
    }

    public void setUprovince(String uprovince) {
        this.uprovince = uprovince;
    }

    public String getUcity() {
        return ucity;
    }

    public void setUcity(String ucity) {
        this.ucity = ucity;
    }

    public String getUcounty() {
        return ucounty;
    }

    public void setUcounty(String ucounty) {
        this.ucounty = ucounty;
    }

    public String getUposition() {
        return uposition;
    }

    public void setUposition(String uposition) {
        this.uposition = uposition;
    }

    public String getUaddress() {
        return uaddress;
    }

    public void setUaddress(String uaddress) {
        this.uaddress = uaddress;
    }

    public String getUrange() {
        return urange;
    }

    public void setUrange(String urange) {
        this.urange = urange;
    }

    public String getUjurisdiction() {
        return ujurisdiction;
    }

    public void setUjurisdiction(String ujurisdiction) {
        this.ujurisdiction = ujurisdiction;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getUendtime() {
        return uendtime;
    }

    public void setUendtime(String uendtime) {
        this.uendtime = uendtime;
    }

    public String getUpower() {
        return upower;
    }

    public void setUpower(String upower) {
        this.upower = upower;
    }

    public String getUprice() {
        return uprice;
    }

    public void setUprice(String uprice) {
        this.uprice = uprice;
    }

    public String getUpricetime() {
        return upricetime;
    }

    public void setUpricetime(String upricetime) {
        this.upricetime = upricetime;
    }

    public String getUaddtime() {
        return uaddtime;
    }

    public void setUaddtime(String uaddtime) {
        this.uaddtime = uaddtime;
    }

    public String getBus_uid() {
        return bus_uid;
    }

    public void setBus_uid(String bus_uid) {
        this.bus_uid = bus_uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsim() {
        return usim;
    }

    public void setUsim(String usim) {
        this.usim = usim;
    }

    public String getUiccid() {
        return uiccid;
    }

    public void setUiccid(String uiccid) {
        this.uiccid = uiccid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
