/*
 * Immutable snapshot of a zza builder that exposes its values as Optionals and serializes them
 * into an Android Bundle under single-letter keys. The constructor copies the builder's fields and
 * converts its zzp into a zzr via zzd(). zza() then always writes the zzr's nested bundle and
 * writes each other field only when it is present.
 */
package com.google.android.engage.audio.datamodel;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.engage.common.datamodel.zzr;
import com.google.common.base.Optional;

import java.util.List;

final class zzc {
  private final zzr zza_2;
  
  private final String zzb;
  
  private final String zzc;
  
  private final Long zzd;
  
  private final Integer zze;
  
  /**
   * Returns absent for a null or empty value, so callers never receive an empty string.
   */
  final Optional zzb() {
    String name = this.zzc;
    if (!TextUtils.isEmpty(name))
      return Optional.of(name); 
    return Optional.absent();
  }
  
  final List zzg() {
    return zza_2.zzc();
  }
  
  final Optional zzc() {
    return zza_2.zzb();
  }
  
  final String zzf() {
    return zzb;
  }
  
  final Optional zze() {
    return Optional.fromNullable(zze);
  }
  
  final Optional zzd() {
    return Optional.fromNullable(zzd);
  }
  
  zzc(zza builder, zzb marker) {
    zza_2 = zza.zzh(builder).zzd();
    this.zzb = zza.zzl(builder);
    this.zzc = zza.zzk(builder);
    this.zzd = zza.zzj(builder);
    this.zze = zza.zzi(builder);
  }
  
  public final Bundle zza() {
    Bundle bundle = new Bundle();
    bundle.putBundle("A", this.zza_2.zza());
    String entityId = this.zzb;
    if (!TextUtils.isEmpty(entityId))
      bundle.putString("B", entityId); 
    String name = this.zzc;
    if (!TextUtils.isEmpty(name))
      bundle.putString("C", name); 
    Long timestamp = this.zzd;
    if (timestamp != null)
      bundle.putLong("D", timestamp); 
    Integer rank = this.zze;
    if (rank != null)
      bundle.putInt("E", rank); 
    return bundle;
  }
}
