package model;

import org.json.JSONObject;

public class Purchase {

    public final JSONObject json;

    public Purchase(JSONObject json) {
        this.json = json;
    }
}
