// Stand-in for xUtils' DbException (not served): the checked error of the DbUtils stand-in.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException() {
    }

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
