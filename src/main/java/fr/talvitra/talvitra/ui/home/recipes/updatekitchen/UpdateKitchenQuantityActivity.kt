/*
 * Hosts UpdateKitchenQuantityFragment in R.id.root below a toolbar with a white close icon. The
 * recipe id comes from the companion's static recipeId rather than from the intent, so it must
 * already hold the intended value when onCreate runs on first creation.
 */
package fr.talvitra.talvitra.ui.home.recipes.updatekitchen

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.ui.BaseActivity

class UpdateKitchenQuantityActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before setupToolbar looks up R.id.toolbar.
        setContentView(R.layout.activity_update_kitchen_quantity)
        (activityComponent)?.inject(this)

        setupToolbar()

        // This runs only on first create; on recreation the restored fragment in root is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.root,
                    UpdateKitchenQuantityFragment.newInstance(recipeId),
                    null
                )
                .commit()
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        with(toolbar) {
            title = getString(R.string.update_kitchen_quantities)
            navigationIcon = ResourcesCompat.getDrawable(
                this@UpdateKitchenQuantityActivity.resources,
                R.drawable.close,
                null
            )
            navigationIcon?.setTint(
                ContextCompat.getColor(
                    this@UpdateKitchenQuantityActivity,
                    R.color.white
                )
            )
            navigationContentDescription = getString(R.string.label_general_x_close_icon)
            // The close icon takes the same path as the back button.
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    companion object {
        /**
         * Shared by all instances, with a default of -1. A fresh process resets it to that
         * default.
         */
        var recipeId = -1

        const val REQUEST_UPDATE_KITCHEN = 14595
    }
}
