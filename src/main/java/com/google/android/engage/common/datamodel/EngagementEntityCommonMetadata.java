/*
 * Common entity metadata assembled through the nested Builder. An image, a list and one string go
 * into a zzp, which the constructor wraps in a zzr, while two further strings and a Uri are copied
 * directly. Getters expose the optional strings as Optional, absent when null or empty. zzb()
 * serializes everything to a Bundle, always writing the zzr bundle under "A" and writing the other
 * keys only when they are set.
 */
package com.google.android.engage.common.datamodel;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.common.base.Optional;

import java.util.List;

final class EngagementEntityCommonMetadata {
  private final zzr zza;
  
  private final String zzb;
  
  private final Uri zzc;
  
  private final String zzd;
  
  private final String zze;
  
  final Optional zzd() {
    if (TextUtils.isEmpty(this.zze))
      return Optional.absent(); 
    return Optional.of(this.zze);
  }
  
  final Optional zzc() {
    return this.zza.zzb();
  }
  
  final List zzg() {
    return this.zza.zzc();
  }
  
  /**
   * Returned as is, possibly null or empty, unlike the Optional getters.
   */
  final String zzf() {
    return this.zzb;
  }
  
  final Optional zze() {
    if (TextUtils.isEmpty(this.zzd))
      return Optional.absent(); 
    return Optional.of(this.zzd);
  }
  
  final Uri zza() {
    return this.zzc;
  }
  
  /**
   * Builder.zzk returns the value set by zzg and Builder.zzl the one set by zzh, so the zze and
   * zzd fields here hold those two strings.
   */
  EngagementEntityCommonMetadata(Builder builder, zzo marker) {
    zzp source = Builder.zzi(builder);
    this.zza = new zzr(source, null);
    this.zzb = Builder.zzj(builder);
    this.zzc = Builder.zza(builder);
    this.zzd = Builder.zzl(builder);
    this.zze = Builder.zzk(builder);
  }
  
  public final Bundle zzb() {
    Bundle bundle = new Bundle();
    bundle.putBundle("A", this.zza.zza());
    String name = this.zzb;
    if (!TextUtils.isEmpty(name))
      bundle.putString("B", name); 
    Uri uri = this.zzc;
    // A null Uri leaves "C" out; otherwise the Uri is stored as a Parcelable.
    if (uri != null)
      bundle.putParcelable("C", uri); 
    String subtitle = this.zzd;
    if (!TextUtils.isEmpty(subtitle))
      bundle.putString("D", subtitle); 
    String description = this.zze;
    if (!TextUtils.isEmpty(description))
      bundle.putString("E", description); 
    return bundle;
  }
  
  static final class Builder {
    /**
     * Each Builder owns one zzp that zzb, zzc and zzf all write into; the constructor reads it
     * back through zzi.
     */
    private final zzp zza = new zzp();
    
    private String zze;
    
    private String zzb;
    
    private String zzd;
    
    private Uri zzc;
    
    public final Builder zzg(String value) {
      this.zze = value;
      return this;
    }
    
    public final Builder zzb(Image image) {
      this.zza.zza(image);
      return this;
    }
    
    public final Builder zzc(List list) {
      this.zza.zzb(list);
      return this;
    }
    
    public final Builder zzd(String value) {
      this.zzb = value;
      return this;
    }
    
    public final Builder zzh(String value) {
      this.zzd = value;
      return this;
    }
    
    public final Builder zzf(String value) {
      this.zza.zzc(value);
      return this;
    }
    
    public final Builder zze(Uri uri) {
      this.zzc = uri;
      return this;
    }
    
    static Uri zza(Builder builder) {
      return builder.zzc;
    }
    
    static zzp zzi(Builder builder) {
      return builder.zza;
    }
    
    static String zzj(Builder builder) {
      return builder.zzb;
    }
    
    static String zzk(Builder builder) {
      return builder.zze;
    }
    
    static String zzl(Builder builder) {
      return builder.zzd;
    }
  }
}
