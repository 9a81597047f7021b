/*
 * fastjson fills this envelope through the setters. An absent status stays 0, which is not 100, so
 * callers such as TokenManager treat that reply as a failure. data stays a string, so callers
 * parse it a second time.
 */
package com.renrorio.net.basic;

/**
 * The envelope of every server answer: status 100 is success, any other status comes with a
 * message; data is the payload as text (JSON, or Base64 ciphertext when a Sec-Key header is sent).
 */
public class ResponseBean extends BaseBean {

    private int status;
    private String message;
    private String data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
