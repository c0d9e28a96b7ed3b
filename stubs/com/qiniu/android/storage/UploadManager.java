/*
 * Stand-in for the Qiniu storage SDK: the cloud storage can't be had, so a file goes to the app's
 * local replacement server as POST http://{SysConfig.DOMAIN}/upload?token=T&key=K with the file's
 * bytes as the body (no key when the caller gives none), which answers {"key":..., "hash":...} and
 * then serves the file under its key. The handler hears the outcome on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.bellalor.recruitment.constant.SysConfig;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler,
                    UploadOptions options) {
        put(new File(filePath), key, token, completionHandler, options);
    }

    /**
     * The options argument is ignored here, while the Qiniu SDK reads its progress handler,
     * cancellation signal, MIME type and custom parameters from UploadOptions; the file also goes
     * as one raw POST body to SysConfig.DOMAIN rather than through the SDK's form or chunked
     * upload to Qiniu's hosts.
     */
    public void put(File file, final String key, String token, final UpCompletionHandler completionHandler,
                    UploadOptions options) {
        HttpUrl url = HttpUrl.parse("http://" + SysConfig.DOMAIN + "/upload");
        if (url == null) {
            complete(completionHandler, key, new ResponseInfo(-1, "bad upload host: " + SysConfig.DOMAIN), null);
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder().addQueryParameter("token", token);
        if (key != null) {
            urlBuilder.addQueryParameter("key", key);
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(RequestBody.create(OCTET_STREAM, file))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(completionHandler, key, new ResponseInfo(-1, e.toString()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } finally {
                    response.close();
                }
                if (response.code() != 200) {
                    complete(completionHandler, key, new ResponseInfo(response.code(), body), null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    complete(completionHandler, key != null ? key : json.optString("key", null),
                            new ResponseInfo(200, null), json);
                } catch (JSONException e) {
                    complete(completionHandler, key, new ResponseInfo(200, "bad answer: " + body), null);
                }
            }
        });
    }

    private void complete(final UpCompletionHandler completionHandler, final String key, final ResponseInfo info,
                          final JSONObject response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.complete(key, info, response);
            }
        });
    }
}
