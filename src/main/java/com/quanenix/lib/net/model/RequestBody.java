/*
 * Writes a request body to a DataOutputStream, either as a prebuilt raw string or as multipart
 * form fields followed by file parts. The part lines written here are the delimiter forms of the
 * boundary "--BOUNDARY--" declared in RequestPayload. Adding the "--" prefix gives
 * "----BOUNDARY--", which opens each part, and adding the "--" suffix as well gives
 * "----BOUNDARY----", which closes the body.
 */
package com.quanenix.lib.net.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public class RequestBody {
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * IdentityHashMap compares keys by reference, so two equal-text keys passed as separate String
     * objects are both kept, which allows the same field name for several files.
     */
    private Map<String, File> files = new IdentityHashMap<String, File>();
    private String rawBody;

    public RequestBody() {
    }

    public RequestBody(String rawBody) {
        this.rawBody = rawBody;
    }

    public void addFile(String key, File file) {
        this.files.put(key, file);
    }

    public Map<String, File> getFiles() {
        return this.files;
    }

    /**
     * A raw body takes priority: when it is set, params and files are skipped and only its bytes
     * in the given encoding are written. Otherwise fields are written before files. The same
     * stream is returned, and closing it is left to the caller.
     */
    public DataOutputStream write(DataOutputStream output, String encoding) throws IOException {
        if (rawBody != null) {
            output.write(rawBody.getBytes(encoding));
        } else {
            output = writeParams(output, encoding);
            output = writeFiles(output, encoding);
        }

        return output;
    }

    private DataOutputStream writeParams(DataOutputStream output, String encoding) throws IOException {
        for (String key : this.params.keySet()) {
            String val = this.params.get(key);
            // Each field is its own part: the delimiter, a Content-Disposition line with the name,
            // a blank line, then the value URL-encoded in the given charset, so "a b" is sent as
            // "a+b".
            output.writeBytes("----BOUNDARY--\r\n");
            // 写入参数的name
            output.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
            // 写入换行
            output.writeBytes("\r\n");
            // 写入参数的值
            output.writeBytes(urlEncode(val, encoding) + "\r\n");
        }
        return output;
    }

    private DataOutputStream writeFiles(DataOutputStream output, String encoding) throws IOException {
        Set<String> keys = this.files.keySet();
        // The closing delimiter is written after the loop, so it appears exactly once, even when
        // there are no files.
        byte[] end = "\r\n----BOUNDARY----\r\n".getBytes();
        for (String key : keys) {
            // 得到文件
            File file = this.files.get(key);
            // 写入文件的标识符：包含name和文件名
            StringBuilder fileSign = new StringBuilder();
            fileSign.append("Content-Disposition: form-data;");
            fileSign.append("name=\"").append(key).append("\";");
            // The file name is URL-encoded, so "my app.apk" is sent as my+app.apk.
            fileSign.append("filename=\"").append(urlEncode(file.getName(), encoding)).append("\"");
            fileSign.append("\r\n");
            // 写入文件头
            String boundary = "----BOUNDARY--\r\n";
            StringBuilder contentType = new StringBuilder();
            contentType.append("Content-Type:application/octet-stream");
            contentType.append("\r\n\r\n");
            String fileHeader = boundary + fileSign.toString() + contentType.toString();
            output.write(fileHeader.getBytes());
            // 创建输入流，读取文件，写入文件内容
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                int bytes = 0;
                byte[] bufferOut = new byte[1024];
                // Copies the file in chunks of up to 1024 bytes and writes only the count read, so
                // the last partial chunk is not padded. The finally block closes the file even if
                // a write throws.
                while ((bytes = in.read(bufferOut)) != -1) {
                    output.write(bufferOut, 0, bytes);
                }
                output.write("\r\n".getBytes());
            } finally {
                in.close();
            }
        }
        output.write(end);
        return output;
    }

    private String urlEncode(String val, String encoding) throws UnsupportedEncodingException {
        return URLEncoder.encode(val, encoding);
    }
}
