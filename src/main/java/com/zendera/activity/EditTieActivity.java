/*
 * Composes a forum post with a title, content and an optional image. The image comes from
 * SelectPicPopupWindow under request code 2, either picked from the gallery (RESULT_OK) or taken
 * with the camera (result code 10). saveBitmapToFile may re-encode it to a new file and point
 * imagePath at that file. On send, the input is checked and, if an image is set, it is uploaded
 * first; handleMessage then submits the post with the server path once the upload returns, while a
 * post without an image is submitted straight away. A successful post broadcasts newTieAction and
 * then shows a dialog or closes the screen.
 */
package com.zendera.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.config.SessionState;
import com.zendera.control.LoginControl;
import com.zendera.control.UploadTieControl;
import com.zendera.model.SendTieSuccessDialog;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditTieActivity extends BaseActivity implements View.OnClickListener {

    private TextView sendButton;
    private ImageView backButton;
    private TextView headerTitle;
    private EditText titleEdit;
    private EditText contentEdit;
    private ImageView uploadImageButton;
    /**
     * The bitmap last chosen; it is shown in the image button and is what saveBitmapToFile
     * encodes.
     */
    private Bitmap selectedBitmap;
    /**
     * Local file sent on upload; null means the post goes out without an image.
     */
    private String imagePath;
    private UploadTieControl tiePublisher;
    private LoginControl imageUploader;
    private SendTieSuccessDialog uploadDialog = null;
    /**
     * Set once an image upload starts, so onClick does not also submit the post directly; the post
     * is then submitted from handleMessage.
     */
    private boolean isUploading = false;
    /**
     * Set by the camera branch and cleared at the end of saveBitmapToFile, so a later gallery pick
     * is not handled as a camera shot.
     */
    private boolean fromCamera = false;

    /**
     * 把bitmap对象写入到文件中（拍照所得或超过50KB时）
     */
    private void saveBitmapToFile() {
        // The quality-100 encode is kept only in memory to measure its size. Because of integer
        // division, 52,224 bytes gives 51 KB and is rewritten, while 52,223 bytes gives 50 KB and
        // keeps the original gallery file.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (fromCamera || (baos.toByteArray().length / 1024) > 50) {
            FileOutputStream fosHigh = null;
            // imagePath must already be set by onActivityResult before this runs. For gallery
            // picks a new file is written so the picked image's own file is kept.
            if (!fromCamera) {
                File dir = new File("/mnt/sdcard/tieimages/");
                if (!dir.exists()) dir.mkdirs();
                imagePath = "/mnt/sdcard/tieimages/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            }
            // If createNewFile fails, the error is only printed and the exists check below skips
            // the write.
            File imgFile = new File(imagePath);
            if (!imgFile.exists()) {
                try {
                    imgFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            try {
                if (imgFile.exists()) {
                    Logger.verbose("EditTieActivity", "imgFile = " + imgFile);
                    Logger.verbose("EditTieActivity", "imgFile = " + imgFile.length());
                    // Opening with append false overwrites any earlier contents of a file with the
                    // same name.
                    fosHigh = new FileOutputStream(imgFile, false);
                    // 以70%质量的JPEG写入文件
                    selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fosHigh);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Flushed and closed in finally, so the stream is released even if compress
                // throws.
                if (fosHigh != null) {
                    try {
                        fosHigh.flush();
                        fosHigh.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Cleared on every path, including when no file was written.
        fromCamera = false;
    }

    /**
     * Handles upload results:
     * 1. when the image is uploaded, submits the tie with the image path
     * 2. when the tie is uploaded, sends a broadcast, then shows a success dialog or finishes the activity
     * 3. when the tie upload fails, schedules a delayed task
     */
    @Override
    public final void handleMessage(Message msg) {
        Logger.info("EditTieActivity", "msg.what = " + msg.what);
        if (destroyed) return;

        switch (msg.what) {
            case 30050: { // image uploaded
                // The server-side path of the uploaded image; a null or empty path leads to no
                // submission.
                String path = imageUploader.getResultMessage();
                Logger.debug("EditTieActivity", "path = " + path);
                if (path != null && !path.equals("")) {
                    Logger.verbose("EditTieActivity", "图片上传成功");
                    // Title and content are read again when the response arrives, so any edits
                    // made during the upload are what gets posted.
                    String title = titleEdit.getText().toString();
                    String content = contentEdit.getText().toString();
                    if (!title.equals("")) {
                        tiePublisher.submitTie(SessionState.userId, content, title, path);
                    } else {
                        Toast.makeText(getApplicationContext(), "请填写完整的主题", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 100133: // tie uploaded
                Logger.debug("EditTieActivity", "上传数据成功");
                // Announces the new post using the action string defined by
                // ProductCommunityActivity.
                Intent broadcastIntent = new Intent(ProductCommunityActivity.newTieAction);
                sendBroadcast(broadcastIntent);
                dismissLoadingDialog();
                // arg2 equal to 2 shows a dialog 70% of the display width (756 px on a 1080 px
                // screen); any other value shows a toast and closes the screen.
                if (msg.arg2 == 2) {
                    int dlgWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
                    if (uploadDialog == null) {
                        uploadDialog = new SendTieSuccessDialog(this, dlgWidth,
                                new EditTieFinishCallback(this));
                    }
                    // The dialog is created once and reused, and it is shown only if it is not
                    // already showing and the activity is not finishing.
                    if (!uploadDialog.isShowing() && !isFinishing()) {
                        uploadDialog.show();
                    }
                } else
                {
                    Toast.makeText(this, "发帖成功!", Toast.LENGTH_SHORT).show();
                    this.finish();
                }
                break;
            case 100134: // tie upload failed
                // A failed post is followed by a task posted 3 seconds later; onDestroy removes it
                // if the screen closes first.
                handler.postDelayed(new EditTieUploadTask(this), 3000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("EditTieActivity", "requestCode = " + requestCode + "   resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2 matches the SelectPicPopupWindow launch in onClick, and the result
            // code tells a gallery pick from a camera shot.
            case 2:
                switch (resultCode) {
                    // 如果是直接从相册获取
                    case RESULT_OK:
                        Uri uri_ = data.getData();
                        Cursor cursor = getContentResolver().query(uri_, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        // The picked image's path is read from the data column of the first row of
                        // the query result.
                        if (cursor == null) break;
                        if (!cursor.moveToFirst()) {
                            cursor.close();
                            break;
                        }
                        imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        cursor = null;

                        // A sample size of 2 decodes half the width and half the height, so a
                        // 4000x3000 image becomes 2000x1500.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = 2;

                        selectedBitmap = BitmapFactory.decodeFile(imagePath, options);
                        // If decoding fails, imagePath is cleared so that send posts without an
                        // image.
                        if (selectedBitmap == null) {
                            imagePath = null;
                            break;
                        }
                        // Runs before the preview is set, and may point imagePath at a new
                        // compressed copy.
                        saveBitmapToFile();
                        uploadImageButton.setImageBitmap(selectedBitmap);
                        break;
                    // 如果是从选择菜单中的拍照选项返回
                    case 10: {
                        String sdStatus = Environment.getExternalStorageState();
                        // Returns without changing any state when external storage is not mounted.
                        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                            Logger.error("TestFile", "SD card is not avaiable/writeable right now.");
                            return;
                        }
                        if (data == null) {
                            return;
                        } else {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                // The camera returns only a bitmap in the data extra and no file,
                                // so fromCamera forces saveBitmapToFile to write one at the
                                // imagePath set just below.
                                selectedBitmap = (Bitmap) extras.get("data");
                                fromCamera = true;
                                uploadImageButton.setImageBitmap(selectedBitmap);

                                File files = new File("/mnt/sdcard/tieimages/");
                                if (!files.exists()) files.mkdirs();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                imagePath = "/mnt/sdcard/tieimages/" + sdf.format(new Date(resultCode)) + ".jpg";
                                Logger.verbose("EditTieActivity", "拍照路径 = " + imagePath);

                                saveBitmapToFile();
                            }
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 返回
            case R.id.back:
                this.finish();
                break;
            case R.id.tie_edit_upload_image:
                intent = new Intent();
                intent.setClass(EditTieActivity.this, SelectPicPopupWindow.class);
                // Uses request code 2, the code onActivityResult checks for.
                startActivityForResult(intent, 2);
                break;
            case R.id.tie_edit_send: {
                String title = titleEdit.getText().toString();
                String content = contentEdit.getText().toString();
                // The title must be longer than 4 characters ("abcd" is rejected, "abcde"
                // accepted) and the content longer than 9.
                if (title.equals("") || title.length() <= 4) {
                    Toast.makeText(getApplicationContext(), "主题过短!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (title.equals("") || content.length() <= 9) {
                    Toast.makeText(getApplicationContext(), "发帖内容过短!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The loading dialog is shown before either path; handleMessage dismisses it when
                // the post succeeds.
                showLoadingDialog("正在上传...");
                if (imagePath != null) {
                    File file = new File(imagePath);
                    Logger.verbose("EditTieActivity", "文件创建成功!");
                    String fileName = file.getName();
                    // The extension is the text after the last dot; a name with no dot makes
                    // lastIndexOf return -1, so the whole name is used.
                    String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
                    isUploading = true;// 标识是否上传图片
                    imageUploader.uploadFile(imagePath, ext, "subject_path");
                }
                Logger.debug("EditTieActivity", "isUpload = " + isUploading);
                // With no image the post is submitted at once with a null path; otherwise
                // submission waits for the upload result message.
                if (!isUploading) {
                    tiePublisher.submitTie(SessionState.userId, content, title, null);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tie_edit_item);
        // Resizes the layout for the keyboard and keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tiePublisher = new UploadTieControl(this, handler);
        // Both controls post their results to the inherited handler; the LoginControl instance
        // here is used for the image file upload.
        imageUploader = new LoginControl(this, handler);

        sendButton = (TextView) findViewById(R.id.tie_edit_send);
        sendButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        headerTitle = (TextView) findViewById(R.id.txtHeaderString);
        headerTitle.setText("发帖");
        titleEdit = (EditText) findViewById(R.id.tie_edit_title);
        contentEdit = (EditText) findViewById(R.id.tie_edit_content);
        uploadImageButton = (ImageView) findViewById(R.id.tie_edit_upload_image);
        uploadImageButton.setOnClickListener(this);
    }

    /**
     * event handler when destroying
     */
    @Override
    protected void onDestroy() {
        // Delayed tasks and messages are removed before the fields are set to null below.
        if (handler != null) handler.removeCallbacksAndMessages(null);

        super.onDestroy();
        // The success dialog is dismissed so that its window does not outlive the activity.
        if (uploadDialog != null) uploadDialog.dismiss();
        uploadDialog = null;
        dismissLoadingDialog();

        sendButton = null;
        backButton = null;
        headerTitle = null;
        titleEdit = null;
        contentEdit = null;
        uploadImageButton = null;
        selectedBitmap = null;
        imagePath = null;
        tiePublisher = null;
        imageUploader = null;
        handler = null;

        System.gc();
    }
}
