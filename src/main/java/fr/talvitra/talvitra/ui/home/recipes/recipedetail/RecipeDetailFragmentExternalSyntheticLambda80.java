/*
 * Click listener that captures a diet list, two BlackChip views, the owning RecipeDetailFragment
 * and a DietAvailable when it is built, then on each click passes all five, together with the
 * clicked view, to a static method of RecipeDetailFragment that handles the click.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail;

import android.view.View;

import fr.talvitra.talvitra.repository.DietAvailable;
import fr.talvitra.talvitra.ui.customviews.darktheme.chip.BlackChip;

import java.util.List;

public final class RecipeDetailFragmentExternalSyntheticLambda80 implements View.OnClickListener {
    public final List dietList;

    public final BlackChip chip;

    public final RecipeDetailFragment fragment;

    public final DietAvailable dietAvailable;

    public final BlackChip otherChip;

    public RecipeDetailFragmentExternalSyntheticLambda80(List dietList, BlackChip chip, RecipeDetailFragment fragment, DietAvailable dietAvailable, BlackChip otherChip) {
        this.dietList = dietList;
        this.chip = chip;
        this.fragment = fragment;
        this.dietAvailable = dietAvailable;
        this.otherChip = otherChip;
    }

    @Override
    public final void onClick(View view) {
        // Argument order must match that method's parameter list.
        RecipeDetailFragment.$r8$lambda$vrX0xRsmhtzKq_brMaLEX5RfCmA(this.dietList, this.chip, this.fragment, this.dietAvailable, this.otherChip, view);
    }
}
