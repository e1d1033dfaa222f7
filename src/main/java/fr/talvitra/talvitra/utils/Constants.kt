/*
 * Holds shared fixed values and does no work of its own: recipe view-type numbers, string keys,
 * language and country codes, a sample recipe JSON string, and tables of Unicode superscript and
 * subscript digits. Callers read the companion members and the RecipeType object directly, without
 * creating a Constants instance.
 */
package fr.talvitra.talvitra.utils

class Constants {
    /**
     * The three codes are the distinct integers 0, 1 and 2, so any two of them can be told apart
     * in a single when branch.
     */
    object RecipeType {
        const val ID_EMPTY = 0
        const val VIEW_EMPTY = 1
        const val VIEW_RECIPE = 2
    }

    /**
     * These members are plain val or var rather than const, so each read goes through the
     * companion object at runtime instead of being inlined at compile time.
     */
    companion object {
        val FIRST_TIME_OPEN_SHOPPING_SUBSTITUTE = "FIRST_TIME_OPEN_SHOPPING_SUBSTITUTE"
        /**
         * USER_ID and TOKEN_JWT carry a package-style prefix, while most other keys here are bare
         * words.
         */
        val USER_ID = "fr.talvitra.talvitra:USER_ID"
        val TOKEN_JWT = "fr.talvitra.talvitra:TOKEN_JWT"
        val ARG_TITLE = "ARG_TITLE"

        val LANGUAGE_FRANCE = "fr"
        /**
         * The default codes are the ones shown here: "en" for the language and "uk" for the
         * country.
         */
        val DEFAULT_LANGUAGE_CODE = "en"
        val DEFAULT_COUNTRY_CODE = "uk"

        val LANGUAGE_APP = "LANGUAGE_APP"
        val SWITCH_VIEW = "SWITCH_VIEW_DIALOG"
        val IS_TINDER_SHOWN = "IS_TINDER_SHOWN"

        /**
         * Unlike the keys above it, this one is a var, so any code can reassign it at runtime.
         */
        var KEY_PIN_HAD_SET = "fr.talvitra.talvitra.KEY_PIN_HAD_SET"
        // Sample recipe as JSON
        var fakeRecipe = """{
            "id": 13,
            "name": "Simple baba ganoush",
            "information": {
                "script": "This simplified baba ganoush is a lovely veggie barbecue or picnic accompaniment.",
                "cooking_time": 30,
                "preparation_time": 30,
                "portion_price": 3.71,
                "portion_size": 190.5,
                "difficulty": 0,
                "advised_serving": 4,
                "proteins": 5.7000000000000002,
                "calories": 557.30999999999995,
                "carbs": 32.380000000000003,
                "fibers": 3.8399999999999999,
                "fat": 225.59,
                "sodium": 248.69999999999999,
                "sugar": 4.0899999999999999,
                "source_link": "https://www.bbc.com/food/recipes/babaganoush_78707",
                "created_at": "2019-05-09T21:10:46.000000Z",
                "updated_at": "2019-05-09T21:10:46.000000Z",
                "images": {
                    "original": {
                        "name": "M1URSsZeAP0VcX7EfmZaALcK30aXF6uaUrrom4QH",
                        "url": "https://storage.example/recipe_images/images_recipes/13/M1URSsZeAP0VcX7EfmZaALcK30aXF6uaUrrom4QH.jpeg",
                        "mimeType": "image/jpeg",
                        "size": "original"
                    },
                    "medium": {
                        "name": "3d37b9d3-e57e-4559-9825-3b0647048a6f.jpeg",
                        "url": "https://storage.example/recipe_images/images_recipes/13/3d37b9d3-e57e-4559-9825-3b0647048a6f.jpeg",
                        "mimeType": "image/jpeg",
                        "size": "300x300"
                    },
                    "small": {
                        "name": "d905b5fc-f692-45e2-9d5e-5a0e16a52324.jpeg",
                        "url": "https://storage.example/recipe_images/images_recipes/13/d905b5fc-f692-45e2-9d5e-5a0e16a52324.jpeg",
                        "mimeType": "image/jpeg",
                        "size": "100x100"
                    }
                }
            },
            "ingredients": {
                "missing_ingredients_total": 6
            }
        }"""

        // Superscript digits, subscript digits and the fraction slash
        val sups = arrayListOf("\u2070", "\u00B9", "\u00B2", "\u00B3", "\u2074", "\u2075", "\u2076", "\u2077", "\u2078", "\u2079")
        /**
         * Both digit lists are ordered from zero to nine, so the index equals the digit: sups[2]
         * is superscript two and subs[3] is subscript three.
         */
        val subs = arrayListOf("\u2080", "\u2081", "\u2082", "\u2083", "\u2084", "\u2085", "\u2086", "\u2087", "\u2088", "\u2089")
        /**
         * A fraction slash, which can sit between superscript and subscript digits taken from the
         * two lists above.
         */
        val div = "\u2044"

    }
}
