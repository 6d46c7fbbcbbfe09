package com.quadania.dudu.bean.http.resp;

import com.quadania.dudu.bean.http.BaseHttpResponse;

import java.io.InputStream;

/**
 * Response of a download: the open body stream, which the callback reads and closes.
 */
public class DownloadResponse extends BaseHttpResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Transient because a stream cannot be serialized; a deserialized copy has it null.
     */
    public transient InputStream inputStream;

    @Override
    public String toString() {
        return "DownloadResponse [respId=" + respId + ", inputStream=" + inputStream + "]";
    }

}
