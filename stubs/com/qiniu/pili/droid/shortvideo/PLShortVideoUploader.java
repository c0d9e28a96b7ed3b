/*
 * Stand-in for the Qiniu short-video SDK: uploads a video file to the app's local replacement server
 * (the cloud storage can't be had) as POST http://{SysConfig.DOMAIN}/upload?token=T&key=K with the
 * file's bytes as the body, which answers {"key":..., "hash":...} and then serves the file under its
 * key. Progress is told on the main thread as the bytes go out, the result on the HTTP thread.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellalor.recruitment.constant.SysConfig;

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
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class PLShortVideoUploader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile PLUploadProgressListener progressListener;
    private volatile PLUploadResultListener resultListener;

    /**
     * Both arguments are ignored here, whereas the Qiniu short-video SDK takes its upload
     * settings, such as the chunk size, from PLUploadSetting.
     */
    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        this.progressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * The file goes as one raw POST body to SysConfig.DOMAIN, not to Qiniu's upload hosts.
     */
    public void startUpload(final String filePath, String key, String token) {
        HttpUrl url = HttpUrl.parse("http://" + SysConfig.DOMAIN + "/upload");
        if (url == null) {
            failed(-1, "bad upload host: " + SysConfig.DOMAIN);
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder().addQueryParameter("token", token);
        if (key != null) {
            urlBuilder.addQueryParameter("key", key);
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .post(new ProgressBody(filePath))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(-1, e.toString());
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
                    failed(response.code(), body);
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    failed(response.code(), "bad answer: " + body);
                    return;
                }
                PLUploadResultListener listener = resultListener;
                if (listener != null) {
                    listener.onUploadVideoSuccess(json);
                }
            }
        });
    }

    private void failed(int statusCode, String error) {
        PLUploadResultListener listener = resultListener;
        if (listener != null) {
            listener.onUploadVideoFailed(statusCode, error);
        }
    }

    /**
     * The file as the request body; tells the progress listener each time another whole percent has
     * been written.
     */
    private final class ProgressBody extends RequestBody {

        private final String filePath;
        private final File file;

        ProgressBody(String filePath) {
            this.filePath = filePath;
            this.file = new File(filePath);
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long written = 0;
            int lastPercent = -1;
            Source source = Okio.source(file);
            try {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    written += read;
                    int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(written, total);
                    }
                }
            } finally {
                source.close();
            }
        }

        private void progress(long written, long total) {
            final PLUploadProgressListener listener = progressListener;
            if (listener == null) {
                return;
            }
            final double percent = total > 0 ? (double) written / total : 1.0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUploadProgress(filePath, percent);
                }
            });
        }
    }
}
