package com.fenlavo.network.parser;

import org.json.JSONObject;

/** Reads the address of the entity from a first response that points at it */
public class ResponseParser {

    private final JSONObject response;

    public ResponseParser(JSONObject response) {
        this.response = response;
    }

    /** The response's "url", or the requested url when it has none */
    public String resolveUrl(String url) {
        return response.optString("url", url);
    }
}
