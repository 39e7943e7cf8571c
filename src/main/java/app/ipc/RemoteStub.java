package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

  protected RemoteStub(String str) {
    this.attachInterface(this, str);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  /**
   * Subclasses handle their own codes here, because this version never returns normally.
   */
  protected boolean onCustomTransact(int i, Parcel parcel, Parcel parcel2, int i2) {
    throw null;
  }

  @Override
  public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags)
      throws RemoteException {
    // Codes up to 0xFFFFFF must carry this descriptor, or enforceInterface throws.
    if (code <= 0xFFFFFF) {
      parcel.enforceInterface(getInterfaceDescriptor());
    } else {
      // Higher codes go to Binder first, and only unhandled ones reach onCustomTransact.
      if (super.onTransact(code, parcel, parcel2, flags)) {
        return true;
      }
    }
    return onCustomTransact(code, parcel, parcel2, flags);
  }
}
