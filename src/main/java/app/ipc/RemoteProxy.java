/*
 * Client-side Binder base class. Subclasses fill a request from createRequestParcel, which is
 * stamped with the descriptor, and send it with one of three transact helpers. Each helper
 * recycles the request, so it must not be reused afterwards. Blocking calls rethrow remote
 * exceptions through readException.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

  private final IBinder remote;
  private final String descriptor;

  protected RemoteProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  protected final Parcel createRequestParcel() {
    Parcel request = Parcel.obtain();
    request.writeInterfaceToken(descriptor);
    return request;
  }

  protected final void transactAndCheck(int code, Parcel request) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code,
          request,
          reply,
          0);

      reply.readException();
    } finally {
      request.recycle();
      reply.recycle();
    }
  }

  protected final void transactOneWay(int code, Parcel request) {
    try {
      try {
        remote.transact(code,
            request,
            null,
            IBinder.FLAG_ONEWAY);
      } finally {
        request.recycle();
      }
    } catch (Throwable thrown) {
      // Any failure, checked or unchecked, propagates unchanged even though the method declares no
      // checked exception.
      throw sneakyThrow(thrown);
    }
  }

  protected final Parcel transactForReply(int code, Parcel request) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code,
          request,
          reply,
          0);
      reply.readException();
      return reply;
    } catch (RuntimeException | RemoteException e) {
      // The reply is recycled only on failure; on success the caller owns the returned reply and
      // must recycle it.
      reply.recycle();
      throw e;
    } finally {
      request.recycle();
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
