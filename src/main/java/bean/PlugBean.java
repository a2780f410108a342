/*
 * Collects plug names and statuses in two parallel lists that grow by one entry per setter call.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

public class PlugBean {

    private List<String> names = new ArrayList<>();
    private List<String> status = new ArrayList<>();

    /**
     * Appends rather than replaces. Index i of names pairs with index i of status only if both
     * setters are called in the same order.
     */
    public void setNames(String name) {
        names.add(name);
    }

    public void setStatus(String status) {
        this.status.add(status);
    }

    public String getNames(int index) {
        return names.get(index);
    }

    public String getStatus(int index) {
        return status.get(index);
    }

    public int getSize(){
        return names.size();
    }
}
