package app.result;

import com.android.volley.NetworkResponse;

import java.util.Map;

/**
 * A server's answer to a request (status, body, headers), as Volley's NetworkResponse.
 */
public class ResponseEntity extends NetworkResponse {

    public ResponseEntity(int statusCode, byte[] data, Map<String, String> headers,
            boolean notModified, long networkTimeMs) {
        super(statusCode, data, headers, notModified, networkTimeMs);
    }
}
