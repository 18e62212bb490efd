/*
 * Server side of a Binder interface with the descriptor "com.sina.sso.RemoteSSO". The constructor
 * attaches this object under that descriptor, and onTransact answers transaction 1 with getUid()
 * and transaction 2 with getToken(); subclasses supply both through RemoteSSO. Any other code goes
 * to Binder's default handling.
 */
package com.sina.sso;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SsoRemoteStub extends Binder implements RemoteSSO
{

    public SsoRemoteStub()
    {
        attachInterface(this, "com.sina.sso.RemoteSSO");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            // Answers the descriptor query sent by the Binder framework.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.sina.sso.RemoteSSO");
                return true;

            case 1: // getUid

                // enforceInterface checks the descriptor the caller wrote at the start of the
                // parcel. The reply writes the no-exception marker before the string, so a caller
                // must read them in that order.
                data.enforceInterface("com.sina.sso.RemoteSSO");
                String uid = getUid();
                reply.writeNoException();
                reply.writeString(uid);
                return true;

            // Codes 1 and 2 must match the codes the calling side sends.
            case 2: // getToken
                data.enforceInterface("com.sina.sso.RemoteSSO");
                String token = getToken();
                reply.writeNoException();
                reply.writeString(token);
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
