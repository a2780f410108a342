/*
 * Plain data holder for one activity entry, with private fields and a getter and setter for each.
 * In SlideAdapter, uimg is the banner picture and uadder is the url opened on tap.
 */
package bean;

public class ActivityBean {

    private int id;
    private String utitle;
    /**
     * Separate from uimg; the banner loads uimg, not this field.
     */
    private String uimage;
    private String uimg;
    private String uadder;
    private int unum;
    private int status;
    private String addtime;

    public String getUadder() {
        return uadder;
    }

    public void setUadder(String uadder) {
        this.uadder = uadder;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getUnum() {
        return unum;
    }

    public void setUnum(int unum) {
        this.unum = unum;
    }

    public String getUimage() {
        return uimage;
    }

    public void setUimage(String uimage) {
        this.uimage = uimage;
    }

    public String getUimg() {
        return uimg;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }

    public String getUtitle() {
        return utitle;
    }

    public void setUtitle(String utitle) {
        this.utitle = utitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
