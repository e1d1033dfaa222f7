/*
 * Dagger module that wraps the BaseActivity passed to its constructor and builds activity-bound
 * helpers from it: a LinearLayoutManager, two dialog types and SharedPreferenceUtils. Each
 * provider is @PerActivity, so a component with that scope creates each object once and reuses it
 * for that activity.
 */
package fr.talvitra.talvitra.platform

import androidx.recyclerview.widget.LinearLayoutManager

import dagger.Module
import dagger.Provides

import fr.talvitra.talvitra.injection.PerActivity
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.TextAlertDialog
import fr.talvitra.talvitra.utils.SharedPreferenceUtils

@Module
class ActivityModule(private val activity: BaseActivity) {

    @Provides
    @PerActivity
    internal fun activity(): BaseActivity = activity

    @Provides
    @PerActivity
    internal fun provideLinearLayoutManager(activity: BaseActivity): LinearLayoutManager = LinearLayoutManager(activity)

    @Provides
    @PerActivity
    internal fun provideTextAlertDialog(activity: BaseActivity) : TextAlertDialog = TextAlertDialog(activity)

    @Provides
    @PerActivity
    internal fun provideProgressDialog(activity: BaseActivity) : ProgressBarDialog = ProgressBarDialog(activity)

    @Provides
    @PerActivity
    internal fun provideSharedPreference(activity: BaseActivity) : SharedPreferenceUtils = SharedPreferenceUtils(activity)

}
