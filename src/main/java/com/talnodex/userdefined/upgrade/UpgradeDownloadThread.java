package com.talnodex.userdefined.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads one byte range of the upgrade file into dirPath/fileName on a pool thread. Bytes are
 * written at their file offset. It reports progress and then a final state: 1 on success, 401 on
 * failure.
 */
public class UpgradeDownloadThread {

	private URL url = null;
	private long startPos; 
	private long currentPos;
	private long endPos;// -1 if the range is open-ended
	private String dirPath = null;
	private String fileName = null;
	private long startTime = 0, endTime = 0;
	private float totalSize;
	private boolean failed = false; 
	private Runnable downloadRunnable;
	private ExecutorService executor;
	private StateCallback callback = null;
	private Context context = null;
	private String serverVersion = "version";
    private ThreadCallback stateCallback = null;

	/**
	 * An empty url, dir or name is only logged. A malformed URL leaves url null, and download()
	 * then fails with state 401.
	 */
	public UpgradeDownloadThread(StateCallback callback, ThreadCallback stateCallback,Context context, String fromUrl,
			String dirPath, String fileName, long startPos, long endPos) {
		super();
		this.downloadRunnable = new DownloadRunnable(this);
		if(TextUtils.isEmpty(fromUrl)||TextUtils.isEmpty(dirPath)||TextUtils.isEmpty(fileName)) {
			Logger.error("UpgradeService", "下载地址为空或文件地址或名称为空，不能执行下载");
		}
		try {
			this.url = new URL(fromUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		this.callback = callback;
	    this.stateCallback = stateCallback;
		// Only the application context is kept.
		this.context = context.getApplicationContext();
		this.startPos = startPos;
		this.currentPos = startPos;
		this.endPos = endPos;
		this.dirPath = dirPath;
		this.fileName = fileName;
		// Each instance has its own cached pool, and start() submits the one runnable built above.
		this.executor = Executors.newCachedThreadPool();
		this.serverVersion = PreferenceHelper.getDefaultString(UpgradeService.KEY_UPGRADE_SERVER_VERSION, "version");
		// The initial total is endPos, so progress is position divided by endPos. For example,
		// position 5242880 with endPos 10485760 gives 0.5.
		setTotalSize(this.endPos);
		Logger.info("UpgradeService", "UpgradeDownloadThread mStartPos="+this.currentPos+" mEndPos="+endPos+" version="+serverVersion);
	}
	
	/**
	 * Does nothing if context or executor is null.
	 */
	public void start() {
		if(this.context != null) {
			if(this.executor != null) {
				this.executor.execute(downloadRunnable);
			}
		}
	}
	
	final void download(){
		startTime = System.currentTimeMillis();
		HttpURLConnection con = null;
		RandomAccessFile fos = null;
		InputStream is = null;
		try {
			con = (HttpURLConnection) url.openConnection();
			// Connecting and each read time out after 5 s.
			con.setConnectTimeout(5 * 1000);
			con.setReadTimeout(5 * 1000);
			con.setRequestMethod("GET");
			con.setRequestProperty(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			con.setRequestProperty("Accept-Language", "zh-CN");
			con.setRequestProperty("Referer", url.toString());
			con.setRequestProperty("Charset", "UTF-8");
			// The range resumes at currentPos, and HTTP range ends are inclusive. For example,
			// currentPos 1024 and endPos 2047 send "bytes=1024-2047", which is 1024 bytes. With -1
			// the range runs to the end of the file.
			if(endPos == -1) {
				con.setRequestProperty("Range", "bytes=" + currentPos+ "-");
			} else {
				con.setRequestProperty("Range", "bytes=" + currentPos+ "-" + endPos);
			}
			con.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.connect();
			int retcode = con.getResponseCode();
			if(retcode == 200 || retcode == 206){//206 is for resuming a partial download
				// A 200 answer carries the whole file, so it is written from the start.
				if(retcode == 200) {
					currentPos = 0;
					startPos = 0;
				}
				// With an open range, the total becomes the response Content-Length, which is -1
				// when the server sends none.
				if(endPos == -1) {
					setTotalSize(con.getContentLength());
				}
				is = con.getInputStream();
			} else {
				// Returning here still runs the finally block, which reports 401.
				failed = true;
				Logger.error("UpgradeService", "服务端无响应，responseCode="+retcode);
				return;
			}
			byte[] buffer = new byte[3072];
			int offset = 0;
			// "rwd" writes each content update synchronously to storage. Seeking to currentPos
			// puts the new bytes after those already in the file.
			fos = new RandomAccessFile(new File(dirPath, fileName),"rwd");
			fos.seek(currentPos);
			// Reads up to 3072 bytes per chunk. startPos, not currentPos, advances and is the
			// value reported as progress.
			while ((offset = is.read(buffer, 0, 3072)) != -1) {
				fos.write(buffer, 0, offset);
				startPos += offset;
				reportProgress(startPos);
			}
		} catch (Exception e) {
			Logger.error("UpgradeService", "服务端升级程序下载失败");
			e.printStackTrace();
			failed = true;
		} finally {
			// Any exception or non-200/206 status ends in 401. Otherwise the result is 1, and the
			// stored downloaded size is cleared.
			if(failed) {
				notifyState(401);
			} else {
				notifyState(1);
				endTime = System.currentTimeMillis();
				Logger.error("UpgradeService", "Total Time = "+((endTime-startTime)/1000));
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
		Logger.info("UpgradeService", "totalSize="+this.totalSize);
	}
	/**
	 * Logs only when the whole-megabyte count changes. For example, crossing 1048576 bytes moves
	 * it from 0 to 1.
	 */
	int lastProgressMb = -1;
	private void reportProgress(long progress) {
		// This is float division, so a totalSize of 0 yields Infinity or NaN instead of throwing.
		float percent = progress/ totalSize;
		if(callback != null){
			callback.onUpgradeProgress(percent);
		}
		int progressMb = (int) (progress/(1024*1024));
		if(lastProgressMb != progressMb) {
			Logger.info("UpgradeService", Thread.currentThread().getName()+" progress=" + progress);
		}
		lastProgressMb = progressMb;
	}
	
	public void setCallback(StateCallback callback) {
		Logger.info("UpgradeService", "setDowloadCallback in downloadthread");
		this.callback = callback;
	}
	private void notifyState(int state) {
		if(state == 1) {
			UpgradeService.setDownloadedSize(context, "");//清空已下载部分的进度，防止下载失败，下次没被重置
		}
		if(stateCallback!=null) {
			stateCallback.threadCallbacksetState(state);
		}
		
	}
}
