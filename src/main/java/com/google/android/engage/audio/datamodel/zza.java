/*
 * Mutable builder that stores two strings, a long and an int directly and forwards an image, a
 * list and a title string to its own zzp instance. Every setter returns the same builder for
 * chaining, and the static accessors expose the collected values so zzc's constructor can copy
 * them.
 */
package com.google.android.engage.audio.datamodel;

import com.google.android.engage.common.datamodel.Image;
import com.google.android.engage.common.datamodel.zzp;

import java.util.List;

final class zza {
  private final zzp zze = new zzp();
  
  private String zza;
  private String zzb;
  private Long zzd;
  /**
   * Boxed so an unset rank stays null and is left out of zzc's bundle.
   */
  private Integer zzc;
  
  final zza zzc(String value) {
    this.zzb = value;
    
    return this;
  }
  
  final zza zzf(String value) {
    this.zza = value;
    
    return this;
  }
  
  final zza zzb(List items) {
    zze.zzb(items);
    
    return this;
  }
  
  final zza zza(Image image) {
    zze.zza(image);
    
    return this;
  }
  
  final zza zze(long timestamp) {
    this.zzd = timestamp;
    
    return this;
  }
  
  final zza zzg(int rank) {
    this.zzc = rank;
    
    return this;
  }
  
  final zza zzd(String title) {
    zze.zzc(title);
    
    return this;
  }
  
  static zzp zzh(zza builder) {
    return builder.zze;
  }
  
  static Integer zzi(zza builder) {
    return builder.zzc;
  }
  
  static Long zzj(zza builder) {
    return builder.zzd;
  }
  
  static String zzk(zza builder) {
    return builder.zzb;
  }
  
  static String zzl(zza builder) {
    return builder.zza;
  }
}
