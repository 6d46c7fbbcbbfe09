package com.quadania.dudu.core.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Makes the HTTP clients HttpControl uses, with the app's timeouts.
 */
public class DuduHttpClient {

    /**
     * 15 s, used both for connecting and for waiting on a connection from the manager.
     */
    static final int CONNECT_TIMEOUT = 15 * 1000;

    /**
     * A read that stays silent for 30 s aborts the request.
     */
    static final int SOCKET_TIMEOUT = 30 * 1000;

    private static DuduHttpClient instance = new DuduHttpClient();

    public static DuduHttpClient getInstance() {
        return instance;
    }

    private DuduHttpClient() {
    }

    /**
     * A new client per request, so requests on different worker threads share no connection.
     * Only plain http is registered: every URL the app requests is http, and the framework's own
     * org.apache.http.conn.ssl classes come before the library's and lack what its https factory
     * needs.
     */
    public HttpClient createClient() {
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
                .setConnectionRequestTimeout(CONNECT_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).build();
        // BasicHttpClientConnectionManager holds a single connection, which is enough because each
        // client serves one request.
        return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(registry))
                .setDefaultRequestConfig(config).build();
    }
}
