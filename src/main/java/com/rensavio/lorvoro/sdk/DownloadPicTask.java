package com.rensavio.lorvoro.sdk;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.net.PacketCipher;
import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.StorageUtil;
import com.weldazo.sdk.lorvoro.util.StringUtil;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;

class DownloadPicTask extends AsyncTask {
    final PicPreviewDialog owner;

    DownloadPicTask(PicPreviewDialog owner) {
        this.owner = owner;
    }

    protected Bitmap downloadBitmap(String... urls) {
        InputStream content;
        Bitmap bm = null;
        String filePath = "";
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
            HttpGet get = new HttpGet(new StringBuilder(String.valueOf(urls[0])).toString());
            get.addHeader(new BasicHeader("UID", String.valueOf(LoginConfig.sessionId)));
            get.addHeader(new BasicHeader("UKEY", StringUtil.decodeString(PacketCipher.keyBytes)));
            HttpResponse resp = client.execute(get);
            HttpEntity entity = resp.getEntity();
            if (resp.getStatusLine().getStatusCode() == 200) {
                filePath = new StringBuilder(String.valueOf(StorageUtil.getHeadIconDir().getAbsolutePath())).append("/").append(StringUtil.decodeString(ByteUtil.hash(this.owner.url.getBytes()))).toString();
                File file = new File(filePath);
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[8196];
                content = entity.getContent();
                while (true) {
                    int len = content.read(buffer);
                    if (len <= 0) {
                        break;
                    }
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                content.close();
                if (this.owner.fileId != -1) {
                    LorvoroClient.getInstance().updateVoiceFile(this.owner.fileId, filePath);
                }
                if (PicPreviewDialog.currentDialog != null) {
                    PicPreviewDialog.currentDialog.setFilePath(new File(filePath));
                    PicPreviewDialog.currentDialog = null;
                }
                this.owner.localPath = filePath;
                Bitmap b = this.owner.decodeSampled(new File(new StringBuilder(String.valueOf(filePath)).toString()));
                this.owner.bitmap = b;
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    protected void onDownloaded(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            this.owner.picView.setImageBitmap(bitmap);
            if (bitmap != null) {
                this.owner.scaleToFit();
                this.owner.centerImage();
            }
            this.owner.picView.setImageMatrix(this.owner.matrix);
            return;
        }
        Toast.makeText(this.owner.activity, "图片下载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return downloadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloaded((Bitmap) result);
    }
}
