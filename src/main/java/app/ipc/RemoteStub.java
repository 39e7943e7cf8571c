/*
 * Service-side Binder base class. It attaches itself under a descriptor so that local lookups
 * return this object, then routes incoming transactions to onCustomTransact for subclasses to
 * override.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

  protected RemoteStub(String descriptor) {
    this.attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
    throw null;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Codes up to 0xFFFFFF must carry the matching interface token. Higher codes go to Binder's
    // default handling first and reach onCustomTransact only if that handling returns false.
    if (code <= 0xFFFFFF) {
      data.enforceInterface(getInterfaceDescriptor());
    } else {
      if (super.onTransact(code, data, reply, flags)) {
        return true;
      }
    }
    return onCustomTransact(code, data, reply, flags);
  }
}
