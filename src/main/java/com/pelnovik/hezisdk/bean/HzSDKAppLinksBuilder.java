/*
 * Builds a link by adding a "scheme" parameter to a given URL. The scheme value can carry
 * URL-encoded JSON of custom key/value pairs. Calls are chained: build stores the context,
 * configScheme sets the scheme, addCustomeParams gathers pairs, and buildUrl makes the string and
 * reports the scheme to Tracker. When a scheme is set, build must come before buildUrl, because
 * the tracker is obtained from the stored context.
 */
package com.pelnovik.hezisdk.bean;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.Tracker;

/**
 * builder模式构建applinks
 *
 */
public class HzSDKAppLinksBuilder {
    private String scheme;
    private HashMap<String, String> params;
    private Context context;

    public HzSDKAppLinksBuilder build(Context context) {
        this.context = context;
        return this;
    }

    public HzSDKAppLinksBuilder configScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }
    /**
     * Creates the map on first use; a repeated key replaces the earlier value.
     */
    public HzSDKAppLinksBuilder addCustomeParams(String key, String value) {
        if(this.params == null){
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
        return this;
    }

    public String buildUrl(String originUrl){
        // With no scheme, the URL is returned unchanged and nothing is tracked.
        if(TextUtils.isEmpty(this.scheme)){
            return originUrl;
        }

        StringBuffer sb = new StringBuffer();
        if(this.params != null && !this.params.isEmpty()){
            JSONObject jsonObject = new JSONObject(this.params);
            sb.append("?custome="+ jsonObject.toString());
        }
        if(sb.length() > 0){
            try {
                // Only the query part is encoded. The scheme prefix is appended as is.
                this.scheme = this.scheme + URLEncoder.encode(sb.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Tracker.getInstance(this.context).track("url_create", this.scheme);
        // Uses "&", so originUrl is expected to already contain a query string.
        return originUrl + "&scheme=" + this.scheme;
    }
}
