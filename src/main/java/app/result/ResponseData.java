package app.result;

import com.android.volley.VolleyError;

/**
 * The error of a request (Result.error, ErrorCallback.onError): a Volley error that keeps the
 * server's answer, when there was one, in networkResponse.
 */
public class ResponseData extends VolleyError {

    public ResponseData() {
    }

    public ResponseData(ResponseEntity entity) {
        super(entity);
    }
}
