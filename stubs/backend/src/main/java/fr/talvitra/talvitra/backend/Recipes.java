// Stand-in for the app's REST backend: the recipes (seeded from data/recipes.json) as the app reads them,
// matched against a kitchen, filtered and ranked.
package fr.talvitra.talvitra.backend;

import static fr.talvitra.talvitra.backend.BackendStub.m;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.talvitra.talvitra.backend.Store.Ingredient;
import fr.talvitra.talvitra.backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class Recipes {
    /** RecipeSection.num: 0 expiring this week, 1–7 the tags below, 8 cook now. */
    private static final String[] SECTION_TAGS = {null, "QUICK_COOKING", "HEALTHY_OPTIONS", "MAIN_COURSES",
            "LESS_THAN_ONE_DOLLAR_PER_SAVING", "VEGETARIAN_OPTIONS", "SWEET_TEMPTATIONS", "COCKTAIL_PARTY"};

    private final Store store;

    Recipes(Store store) { this.store = store; }

    static int num(JsonObject o, String key, int def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    static Set<Integer> ints(JsonObject o, String key) { return new HashSet<>(BackendStub.ids(o, key)); }

    static String slug(String name) { return name.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""); }

    Set<Integer> kitchenIngredients(User u) {
        return store.kitchen(u.id).stream().map(i -> i.ingredientId).filter(java.util.Objects::nonNull).collect(Collectors.toSet());
    }

    List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>();
        store.recipes.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    List<Integer> ingredientIds(JsonObject r) {
        List<Integer> out = new ArrayList<>();
        r.getAsJsonArray("ingredients").forEach(e -> out.add(e.getAsJsonObject().get("id").getAsInt()));
        return out;
    }

    private List<JsonObject> courses(JsonObject r) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> tags = new HashSet<>();
        r.getAsJsonArray("tags").forEach(t -> tags.add(t.getAsString()));
        for (JsonElement c : store.options.getAsJsonArray("courses"))
            if (tags.contains(c.getAsJsonObject().get("tag").getAsString())) out.add(c.getAsJsonObject());
        return out;
    }

    List<Object> diets(JsonObject r) {
        Set<Integer> ids = ints(r, "diets");
        List<Object> out = new ArrayList<>();
        for (String list : new String[]{"restrictions", "preferences"})
            for (JsonElement d : store.options.getAsJsonArray(list))
                if (ids.contains(d.getAsJsonObject().get("id").getAsInt())) out.add(d);
        return out;
    }

    List<JsonObject> ratings(int recipeId) {
        return store.records("rating").stream().filter(o -> o.get("recipe_id").getAsInt() == recipeId).collect(Collectors.toList());
    }

    /** The Recipe shape: times, price, nutrition, sections with their instructions, courses, rating. */
    Map<String, Object> info(JsonObject r, User u) {
        int id = r.get("id").getAsInt();
        List<Object> sections = new ArrayList<>();
        int step = 0;
        for (JsonElement s : r.getAsJsonArray("sections")) {
            List<Object> steps = new ArrayList<>();
            for (JsonElement t : s.getAsJsonObject().getAsJsonArray("instructions"))
                steps.add(m("id", ++step, "name", t.getAsString(), "detail", t.getAsString(), "tools", List.of(), "photo", List.of()));
            sections.add(m("id", sections.size() + 1, "name", s.getAsJsonObject().get("name").getAsString(), "instructions", steps));
        }
        List<JsonObject> rates = ratings(id);
        JsonObject mine = u == null ? null : rates.stream().filter(o -> o.get("user_id").getAsInt() == u.id).findFirst().orElse(null);
        Map<String, Object> j = m("id", id, "name", r.get("name").getAsString(), "title", r.get("name").getAsString(),
                "cookingTime", num(r, "cookingTime", 0), "preparationTime", num(r, "preparationTime", 0),
                "portionPrice", r.get("portionPrice").getAsDouble(), "advisedServing", num(r, "advisedServing", 1),
                "portionSize", Math.round(r.getAsJsonArray("ingredients").asList().stream().mapToDouble(l -> l.getAsJsonObject().get("quantity").getAsDouble()).sum() / num(r, "advisedServing", 1)),
                "calories", r.get("calories").getAsDouble(), "difficulty", 1.0,
                "sourceLink", "https://recipes.example/recipes/" + id + "-" + slug(r.get("name").getAsString()),
                "source", m("name", "Talvitra"), "sections", sections, "tools", List.of(), "courses", courses(r),
                "cuisines", List.of(), "occasions", r.has("occasions") ? r.get("occasions") : List.of(), "user_liked", u != null && u.favorites.contains(id),
                "count_review", rates.size(), "partner_content", 0,
                "rating_avg", rates.isEmpty() ? null : rates.stream().mapToDouble(o -> o.get("votes").getAsDouble()).average().orElse(0));
        if (mine != null) j.put("cur_user_review", m("user_id", u.id, "user_display_name", u.displayName, "text", BackendStub.str(mine, "text"),
                "votes", mine.get("votes").getAsDouble(), "status", "published", "photos", mine.get("photos")));
        return j;
    }

    /** One ingredient line of a recipe, its quantity scaled by the servings asked for. */
    Map<String, Object> line(JsonObject l, double scale) {
        Ingredient i = store.ingredient(l.get("id").getAsInt());
        return m("id", i.id, "name", i.name, "unit", l.get("unit").getAsString(), "quantity", l.get("quantity").getAsDouble() * scale,
                "countable", "piece".equals(i.unit) ? 1 : 0, "defaultWeight", i.weight, "maxDivider", 1.0);
    }

    /** The unit of the ingredient's line in the recipe (g or ml), else the ingredient's own. */
    String unit(Integer recipeId, Ingredient i) {
        JsonObject r = recipeId == null ? null : store.recipe(recipeId);
        if (r != null) for (JsonElement e : r.getAsJsonArray("ingredients"))
            if (e.getAsJsonObject().get("id").getAsInt() == i.id) return e.getAsJsonObject().get("unit").getAsString();
        return i.unit;
    }

    /** The RecipeData shape: the recipe with its ingredients found in, and missing from, {@code have}. */
    Map<String, Object> data(JsonObject r, User u, int familySize, Set<Integer> have) {
        int serving = num(r, "advisedServing", 1), servings = familySize > 0 ? familySize : serving;
        double scale = (double) servings / serving;
        List<Object> all = new ArrayList<>(), found = new ArrayList<>(), missing = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("ingredients")) {
            Map<String, Object> l = line(e.getAsJsonObject(), scale);
            all.add(l);
            (have.contains((Integer) l.get("id")) ? found : missing).add(l);
        }
        int id = r.get("id").getAsInt();
        return m("id", id, "name", r.get("name").getAsString(), "servingCount", servings, "information", info(r, u),
                "ingredients", m("original", all, "total_ingredients", all, "found_ingredients", found, "found_ingredients_total", found.size(),
                        "missing_ingredients", missing, "missing_ingredients_total", missing.size(), "number_substitutions", 0,
                        "found_and_missing_ingredients", List.of(m("section_name", r.get("name").getAsString(), "found_ingredients", found, "missing_ingredients", missing)),
                        "diets", diets(r)),
                "diets_available", List.of(), "user_liked", u != null && u.favorites.contains(id));
    }

    private static boolean inRange(String range, double v) {
        if (range == null || !range.contains(";")) return true;
        String[] p = range.split(";");
        return v >= Double.parseDouble(p[0]) && (p.length < 2 || p[1].isBlank() || v <= Double.parseDouble(p[1]));
    }

    /**
     * The recipes a SearchResultRequest asks for: its section (category), text, ingredients, recipe ids, saved only,
     * diets, courses and ranges; disliked recipes left out. Sections that use the kitchen rank by what is missing.
     */
    List<JsonObject> filter(JsonObject q, User u) {
        Set<Integer> have = kitchenIngredients(u);
        long week = System.currentTimeMillis() + 7 * Store.DAY;
        Set<Integer> expiring = store.kitchen(u.id).stream().filter(i -> i.expiryDate != null && i.expiryDate <= week && i.ingredientId != null)
                .map(i -> i.ingredientId).collect(Collectors.toSet());
        int category = num(q, "category", -1);
        String text = BackendStub.str(q, "text");
        Set<Integer> withIngredients = ints(q, "filterByIngredient"), ids = ints(q, "recipes"), diets = ints(q, "diets"), courses = ints(q, "courses");
        diets.addAll(ints(q, "specialDiets"));
        boolean savedOnly = q.has("searchOnlySaved") && q.get("searchOnlySaved").getAsBoolean();
        List<JsonObject> out = all().stream().filter(r -> {
            int id = r.get("id").getAsInt();
            List<Integer> ing = ingredientIds(r);
            Set<String> tags = new HashSet<>();
            r.getAsJsonArray("tags").forEach(t -> tags.add(t.getAsString()));
            if (u.disliked.contains(id) || savedOnly && !u.favorites.contains(id) || !ids.isEmpty() && !ids.contains(id)) return false;
            if (category == 0 && ing.stream().noneMatch(expiring::contains)) return false;
            if (category == 8 && ing.stream().noneMatch(have::contains)) return false;
            if (category > 0 && category < 8 && !tags.contains(SECTION_TAGS[category])) return false;
            if (!ing.containsAll(withIngredients) || !ints(r, "diets").containsAll(diets)) return false;
            if (!courses.isEmpty() && courses(r).stream().noneMatch(c -> courses.contains(c.get("id").getAsInt()))) return false;
            if (text != null && !text.isBlank() && !BackendStub.matches(text, r.get("name").getAsString())
                    && ing.stream().noneMatch(i -> BackendStub.matches(text, store.ingredient(i).name))) return false;
            int cook = num(r, "cookingTime", 0), prep = num(r, "preparationTime", 0);
            return inRange(BackendStub.str(q, "cookingTime"), cook) && inRange(BackendStub.str(q, "preparationTime"), prep)
                    && inRange(BackendStub.str(q, "totalTime"), cook + prep) && inRange(BackendStub.str(q, "portionPrice"), r.get("portionPrice").getAsDouble())
                    && inRange(BackendStub.str(q, "calories"), r.get("calories").getAsDouble()) && inRange(BackendStub.str(q, "totalIngredients"), ing.size());
        }).collect(Collectors.toList());
        if (category == 0 || category == 8 || !withIngredients.isEmpty())
            out.sort(Comparator.comparingLong((JsonObject r) -> ingredientIds(r).stream().filter(i -> !have.contains(i)).count())
                    .thenComparing(r -> -ingredientIds(r).stream().filter(expiring::contains).count()));
        if (q.has("shuffle") && q.get("shuffle").getAsBoolean()) java.util.Collections.shuffle(out);
        return out;
    }

    /** The ingredients missing from the kitchen for these recipes, with how many recipes miss each. */
    List<Object> missing(List<JsonObject> recipes, Set<Integer> have) {
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (JsonObject r : recipes) for (int i : ingredientIds(r)) if (!have.contains(i)) count.merge(i, 1, Integer::sum);
        return count.entrySet().stream().sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed()).map(e -> {
            Ingredient i = store.ingredient(e.getKey());
            return m("count", e.getValue(), "ingredient_info", m("id", i.id, "name", i.name, "unit", i.unit, "defaultWeight", i.weight));
        }).collect(Collectors.toList());
    }

    /** Recipes that share the most ingredients with the one named, best first. */
    List<JsonObject> similar(String name) {
        JsonObject base = all().stream().filter(r -> r.get("name").getAsString().equalsIgnoreCase(String.valueOf(name).trim())).findFirst().orElse(null);
        if (base == null) return all().stream().filter(r -> BackendStub.matches(name, r.get("name").getAsString())).collect(Collectors.toList());
        List<Integer> ing = ingredientIds(base);
        JsonArray tags = base.getAsJsonArray("tags");
        return all().stream().filter(r -> r != base)
                .map(r -> Map.entry(r, ingredientIds(r).stream().filter(ing::contains).count() * 2
                        + r.getAsJsonArray("tags").asList().stream().filter(tags::contains).count()))
                .filter(e -> e.getValue() > 0).sorted(Map.Entry.<JsonObject, Long>comparingByValue().reversed())
                .map(Map.Entry::getKey).collect(Collectors.toList());
    }
}
