// Stand-in for Google Cast's com.google.android.gms.cast.framework.OptionsProvider: CastContext reads
// the class named by the OPTIONS_PROVIDER_CLASS_NAME meta-data and takes its CastOptions.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);
    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
