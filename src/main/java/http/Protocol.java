/*
 * login immediately passes a new, empty JSONObject to the given callback.
 */
package http;

import org.json.JSONObject;

public class Protocol {
    public void login(result result) {
        result.result(new JSONObject());
    }

    public interface result {
        void result(JSONObject jsonObject);
    }
}
