/*
 * Runnable that uploads one image with the same steps as the file upload task: an empty map,
 * ApiClient's upload settings, then the path, type and field name, sent with the same code 30050.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONObject;

final class UploadImageTask implements Runnable {
    final LoginControl control;
    private final String fieldName;
    private final String fileType;
    private final String filePath;

    /**
     * Arguments come as path, type, field name; the field name is the last one, though it is
     * stored first.
     */
    UploadImageTask(LoginControl control, String filePath, String fileType, String fieldName) {
        this.control = control;
        this.fieldName = fieldName;
        this.fileType = fileType;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        JSONObject parames = new JSONObject();
        ConnectBean conn = new ConnectBean();
        conn.setMap(parames);
        ApiClient.applyUploadAction(conn);
        // Attach file
        conn.setFilePath(filePath);
        conn.setFileType(fileType);
        conn.setPathKey(fieldName);
        // Request
        control.netClient.executeRequest(conn, 30050);
    }
}
