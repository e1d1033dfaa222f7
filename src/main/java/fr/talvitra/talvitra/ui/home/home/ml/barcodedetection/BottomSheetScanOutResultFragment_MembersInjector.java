/*
 * Static setters that each write one dependency (a feed repository, a progress dialog or a cache
 * repository) straight into a field of a BottomSheetScanOutResultFragment, so those fields cannot
 * be private; the class holds no state of its own.
 */
package fr.talvitra.talvitra.ui.home.home.ml.barcodedetection;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.ProgressBarDialog;

public final class BottomSheetScanOutResultFragment_MembersInjector {

    public static void injectFeedRepository(BottomSheetScanOutResultFragment instance, FeedRepository feedRepository) {
        instance.feedRepository = feedRepository;
    }

    public static void injectProgressBarDialog(BottomSheetScanOutResultFragment instance,
        ProgressBarDialog progressBarDialog) {
        instance.progressBarDialog = progressBarDialog;
    }

    public static void injectCacheRepository(BottomSheetScanOutResultFragment instance,
        CacheRepository cacheRepository) {
        instance.cacheRepository = cacheRepository;
    }
}
