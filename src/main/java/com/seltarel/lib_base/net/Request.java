/*
 * Sends GET requests, form or multipart POSTs and file downloads through one OkHttp client shared
 * by every instance, and hands each result back through one main-thread Handler. sendGet and
 * sendPost build the request with newRequest, which adds the saved token, and pass it to send.
 * send reads the body into a BaseBack on OkHttp's worker thread, then posts deliver, which routes
 * the answer to the ARequstCall by its code. downLoadGet takes its own path: it streams the body
 * to a file and answers an IBaseRequestImp directly. The relogin listener belongs to one instance
 * and is read when an answer is delivered.
 */
package com.seltarel.lib_base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.seltarel.lib_base.funinterfaces.IBaseRequestImp;
import com.seltarel.lib_base.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's requests off the main thread and calls back on it. The contract with the server:
 * every answer is a {@link BaseBack}; CODE_SUCCESS is a success, CODE_RELOGIN asks to log in again,
 * any other code is an error. The stored login token goes with every request as the "token" header.
 */
public class Request {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_RELOGIN = 401;
    /** No answer from the server (I/O failure) or an answer that is no envelope. */
    public static final int CODE_NET_ERROR = -1;

    /**
     * Static, so every Request shares one connection pool and dispatcher; OkHttp runs enqueued
     * calls on its own threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Every callback in this class is posted here, so ARequstCall and IBaseRequestImp methods run
     * on the main thread and may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Gson gson = new Gson();
    /**
     * Null until setiReLogin is called; after that, deliver also reports CODE_RELOGIN answers to
     * it.
     */
    private IReLogin iReLogin;

    public interface IReLogin {
        void onRelogin(int code, String msg);
    }

    public Request(Context context) {
        this.context = context;
    }

    public void setiReLogin(IReLogin iReLogin) {
        this.iReLogin = iReLogin;
    }

    /**
     * Each value goes into the query through String.valueOf, so a null value is sent as the text
     * "null". For example, url .../list with {page=2} becomes .../list?page=2. HttpUrl.get throws
     * IllegalArgumentException for a URL it can't parse, on the caller's thread, before anything
     * is queued.
     */
    public void sendGet(String url, Map<String, Object> map, ARequstCall<BaseBack> call) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(newRequest(builder.build().toString()).build(), call);
    }

    /**
     * Posts the map as a form; as multipart when one of its values is a File.
     */
    public void sendPost(String url, Map<String, Object> map, ARequstCall<BaseBack> call) {
        // One File value anywhere in the map switches the whole body to multipart.
        boolean hasFile = false;
        for (Object value : map.values()) {
            hasFile |= value instanceof File;
        }
        RequestBody body;
        if (hasFile) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    // Each file part uses the map key as the field name, the file's own name as
                    // the filename and a generic binary type. OkHttp reads the file when it writes
                    // the body, not at this point.
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.get("application/octet-stream"), file));
                } else {
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = multipart.build();
        } else {
            // Without files, every value is sent as url-encoded text, again through
            // String.valueOf.
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = form.build();
        }
        send(newRequest(url).post(body).build(), call);
    }

    /**
     * Saves the body of url to path/saveName.
     */
    public void downLoadGet(String url, String path, String saveName, IBaseRequestImp<File> iBaseRequestImp) {
        // The download goes through newRequest, so it carries the token header too, but it skips
        // send and its envelope parsing.
        CLIENT.newCall(newRequest(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> iBaseRequestImp.onRequestError(CODE_NET_ERROR, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // A non-2xx status reports the HTTP code and message, for example 404 for a
                    // missing file, and writes nothing.
                    if (!r.isSuccessful()) {
                        MAIN.post(() -> iBaseRequestImp.onRequestError(r.code(), r.message()));
                        return;
                    }
                    // The target directory must already exist. Otherwise FileOutputStream throws,
                    // and the catch below reports CODE_NET_ERROR. An existing file with the same
                    // name is overwritten.
                    File file = new File(path, saveName);
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Posted only after both streams have closed, so the file is complete when the
                    // caller receives it.
                    MAIN.post(() -> iBaseRequestImp.onRequestSuccess(file));
                } catch (IOException e) {
                    // A read or write failure reuses onFailure, so it reaches the caller as
                    // CODE_NET_ERROR with the exception's message.
                    onFailure(call, e);
                }
            }
        });
    }

    private okhttp3.Request.Builder newRequest(String url) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        // Read again for every request, so a token saved or removed after login affects the next
        // request without a new Request. With no saved token, no header is sent.
        String token = SPUtil.getString(context, "apptoken", "apptoken_key");
        if (token != null) {
            builder.header("token", token);
        }
        return builder;
    }

    private void send(okhttp3.Request request, ARequstCall<BaseBack> call) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                MAIN.post(() -> call.onFailedCall(CODE_NET_ERROR, e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                BaseBack back;
                // The HTTP status is not checked here: any body that parses as an envelope is
                // delivered by its own code, whatever the status. Gson returns null for an empty
                // body, hence the null check.
                try (Response r = response) {
                    back = gson.fromJson(r.body().string(), BaseBack.class);
                    if (back == null) {
                        throw new JsonParseException("empty answer");
                    }
                } catch (IOException | JsonParseException e) {
                    // A body that can't be read as an envelope becomes a network error whose
                    // message is the HTTP status, for example "502 Bad Gateway", with the parse
                    // error kept as the cause.
                    onFailure(c, new IOException(response.code() + " " + response.message(), e));
                    return;
                }
                MAIN.post(() -> deliver(back, call));
            }
        });
    }

    private void deliver(BaseBack back, ARequstCall<BaseBack> call) {
        // Only CODE_SUCCESS counts as success. For example, code 400 goes to onFailedCall with the
        // server's msg.
        if (back.code == CODE_SUCCESS) {
            call.onSuccessCall(back);
            return;
        }
        // A CODE_RELOGIN answer reaches the relogin listener first and then still reaches
        // onFailedCall. With no listener set, it is an ordinary failure.
        if (back.code == CODE_RELOGIN && iReLogin != null) {
            iReLogin.onRelogin(back.code, back.msg);
        }
        call.onFailedCall(back.code, back.msg);
    }
}
