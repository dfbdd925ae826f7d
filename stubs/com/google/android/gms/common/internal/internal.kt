// Stand-in for Play services' lookup of the device's emoji font provider (com.google.android.gms.common.internal).
package com.google.android.gms.common.internal

import android.content.Context
import android.content.Intent
import loading.FontConfig
import runner.FontSession

object x_2 {
  /** The config for the device's emoji font provider, found through the PackageManager, or null when it has none. */
  fun l(context: Context): FontConfig? {
    val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
    val provider = context.packageManager.queryIntentContentProviders(intent, 0).firstOrNull()?.providerInfo ?: return null
    return FontConfig(FontSession(context, provider.authority))
  }
}
