/*
 * Uploads one local file as the form field imgFile through postForm, which adds no JSON headers,
 * and parses the reply as UploadList.
 */
package com.symeria.nmj.api;

import com.symeria.nmj.bean.UploadList;
import com.quanenix.lib.net.model.RequestBody;

import java.io.File;

public class UploadApi extends ApiClient {

    public void uploadAttachment(String filePath) {
        RequestBody body=new RequestBody();
        body.addFile("imgFile", new File(filePath));
        postForm("/mobile/upload/uploadAttachement.html", body, UploadList.class);
    }
}
