/*
 * Declares a Binder callback interface with one method, onDeleteClusters, taking a Bundle, along
 * with its Stub and Proxy. A receiver subclasses Stub, and a sender calls asInterface to get
 * either the local object or a Proxy over the remote binder. Proxy sends the Bundle as transaction
 * 1, and Stub.dispatchTransaction routes code 1 back to onDeleteClusters, so both ends must share
 * the descriptor string and the code.
 */
package com.google.android.engage.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.engage_tv.zza;
import com.google.android.gms.internal.engage_tv.zzb;
import com.google.android.gms.internal.engage_tv.zzc;

public interface IAppEngageServiceDeleteClustersCallback extends IInterface {
   void onDeleteClusters(Bundle result) throws RemoteException;

   public abstract static class Stub extends zzb implements IAppEngageServiceDeleteClustersCallback {
      public Stub() {
         super("com.google.android.engage.protocol.IAppEngageServiceDeleteClustersCallback");
      }

      public static IAppEngageServiceDeleteClustersCallback asInterface(IBinder binder) {
         // A null binder yields null, not a Proxy around nothing.
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.engage.protocol.IAppEngageServiceDeleteClustersCallback");
            // An object in the same process is returned directly with no marshalling; otherwise
            // calls go through a Proxy.
            return (IAppEngageServiceDeleteClustersCallback)(localInterface instanceof IAppEngageServiceDeleteClustersCallback ? (IAppEngageServiceDeleteClustersCallback)localInterface : new Proxy(binder));
         }
      }

      protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code == 1) {
            Bundle result = (Bundle)zzc.zza(data, Bundle.CREATOR);
            zzc.zzb(data);
            this.onDeleteClusters(result);
            return true;
         } else {
            // Any code other than 1 is reported as unhandled.
            return false;
         }
      }

      public static class Proxy extends zza implements IAppEngageServiceDeleteClustersCallback {
         Proxy(IBinder binder) {
            super(binder, "com.google.android.engage.protocol.IAppEngageServiceDeleteClustersCallback");
         }

         public void onDeleteClusters(Bundle result) throws RemoteException {
            Parcel data = this.zza();
            zzc.zzc(data, result);
            // Code 1 must match the code dispatchTransaction checks, or the receiver never sees
            // the call.
            this.zzb(1, data);
         }
      }
   }
}
