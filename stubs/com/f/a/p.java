// Stand-in for com.f.a.p, the form builder the app was built against under an obfuscated name:
// a(name, value) adds a field and a() builds the form body. It hands on to OkHttp's
// FormBody.Builder.
package com.f.a;

import okhttp3.FormBody;

/**
 * 表单参数构建器：逐个加入字段，再生成 application/x-www-form-urlencoded 请求体。
 */
public class p {
    private final FormBody.Builder builder = new FormBody.Builder();

    public p a(String name, String value) {
        builder.add(name, value);
        return this;
    }

    public FormBody a() {
        return builder.build();
    }
}
