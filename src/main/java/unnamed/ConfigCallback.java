package unnamed;

import org.json.JSONObject;

// Receives the entry an editor dialog saved.
public interface ConfigCallback {
    void onConfigSaved(JSONObject config);
}
