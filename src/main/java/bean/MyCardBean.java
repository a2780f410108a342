/*
 * Serializable data holder for one card record, with private fields and a getter and setter for
 * each. It shares most field names with CardBean. Here ustate and ubus are Strings, where CardBean
 * uses int, so copying between the two types needs conversion for those fields. It also adds uid,
 * ucode and ucouponid, which CardBean lacks.
 */
package bean;

import java.io.Serializable;

public class MyCardBean implements Serializable {

    /**
     * Unset fields keep Java defaults: 0 for id, utype and ucouponid, and null for the Strings.
     */
    private int id;
    private String uid;
    private String ucode;
    private String ustate;
    private int ucouponid;
    private int utype;
    private String uname;
    /**
     * Kept as a String, like uprice, so callers must parse it before comparing or computing with
     * it.
     */
    private String umoney;
    private String uprice;
    private String uendtime;
    private String ucont;
    private String uaddtime;
    private String ubus;
    private String utitle;
    private String uaddress;

    public String getUmoney() {
        return umoney;
    }

    public void setUmoney(String umoney) {
        this.umoney = umoney;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUprice() {
        return uprice;
    }

    public void setUprice(String uprice) {
        this.uprice = uprice;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public String getUendtime() {
        return uendtime;
    }

    public void setUendtime(String uendtime) {
        this.uendtime = uendtime;
    }

    public String getUcont() {
        return ucont;
    }

    public void setUcont(String ucont) {
        this.ucont = ucont;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUaddtime() {
        return uaddtime;
    }

    public void setUaddtime(String uaddtime) {
        this.uaddtime = uaddtime;
    }

    public String getUbus() {
        return ubus;
    }

    public void setUbus(String ubus) {
        this.ubus = ubus;
    }

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getUstate() {
        return ustate;
    }

    public void setUstate(String ustate) {
        this.ustate = ustate;
    }

    public int getUcouponid() {
        return ucouponid;
    }

    public void setUcouponid(int ucouponid) {
        this.ucouponid = ucouponid;
    }

    public String getUtitle() {
        return utitle;
    }

    public void setUtitle(String utitle) {
        this.utitle = utitle;
    }

    public String getUaddress() {
        return uaddress;
    }

    public void setUaddress(String uaddress) {
        this.uaddress = uaddress;
    }
}
