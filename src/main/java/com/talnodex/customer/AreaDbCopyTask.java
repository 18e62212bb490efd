/*
 * Copies the database file bundled in the app's assets, named by SOSApplication's dbName, into the
 * app's database directory on a worker thread. It then reports step 2 of the owning
 * StartupSyncController: 1 on success, 2 on any IOException, followed in both cases by
 * onSyncStepDone(2).
 */
package com.talnodex.customer;

import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 将assets目录下的数据库文件拷贝到数据库的目录下
 */
class AreaDbCopyTask implements Runnable {
    final StartupSyncController owner;

    AreaDbCopyTask(StartupSyncController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            InputStream is = owner.context.getAssets().open(SOSApplication.getInstance().dbName);
            // 得到数据库的路径
            File databasePath = owner.context.getDatabasePath(SOSApplication.getInstance().dbName);

            // 输出流
            OutputStream os = new FileOutputStream(databasePath);

            // 文件写入
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read, up to 1024.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            // 关闭文件流
            os.flush();
            os.close();
            is.close();

            Logger.info("MainStartUpHandler", "copy area dataBase success");
            // This guard keeps a step already recorded as successful from adding its share to
            // progress a second time.
            if (owner.syncStates[2] != 1) {
                owner.syncStates[2] = 1;
                owner.onSyncStepDone(2);
            }
        } catch (IOException e) {
            owner.syncStates[2] = 2;
            owner.onSyncStepDone(2);
            Logger.info("MainStartUpHandler", "copy area dataBase fail:" + Log.getStackTraceString(e));
        }
    }
}
