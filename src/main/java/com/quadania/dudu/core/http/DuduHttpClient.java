package com.quadania.dudu.core.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * Makes the HTTP clients HttpControl uses, with the app's timeouts.
 */
public class DuduHttpClient {

    static final int CONNECT_TIMEOUT = 15 * 1000;

    static final int SOCKET_TIMEOUT = 30 * 1000;

    private static DuduHttpClient instance = new DuduHttpClient();

    public static DuduHttpClient getInstance() {
        return instance;
    }

    private DuduHttpClient() {
    }

    /**
     * A new client per request, so requests on different worker threads share no connection.
     */
    public HttpClient createClient() {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
                .setConnectionRequestTimeout(CONNECT_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).build();
        return HttpClients.custom().setDefaultRequestConfig(config).build();
    }
}
