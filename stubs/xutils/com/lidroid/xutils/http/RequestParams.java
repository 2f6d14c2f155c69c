// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): the body parameters in order, as
// plain name/value pairs so that Gson can write them.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<NameValue> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new NameValue(name, value));
    }

    /** The parameters as application/x-www-form-urlencoded text (UTF-8); a null value is sent empty. */
    public String toForm() {
        StringBuilder form = new StringBuilder();
        try {
            for (NameValue p : bodyParams) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                        .append(p.value == null ? "" : URLEncoder.encode(p.value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    static class NameValue {
        final String name;
        final String value;

        NameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
