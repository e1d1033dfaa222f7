// Stand-in for the app's REST backend: the in-memory data of BackendStub, seeded from data/.
package fr.talvitra.talvitra.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

public final class Store {
    public static final long DAY = 86_400_000L;

    public static final class User {
        public int id;
        public String uid, email, displayName, provider = "password", userType = "free", fcmToken;
        public String language = "en", country = "us", currency = "USD", gender, lifestyle, metric = "metric";
        public String birthday, preferenceHeight, preferenceWeight;
        public Double height, weight;
        public boolean lifetime;
        public int peopleCook = 2, displayExpiring = 1, sharedApp, ratedApp, feedbackApp, addShoppingFromKitchen, nutriscoreShow = 1, scansOk, scansFailed, cooked, thrown;
        public Integer shoppingListId, connectedTo;
        public long createdAt = System.currentTimeMillis();
        public final Set<Integer> diets = new TreeSet<>();
        public final Map<Integer, Integer> notifications = new TreeMap<>();
        public final List<Storage> storages = new ArrayList<>();
        public final Set<Integer> favorites = new LinkedHashSet<>(), disliked = new TreeSet<>();
        /** Recipe searches, newest last. */
        public final List<String> searches = new ArrayList<>();
        /** Barcode scans: product id → time of the last scan. */
        public final Map<Integer, Long> scans = new LinkedHashMap<>();
    }

    public static final class ShoppingList {
        public int id, ownerId;
        public String name;
        public long createdAt = System.currentTimeMillis();
        public Long closedAt;
        /** Users who joined the list through a share link. */
        public final Set<Integer> members = new TreeSet<>();
    }

    public static final class MealPlan {
        public int id, userId, mealType, servings;
        public String date, entityType;
        public int entityId;
        public boolean addedToShopping;
    }

    public static final class SmartRecord {
        public int id, userId;
        public long createdAt = System.currentTimeMillis();
        /** Each entry: {ingredient_id, product_id, ingredient_type}. */
        public final List<JsonObject> items = new ArrayList<>();
        public final Set<Integer> ignored = new TreeSet<>();
    }

    public static final class Storage {
        public int id;
        public String name;

        public Storage(int id, String name) { this.id = id; this.name = name; }
    }

    public static final class Item {
        public int id, userId, storageId, addedBy, pieces = 1;
        public String type, name, unit, note, store, source;
        public Integer ingredientId, productId, shoppingListId, recipeId;
        /** The category the user set, else null for the ingredient's. */
        public Integer category;
        public double quantity = 1;
        public Double filling = 1.0, price, weight;
        public Long expiryDate;
        public long createdAt = System.currentTimeMillis(), updatedAt = createdAt;
        /** A kitchen item's log: {id, type ("added" or "updated"), pieces, quantity, unit, createdAt}. */
        public final List<JsonObject> history = new ArrayList<>();
    }

    public static final class Ingredient {
        public int id, category, storage, days;
        public String name, plural, unit;
        public double weight;
    }

    public static final class Product {
        public int id, ingredient, nutriscore;
        public String barcode, name, brand, unit;
        public double weight;
        public Integer createdBy;
        /** Nutrition, note, price and store sent when the product was created or edited. */
        public JsonObject extra = new JsonObject();
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Item> items = new LinkedHashMap<>();
    public final List<Storage> defaultStorages;
    public final List<Ingredient> ingredients;
    public final List<Product> products;
    public final JsonArray recipes;
    public final JsonObject options;
    public final Map<Integer, ShoppingList> lists = new LinkedHashMap<>();
    public final Map<Integer, MealPlan> plans = new LinkedHashMap<>();
    public final Map<Integer, SmartRecord> smartRecords = new LinkedHashMap<>();
    /** Recipes added by users (created or read from a link): {id, user_id, status, title, ..., recipe}. */
    public final List<JsonObject> userRecipes = new ArrayList<>();
    /** What the app reports: events, exceptions, banners, purchases, flags, reviews, ratings, cooked, shares; by kind. */
    public final Map<String, List<JsonObject>> records = new TreeMap<>();
    /** Short link id → long link. */
    public final Map<String, String> shortLinks = new LinkedHashMap<>();
    private int nextId = 100;

