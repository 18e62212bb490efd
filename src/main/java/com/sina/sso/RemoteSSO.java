package com.sina.sso;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote single-sign-on interface ("com.sina.sso.RemoteSSO"): the signed-in user's id and
 * token.
 */
public interface RemoteSSO extends IInterface {

    String getUid() throws RemoteException;

    String getToken() throws RemoteException;
}
