/*
 * Performs one blocking HTTP exchange for a RequestModel with HttpURLConnection, taking headers,
 * timeouts and charset from RequestConfig. It returns the status code plus either the body or an
 * error message in a ResponseInfo. RequestTask calls it in its background step and treats an
 * IOException from it as a connection failure. The steps run in order: configure the connection,
 * connect, write a body for methods that carry one, then read the response.
 */
package com.quanenix.lib.net;

import com.quanenix.lib.net.config.RequestConfig;
import com.quanenix.lib.net.model.RequestModel;
import com.quanenix.lib.net.model.ResponseInfo;
import com.quanenix.lib.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Http 请求处理者, 负责请求的处理
 */
class HttpConnector {
    /**
     * The private constructor means this class is used only through its static methods.
     */
    private HttpConnector() {
    }

    /**
     * 执行请求任务
     */
    public static ResponseInfo performRequest(RequestModel pendingRequest, RequestConfig config) throws IOException {

        ResponseInfo responseInfo = new ResponseInfo();
        HttpURLConnection connection = null;
        try {
            // 创建连接
            URL url = new URL(pendingRequest.url);
            connection = (HttpURLConnection) url.openConnection();
            // Only a request that writes a body enables output; for GET it would turn it into POST.
            connection.setDoOutput(!"GET".equals(pendingRequest.method));
            connection.setDoInput(true);
            connection.setRequestMethod(pendingRequest.method);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            // 设置请求参数
            connection.setRequestProperty("connection", "Keep-Alive");
            // A request without a payload sends no Content-Type; all whitespace is removed, e.g.
            // "application/json; charset=utf-8" becomes "application/json;charset=utf-8".
            if (pendingRequest.payload != null) {
                connection.setRequestProperty("Content-Type", pendingRequest.payload.getContentType().replaceAll("\\s", ""));
            }
            // The config's shared headers are set after Content-Type, so a configured Content-Type
            // header overrides the payload's value.
            Map<String, String> headers = config.getHeaders();
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // 设置超时时间
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());

            // 建立连接
            connection.connect();

            //处理不同的请求类型
            switch (pendingRequest.method) {
                case "POST":
                case "PUT":
                case "DELETE": {
                    // Only POST, PUT and DELETE write a body; write failures are logged, and the
                    // stream is still flushed and closed.
                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                    try {
                        // The payload body writes itself to the stream and returns the stream to
                        // flush and close. With no payload, the resulting exception is caught and
                        // logged here, and no body bytes are written.
                        outputStream = pendingRequest.payload.body.write(outputStream, config.getCharset());
                    } catch (Exception e) {
                        LogUtil.error(HttpConnector.class, e.getMessage());
                    }
                    outputStream.flush();
                    outputStream.close();
                    break;
                }
                case "GET":
                default:
                    break;
            }

            responseInfo.code = connection.getResponseCode();
            // Only HTTP 200 reads the body; every other code, including other 2xx codes, reads the
            // error stream, if there is one, into message.
            if (responseInfo.code == HttpURLConnection.HTTP_OK) {
                // 获取返回值
                BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                // A gzip Content-Encoding is unwrapped before the bytes are decoded with the
                // configured charset.
                if ("gzip".equals(connection.getContentEncoding())) {
                    responseInfo.body = readStream(new GZIPInputStream(in), config.getCharset());
                } else {
                    responseInfo.body = readStream(in, config.getCharset());
                }
            } else {
                // 获取返回错误值
                InputStream inputStream = connection.getErrorStream();
                String error = "";
                if (inputStream != null) {
                    BufferedInputStream errorIn = new BufferedInputStream(inputStream);
                    error = readStream(errorIn, config.getCharset());
                }
                // For example, a 404 with error body "none" gives "Not Found: none"; with no error
                // stream, the message ends in ": ".
                responseInfo.message = connection.getResponseMessage() + ": " + error;
            }
            connection.disconnect();
        } finally {
            // 再次读取响应码
            if (connection != null) {
                try {
                    // This runs whether or not the try completed, so responseInfo.code gets a
                    // value whenever one can be read. A failure here is only logged, and any
                    // exception from the try still propagates to the caller.
                    responseInfo.code = connection.getResponseCode();
                } catch (IOException e) {
                    LogUtil.error(HttpConnector.class, e.getMessage());
                }
            }
        }
        return responseInfo;
    }

    /**
     * 读取输入流中的值
     */
    private static String readStream(InputStream inStream, String charset) throws IOException {
        // Copies the stream in 1024-byte chunks until end of stream, then decodes all the bytes at
        // once. Decoding at the end means a multi-byte character split across two chunks still
        // decodes correctly.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        return new String(outStream.toByteArray(), charset);
    }
}
