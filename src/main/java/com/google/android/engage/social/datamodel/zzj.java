/*
 * Holds a fixed snapshot of values read from a zzh builder and turns them into an Android Bundle
 * under the single-letter keys "A" to "F". The constructor reads every field from the builder
 * once, building the two lists at that point, so later changes to the builder do not reach this
 * object. Accessors hand the fields back directly or wrap the optional ones in Guava Optional.
 */
package com.google.android.engage.social.datamodel;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.engage.common.datamodel.DisplayTimeWindow;
import com.google.android.engage.common.datamodel.PlatformSpecificUri;
import com.google.android.engage.common.datamodel.RecommendationReason;
import com.google.android.engage.common.datamodel.zzr;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class zzj {
    private final String zza;
    private final zzr zzc;
    private final Uri zzb;
    private final List zzd;
    private final ImmutableList zze;
    private final RecommendationReason zzf;
    zzj(zzh builder, zzi options) {
        this.zza = zzh.zzp(builder);
        this.zzc = zzh.zzb(builder).zzd();
        this.zzb = zzh.zza(builder);
        this.zzd = zzh.zzn(builder).build();
        this.zze = zzh.zzo(builder).build();
        this.zzf = zzh.zzc(builder);
    }

    // Optional entries are only written when they carry a value.
    public final Bundle zzb() {
        ArrayList list;
        int index;
        Bundle bundle = new Bundle();
        Uri uri = this.zzb;
        if(uri != null) {
            bundle.putParcelable("A", uri);
        }

        // "B" is the only key written unconditionally, so zzc must be non-null, which the
        // constructor's zzd() call already requires.
        bundle.putBundle("B", this.zzc.zza());
        List<DisplayTimeWindow> timeWindows = (List<DisplayTimeWindow>) this.zzd;
        if(!timeWindows.isEmpty()) {
            list = new ArrayList();
            Iterator<DisplayTimeWindow> iterator = timeWindows.iterator();
            while(iterator.hasNext()) {
                // Each time window is converted through its own zza(), whose result must be
                // Parcelable to go into the ArrayList stored under "C".
                list.add(iterator.next().zza());
            }

            bundle.putParcelableArrayList("C", list);
        }

        ImmutableList platformUris = this.zze;
        if(!platformUris.isEmpty()) {
            list = new ArrayList();
            for(index = 0; index < platformUris.size(); ++index) {
                list.add(((PlatformSpecificUri) platformUris.get(index)).zza());
            }

            bundle.putParcelableArrayList("D", list);
        }

        String description = this.zza;
        // TextUtils.isEmpty rejects both null and "", so an empty description is never written
        // under "E".
        if(!TextUtils.isEmpty(description)) {
            bundle.putString("E", description);
        }

        RecommendationReason reason = this.zzf;
        if(reason != null) {
            bundle.putBundle("F", reason.zza());
        }

        return bundle;
    }

    final Optional zzc() {
        // Uses the same emptiness rule as the "E" entry, so this Optional is present exactly when
        // the Bundle carries a description.
        return TextUtils.isEmpty(this.zza) ? Optional.absent() : Optional.of(this.zza);
    }

    final Optional zzd() {
        return this.zzc.zzb();
    }

    final Optional zze() {
        // fromNullable maps a null reason to absent, matching the omitted "F" key.
        return Optional.fromNullable(this.zzf);
    }

    final Uri zza() {
        return this.zzb;
    }

    final ImmutableList zzf() {
        return this.zze;
    }

    final List zzg() {
        return this.zzd;
    }

    final List zzh() {
        return this.zzc.zzc();
    }
}