    Store() {
        Gson gson = new Gson();
        defaultStorages = Arrays.asList(gson.fromJson(read("storages.json"), Storage[].class));
        options = gson.fromJson(read("options.json"), JsonObject.class);
        recipes = gson.fromJson(read("recipes.json"), JsonArray.class);
        ingredients = csv("ingredients.csv").stream().map(r -> {
            Ingredient i = new Ingredient();
            i.id = Integer.parseInt(r[0]); i.name = r[1]; i.plural = r[2]; i.category = Integer.parseInt(r[3]);
            i.storage = Integer.parseInt(r[4]); i.unit = r[5]; i.weight = Double.parseDouble(r[6]); i.days = Integer.parseInt(r[7]);
            return i;
        }).collect(Collectors.toList());
        products = csv("products.csv").stream().map(r -> {
            Product p = new Product();
            p.id = Integer.parseInt(r[0]); p.barcode = r[1]; p.name = r[2]; p.brand = r[3]; p.ingredient = r[4].isEmpty() ? 0 : Integer.parseInt(r[4]);
            p.unit = r[5]; p.weight = Double.parseDouble(r[6]); p.nutriscore = Integer.parseInt(r[7]);
            return p;
        }).collect(Collectors.toList());
    }

    private static String read(String name) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Store.class.getResourceAsStream("/data/" + name), StandardCharsets.UTF_8))) {
            return in.lines().collect(Collectors.joining("\n"));
        } catch (Exception e) {
            throw new IllegalStateException("data/" + name, e);
        }
    }

    private static List<String[]> csv(String name) {
        return read(name).lines().filter(l -> !l.isBlank() && !l.startsWith("#")).skip(1).map(l -> l.split(",")).collect(Collectors.toList());
    }

    public synchronized int newId() { return nextId++; }

    public synchronized User user(int id) { return users.get(id); }

    public synchronized User userByUid(String uid) {
        return users.values().stream().filter(u -> uid.equals(u.uid)).findFirst().orElse(null);
    }

    /** Finds the user of a Firebase uid, or makes one with the default storages and a shopping list. */
    public synchronized User userForUid(String uid) {
        User u = userByUid(uid);
        if (u != null) return u;
        u = new User();
        u.id = newId();
        u.uid = uid;
        u.shoppingListId = newList(u.id, "My list").id;
        for (Storage s : defaultStorages) u.storages.add(new Storage(s.id, s.name));
        for (var n : options.getAsJsonArray("notifications")) u.notifications.put(n.getAsJsonObject().get("id").getAsInt(), 1);
        users.put(u.id, u);
        return u;
    }

    public synchronized ShoppingList newList(int ownerId, String name) {
        ShoppingList l = new ShoppingList();
        l.id = newId();
        l.ownerId = ownerId;
        l.name = name;
        lists.put(l.id, l);
        return l;
    }

    /** The records of one kind, kept in the order they came. */
    public synchronized List<JsonObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public synchronized JsonObject record(String kind, int userId, JsonObject body) {
        JsonObject o = body.deepCopy();
        o.addProperty("id", newId());
        o.addProperty("user_id", userId);
        o.addProperty("created_at", System.currentTimeMillis());
        records(kind).add(o);
        return o;
    }

    public JsonObject recipe(int id) {
        for (var r : recipes) if (r.getAsJsonObject().get("id").getAsInt() == id) return r.getAsJsonObject();
        return null;
    }

    /** Sets free, free_limited, premium, temp_premium or sharing_user. */
    public synchronized void setUserType(int userId, String type) { users.get(userId).userType = type; }

    /** The user whose kitchen this user sees: the one they are connected to, else themselves. */
    public synchronized int kitchenOwner(int userId) {
        User u = users.get(userId);
        return u != null && u.connectedTo != null ? u.connectedTo : userId;
    }

    public synchronized List<Item> kitchen(int userId) {
        int owner = kitchenOwner(userId);
        return items.values().stream().filter(i -> i.userId == owner && i.shoppingListId == null).collect(Collectors.toList());
    }

    public synchronized List<Item> shopping(int shoppingListId) {
        return items.values().stream().filter(i -> Integer.valueOf(shoppingListId).equals(i.shoppingListId)).collect(Collectors.toList());
    }

    public Ingredient ingredient(Integer id) {
        return id == null ? null : ingredients.stream().filter(i -> i.id == id).findFirst().orElse(null);
    }

    public Integer category(Item it) {
        Ingredient ing = ingredient(it.ingredientId);
        return it.category != null ? it.category : ing == null ? null : ing.category;
    }

    public Product product(Integer id) {
        return id == null ? null : products.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    public Product productByBarcode(String barcode) {
        return products.stream().filter(p -> barcode.equals(p.barcode)).findFirst().orElse(null);
    }

    public String categoryName(int id) {
        for (var c : options.getAsJsonArray("categories"))
            if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject().get("value").getAsString();
        return null;
    }

    public synchronized Storage storage(int userId, int storageId) {
        User u = users.get(kitchenOwner(userId));
        List<Storage> list = u != null ? u.storages : defaultStorages;
        return list.stream().filter(s -> s.id == storageId).findFirst()
                .orElse(list.isEmpty() ? defaultStorages.get(0) : list.get(0));
    }
}
