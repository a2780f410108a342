/*
 * Keeps the logged-in user in one shared instance that getUserBean creates on first use.
 * setFromLogin fills it from the login reply, and other code reads it through the getters.
 */
package bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录的用户
 */
public class UserBean {
    private static UserBean userBean;
    private String id;
    private String mobile;
    private String birthday;
    private String headimg;
    private String sex;
    private String username;

    public static UserBean getUserBean() {
        if (userBean == null) {
            userBean = new UserBean();
        }
        return userBean;
    }

    /**
     * 从登录返回的数据读取用户信息，LoginActivity 与 SplashActivity 共用
     */
    public void setFromLogin(JSONObject object) throws JSONException {
        // id and mobile use getString, which throws JSONException when either key is missing; any
        // fields set before the throw keep their new values.
        setId(object.getString("id"));
        setMobile(object.getString("mobile"));
        setBirthday(object.optString("birthday"));
        String headimg = object.optString("headimg", "http://cdn.example/default_headimg");
        // A missing headimg and a literal text of null both end up as the same fixed default
        // address.
        setHeadimg(headimg.equals("null") ? "http://cdn.example/default_headimg" : headimg);
        setSex(object.optString("sex"));
        // The fallback applies only when the key is absent, and it reads the mobile set above, so
        // this line must stay after setMobile.
        setUsername(object.optString("username", getMobile()));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
