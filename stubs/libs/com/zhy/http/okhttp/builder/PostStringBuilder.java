// Stand-in for okhttputils' com.zhy.http.okhttp.builder.PostStringBuilder (library not served): a POST
// whose body is the given text.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected RequestBody body() {
        // Null content is sent as an empty body here, while the library throws
        // IllegalArgumentException for null content.
        return RequestBody.create(content == null ? "" : content, mediaType);
    }
}
