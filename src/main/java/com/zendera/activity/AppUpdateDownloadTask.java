/*
 * Downloads the update package named by the activity's update info on a background thread and
 * writes it to the activity's apkPath, reporting progress through the activity's handler. Each
 * read stores a percentage in activity.downloadProgress and sends message 1. End of stream or an
 * I/O failure sends message 2. The loop keeps reading only while activity.isDownloading stays
 * false.
 */
package com.zendera.activity;

import com.zendera.json.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//app升级
final class AppUpdateDownloadTask implements Runnable {
    final MainActivity activity;

    AppUpdateDownloadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        try {
            // MalformedURLException is caught by its own handler before the IOException one, so a
            // bad URL neither deletes a file nor sends message 2.
            URL url = new URL(activity.updateInfo.url);
            ApiClient.configureSsl(url);

            // 创建连接
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // 获取文件大小
            int length = connection.getContentLength();

            // 创建输入流
            InputStream inputStream = connection.getInputStream();

            //根据配置路径创建文件夹
            File dirFile = new File(android.os.Environment.getExternalStorageDirectory(), "zendera");
            if(!dirFile.exists()){
                dirFile.mkdir();
            }

            String mDownloadPath = activity.apkPath;

            File file = new File(mDownloadPath);

            FileOutputStream fos = new FileOutputStream(file);

            int count = 0;
            byte buf[] = new byte[1024];

            do {
                // 读取文件
                int numRead = inputStream.read(buf);
                // Progress is the running byte count over the reported content length, as a
                // percentage: for example, 512 of 2048 bytes gives 25.
                count += numRead;
                // 计算进度条位置
                activity.downloadProgress = (int) (((float) count / length) * 100);
                // 更新进度条
                activity.handler.sendEmptyMessage(1);
                // read returns -1 at end of stream, so the download ends here, after the progress
                // message for that read has already been sent.
                if (numRead <= 0) {
                    // 下载完成
                    activity.handler.sendEmptyMessage(2);
                    break;
                }
                // 写入文件
                fos.write(buf, 0, numRead);
            } while (!activity.isDownloading);// 点击取消停止下载
            fos.close();
            inputStream.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // 下载失败：删除未下完的文件，关闭进度框（文件不在，不会安装）
            new File(activity.apkPath).delete();
            activity.handler.sendEmptyMessage(2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
