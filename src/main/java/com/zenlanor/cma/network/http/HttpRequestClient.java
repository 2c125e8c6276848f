package com.zenlanor.cma.network.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * A small HTTP client for posting a body to a server. Requests run on the calling thread, so call
 * it from a worker thread.
 */
public class HttpRequestClient {

    static final int DEFAULT_TIMEOUT_MS = 10000;

    private int timeout = DEFAULT_TIMEOUT_MS;

    public HttpRequestClient() {
    }

    /** Connect and read timeout in milliseconds. */
    public void setTimeout(int timeoutMs) {
        timeout = timeoutMs;
    }

    /**
     * Posts the entity with the given content type. Any reply goes to onSuccess with its status,
     * headers and body text; a failure to get one goes to onFailure.
     */
    public void post(Context context, String url, HttpEntity entity, String contentType,
            TextResponseHandler handler) {
        DefaultHttpClient client = null;
        HttpResponse response;
        String body;
        try {
            HttpPost post = new HttpPost(url);
            if (entity != null) {
                post.setEntity(entity);
            }
            if (contentType != null) {
                post.setHeader("Content-Type", contentType);
            }
            client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
            response = client.execute(post);
            body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            if (handler != null) {
                handler.onFailure(e);
            }
            return;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        if (handler != null) {
            handler.onSuccess(response.getStatusLine().getStatusCode(), response.getAllHeaders(), body);
        }
    }
}
