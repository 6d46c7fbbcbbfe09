package com.quadania.dudu.bean.http.req;

import com.quadania.dudu.bean.http.BaseHttpRequest;
import com.quadania.dudu.core.http.annotation.ReqParam;

import java.io.InputStream;

/**
 * Multipart upload of one file, sent as the part named paramName.
 */
public class UploadRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    /**
     * The file goes in the body, so none of these fields is a URL parameter.
     */
    @ReqParam(asParam = false)
    public String paramName;
    @ReqParam(asParam = false)
    public String fileName;
    /**
     * Transient because a stream cannot be serialized; a deserialized copy has it null.
     */
    @ReqParam(asParam = false)
    public transient InputStream inputStream;

    @Override
    public String toString() {
        return "UploadRequest [paramName=" + paramName + ", fileName=" + fileName + ", reqId=" + reqId
                + ", url=" + url + "]";
    }

}
