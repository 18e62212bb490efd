/*
 * Buffers log events in memory and writes them in batches to a dated log file on one background
 * thread, keeping list order. append, flush and flushAndRotate swap the buffer under the instance
 * lock and hand the old list to a FlushTask. The executor's single worker then calls writeEvents,
 * which picks the file name and appends each event as a line. The file index and current date are
 * shared between rotation calls on caller threads and the file-name logic on the worker.
 */
package com.talnodex.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appender，负责缓冲和写入文件 控制缓冲的刷新、日志文件的滚动和日志文件的保存 <br>
 * 该类的方法都应是线程安全的
 */
class FileAppender {

    private String logDir;

    /**
     * Reads and swaps of this field happen only inside synchronized(this) blocks or synchronized
     * methods.
     */
    private List<LogEvent> buffer; // 每次刷新buffer时会新建一个List实例，因此不能缓存读出的引用

    private ExecutorService executor; // 单线程执行写文件任务

    private String filePrefix;

    /**
     * Holds the date of the last built file name; when today's date differs from it, the index
     * restarts at 0.
     */
    private String currentDate;

    /**
     * 0 means the base name with no suffix, and 1 and up add _N before .log. It rises in
     * flushAndRotate and whenever the current file passes 1 MiB.
     */
    private int fileIndex;

    public FileAppender(String directory, String filePrefix) {
        this.buffer = Collections.synchronizedList(new ArrayList<LogEvent>());
        this.executor = Executors.newSingleThreadExecutor();
        this.logDir = directory;
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdir();
        }
        this.filePrefix = filePrefix;
        fileIndex = 0;
    }

    /**
     * 将事件缓冲，缓冲满256条时提交写入
     *
     * @param event
     */
    public void append(LogEvent event) {
        boolean needFlush = false;
        List<LogEvent> tmp = null;
        synchronized (this) {
            // The size is checked before the add, so the 257th append triggers the flush: 256
            // events are handed off and the new event starts the fresh list.
            if (buffer.size() >= 256) {
                needFlush = true;
            }
            if (needFlush) {
                tmp = buffer; // 复制日志列表的引用
                resetBuffer(); // 重置它
            }
            // This runs after the swap and under the lock, so the new event goes into the fresh
            // list and never into a batch being written.
            buffer.add(event);
        }
        // The write is submitted outside the lock; the swapped list is held only in tmp, so later
        // appends cannot touch it.
        if (needFlush) {
            submitWrite(tmp);
        }
    }

    public String getLogDir(){
        return logDir;
    }
    /**
     * 从缓冲中刷新所有事件到输出流，不会立即确保写入文件
     */
    public synchronized void flush() {
        List<LogEvent> tmp = buffer; // 复制日志列表的引用
        resetBuffer(); // 重置它
        // An empty buffer is still swapped but not submitted, so no empty task is queued.
        if (tmp.size() != 0 )
            submitWrite(tmp);
    }

    /**
     * 从缓冲中刷新所有事件到输出流，然后日志文件的序号自增
     */
    public synchronized void flushAndRotate() {
        flush();
        // The index rises as soon as the batch is queued, but the file name is chosen later on the
        // worker, so that batch uses the new index.
        fileIndex++;
    }

    /**
     * 将缓存的日志提交到后台线程写入文件
     * @param tmp
     */
    private void submitWrite(List<LogEvent> tmp) {
        executor.execute(new FlushTask(this, tmp));
    }

    /**
     * Called on the executor thread by FlushTask. Opens the file in append mode, writes each
     * event's toString followed by a line separator, then closes it. An IOException is logged and
     * that batch is not retried.
     */
    final void writeEvents(List<LogEvent> tmp) {
        if (tmp.size() == 0) {
            Log.i("Appender", "没有需要保存的日志项");
            return;
        }
        try {
            String fileName = resolveFileName();
            BufferedWriter writter = new BufferedWriter(new FileWriter(new File(fileName),true));
            for (LogEvent e : tmp) {
                writter.write(e.toString());
                writter.newLine();
            }
            writter.close();
            Log.i("Appender", "保存" + tmp.size() + "条日志到文件" + fileName);
        } catch (IOException e) {
            Log.e("Appender", "保存日志文件时发生异常", e);
        }
    }

    /**
     * With prefix app, the result is logDir/app_<date>.log for index 0 and logDir/app_<date>_2.log
     * for index 2. A date change since the last call resets the index to 0 before the name is
     * built.
     */
    private String buildFileName() {
        String date = LogUtils.getTodayDate();
        if (currentDate != null && !currentDate.equals(date)) {// 当前的日志文件不是今天的文件
            fileIndex = 0;// 使用序号0
        }
        String result = logDir + File.separator + filePrefix + "_" + date;
        if (fileIndex == 0) {
            result = result + ".log";
        } else { // 从1开始
            result = result + "_" + fileIndex + ".log";
        }
        currentDate = date;
        return result;
    }

    /**
     * 调用此方法会读取文件属性，每次写入时都会执行一次，影响性能
     * @return
     */
    private String resolveFileName() {
        String result = buildFileName();
        File f = new File(result);
        // Moves past files larger than 1 MiB (1048576 bytes) and stops at index 1000. For example,
        // if the _<date>.log and _<date>_1.log files are both over the limit, the index ends at 2.
        while (f.exists() && f.length() > 1024 * 1024 && fileIndex < 1000) {
            fileIndex++;
            result = buildFileName();
            f = new File(result);
        }
        return result;
    }

    private void resetBuffer() {
        buffer = Collections.synchronizedList(new ArrayList<LogEvent>());
    }

}
