/*
 * Checks that a RemoteProxy subclass sends each call, one-way or with a reply, under the exact
 * transaction code it was given. A local Binder serves as the remote end. Its onTransact records
 * every code in a shared list, and the test compares that list with the codes sent, in order.
 */
package com.caldazo.moon;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.RemoteProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A remote call reaches the remote method of the code it is made with. */
@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {

    static class Proxy extends RemoteProxy {
        Proxy(IBinder remote) {
            super(remote, "test.Remote");
        }

        void oneWay(int code) {
            transactOneWay(code, createRequestParcel());
        }

        void withReply(int code) throws RemoteException {
            transactForReply(code, createRequestParcel()).recycle();
        }
    }

    @Test
    public void oneWayAndReplyCallsSendTheirOwnCodes() throws RemoteException {
        List<Integer> codes = new ArrayList<>();
        Proxy proxy = new Proxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                codes.add(code);
                // One-way calls may come without a reply parcel, hence the null check. A reply
                // that is present gets a no-exception header.
                if (reply != null) reply.writeNoException();
                return true;
            }
        });
        proxy.oneWay(IBinder.FIRST_CALL_TRANSACTION + 3);
        proxy.withReply(IBinder.FIRST_CALL_TRANSACTION + 5);
        // Offsets 3 and 5 differ, so a swapped or fixed code would show. A local Binder runs
        // onTransact on the calling thread, so the list is complete once the calls return.
        assertEquals(List.of(IBinder.FIRST_CALL_TRANSACTION + 3, IBinder.FIRST_CALL_TRANSACTION + 5), codes);
    }
}
