/*
 * Runnable queued on the appender's single-thread executor; it writes one detached batch of events
 * and then empties that list.
 */
package com.talnodex.log;

import java.util.List;

class FlushTask implements Runnable {

    final FileAppender appender;

    final List events;

    FlushTask(FileAppender appender, List events) {
        this.appender = appender;
        this.events = events;
    }

    @Override
    public void run() {
        appender.writeEvents(events);
        events.clear();
    }

}
