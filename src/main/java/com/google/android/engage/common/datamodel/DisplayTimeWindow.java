/*
 * Holds optional start and end timestamps in milliseconds, set through a chained Builder and
 * copied into the immutable window by build(). Getters wrap them as Optionals, and zza() writes
 * them to a Bundle under "A" (start) and "B" (end), leaving out any that were never set.
 */
package com.google.android.engage.common.datamodel;

import android.os.Bundle;

import com.google.common.base.Optional;

public final class DisplayTimeWindow {
  private final Long zzb;
  
  private final Long zza;
  
  public Optional<Long> getEndTimestampMillis() {
    return Optional.fromNullable(this.zzb);
  }
  
  public Optional<Long> getStartTimestampMillis() {
    return Optional.fromNullable(this.zza);
  }
  
  /**
   * The accessor names cross over: Builder.zzb returns the start value and Builder.zza returns the
   * end value.
   */
  DisplayTimeWindow(Builder builder, zzl marker) {
    this.zza = Builder.zzb(builder);
    this.zzb = Builder.zza(builder);
  }
  
  public final Bundle zza() {
    Bundle bundle = new Bundle();
    Long startTimestampMillis = this.zza;
    if (startTimestampMillis != null)
      bundle.putLong("A", startTimestampMillis); 
    Long endTimestampMillis = this.zzb;
    if (endTimestampMillis != null)
      bundle.putLong("B", endTimestampMillis); 
    return bundle;
  }
  
  public static final class Builder {
    private Long zzb;
    
    private Long zza;
    
    public DisplayTimeWindow build() {
      return new DisplayTimeWindow(this, null);
    }
    
    public Builder setEndTimestampMillis(long millis) {
      this.zzb = millis;
      return this;
    }
    
    public Builder setStartTimestampMillis(long millis) {
      this.zza = millis;
      return this;
    }
    
    static Long zza(Builder builder) {
      return builder.zzb;
    }
    
    static Long zzb(Builder builder) {
      return builder.zza;
    }
  }
}
