package com.zenlanor.elegant.theme;

import org.json.JSONObject;

import app.result.u5d9;

/**
 * Listener for JSONObject responses. It declares no members of its own.
 */
class JsonListener implements u5d9.u2bc_2<JSONObject> {

}
