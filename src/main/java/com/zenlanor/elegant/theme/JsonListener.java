/*
 * Abstract base for Volley listeners that receive a response parsed as a JSONObject.
 */
package com.zenlanor.elegant.theme;

import org.json.JSONObject;

import com.android.volley.Response;

abstract class JsonListener implements Response.Listener<JSONObject> {

}
