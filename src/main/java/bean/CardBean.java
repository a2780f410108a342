/*
 * Serializable data holder for one coupon, with private fields and a getter and setter for each.
 * RecriverCardAdapter fills a row from it: uname, uprice and uaddress as text, umoney in the
 * minimum-spend line, and unum with unumber for the taken percentage. The adapter also matches id
 * against its list of held ids and sends it as couponid when claiming.
 */
package bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole object can go through Java serialization,
 * for example as an Intent extra.
 */
public class CardBean implements Serializable{

    private String uname;
    /**
     * Used as the total count; the adapter divides by it and treats unumber as the number left.
     */
    private int unum;
    private int utype;
    private int ustate;
    private int uclass;
    private int unumber;
    /**
     * Kept as a String and placed into the row text as is, so no number formatting is applied.
     */
    private String umoney;
    private String uprice;
    /**
     * The adapter shows only the part before the first space; the field itself keeps the full
     * string.
     */
    private String uendtime;
    private String ucont;
    private int id;
    private String uaddtime;
    private int ubus;
    private String utitle;
    private String uaddress;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getUnum() {
        return unum;
    }

    public void setUnum(int unum) {
        this.unum = unum;
    }

    public int getUtype() {
        return utype;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public int getUstate() {
        return ustate;
    }

    public void setUstate(int ustate) {
        this.ustate = ustate;
    }

    public int getUclass() {
        return uclass;
    }

    public void setUclass(int uclass) {
        this.uclass = uclass;
    }

    public int getUnumber() {
        return unumber;
    }

    public void setUnumber(int unumber) {
        this.unumber = unumber;
    }

    public String getUmoney() {
        return umoney;
    }

    public void setUmoney(String umoney) {
        this.umoney = umoney;
    }

    public String getUprice() {
        return uprice;
    }

    public void setUprice(String uprice) {
        this.uprice = uprice;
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

    public int getUbus() {
        return ubus;
    }

    public void setUbus(int ubus) {
        this.ubus = ubus;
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
