package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (stubs/server): one decoded request as a handler sees it.
 */
final class Call {

    /** An uploaded file part. */
    static final class Upload {
        final String name;
        final String fileName;
        final byte[] content;

        Upload(String name, String fileName, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }
    }

    final String url;
    final String path;
    /** the request's parameters: the bean's fields and the common ones (userimei, version, ...) */
    final JSONObject params;
    /** every file part, in the body's order (parts may share a name) */
    final List<Upload> files;
    final Map<String, String> headers;
    /** the signature that keyed an encrypted request, null for a plain one */
    final String signature;
    private final Store store;

    Call(String url, String path, JSONObject params, List<Upload> files, Map<String, String> headers,
            String signature, Store store) {
        this.url = url;
        this.path = path;
        this.params = params;
        this.files = files;
        this.headers = headers;
        this.signature = signature;
        this.store = store;
    }

    String param(String name) {
        return params.getString(name);
    }

    /** A parameter that must be there: a missing one answers status 5006 "缺少参数". */
    String required(String name) throws Protocol.Fail {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new Protocol.Fail(5006, "缺少参数" + name);
        }
        return value;
    }

    /** The logged-in user of the request's ck; no ck, or one the server does not know, answers 102. */
    JSONObject user() throws Protocol.Fail {
        JSONObject user = store.userOfCk(param("ck"));
        if (user == null) {
            throw new Protocol.Fail(102, "登录已过期，请重新登录");
        }
        return user;
    }

    /** The logged-in user, or null when the request has no valid ck. */
    JSONObject userOrNull() {
        return store.userOfCk(param("ck"));
    }
}
