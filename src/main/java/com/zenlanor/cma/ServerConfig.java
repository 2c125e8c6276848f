/*
 * Static client settings: the fixed publish environment, the feedback endpoint, and connect and
 * read timeouts of 2000 each.
 */
package com.zenlanor.cma;

public class ServerConfig {
    public static final Environment environment = Environment.publish;

    public static String feedbackUrl = "http://api.feedback-service.example/client/v2/user/feedback.json";

    public static int connectTimeout = 2000;
    public static int readTimeout = 2000;

    public enum Environment {
        develop,
        test,
        publish
    }
}
