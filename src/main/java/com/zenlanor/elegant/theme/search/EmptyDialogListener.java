/*
 * Volley error listener that does nothing on a failed request. Its constructor takes the search
 * activity but keeps no reference to it.
 */
package com.zenlanor.elegant.theme.search;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Ignores request errors. */
class EmptyDialogListener implements Response.ErrorListener {

    EmptyDialogListener(ThemeSearchActivity activity) {}

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
