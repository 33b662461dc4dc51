// Stand-in for androidx.tv.material3 (androidx.tv:tv-material is not served); written from the app's calls.
package androidx.tv.material3

/** Opt-in marker the app names in `@OptIn(ExperimentalTvMaterial3Api::class)`. */
@RequiresOptIn(
    message = "This tv-material API is experimental and is likely to change or to be removed in the future.",
    level = RequiresOptIn.Level.WARNING,
)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvMaterial3Api
