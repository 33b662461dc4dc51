/*
 * Wraps the zzm builder's zzh in a zzj; getEntities reads from it, and zza() nests its bundle
 * under "A" inside the zzf superclass bundle.
 */
package com.google.android.engage.common.datamodel;

import android.os.Bundle;

import java.util.List;

public final class EngagementCluster extends zzf {
  private final zzj zza;
  
  @Override
  public final Bundle zza() {
    Bundle bundle = super.zza();
    bundle.putBundle("A", this.zza.zza());
    return bundle;
  }
  
  public List<Entity> getEntities() {
    return this.zza.zzd();
  }
  
  EngagementCluster(zzm builder, zzn marker) {
    super(8);
    zzh source = zzm.zza(builder);
    this.zza = new zzj(source, null);
  }
}
